/*
 * Shows a paged list of tutors fetched from the server, filtered by a category and a grade picked
 * from a shared drop-down popup. Each fetch goes through pushTutorList with the filters and an
 * offset. A response at offset 0 replaces the list and adapter, and later offsets append to the
 * same list. Pull-to-refresh and a new filter choice reset the offset to 0, while load-more raises
 * it by 20. One OnItemClickListener serves both the tutor list and the popup list; a tutor tap
 * opens its detail web page with share data in extras.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.dortanex.qts.R;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.adapter.MentorLeadsAdapter;
import com.dortanex.qts.student.adapter.PopupWindowAdapter;
import com.dortanex.qts.student.http.Http;
import com.dortanex.qts.student.model.MentorLeadModel;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.dortanex.qts.student.webview.S_MentorLeadsDetailsWebViewActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 云指导导师列表
 */
public class S_MentorLeadsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ImageView noDataImage;
    private SwipeRefreshViewV swipeRefreshView;
    private ListView listview;
    /**
     * Backs the adapter. It is replaced whenever an offset-0 page arrives, appended to for later
     * pages, and indexed by position when a tutor is opened.
     */
    private List<MentorLeadModel> leadList;//导师列表
    private MentorLeadModel leadModel;//导师
    private MentorLeadsAdapter adapter;
    private PopupWindowAdapter adapterPopupWindow;
    /**
     * selectText records which filter header opened the popup, so onItemClick knows whether a
     * choice sets category or grade.
     */
    private TextView tv_category, tv_grade, selectText, partingLine;
    private ImageView iv_category, iv_grade;
    private ListView popupwindowList;
    private PopupWindow mPopup;
    private List<String> categoryList = new ArrayList<>();
    private List<String> gradeList = new ArrayList<>();

    /**
     * Offset sent with each request: 0 for a fresh list, then 20 more per load-more, so it reads
     * 0, 20, 40 after two load-mores.
     */
    private int refreshNum = 0;//刷新记录的数量
    private boolean isLoadMore = true;
    @Override
    protected void setMyActionTitle(String centerTitle, RelativeLayout leftLayout, LinearLayout rightLayout) {
        super.setMyActionTitle(getIntent().getStringExtra("title"), leftLayout, rightLayout);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mentor_leads);
        initWidget();
        initData();
        initEvent();
        // The first load passes empty strings for grade and category, while the fields below start
        // at "0"; every later load sends the fields.
        pushTutorList("", "", refreshNum);
    }
    private void initWidget() {
        findViewById(R.id.ll_category).setOnClickListener(this);
        findViewById(R.id.ll_grade).setOnClickListener(this);
        partingLine = (TextView) findViewById(R.id.partingLine);
        tv_category = (TextView) findViewById(R.id.tv_category);
        tv_grade = (TextView) findViewById(R.id.tv_grade);
        iv_category = (ImageView) findViewById(R.id.iv_category);
        iv_grade = (ImageView) findViewById(R.id.iv_grade);
        noDataImage = (ImageView) findViewById(R.id.noDataImage);
        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(this);
        swipeRefreshView = (SwipeRefreshViewV) findViewById(R.id.swipeRefreshView);
    }


    private void initData() {
        categoryList.add("全部分类");
        categoryList.add("成长型导师");
        categoryList.add("职业型导师");
        categoryList.add("专业型导师");
        gradeList.add("全部等级");
        gradeList.add("导师");
        gradeList.add("高级导师");
        gradeList.add("特级导师");
    }

    /**
     * Resets both filter headers to the down arrow and black text, then marks only the given one
     * with the up arrow and green, so at most one looks active.
     */
    private void initState(TextView tv, ImageView iv) {
        iv_category.setImageResource(R.mipmap.ic_arrow_down2);
        iv_grade.setImageResource(R.mipmap.ic_arrow_down2);
        tv_category.setTextColor(ContextCompat.getColor(this, R.color.colorTextBlack));
        tv_grade.setTextColor(ContextCompat.getColor(this, R.color.colorTextBlack));
        iv.setImageResource(R.mipmap.ic_arrow_up2);
        tv.setTextColor(ContextCompat.getColor(this, R.color.btn_green_noraml));
    }

    private void initEvent() {
        View popupwindow_calendar = LayoutInflater.from(this).inflate(R.layout.popupwindow_listview, null);
        // Full-screen popup whose list reports clicks to this activity, just as the tutor list
        // does; onItemClick tells the two apart by parent.
        mPopup = new PopupWindow(popupwindow_calendar, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupwindowList = (ListView) popupwindow_calendar.findViewById(R.id.popupwindowList);
        popupwindowList.setOnItemClickListener(this);
        mPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopup.setOutsideTouchable(false);
        mPopup.setFocusable(false);
        mPopup.setTouchable(true);

        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        // A refresh restarts at offset 0 with the current filters; the spinner is stopped as soon
        // as the request is issued, not when the response arrives.
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshNum = 0;
                pushTutorList(grade, category, refreshNum);
                swipeRefreshView.setRefreshing(false);
            }
        });
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the next 20 records; refreshNum only goes back to 0 on a refresh or a
                // new filter choice.
                refreshNum += 20;
                pushTutorList(grade, category, refreshNum);
                swipeRefreshView.setLoading(false);
            }
        });
    }

    private void dismissPopup() {
        if (mPopup.isShowing() && mPopup != null) {
            mPopup.dismiss();
        }
    }

    /**
     * Filter values sent to the server are the index of the chosen popup entry as a string, with
     * "0" for the first entry of each list.
     */
    String category = "0";
    String grade = "0";

    //导师列表
    private void pushTutorList(String grade, String category, final int offset){
        Http.pushTutorList(grade, category, offset, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }
            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()) {
                    JSONObject jObject = JSON.parseObject(response);
                    // At offset 0 a new list and adapter replace the old ones before the flag is
                    // checked, so a first page without success leaves the list empty.
                    if(offset==0){
                        leadList = new ArrayList<>();
                        adapter = new MentorLeadsAdapter(S_MentorLeadsActivity.this,leadList);
                        listview.setAdapter(adapter);
                    }
                    String flag = jObject.getString("flag");
                    // On success, each element of the "array" field becomes a MentorLeadModel
                    // appended to leadList. Otherwise a later page shows the server's description
                    // in a toast, while a first page just refreshes the emptied adapter.
                    if("success".equalsIgnoreCase(flag)){
                        noDataImage.setVisibility(View.GONE);
                        JSONArray array = JSON.parseArray(jObject.getString("array"));
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            leadModel = new MentorLeadModel();
                            leadModel.setId(object.getString("id"));
                            leadModel.setUsername(object.getString("username"));
                            leadModel.setTruename(object.getString("truename"));
                            leadModel.setTutortype(object.getString("tutortype"));
                            leadModel.setLevel(object.getString("level"));
                            leadModel.setFans(object.getString("fans"));
                            leadModel.setPhotoUrl(object.getString("photoUrl"));
                            leadModel.setIntroduce(object.getString("introduce"));
                            leadModel.setUpdatetime(object.getString("updatetime"));
                            leadList.add(leadModel);
                        }
                        adapter.notifyDataSetChanged();
                    }else{
                        if(offset==0){
                            adapter.notifyDataSetChanged();
                        }else{
                            Toast.makeText(S_MentorLeadsActivity.this, jObject.getString("description"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Opening a filter closes any shown popup, highlights that header, gives the popup list a
        // new adapter over that filter's options and shows it below partingLine.
        switch (v.getId()) {
            case R.id.ll_category:
                selectText = tv_category;
                dismissPopup();
                initState(tv_category, iv_category);
                adapterPopupWindow = new PopupWindowAdapter(this, categoryList);
                popupwindowList.setAdapter(adapterPopupWindow);
                mPopup.showAsDropDown(partingLine);
                break;
            case R.id.ll_grade:
                selectText = tv_grade;
                dismissPopup();
                initState(tv_grade, iv_grade);
                adapterPopupWindow = new PopupWindowAdapter(this, gradeList);
                popupwindowList.setAdapter(adapterPopupWindow);
                mPopup.showAsDropDown(partingLine);
                break;
        }
    }

    private void skipMentorLeadsDetailsWebViewActivity(final int position) {
        Intent mIntent = new Intent(this, S_MentorLeadsDetailsWebViewActivity.class);
        // The detail URL is the tutorinfo string resource followed by the tutor id. position
        // indexes leadList, which the adapter shows in the same order.
        mIntent.putExtra("webUrl",getResources().getString(R.string.tutorinfo)+leadList.get(position).getId());
        // Share title is the true name followed by type and level joined inside full-width
        // parentheses, as in Name（typeLevel）.
        mIntent.putExtra("shareTitle",leadList.get(position).getTruename()+"（"+leadList.get(position).getTutortype()+leadList.get(position).getLevel()+"）");
        mIntent.putExtra("details",leadList.get(position).getIntroduce());
        mIntent.putExtra("shareImg",leadList.get(position).getPhotoUrl());
        mIntent.putExtra("id",leadList.get(position).getId());
        mIntent.putExtra("tid",leadList.get(position).getUsername());
        mIntent.putExtra("integralType","");
        this.startActivity(mIntent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismissPopup();
        // For the tutor list, the tap opens that tutor's details. For the popup, picking position
        // 2 in the grade list sets tv_grade to 高级导师 and grade to "2", then reloads from offset 0.
        if (parent == listview) {
            skipMentorLeadsDetailsWebViewActivity(position);
        } else {
            if (selectText == tv_category){
                tv_category.setText(categoryList.get(position));
                category = String.valueOf(position);
            }else{
                tv_grade.setText(gradeList.get( position ));
                grade = String.valueOf(position);
            }
            refreshNum = 0;
            pushTutorList(grade,category, refreshNum);
        }
    }
    //百度事件分析
    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(this, "云指导");
    }
    //百度事件分析
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "云指导");
    }
}
