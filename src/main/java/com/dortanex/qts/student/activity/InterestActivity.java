/*
 * An Android screen, titled "谁看过我", that shows a paged list of contact entries fetched from a
 * server for the saved user name. onCreate finds the views, sets the refresh listener and loads
 * offset 0. Pull-to-refresh resets the offset to 0 and load-more adds 20, and both call
 * pushTutorList. Its callback parses the JSON reply into ArrayDTO items: a reply for offset 0
 * rebuilds the list and adapter, and later replies append to the same list. Tapping a row opens a
 * web screen at that item's comurl.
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
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.adapter.InterestAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.InterestModel;
import com.dortanex.qts.student.webview.QuickWebActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class InterestActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PopupWindow mPopup;
    /**
     * Offset of the most recently requested page, moving in steps of 20; 0 means the first page.
     */
    private int refreshNum = 0;
    /**
     * Stays null until the first offset-0 reply arrives; onItemClick indexes into it by row
     * position.
     */
    private List<InterestModel.ArrayDTO> leadList;
    private InterestAdapter adapter;
    private InterestModel.ArrayDTO leadModel;
    private ListView listview;
    private MaterialRefreshLayout materialRefreshLayout;
    private ImageView noDataImage;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout relativeLayout, LinearLayout linearLayout) {
        // Ignores the title passed in and always uses this fixed one.
        super.setMyActionTitle("谁看过我", relativeLayout, linearLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics page tracking, paired with the MobclickAgent.onPause call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow_tutor);
        initWidget();
        initEvent();
        // The first load must use offset 0, since only that reply creates leadList and the
        // adapter.
        pushTutorList(refreshNum);

    }


    private void initWidget() {
        noDataImage=findViewById(R.id.noDataImage);
        //整个列表
        listview = findViewById(R.id.listview);

        listview.setOnItemClickListener(this);
        materialRefreshLayout = findViewById(R.id.materialRefreshLayout);
    }

    private void initEvent() {
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                refreshNum = 0;
                pushTutorList(refreshNum);
            }


            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Advances by one page of 20, e.g. 0 -> 20 -> 40; a failed request steps it back
                // again.
                refreshNum = refreshNum + 20;
                pushTutorList(refreshNum);
            }
        });
    }

    /**
     * The parameter shadows the field, so the callback can tell which offset this reply belongs to
     * even after the field has moved on.
     */
    private void pushTutorList(final int refreshNum) {
        String tutorlistdo = "jyb202112/jyb_contactinfolist.php";


        // Sends the offset as text, the fixed "k" argument and the saved userName, or an empty
        // string if none is stored.
        Constant.getUsercollectlist(this, tutorlistdo, String.valueOf(refreshNum),"k", QtsApplication.basicPreferences.getString("userName",""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
                // A failed load-more gives its offset back, so the next one asks for the same page.
                if (refreshNum > 0 && InterestActivity.this.refreshNum == refreshNum) {
                    // Comparing with the field keeps a late failure from undoing a newer request,
                    // e.g. a failed page 40 drops the field to 20 only if it still reads 40.
                    InterestActivity.this.refreshNum -= 20;
                }
                Toast.makeText(InterestActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // Both indicators are stopped because the reply does not say whether a refresh or
                // a load-more started it.
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();

                // An empty body changes nothing, not even the no-data image.
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // Offset 0 starts a fresh list, so a refresh drops the old rows; the new
                    // adapter is attached only further down.
                    if (refreshNum == 0) {

                        leadList = new ArrayList<>();
                        adapter = new InterestAdapter(InterestActivity.this, leadList);

                    }
                    String errorMessage = jsonObject.getString("description");
                    // The flag is compared to "success" ignoring case, and the description is kept
                    // for the error toast.
                    boolean isLogin = "success".equalsIgnoreCase(jsonObject.getString("flag"));
                    if (isLogin) {
                        noDataImage.setVisibility(View.GONE);
                        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("array"));

                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            leadModel = new InterestModel.ArrayDTO() ;

                            leadModel.setUserid(object.getString("userid"));
                            leadModel.setMobilephone(object.getString("mobilephone"));
                            leadModel.setTruename(object.getString("truename"));
                            leadModel.setUpdatetime(object.getString("updatetime"));

                            leadModel.setComlogo(object.getString("comlogo"));
                            leadModel.setComurl(object.getString("comurl"));
                            leadList.add(leadModel);
                        }
                        // For offset 0 the new adapter is attached; later pages were appended to
                        // the list the adapter already holds, so notifying it is enough.
                        if (refreshNum == 0) {
                            listview.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else if (refreshNum == 0){
                        leadList.clear();
                        listview.setAdapter(adapter);
                        noDataImage.setVisibility(View.VISIBLE);
                        return;
                    }else {
                        Toast.makeText(InterestActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        });
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(InterestActivity.this, QuickWebActivity.class);
        Bundle bundle = new Bundle();
        // Position maps straight onto leadList because the adapter was built on that same list.
        bundle.putString("webUrl", leadList.get(position).getComurl());

        intent.putExtras(bundle);
        // The transition animation is set before startActivity is called.
        overridePendingTransition(R.anim.push_left_out, R.anim.push_left_in);
        startActivity(intent);
    }
}
