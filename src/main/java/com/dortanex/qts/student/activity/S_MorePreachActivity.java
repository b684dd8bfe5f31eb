/*
 * Shows a paged list of preach entries fetched from the server, with pull-to-refresh and pull-up
 * load-more. onCreate finds the views and attaches the refresh listener. onResume and both refresh
 * callbacks pass an offset to enterprisePreach, which sends it with the stored user name and
 * parses the JSON reply into MorePreachModel items. A zero offset rebuilds the shared listData
 * behind the adapter and any other offset extends it; finishLoading stops whichever indicator
 * matches the offset. Tapping a row opens CloudPreachActivity with that row's yxj_id.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.dortanex.qts.student.adapter.MorePreachAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.MorePreachModel;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 更多云宣讲页面，支持下拉刷新和上拉加载。
 */

public class S_MorePreachActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView morePreachList;
    private MorePreachAdapter morePreachAdapter;
    /**
     * Backing list shared with the adapter. It is replaced by a new list when a zero-offset reply
     * arrives and appended to for other offsets, and onItemClick reads it by row position.
     */
    private List<MorePreachModel> listData;
    private MaterialRefreshLayout materialRefreshLayout;

    /**
     * Offset sent to the server as a string. Zero means a fresh list; 20, 40 and so on mean
     * append. It is reset to zero when the activity resumes.
     */
    private int refreshNum = 0;

    // 初始化标题栏文本
    @Override
    protected void setMyActionTitle(String actionTitle, RelativeLayout title_rl, LinearLayout title_ll) {
        // Ignores the title passed in and always hands a fixed title string to the base class.
        super.setMyActionTitle("\u4e91\u5ba3\u8bb2", title_rl, title_ll);
    }

    // 初始化控件
    private void initWidget() {
        materialRefreshLayout = findViewById(R.id.materialRefreshLayout);
        morePreachList = (ListView) findViewById(R.id.morePreachList);
        // Row taps are handled by this activity's own onItemClick.
        morePreachList.setOnItemClickListener(this);
    }

    // 请求更多宣讲数据
    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics session timing, which onPause closes.
        MobclickAgent.onResume(this); // 友盟统计
        // Runs on every resume from the first page, so coming back rebuilds the list instead of
        // appending a page again to the existing list.
        refreshNum = 0;
        enterprisePreach(refreshNum); // 请求更多宣讲信息列表
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this); // 友盟统计
    }

    // 数据加载监听
    private void initEvent() {
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // 下拉刷新
                refreshNum = 0;
                enterprisePreach(refreshNum);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // 上拉加载更多
                super.onRefreshLoadMore(materialRefreshLayout);
                // Advances by one page of 20: from 0 the first load-more asks for offset 20, and
                // the next asks for 40.
                refreshNum = refreshNum + 20;
                enterprisePreach(refreshNum);
            }
        });
    }

    /**
     * Chooses which indicator to stop from the request's offset. An offset of 0 came from a
     * refresh or from onResume, and any other offset came from load-more.
     */
    private void finishLoading(int refresh) {
        if (refresh == 0) {
            materialRefreshLayout.finishRefresh();
        } else {
            materialRefreshLayout.finishRefreshLoadMore();
        }
    }

    /**
     * 宣讲信息
     */
    private void enterprisePreach(final int refresh) {
        // Falls back to an empty user name when none is stored in preferences.
        String userName = QtsApplication.basicPreferences.getString("userName", "");
        Constant.getrecruit(this, "preachmeetlist.php",
                userName, String.valueOf(refresh), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only the indicator is stopped, and the list keeps its current
                        // contents.
                        finishLoading(refresh);
                    }

                    @Override
                    public void onResponse(String result, int id) {
                        // Stops the indicator before parsing, so it closes even when the reply is
                        // empty or flagged as a failure.
                        finishLoading(refresh);
                        // An empty body changes nothing on screen.
                        if (!result.isEmpty()) {
                            Log.e("Tag--", result);
                            JSONObject response = JSON.parseObject(result);
                            String description = response.getString("description");
                            String flags = response.getString("flag");
                            // The flag is compared case-insensitively. Any other value shows the
                            // server's description as a toast and leaves the list as it was.
                            if ("success".equalsIgnoreCase(flags)) {
                                String array = response.getString("array");
                                JSONArray jsonArray = JSON.parseArray(array);
                                // 每次重新刷新是要清空集合
                                if (refresh == 0) {
                                    listData = new ArrayList<>();
                                }
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject itemObj = jsonArray.getJSONObject(i);
                                    MorePreachModel morePreachModel = new MorePreachModel();
                                    String content = itemObj.getString("content");
                                    String photourl = itemObj.getString("photourl");
                                    String title = itemObj.getString("title");
                                    String truename = itemObj.getString("truename");
                                    String updatetime = itemObj.getString("updatetime");
                                    String username = itemObj.getString("username");
                                    // The server's hits field is stored as the model's votes.
                                    String votes = itemObj.getString("hits");
                                    String videourl = itemObj.getString("videourl");
                                    // 标记KEY
                                    String yxjId = itemObj.getString("yxj_id");
                                    morePreachModel.setContent(content);
                                    morePreachModel.setPhotourl(photourl);
                                    morePreachModel.setTitle(title);
                                    morePreachModel.setTruename(truename);
                                    morePreachModel.setUpdatetime(updatetime);
                                    morePreachModel.setUsername(username);
                                    morePreachModel.setVotes(votes);
                                    morePreachModel.setVideourl(videourl);
                                    morePreachModel.setYxj_id(yxjId);
                                    listData.add(morePreachModel);
                                }

                                // A first page gets a new adapter bound to the new list. Later
                                // pages were appended to the same list the adapter already holds,
                                // so notifying the adapter is enough.
                                if (refresh == 0) {
                                    morePreachAdapter = new MorePreachAdapter(S_MorePreachActivity.this, listData);
                                    morePreachList.setAdapter(morePreachAdapter);
                                } else {
                                    morePreachAdapter.notifyDataSetInvalidated();
                                }
                            } else {
                                Toast.makeText(S_MorePreachActivity.this, description, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    // 初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initWidget looks up views, and initWidget must run before
        // initEvent uses materialRefreshLayout. The first load happens in onResume, which follows
        // onCreate.
        setContentView(R.layout.activity_more_preach);
        initWidget();
        initEvent();

    }

    //设置点击事件
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(this, CloudPreachActivity.class);
        // Position i indexes listData directly, so listData must stay in step with what the
        // adapter displays.
        intent.putExtra("yxj_id", listData.get(i).getYxj_id());
        startActivity(intent);
    }

}
