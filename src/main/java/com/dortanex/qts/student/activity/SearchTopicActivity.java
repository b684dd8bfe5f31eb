/*
 * Searches topics by keyword and pages the results into a list. The search view stores the trimmed
 * text in keyword and asks for offset 0. Pull-to-refresh asks for 0 again with the stored keyword,
 * and load-more raises refreshNum by 20 for the next page. Each reply is parsed into AllTopicModel
 * rows: offset 0 starts a new topicList, and later offsets append to it. After every non-empty
 * reply the list view gets a new AllTopicAdapter over topicList, and tapping a row opens
 * TopicDetailsActivity with that row's id.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.adapter.AllTopicAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.AllTopicModel;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 话题搜索: searches all topics by keyword through topiclist.php (type "all" plus "key"), 20 rows
 * per page, and opens a found topic in TopicDetailsActivity. Rows can be followed as in the full
 * topic list.
 */
public class SearchTopicActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private EditText et_search;
    private ImageView noDataImage;
    private ListView listView;
    private SwipeRefreshViewV swipeRefreshView;
    /**
     * Replaced by a new list on each offset-0 reply. onItemClick reads whichever list is current,
     * and that is the one the last adapter was built on.
     */
    private List<AllTopicModel> topicList = new ArrayList<>();
    private AllTopicAdapter topicAdapter;
    /**
     * Offset of the page asked for: 0 for a new search, then 20, 40 and so on.
     */
    private int refreshNum = 0;
    /**
     * The keyword of the search shown, kept so that paging does not pick up later edits of the box.
     */
    private String keyword = "";

    @Override
    protected void setMyActionTitle(String title, RelativeLayout relativeLayout, LinearLayout leftTitle) {
        // The incoming title is ignored in favour of the fixed search title.
        super.setMyActionTitle("搜索话题", relativeLayout, leftTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_topic);
        initWidget();
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so the analytics SDK can time this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initWidget() {
        et_search = findViewById(R.id.et_search);
        noDataImage = findViewById(R.id.noDataImage);
        listView = findViewById(R.id.listView);
        swipeRefreshView = findViewById(R.id.swipeRefreshView);
        findViewById(R.id.tv_search).setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    private void initEvent() {
        // Sets the look of the refresh spinner: a white disc cycling through the three app
        // colours.
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at offset 0 but reuses the stored keyword, not the current box
                // text.
                refreshNum = 0;
                searchTopic(refreshNum);
            }
        });
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset is advanced before the request, so successive load-mores ask for 20,
                // 40, 60 and so on.
                refreshNum += 20;
                searchTopic(refreshNum);
            }
        });
    }

    /**
     * num is the offset of this request. It is final so the callback can tell a first page (reset)
     * from a further page (append).
     */
    private void searchTopic(final int num) {
        Constant.pullAllTopicData(this, "topiclist.php", QtsApplication.basicPreferences.getString("userName", ""),
                "all", String.valueOf(num), keyword, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the spinner stops and the rows already shown stay.
                        swipeRefreshView.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        swipeRefreshView.setRefreshing(false);
                        // An empty body leaves both the list and the adapter untouched.
                        if (response.isEmpty()) {
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(response);
                        // The reset comes before the flag check, so a failed first-page search
                        // also clears the earlier results.
                        if (num == 0) {
                            topicList = new ArrayList<>();
                        }
                        if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                            noDataImage.setVisibility(View.GONE);
                            JSONArray jsonArray = JSON.parseArray(jsonObject.getString("array"));
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                AllTopicModel model = new AllTopicModel();
                                model.setId(object.getString("id"));
                                model.setTitle(object.getString("title"));
                                model.setContent(object.getString("content"));
                                model.setType(object.getString("type"));
                                model.setNum(object.getString("num"));
                                model.setCounts(object.getString("counts"));
                                model.setUserid(object.getString("userid"));
                                model.setUsername(object.getString("username"));
                                model.setTruename(object.getString("truename"));
                                model.setUpdatetime(object.getString("updatetime"));
                                model.setUserphoto(object.getString("userphoto"));
                                model.setIsfollow(object.getString("isfollow"));
                                // Only the first entry of topic_photo is used. A missing or empty
                                // array leaves photoUrl unset.
                                JSONArray photoArray = JSON.parseArray(object.getString("topic_photo"));
                                if (photoArray != null && photoArray.size() > 0) {
                                    model.setPhotoUrl(photoArray.getJSONObject(0).getString("photoUrl"));
                                }
                                topicList.add(model);
                            }
                        } else if (num == 0) {
                            // A failed first page shows the no-data image over the list, which is
                            // already empty from the reset above.
                            noDataImage.setVisibility(View.VISIBLE);
                        } else {
                            // A failed later page only toasts the server's description and keeps
                            // the rows loaded so far.
                            Toast.makeText(SearchTopicActivity.this, jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                        }
                        // A new adapter over the current list, so the follow states are read again.
                        topicAdapter = new AllTopicAdapter(topicList, SearchTopicActivity.this);
                        listView.setAdapter(topicAdapter);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_search) {
            // Edits to the box count only when this view is tapped; paging and refresh keep using
            // keyword.
            String key = et_search.getText().toString().trim();
            if (key.isEmpty()) {
                // Empty input shows a toast and leaves the previous results and keyword as they
                // were.
                Toast.makeText(this, "请输入话题关键词", Toast.LENGTH_SHORT).show();
            } else {
                keyword = key;
                refreshNum = 0;
                searchTopic(refreshNum);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, TopicDetailsActivity.class);
        // position indexes topicList, which backs the adapter currently set.
        intent.putExtra("topicid", topicList.get(position).getId());
        startActivity(intent);
    }
}
