/*
 * Shows a paged list of users fetched from the server: either the user's followers or the people
 * they follow, chosen by the "type" extra. Tapping a row opens a per-user screen. onCreate binds
 * the views, then initEvent requests offset 0 and wires pull-to-refresh and load-more, both of
 * which call pullFansList. The shared refreshNum field holds the offset of the latest page asked
 * for. The response callback either rebuilds the list for offset 0 or appends to it for later
 * offsets, and row taps index into that same fansList.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.dortanex.qts.student.adapter.TopicFansAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.TopicFansModel;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class S_TopicFansActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * Created anew for each offset-0 response and shared with the adapter, so rows appended
     * through this reference appear once notifyDataSetChanged runs.
     */
    private List<TopicFansModel> fansList;
    private TopicFansAdapter topicFansAdapter;
    private ImageView noDataImage;
    /**
     * Offset sent with the next request: 0 for the first page, then 20, 40 and so on as more pages
     * load.
     */
    private int refreshNum = 0;
    private SwipeRefreshViewV swipeRefreshView;

    @Override
    protected void setMyActionTitle(String myTitle, RelativeLayout homeBackRelativeLayout, LinearLayout homeLinearLayout) {
        // Any type other than "fs", ignoring case and including a missing extra, gets the second
        // title; pullFansList picks its endpoint by the same test.
        String type = getIntent().getStringExtra("type");
        if ("fs".equalsIgnoreCase(type)) {
            myTitle = "我的粉丝";
        } else {
            myTitle = "我关注的人";
        }

        super.setMyActionTitle(myTitle, homeBackRelativeLayout, homeLinearLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics library can time this screen's
        // session.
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
        setContentView(R.layout.activity_topicfans);

        initWidget();
        initEvent();
    }

    private void initWidget() {
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        noDataImage = (ImageView) findViewById(R.id.noDataImage);
        swipeRefreshView = (SwipeRefreshViewV) findViewById(R.id.swipeRefreshView);
    }

    private void initEvent() {
        // The first page is requested before the listeners are attached, so its reply takes the
        // offset-0 path that creates the list and adapter.
        pullFansList(refreshNum);

        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the reply rebuild the list and adapter instead of appending
                // to them.
                refreshNum = 0;
                pullFansList(refreshNum);
            }
        });

        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // advance the paging offset by one page of 20 entries
                refreshNum += 20;
                pullFansList(refreshNum);
            }
        });
    }

    private void pullFansList(final int number) {
        String type = getIntent().getStringExtra("type");
        String url = "";
        if ("fs".equalsIgnoreCase(type)) {
            url = "userfollowlist.php";
        } else {
            url = "myfollowlist.php";
        }
        // The stored user name defaults to an empty string when absent, and the offset travels as
        // text, for example "40" for the third page.
        Constant.getrecruit(this, url, QtsApplication.basicPreferences.getString("userName", ""),
                String.valueOf(number), new StringCallback() {
                    // On a network error neither the list nor the no-data image changes; a toast
                    // is shown and a failed later page's offset is restored so it is requested again.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        swipeRefreshView.setRefreshing(false);
                        // The equality check skips the rollback if another request moved the
                        // offset meanwhile: if a refresh sets it to 0 while page 20 is pending, a
                        // failed page 20 leaves it at 0.
                        if (number > 0 && number == refreshNum) {
                            refreshNum = number - 20;
                        }
                        Toast.makeText(S_TopicFansActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        swipeRefreshView.setRefreshing(false);
                        // An empty body leaves the list and the no-data image untouched; only the
                        // spinner is stopped.
                        if (!response.isEmpty()) {
                            JSONObject object = JSON.parseObject(response);
                            // Offset 0 swaps in a new list and adapter, dropping all earlier
                            // pages, so a refresh does not duplicate rows.
                            if (number == 0) {
                                fansList = new ArrayList<>();
                                topicFansAdapter = new TopicFansAdapter(fansList, S_TopicFansActivity.this);
                                listView.setAdapter(topicFansAdapter);
                            }

                            if ("success".equalsIgnoreCase(object.getString("flag"))) {
                                // Hidden whenever the flag is success, even when the array holds
                                // no entries.
                                noDataImage.setVisibility(View.GONE);
                                JSONArray array = JSON.parseArray(object.getString("array"));
                                for (int i = 0; i < array.size(); i++) {
                                    TopicFansModel model = new TopicFansModel();
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    model.setPhotoUrl(jsonObject.getString("photoUrl"));
                                    model.setExpect_post(jsonObject.getString("expect_post"));
                                    model.setUserid(jsonObject.getString("userid"));
                                    model.setUsername(jsonObject.getString("username"));
                                    model.setTruename(jsonObject.getString("truename"));
                                    model.setIsfollow(jsonObject.getString("isfollow"));
                                    fansList.add(model);
                                }
                                // The bound adapter is notified after every page, so the list
                                // keeps its current scroll position.
                                topicFansAdapter.notifyDataSetChanged();
                            } else {
                                // A failed first page notifies the just-bound empty adapter and
                                // shows the no-data image, while a failed later page shows the
                                // server's description as a toast.
                                if (number == 0) {
                                    topicFansAdapter.notifyDataSetChanged();
                                    noDataImage.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(S_TopicFansActivity.this, object.getString("description"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row opens the same screen marked as "fans" whatever the list type, passing the
        // tapped user's names looked up by position in fansList.
        Intent intent = new Intent(new Intent(S_TopicFansActivity.this, AllTopicActivity.class));
        intent.putExtra("type", "fans");
        intent.putExtra("username", fansList.get(position).getUsername());
        intent.putExtra("truename", fansList.get(position).getTruename());
        startActivity(intent);
    }
}
