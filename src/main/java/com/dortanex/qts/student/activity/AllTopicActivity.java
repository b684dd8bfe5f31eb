/*
 * Lists topics page by page from topiclist.php in one of four modes, chosen by the "type" intent
 * extra: all, gz, fb or fans. onCreate builds the views, then initEvent fetches the first page
 * with 0 as the paging argument. Pull-to-refresh resets that argument to 0, and load-more adds 20
 * to it. The counter refreshNum is shared by both listeners and passed into pullAllTopicData. Its
 * callback rebuilds the list and adapter when the argument is 0 and appends to them otherwise. In
 * "all" mode a header showing the user's counts sits at list position 0, which shifts the index
 * used on item clicks.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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

public class AllTopicActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private TextView tv_actionBar,tv_concerned,tv_release,tv_fans;
    private ImageView iv_search,noDataImage;
    private ListView listView;
    private SwipeRefreshViewV swipeRefreshView;
    /**
     * Stays null until the first response that has a non-empty body and a paging argument of 0.
     * Item clicks index into this list.
     */
    private List<AllTopicModel> allTopicList;
    private AllTopicAdapter allTopicAdapter;
    /**
     * Paging argument for the next request. It is 0 for the first page and grows by 20 on each
     * load-more, so after two load-mores it is 40.
     */
    private int refreshNum = 0;

    /**
     * Passes a fixed title to BaseActivity and then hides the bar layout. The visible title is the
     * tv_actionBar view, which initData fills in.
     */
    @Override
    protected void setMyActionTitle(String title, RelativeLayout relativeLayout, LinearLayout leftTitle) {
        super.setMyActionTitle("全部话题",relativeLayout,leftTitle);
        relativeLayout.setVisibility(View.GONE);
    }

    /**
     * The Umeng onResume and onPause calls are paired so that the analytics library can time this
     * page.
     */
    @Override
    public void onResume() {
        super.onResume();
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
        setContentView(R.layout.activity_all_topic);
        initWidget();
        initEvent();
    }

    private void initWidget() {
        // The header is inflated without a parent and is attached only in "all" mode. Its text
        // views still get listeners and are filled by initData in every mode.
        View headView = LayoutInflater.from(this).inflate(R.layout.activity_all_topic_head, null);
        tv_concerned = headView.findViewById(R.id.tv_concerned);
        tv_release = headView.findViewById(R.id.tv_release);
        tv_fans = headView.findViewById(R.id.tv_fans);
        tv_concerned.setOnClickListener(this);
        tv_release.setOnClickListener(this);
        tv_fans.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        iv_search = findViewById(R.id.iv_search);
        noDataImage = findViewById(R.id.noDataImage);
        iv_search.setOnClickListener(this);
        tv_actionBar = findViewById(R.id.tv_actionBar);
        listView = findViewById(R.id.listView);
        swipeRefreshView = findViewById(R.id.swipeRefreshView);
        listView.setOnItemClickListener(this);
        // The summary header is only shown in the "all topics" list
        if ("all".equalsIgnoreCase(getIntent().getStringExtra("type"))) {
            listView.addHeaderView(headView);
        }
    }

    /**
     * Called only when a page is requested with argument 0. It writes the three counts and picks
     * the title by mode. In "fans" mode the title uses the truename extra and search is hidden. A
     * type outside the four cases leaves the title unchanged.
     */
    private void initData(String concernedCount, String releaseCount, String fansCount) {
        tv_concerned.setText("我关注的："+concernedCount);
        tv_release.setText("我发布的："+releaseCount);
        tv_fans.setText("粉丝数："+fansCount);
        switch (getIntent().getStringExtra("type")){
            case "all":
                tv_actionBar.setText("全部话题");
                break;
            case "gz":
                tv_actionBar.setText("我关注的话题");
                break;
            case "fb":
                tv_actionBar.setText("我发布的话题");
                break;
            case "fans":
                tv_actionBar.setText(getIntent().getStringExtra("truename")+"发布的话题");
                iv_search.setVisibility(View.GONE);
                break;
        }
    }

    private void initEvent() {
        pullAllTopicData(refreshNum);
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent,R.color.colorPrimary,R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 before the request makes the callback treat the response as a
                // first page, so it replaces the list instead of appending to it.
                refreshNum = 0;
                pullAllTopicData(refreshNum);
            }
        });
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter is advanced before the request is sent. The first load-more
                // therefore sends 20, the next one 40.
                refreshNum+=20;
                pullAllTopicData(refreshNum);
            }
        });
    }

    /**
     * In "fans" mode the request sends type "fb" with the viewed user's username extra, so it
     * lists that user's published topics. Other modes send the type unchanged along with the
     * stored userName, which is an empty string when none is saved. Both callbacks stop the
     * refresh spinner first.
     */
    private void pullAllTopicData(final int num) {
        Constant.getWorkList(this, "topiclist.php",String.valueOf(num),
                "fans".equalsIgnoreCase(getIntent().getStringExtra("type")) ? "fb":getIntent().getStringExtra("type"),
                "fans".equalsIgnoreCase(getIntent().getStringExtra("type")) ? getIntent().getStringExtra("username"):QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only stops the spinner, and the list keeps its current items.
                swipeRefreshView.setRefreshing(false);

            }

            @Override
            public void onResponse(String response, int id) {
                swipeRefreshView.setRefreshing(false);
                // An empty body is ignored, so the list and counts stay as they were.
                if (!response.isEmpty()){
                    JSONObject jsonObject = JSON.parseObject(response);
                    // A first page creates a new list and adapter in place of the old ones. The
                    // count fields gznum, fbnum and fsnum are read whether or not the flag is
                    // success.
                    if (num == 0){
                        allTopicList = new ArrayList<AllTopicModel>();
                        allTopicAdapter = new AllTopicAdapter(allTopicList, AllTopicActivity.this);
                        listView.setAdapter(allTopicAdapter);
                        String gznum = jsonObject.getString("gznum");
                        String fbnum = jsonObject.getString("fbnum");
                        String fsnum = jsonObject.getString("fsnum");
                        initData(gznum, fbnum,fsnum);
                    }
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))){
                        noDataImage.setVisibility(View.GONE);
                        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("array"));
                        for (int i = 0; i < jsonArray.size(); i++) {
                            AllTopicModel model = new AllTopicModel();
                            JSONObject object = jsonArray.getJSONObject(i);
                            String topicNum = object.getString("num");
                            String counts = object.getString("counts");
                            String type = object.getString("type");
                            String topicId = object.getString("id");
                            String content = object.getString("content");
                            String title = object.getString("title");
                            String userid = object.getString("userid");
                            String username = object.getString("username");
                            String truename = object.getString("truename");
                            String updatetime = object.getString("updatetime");
                            String userphoto = object.getString("userphoto");
                            String isfollow = object.getString("isfollow");
                            String topic_photo = object.getString("topic_photo");
                            // topic_photo holds a JSON array encoded as a string, so it is parsed
                            // a second time.
                            JSONArray photoArray = JSON.parseArray(topic_photo);
                            // Only the first photo of each topic is kept. A topic without photos
                            // gets no picture.
                            JSONObject data = photoArray.isEmpty() ? new JSONObject() : photoArray.getJSONObject(0);
                            // For a topic without photos the empty JSONObject returns null here,
                            // and the model's photoUrl is null.
                            String photoUrl = data.getString("photoUrl");
                            model.setNum(topicNum);
                            model.setCounts(counts);
                            model.setType(type);
                            model.setId(topicId);
                            model.setContent(content);
                            model.setTitle(title);
                            model.setUserid(userid);
                            model.setUsername(username);
                            model.setTruename(truename);
                            model.setUpdatetime(updatetime);
                            model.setUserphoto(userphoto);
                            model.setIsfollow(isfollow);
                            model.setPhotoUrl(photoUrl);
                            allTopicList.add(model);
                        }
                        // The adapter over the same list is notified after each page, so the list
                        // keeps its scroll position after a load-more.
                        allTopicAdapter.notifyDataSetChanged();
                    } else {
                        // A first page with no results shows the empty-state image over the
                        // freshly emptied list. A later page instead shows the server's
                        // description as a toast and keeps the items already loaded.
                        if (num == 0){
                            noDataImage.setVisibility(View.VISIBLE);
                            allTopicAdapter.notifyDataSetChanged();
                        }else{
                            Toast.makeText(AllTopicActivity.this, jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.iv_search:
                startActivity(new Intent(this,SearchTopicActivity.class));
                break;
            // The concerned and release counts open this same activity in "gz" or "fb" mode, and
            // the fans count opens S_TopicFansActivity with type "fs".
            case R.id.tv_concerned:
                Intent intent1 = new Intent(new Intent(this,AllTopicActivity.class));
                intent1.putExtra("type", "gz");
                startActivity(intent1);
                break;
            case R.id.tv_release:
                Intent intent2 = new Intent(new Intent(this,AllTopicActivity.class));
                intent2.putExtra("type", "fb");
                startActivity(intent2);
                break;
            case R.id.tv_fans:
                Intent intent3 = new Intent(this, S_TopicFansActivity.class);
                intent3.putExtra("type", "fs");
                startActivity(intent3);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Intent intent = new Intent(this, TopicDetailsActivity.class);
        // With the header present, position 1 maps to list index 0, position 2 to index 1, and so
        // on.
        if ("all".equalsIgnoreCase(getIntent().getStringExtra("type"))){
            // position 0 is the header view
            if(position > 0){
                intent.putExtra("topicid", allTopicList.get(position-1).getId());
                startActivity(intent);
            }
        }else{
            // Without a header the position is used directly as the list index.
            intent.putExtra("topicid", allTopicList.get(position).getId());
            startActivity(intent);
        }
    }
}
