/*
 * Lists job-fair notices in a pull-to-refresh ListView and opens a tapped notice in S_WebActivity.
 * onCreate only binds widgets and the refresh listener. onResume, which runs after it, resets the
 * offset and calls recruitinfolist, so the listener and views exist before any response arrives.
 * The offset in refreshNum moves in steps of 20 on load-more, and the callback builds or appends
 * to recruitInfoList and attaches or notifies recruitInfoAdapter. onItemClick reads the row at the
 * tapped position from that same list and passes its fields through openWeb.
 */
package com.dortanex.qts.student.activity;

import android.content.Context;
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
import com.dortanex.qts.student.adapter.RecruitInfoAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.LatestPostModel;
import com.dortanex.qts.student.model.RecruitInfoModel;
import com.dortanex.qts.student.webview.S_WebActivity;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class JobNoticeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private List<RecruitInfoModel.ArrayBean.RecruitmentlistBean> recruitInfoList;
    private List<LatestPostModel.PiclistBean> aDImageList;
    private ListView recruitInfoListView;
    private Banner banner;
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * Row offset sent with each request; 0 means the first page and rebuilds the list.
     */
    private int refreshNum = 0;

    @Override
    protected void setMyActionTitle(String titleResourceId, RelativeLayout action_back, LinearLayout dynamicAreaLinerLayout) {
        titleResourceId = "招聘会预告";
        super.setMyActionTitle(titleResourceId, action_back, dynamicAreaLinerLayout);
    }

    private void initWidget() {
        recruitInfoListView = (ListView) findViewById(R.id.recruitInfoList);
        banner = (Banner) findViewById(R.id.banner_class);
        recruitInfoListView.setOnItemClickListener(this);
        // The banner view from the layout is hidden; no code here fills it.
        banner.setVisibility(View.GONE);
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.materialRefreshLayout);
    }

    private void initEvent() {

        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // 刷新
                refreshNum = 0;
                // Pull-to-refresh starts again at offset 0, which replaces the list in the
                // callback.
                recruitinfolist(refreshNum);
            }

            @Override
            public void onfinish() {

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // 上拉加载更多
                refreshNum += 20;
                // Example: after one load-more from the first page, the request asks for offset
                // 20, and its rows are appended to the existing list.
                recruitinfolist(refreshNum);
            }


        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
        // The list is loaded here rather than in onCreate, so returning to the screen reloads it.
        // The offset is reset first, so the list is rebuilt from 0 rather than appended to.
        refreshNum = 0;
        recruitinfolist(refreshNum);

    }

    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);

    }

    private void recruitinfolist(final int nums) {
        // Sends the offset as a string plus the stored user name, which is an empty string when no
        // "userName" preference exists.
        Constant.recruitinfolist(this, "jyb202010/jyb_bullshowlist.php", String.valueOf(nums), QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both indicators are stopped because one callback serves refresh and load-more
                // alike.
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
            }

            @Override
            public void onResponse(String response, int id) {
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
                if (!response.isEmpty()) {
                    JSONObject jsonObjectAll = JSON.parseObject(response);
                    String description = jsonObjectAll.getString("description");
                    // The flag counts only when it equals "success" ignoring case; any other
                    // value, null included, shows the description as a toast.
                    boolean flag = "success".equalsIgnoreCase(jsonObjectAll.getString("flag"));
                    if (flag) {
                        JSONArray jsonArray = JSON.parseArray(jsonObjectAll.getString("array"));
                        // Only offset 0 replaces the list. Any other offset appends, creating
                        // the list first if no earlier response has.
                        if (nums == 0 || recruitInfoList == null) {
                            recruitInfoList = new ArrayList<>();
                        }
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Each element becomes a new bean with ten string fields copied by
                            // name; a missing key leaves that field null.
                            RecruitInfoModel.ArrayBean.RecruitmentlistBean bean = new RecruitInfoModel.ArrayBean.RecruitmentlistBean();

                            String title = jsonObject.getString("title");
                            String positionID = jsonObject.getString("positionID");
                            String SmallTitle = jsonObject.getString("SmallTitle");
                            String copyfrom = jsonObject.getString("copyfrom");
                            String simpletime = jsonObject.getString("simpletime");
                            String ClassName = jsonObject.getString("ClassName");
                            String JumpUrl = jsonObject.getString("JumpUrl");
                            String articleID = jsonObject.getString("articleID");
                            String shareImg = jsonObject.getString("shareImg");
                            String zhaiyao = jsonObject.getString("zhaiyao");

                            bean.setTitle(title);
                            bean.setPositionID(positionID);
                            bean.setSmallTitle(SmallTitle);
                            bean.setCopyfrom(copyfrom);
                            bean.setSimpletime(simpletime);
                            bean.setClassName(ClassName);
                            bean.setJumpUrl(JumpUrl);
                            bean.setArticleID(articleID);
                            bean.setShareImg(shareImg);
                            bean.setZhaiyao(zhaiyao);


                            recruitInfoList.add(bean);
                        }
                        // The adapter is created and attached for the first page, or when none
                        // exists yet. Later pages just notify the existing adapter.
                        if (nums == 0 || recruitInfoAdapter == null) {
                            recruitInfoAdapter = new RecruitInfoAdapter(JobNoticeActivity.this, recruitInfoList);
                            recruitInfoListView.setAdapter(recruitInfoAdapter);
                        } else {
                            recruitInfoAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // A failure on any page leaves the current rows in place and shows only
                        // the server's description.
                        Toast.makeText(JobNoticeActivity.this, description, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Stays null until the first successful response. A load-more answered before that creates it.
     */
    private RecruitInfoAdapter recruitInfoAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading is left to onResume, which always follows onCreate, so no request is made here.
        setContentView(R.layout.activity_more_recruit_info);
        initWidget();
        initEvent();
    }

    private void openWeb(Context context, Class<?> cls, String actionTitle, String shareTitle, String shareImg, String details, String urlPro, String urlEnd, String integralType) {
        // The web address is urlPro followed by urlEnd, and urlEnd alone is also sent as "id"; for
        // an urlEnd of "123", the "id" extra is "123" and "webUrl" ends in "123".
        Intent intent = new Intent(context, cls);
        Bundle bundle = new Bundle();
        bundle.putString("actionTitle", actionTitle);
        bundle.putString("webUrl", urlPro + urlEnd);
        bundle.putString("shareTitle", shareTitle);
        bundle.putString("shareImg", shareImg);
        bundle.putString("id", urlEnd);
        bundle.putString("details", details);
        bundle.putString("integralType", integralType);
        intent.putExtras(bundle);
        // The passed context starts the activity; onItemClick passes this activity.
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's SmallTitle fills both the title and the share title, zhaiyao becomes
        // "details", articleID is appended to a fixed address prefix, and "zp" is passed as
        // integralType.
        openWeb(JobNoticeActivity.this, S_WebActivity.class,
                recruitInfoList.get(position).getSmallTitle(),
                recruitInfoList.get(position).getSmallTitle(),
                recruitInfoList.get(position).getShareImg(),
                recruitInfoList.get(position).getZhaiyao(),
                "http://recruit.example/show_rec_pre.php?ygID=",
                recruitInfoList.get(position).getArticleID(),
                "zp");
    }
}
