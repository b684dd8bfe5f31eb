/*
 * Lists the videos of one course category and opens a detail screen for the tapped video. The
 * category id and screen title come from the launching intent. The first load is started from
 * onResume, and the refresh layout either reloads from offset 0 or asks for the next 20 rows.
 * getData rebuilds the list and adapter when the offset is 0 and otherwise appends, so click
 * positions index straight into aDImageList. Each row's video, teacher, title, thumbnail,
 * description and hit count go to CloudClassDetailActivity as intent extras.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.adapter.CloudClassAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.CloudClassModel;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 云课堂列表
 */
public class CloudClassActivity extends BaseActivity {
    private MaterialRefreshLayout materialRefreshLayout;
    private ListView listview;
    /**
     * Stays null until the first reply with a body arrives; onResume uses this to decide whether
     * to load.
     */
    private List<CloudClassModel.ArrayBean> aDImageList;
    private CloudClassAdapter adapter;
    /**
     * Row offset sent to the server, stepping by 20: 0, 20, 40 and so on.
     */
    private int refreshNum = 0;
    private String caseid;

    @Override
    protected void setMyActionTitle(String actionTitle, RelativeLayout relativeActionBar, LinearLayout linearBack) {
        // The action bar shows the title passed in by the launching screen, not the title given to
        // this method.
        super.setMyActionTitle(getIntent().getStringExtra("title"), relativeActionBar, linearBack);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_class);

        initWidget();
        initEvent();
    }

    private void initWidget() {
        listview = findViewById(R.id.listView);
        materialRefreshLayout = findViewById(R.id.materialRefreshLayout);
        // Category id sent with every list request.
        caseid = getIntent().getStringExtra("caseid");
    }

    private void initEvent() {

        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onfinish() {

            }

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                refreshNum = 0;
                getData(refreshNum);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Offsets step by 20, so the third page is requested at offset 40.
                refreshNum = refreshNum + 20;
                getData(refreshNum);
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CloudClassActivity.this, CloudClassDetailActivity.class);
                // These extra keys must match the names CloudClassDetailActivity reads: video,
                // teacher, title, thumb, description and hits.
                intent.putExtra("video", aDImageList.get(position).getAdaptive());
                intent.putExtra("teacher", aDImageList.get(position).getLeadteacher());
                intent.putExtra("title", aDImageList.get(position).getTitle());
                intent.putExtra("thumb", aDImageList.get(position).getThumbnail());
                intent.putExtra("description", aDImageList.get(position).getDescription());
                intent.putExtra("hits", aDImageList.get(position).getHits());
                startActivity(intent);
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData(final int num) {
        // Posts the offset, the saved user name (or an empty one) and the category id to the video
        // list endpoint.
        Constant.getData(this, "jyb202010/jyb_videolist.php", String.valueOf(num),
                QtsApplication.basicPreferences.getString("userName", ""), caseid,
                new StringCallback() {
                    @Override
                    public void onResponse(String response, int requestId) {
                        // Both indicators are closed before parsing, so they close even when the
                        // body is empty or the flag is not success.
                        materialRefreshLayout.finishRefresh();
                        materialRefreshLayout.finishRefreshLoadMore();
                        if (!response.isEmpty()) {
                            JSONObject object = JSON.parseObject(response);
                            // Offset 0 means a fresh load: a new list and a new adapter replace
                            // the old ones. A refresh therefore drops earlier pages even when the
                            // server then returns no rows.
                            if (num == 0) {
                                aDImageList = new ArrayList<>();
                                adapter = new CloudClassAdapter(CloudClassActivity.this, aDImageList);
                                listview.setAdapter(adapter);
                            }
                            // Rows are added only when the flag is "success" in any letter case;
                            // otherwise the list keeps what it had.
                            if ("success".equalsIgnoreCase(object.getString("flag"))) {
                                JSONArray jsonArray = JSON.parseArray(object.getString("array"));
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    CloudClassModel.ArrayBean arrayBean = new CloudClassModel.ArrayBean();
                                    JSONObject resume = jsonArray.getJSONObject(i);
                                    String caseid = resume.getString("caseid");
                                    String caseName = resume.getString("caseName");
                                    String id = resume.getString("ID");
                                    String copyfrom = resume.getString("copyfrom");
                                    String videoid = resume.getString("videoid");
                                    String title = resume.getString("title");
                                    String hits = resume.getString("hits");
                                    String votes = resume.getString("votes");
                                    String shares = resume.getString("shares");
                                    String thumbnail = resume.getString("thumbnail");
                                    String adaptive = resume.getString("adaptive");
                                    String uptime = resume.getString("uptime");
                                    String description = resume.getString("description");
                                    String leadteacher = resume.getString("leadteacher");

                                    arrayBean.setCaseid(caseid);
                                    arrayBean.setCaseName(caseName);
                                    arrayBean.setID(id);
                                    arrayBean.setCopyfrom(copyfrom);
                                    arrayBean.setVideoid(videoid);
                                    arrayBean.setTitle(title);
                                    arrayBean.setHits(hits);
                                    arrayBean.setVotes(votes);
                                    arrayBean.setShares(shares);
                                    arrayBean.setThumbnail(thumbnail);
                                    arrayBean.setAdaptive(adaptive);
                                    arrayBean.setUptime(uptime);
                                    arrayBean.setDescription(description);
                                    arrayBean.setLeadteacher(leadteacher);
                                    // Appends after any earlier pages; the adapter holds this same
                                    // list, so one notify after the loop shows all new rows.
                                    aDImageList.add(arrayBean);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only closes the indicators and leaves the list as it
                        // was.
                        materialRefreshLayout.finishRefresh();
                        materialRefreshLayout.finishRefreshLoadMore();

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // No request is made in onCreate, so this produces the first load at offset 0. Later
        // resumes request again only while no list has been loaded.
        if (aDImageList == null) {
            refreshNum = 0;
            getData(refreshNum);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
