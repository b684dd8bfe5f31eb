/*
 * Lists the recruitment items of one column, named by the "ClassID" extra, 20 per page with
 * pull-to-refresh and load-more, and opens a tapped item in WebActivity. One adapter is built once
 * over recruitInfoList; getData changes that list in place and calls notifyDataSetChanged. The
 * "title" extra becomes the screen title.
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
import com.dortanex.qts.enterprise.activity.WebActivity;
import com.dortanex.qts.student.adapter.RecruitInfoAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.RecruitInfoModel;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 云招聘栏目：按 ClassID 分页列出该栏目的招聘信息，点击打开网页
 */
public class RecruitInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView recruitInfoListView;
    private MaterialRefreshLayout materialRefreshLayout;
    private RecruitInfoAdapter recruitInfoAdapter;
    private List<RecruitInfoModel.ArrayBean.RecruitmentlistBean> recruitInfoList = new ArrayList<>();
    /**
     * Offset of the latest page request: 0 for the first page, plus 20 per load-more, stepped back
     * when a load-more fails.
     */
    private int refreshNum = 0;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout layout, LinearLayout linear) {
        super.setMyActionTitle(getIntent().getStringExtra("title"), layout, linear);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_recruit_info);
        // Hides the banner part of the layout this screen shares.
        findViewById(R.id.banner_class).setVisibility(View.GONE);
        recruitInfoListView = findViewById(R.id.recruitInfoList);
        recruitInfoListView.setOnItemClickListener(this);
        recruitInfoAdapter = new RecruitInfoAdapter(this, recruitInfoList);
        recruitInfoListView.setAdapter(recruitInfoAdapter);
        materialRefreshLayout = findViewById(R.id.materialRefreshLayout);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                refreshNum = 0;
                getData(refreshNum);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                refreshNum += 20;
                getData(refreshNum);
            }
        });
        // The first load runs at offset 0.
        getData(refreshNum);
    }

    private void getData(final int num) {
        // Sends the offset, the stored user name and the column's ClassID.
        Constant.ygetData(this, "recruitinfolist.php", String.valueOf(num),
                QtsApplication.basicPreferences.getString("userName", ""),
                getIntent().getStringExtra("ClassID"), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        materialRefreshLayout.finishRefresh();
                        materialRefreshLayout.finishRefreshLoadMore();
                        // A failed load-more steps the offset back one page so the next attempt
                        // asks for the same page: failing at 40 resets it to 20, and the next
                        // load-more requests 40 again.
                        if (num != 0) {
                            refreshNum = num - 20;
                        }
                        Toast.makeText(RecruitInfoActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        materialRefreshLayout.finishRefresh();
                        materialRefreshLayout.finishRefreshLoadMore();
                        // An empty body stops the spinners and leaves the list unchanged.
                        if (response == null || response.isEmpty()) {
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(response);
                        // Offset 0 clears the list first, so a refresh replaces rather than
                        // appends; the clear happens even when the flag is not success, leaving an
                        // empty list.
                        if (num == 0) {
                            recruitInfoList.clear();
                        }
                        if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                            JSONArray jsonArray = JSON.parseArray(jsonObject.getString("array"));
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                RecruitInfoModel.ArrayBean.RecruitmentlistBean bean = new RecruitInfoModel.ArrayBean.RecruitmentlistBean();
                                bean.setTitle(item.getString("title"));
                                bean.setPositionID(item.getString("positionID"));
                                bean.setSmallTitle(item.getString("SmallTitle"));
                                bean.setCopyfrom(item.getString("copyfrom"));
                                bean.setSimpletime(item.getString("simpletime"));
                                bean.setClassName(item.getString("ClassName"));
                                bean.setArticleID(item.getString("articleID"));
                                bean.setShareImg(item.getString("shareImg"));
                                bean.setZhaiyao(item.getString("zhaiyao"));
                                recruitInfoList.add(bean);
                            }
                        } else if (num != 0) {
                            Toast.makeText(RecruitInfoActivity.this, jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                        }
                        // The adapter holds this same list object, so notifying it is enough to
                        // show the new rows.
                        recruitInfoAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes straight into recruitInfoList, which backs the adapter.
        RecruitInfoModel.ArrayBean.RecruitmentlistBean bean = recruitInfoList.get(position);
        Intent intent = new Intent(this, WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("actionTitle", bean.getSmallTitle());
        // The page address is built from the item's positionID, while the short title serves as
        // both screen and share title and integralType is fixed to "zp".
        bundle.putString("webUrl", "http://news.example/d1zk_news.php?positionID=" + bean.getPositionID());
        bundle.putString("shareTitle", bean.getSmallTitle());
        bundle.putString("shareImg", bean.getShareImg());
        bundle.putString("id", bean.getArticleID());
        bundle.putString("details", bean.getZhaiyao());
        bundle.putString("integralType", "zp");
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
