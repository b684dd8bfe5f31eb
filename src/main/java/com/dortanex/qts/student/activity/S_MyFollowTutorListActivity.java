/*
 * Lists the tutors the current user follows, loaded in pages of 20 with pull-to-refresh and
 * load-more, and opens a web detail screen when a row is tapped. onCreate requests offset 0, and
 * the refresh listener resets or advances refreshNum before calling pushTutorList. Its response
 * builds MentorLeadModel objects into leadList, which is handed to MentorLeadsAdapter. The tap
 * handler reads the same leadList by row position to fill the detail intent.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.adapter.MentorLeadsAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.MentorLeadModel;
import com.dortanex.qts.student.webview.S_MentorLeadsDetailsWebViewActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我关注的导师
 */
public class S_MyFollowTutorListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ImageView noDataImage;
    private ListView listview;
    /**
     * Replaced on every page-0 response and passed to a new adapter; later pages append to it.
     */
    private List<MentorLeadModel> leadList;
    /**
     * Scratch slot for the row being parsed; each loop pass assigns a new object, so rows already
     * added are not changed.
     */
    private MentorLeadModel leadModel;
    private PopupWindow mPopup;
    private MentorLeadsAdapter adapter;
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * Offset of the last requested page, moved in steps of 20; only pull-to-refresh sets it back
     * to 0.
     */
    private int refreshNum = 0;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout titleStringId, LinearLayout titleLayout) {
        super.setMyActionTitle("我关注的导师", titleStringId, titleLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(this, "我关注的导师");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "我关注的导师");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow_tutor);

        initWidget();
        initEvent();
        // The first page loads once at creation, not on each resume.
        pushTutorList(0);
    }

    private void initWidget() {
        noDataImage = (ImageView) findViewById(R.id.noDataImage);
        listview = (ListView) findViewById(R.id.listview);
        // The activity itself handles row taps through onItemClick.
        listview.setOnItemClickListener(this);
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.materialRefreshLayout);
    }

    private  void initEvent(){
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Offset 0 makes the response create a new list and adapter, dropping earlier
                // pages.
                refreshNum =0;
                pushTutorList(refreshNum);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Steps the offset 0, 20, 40 and so on before requesting the next page.
                refreshNum+=20;
                pushTutorList(refreshNum);
            }
        });
    }

    /**
     * 关注导师列表
     * @param page 翻页 0*20
     */
    private void pushTutorList(final int page) {
        // The offset is sent as a string with the stored user name, or an empty string if none is
        // stored.
        Constant.recruitinfolist(this, "jobuserfollowtutorlist.php", String.valueOf(page), QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both indicators are finished because the callback does not know whether a
                // refresh or a load-more started it.
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
            }

            @Override
            public void onResponse(String response, int id) {
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // Page 0 starts a fresh list and adapter before the flag is checked, so a
                    // failed first page also starts empty.
                    if (page == 0) {
                        leadList = new ArrayList<>();
                        adapter = new MentorLeadsAdapter(S_MyFollowTutorListActivity.this, leadList);
                    }
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                        noDataImage.setVisibility(View.GONE);

                        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("array"));

                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            leadModel = new MentorLeadModel();
                            leadModel.setId(json.getString("id"));
                            leadModel.setUsername(json.getString("username"));
                            leadModel.setTruename(json.getString("truename"));
                            leadModel.setTutortype(json.getString("tutortype"));
                            leadModel.setLevel(json.getString("level"));
                            leadModel.setFans(json.getString("fans"));
                            leadModel.setPhotoUrl(json.getString("photoUrl"));
                            leadModel.setIntroduce(json.getString("introduce"));
                            leadModel.setUpdatetime(json.getString("updatetime"));
                            leadList.add(leadModel);
                        }
                        // Page 0 sets the new adapter; a later page only refreshes it, so the
                        // scroll position is kept.
                        if (page == 0) {
                            // Page 0 sets the new adapter; a later page only redraws it.
                            listview.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A failed first page attaches the emptied adapter so old rows vanish and
                        // shows the no-data image; a failed later page only shows the server's
                        // description and keeps loaded rows.
                        if (page == 0) {
                            leadList.clear();
                            adapter.notifyDataSetChanged();
                            listview.setAdapter(adapter);
                            noDataImage.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(S_MyFollowTutorListActivity.this, jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * i is the tapped row position, used directly as the index into leadList.
     */
    private void skipMentorLeadsDetailsWebViewActivity(int i) {
        Intent intent = new Intent(this, S_MentorLeadsDetailsWebViewActivity.class);
        // The detail address is the tutorinfo string resource followed by the tutor id.
        intent.putExtra("webUrl", getResources().getString(R.string.tutorinfo) + leadList.get(i).getId());
        // Built as name + "的简历（" + tutortype + level + "）"; for example name A, type T and level 2
        // give A的简历（T2）.
        intent.putExtra("shareTitle", leadList.get(i).getTruename() + "的简历（" + leadList.get(i).getTutortype() + leadList.get(i).getLevel() + "）");
        intent.putExtra("details", leadList.get(i).getIntroduce());
        intent.putExtra("shareImg", leadList.get(i).getPhotoUrl());
        intent.putExtra("id", leadList.get(i).getId());
        intent.putExtra("tid", leadList.get(i).getUsername());
        // Sent as an empty string.
        intent.putExtra("integralType", "");
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        skipMentorLeadsDetailsWebViewActivity(position);
    }
}
