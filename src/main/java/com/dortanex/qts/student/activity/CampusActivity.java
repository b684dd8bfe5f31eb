/*
 * Shows a paged list of campus activities fetched from the server, with pull-to-refresh and
 * load-more. initEvent requests page 0 and wires up the refresh layout. Pulling down resets the
 * page to 0, and the reply replaces the list; loading more asks for the next page, and the reply
 * is appended. getUsercollectlist parses each reply into InvitationModel rows in invitationList,
 * which the adapter shares. disposeRequestData then decides whether load-more stays on and whether
 * to create the adapter or only notify it. Tapping a row opens one of two web detail pages, chosen
 * by the row's type.
 */
package com.dortanex.qts.student.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.dortanex.qts.R;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.adapter.InvitationAdapter;
import com.dortanex.qts.student.http.Http;
import com.dortanex.qts.student.model.InvitationModel;
import com.dortanex.qts.student.views.LoadingView;
import com.dortanex.qts.student.webview.S_ActionWebViewActivity;
import com.dortanex.qts.student.webview.S_InvitationWebViewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 校园活动列表
 */
public class CampusActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, LoadingView.OnRetryListener {

    private ImageView noDataImage;
    private LinearLayout linearBack;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Backing list shared with the adapter by reference; it is cleared and refilled rather than
     * replaced, so the adapter always sees the current rows.
     */
    private List<InvitationModel> invitationList = new ArrayList<>();
    private InvitationAdapter invitationAdapter;
    /**
     * Page index sent to the server: 0 on the first load and on refresh, then increased by one for
     * each load-more.
     */
    private int refreshNum = 0;
    /**
     * Set before each request and read when its reply arrives, to decide whether rows are appended
     * or replace the list, and which footer to close.
     */
    private boolean isLoadMore = false;
    private boolean isRefresh = false;
    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_sign_up_activity);
        initWidget();
        initEvent();
    }

    private void initWidget() {
        refreshLayout = findViewById(R.id.swipeRefreshView);
        listView = findViewById(R.id.listView);
        noDataImage = findViewById(R.id.noDataImage);
        linearBack = findViewById(R.id.linearBack);
        linearBack.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    private void initEvent() {
        // The first request goes out before the listeners are attached; isLoadMore is still false,
        // so its reply replaces the list.
        getUsercollectlist(refreshNum);
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isLoadMore = false;
                refreshNum = 0;
                // Load-more may have been switched off after an earlier short or empty page, so a
                // refresh turns it back on.
                refreshLayout.setEnableLoadMore(true);
                getUsercollectlist(refreshNum);
                // Closes the refresh header after a fixed delay instead of waiting for the reply,
                // so the header also closes when the request fails.
                refreshLayout.finishRefresh(1000);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLoadMore = true;
                refreshNum = refreshNum + 1;
                getUsercollectlist(refreshNum);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-timing statistics start here and end in onPause under the same page name, so the
        // two names must stay equal.
        StatService.onPageStart(this, "校园活动");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "校园活动");
    }

    /**
     * Every outcome passes through here: success fills the list, a non-success flag shows the
     * no-data image, and an empty body only re-enables load-more. Errors only close the load-more footer.
     */
    private void getUsercollectlist(int refreshNum) {
        Http.getSchoolActivity(refreshNum, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int requestId) {
                // Only the load-more footer is closed here; the refresh header is closed by the
                // delayed finishRefresh in the refresh listener.
                if (isLoadMore) {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onResponse(String response, int requestId) {
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    String description = jsonObject.getString("description");
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                        // Rows come from the string stored under "array", which is parsed again as
                        // a JSON array.
                        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("array"));
                        noDataImage.setVisibility(View.GONE);
                        // 刷新时重新加载第一页，先清掉旧数据
                        if (!isLoadMore) {
                            invitationList.clear();
                        }
                        for (int i = 0; i < jsonArray.size(); i++) {
                            InvitationModel invitationModel = new InvitationModel();
                            JSONObject object = jsonArray.getJSONObject(i);
                            String id = object.getString("id");
                            String assocname = object.getString("assocname");
                            // The server field names differ from the model setters: workdate
                            // becomes the time, and title is read twice, once as theme and once as
                            // title.
                            String invitedInstitutions = object.getString("workdate");
                            String invittime = object.getString("salary");
                            String place = object.getString("workplace");
                            String theme = object.getString("title");
                            String photourl = object.getString("icon");
                            String votes = object.getString("hits");
                            String type = object.getString("type");
                            String introumce = object.getString("introduce");
                            String title = object.getString("title");

                            invitationModel.setId(id);
                            invitationModel.setAssocname(assocname);
                            invitationModel.setInvittime(invitedInstitutions);
                            // The place text joins the salary and workplace fields with three
                            // spaces, so "50" and "Library" give "50   Library".
                            invitationModel.setPlace(invittime + "   " + place);
                            invitationModel.setTheme(theme);
                            invitationModel.setPhotourl(photourl);
                            invitationModel.setVotes(votes);
                            invitationModel.setType(type);
                            invitationModel.setIntroduce(introumce);
                            invitationModel.setTitle(title);

                            invitationList.add(invitationModel);
                        }
                        // The whole accumulated list is passed, not just this page's rows.
                        disposeRequestData(invitationList);
                    } else {
                        noDataImage.setVisibility(View.VISIBLE);
                        if (isLoadMore) {
                            refreshLayout.setEnableLoadMore(true);
                        }
                    }
                } else {
                    if (isLoadMore) {
                        refreshLayout.setEnableLoadMore(true);
                    }
                }
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }
                if (isLoadMore) {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void disposeRequestData(List<InvitationModel> invitationList) {
        // An empty list after a load-more turns load-more off. After a first load or refresh, the
        // existing adapter, if any, is told the list is now empty.
        if (invitationList == null || invitationList.size() <= 0) {
            if (isLoadMore) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                isFirstLoad = true;
                if (invitationAdapter != null) {
                    invitationAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // A page of 20 rows counts as full. The check uses the accumulated size, so a first
            // page of 12 turns load-more off, while a first page of 20 followed by one of 5 gives
            // 25 and leaves it on.
            if (invitationList.size() < 20) {
                refreshLayout.setEnableLoadMore(false);
            }
            if (isLoadMore && invitationAdapter != null) {
                // Uses the adapter already created by an earlier load.
                invitationAdapter.notifyDataSetChanged();
            } else {
                if (invitationAdapter != null) {
                    invitationAdapter.notifyDataSetChanged();
                } else {
                    // The adapter is built once over the field list, so later changes to that list
                    // need only notifyDataSetChanged.
                    invitationAdapter = new InvitationAdapter(CampusActivity.this, CampusActivity.this.invitationList);
                    listView.setAdapter(invitationAdapter);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearBack:
                finish();
                break;
            case R.id.issueImage:
                startActivity(new Intent(this, S_PostInvitation.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows whose type is "act", in any letter case, open the action detail page; all other
        // rows open the invitation detail page. Both pages get the row's title, image,
        // introduction and id, plus a details string resource.
        if ("act".equalsIgnoreCase(invitationList.get(position).getType())) {
            Common.openWeb(CampusActivity.this, S_ActionWebViewActivity.class, "校园活动详情", invitationList.get(position).getTitle(),
                    invitationList.get(position).getPhotourl(), invitationList.get(position).getIntroduce(), getResources().getString(R.string.activityDetails), invitationList.get(position).getId());
        } else {
            Common.openWeb(CampusActivity.this, S_InvitationWebViewActivity.class, "校园活动详情", invitationList.get(position).getTitle(),
                    invitationList.get(position).getPhotourl(), invitationList.get(position).getIntroduce(), getResources().getString(R.string.InvitationDetails), invitationList.get(position).getId());
        }
    }

    /**
     * Retry requests from the loading view do nothing.
     */
    @Override
    public void onRetry() {
    }


}
