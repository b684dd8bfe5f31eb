/*
 * Lists institutions fetched page by page from the jyb_organlist.php endpoint and opens a tapped
 * entry in WebActivity. refreshNum is the row offset shared by the refresh callbacks and
 * recruitinfolist: pull-to-refresh and onResume reset it to 0, and load-more advances it by 20. A
 * response for offset 0 rebuilds recruitInfoList and the adapter, while later offsets append to
 * the same list and notify the adapter. A failed load-more moves the offset back.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.dortanex.qts.student.adapter.HotBodyAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.HotBodyModel;
import com.dortanex.qts.enterprise.activity.WebActivity;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HotBodyActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView recruitInfoListView;
    private HotBodyAdapter recruitInfoAdapter;
    /**
     * Rows shown in the list. The list is replaced when offset 0 loads, appended to for later
     * offsets, and read by position when a row is tapped.
     */
    private List<HotBodyModel.ArrayBean> recruitInfoList;
    /**
     * Start offset sent with each request; it moves in steps of 20.
     */
    private int refreshNum = 0;
    private MaterialRefreshLayout materialRefreshLayout;
    private Banner banner;

    /**
     * Ignores the passed title and always shows the fixed institutions title.
     */
    @Override
    protected void setMyActionTitle(String title, RelativeLayout relativeLayout, LinearLayout linearLayout) {
        super.setMyActionTitle("热门机构", relativeLayout, linearLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the more-recruit-info layout, whose banner this screen hides in initWidget.
        setContentView(R.layout.activity_more_recruit_info);
        initWidget();
        initEvent();
    }

    private void initWidget() {

        recruitInfoListView = findViewById(R.id.recruitInfoList);
        banner=findViewById(R.id.banner_class);
        recruitInfoListView.setOnItemClickListener(this);
        banner.setVisibility(View.GONE);
        materialRefreshLayout = findViewById(R.id.materialRefreshLayout);
    }

    private void initEvent() {
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                refreshNum = 0;
                recruitinfolist(refreshNum);
            }

            @Override
            public void onfinish() {
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                refreshNum = refreshNum + 20;
                recruitinfolist(refreshNum);
            }
        });
        recruitInfoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped row's share URL, name, icon, organid and introduce text to
                // WebActivity.
                Intent intent = new Intent(HotBodyActivity.this, WebActivity.class);
                intent.putExtra("webUrl", recruitInfoList.get(position).getShareurl());
                intent.putExtra("actionTitle", recruitInfoList.get(position).getOrganname());
                intent.putExtra("shareImg", recruitInfoList.get(position).getIcon());
                intent.putExtra("shareTitle",recruitInfoList.get(position).getOrganname());
                intent.putExtra("shareImg", recruitInfoList.get(position).getIcon());
                intent.putExtra("id", recruitInfoList.get(position).getOrganid());
                intent.putExtra("details", recruitInfoList.get(position).getIntroduce());
                startActivity(intent);
            }
        });
    }

    /**
     * Reloads from the first page every time the screen comes back to the foreground, so a list
     * grown by load-more is cut back to one page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        refreshNum = 0;
        recruitinfolist(refreshNum);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The callbacks use this parameter, which is the offset the request was sent with, not the
     * field, because the field may have changed by the time a response arrives.
     */
    private void recruitinfolist(final int refreshNum) {
        String recruitinfolist = "jyb202010/jyb_organlist.php";


        // Sends the offset as a string together with the saved userName, or an empty string if
        // none is saved.
        Constant.recruitinfolist(this, recruitinfolist, String.valueOf(refreshNum),QtsApplication.basicPreferences.getString("userName",""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both spinners are stopped, whichever kind of load was running.
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
                // Undoes the load-more step so the next attempt asks for the same page; for
                // example, a failed request at offset 40 sets the field back to 20. A failed load
                // at offset 0 changes nothing.
                if (refreshNum > 0) {
                    HotBodyActivity.this.refreshNum = refreshNum - 20;
                }
                Toast.makeText(HotBodyActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
                // An empty body is ignored once the spinners have stopped.
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    String errorMessage = jsonObject.getString("description");
                    // Data is used only when flag equals success, in any letter case; otherwise
                    // the server's description is shown in a toast.
                    boolean isLogin = "success".equalsIgnoreCase(jsonObject.getString("flag"));
                    if (isLogin) {
                        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("array"));
                        // Offset 0 starts a fresh list; any other offset appends to the list built
                        // from earlier pages.
                        if (refreshNum == 0) {

                            recruitInfoList = new ArrayList<HotBodyModel.ArrayBean>();
                        }
                        String icon;
                        String organname;
                        String trainings;
                        String location;//地址
                        String director;//负责人
                        String mobilephone;//电话
                        String userid;
                        String introduce;//简介
                        String organid;
                        String shareurl;//网页url
                        for (int i = 0; i < jsonArray.size(); i++) {

                            HotBodyModel.ArrayBean recruitinfoModel;
                            // Each array element is copied field by field into an ArrayBean;
                            // fastjson returns null for a missing key.
                            JSONObject hotjsonObject = jsonArray.getJSONObject(i);
                            recruitinfoModel = new HotBodyModel.ArrayBean();
                            icon = hotjsonObject.getString("icon");//图片
                            organname = hotjsonObject.getString("organname");
                            trainings = hotjsonObject.getString("trainings");
                            location = hotjsonObject.getString("location");//地址
                            director = hotjsonObject.getString("director");//负责人
                            mobilephone = hotjsonObject.getString("mobilephone");//电话
                            userid = hotjsonObject.getString("userid");
                            introduce = hotjsonObject.getString("introduce");//简介
                            organid = hotjsonObject.getString("organid");
                            shareurl = hotjsonObject.getString("shareurl");//网页url

                           recruitinfoModel.setIcon(icon);
                           recruitinfoModel.setOrganname(organname);
                           recruitinfoModel.setTrainings(trainings);
                           recruitinfoModel.setLocation(location);
                           recruitinfoModel.setDirector(director);
                           recruitinfoModel.setMobilephone(mobilephone);
                           recruitinfoModel.setUserid(userid);
                           recruitinfoModel.setIntroduce(introduce);
                           recruitinfoModel.setOrganid(organid);
                           recruitinfoModel.setShareurl(shareurl);
                            recruitInfoList.add(recruitinfoModel);
                        }
                        // A fresh list needs a new adapter; appended rows only need the existing
                        // adapter to redraw.
                        if (refreshNum == 0) {

                            recruitInfoAdapter = new HotBodyAdapter(HotBodyActivity.this,recruitInfoList);
                            recruitInfoListView.setAdapter(recruitInfoAdapter);
                        } else {
                            recruitInfoAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(HotBodyActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
