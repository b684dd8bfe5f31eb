/*
 * Shows a topic's detail page: a header with the topic image, host avatar, title, stats and lead
 * text, and below it a paged list of posts. pullTopicData requests topicinfo.php with the user
 * name, the topic id from the "topicid" extra and an offset. Offset 0 replaces the list and its
 * adapter, and any larger offset appends to it. Pull-to-refresh resets the offset to 0, and
 * load-more adds 20 to it. Each successful response also refreshes the header and stores the
 * host's name and username, which the avatar tap uses to open a profile page.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.bumptech.glide.Glide;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.adapter.VocationalCircleAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.VocationalCircleModel;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.dortanex.qts.student.webview.QuickWebActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 话题详情
 */
public class TopicDetailsActivity extends BaseActivity {
    /**
     * Custom refresh layout that supplies both the pull-down refresh and the load-more callbacks
     * used in initEvent.
     */
    private SwipeRefreshViewV swipeRefreshView;
    private ListView listView;
    private ImageView noDataImage, sd_image, sdv_headImage;
    private VocationalCircleAdapter vocationalCircleAdapter;
    /**
     * Replaced by a new list whenever a page at offset 0 arrives; later pages append to it, and
     * the adapter built from it shows those additions after notifyDataSetChanged.
     */
    private List<VocationalCircleModel> vcList = new ArrayList<>();
    private TextView tv_title, tv_fans, tv_author, tv_content, tv_tips;
    /**
     * Offset of the next page: 0 on first load or refresh, then 20, 40 and so on after each
     * load-more.
     */
    private int refreshNum = 0;
    /**
     * Filled from "truename" and "username" on each successful response; while phone is empty,
     * tapping the avatar does nothing.
     */
    private String name = "", phone = "";

    /**
     * Sets this page's fixed title and hides rlVoice.
     */
    @Override
    protected void setMyActionTitle(String message, RelativeLayout rlVoice, LinearLayout llRight) {
        super.setMyActionTitle("话题详情", rlVoice, llRight);
        rlVoice.setVisibility(View.GONE);
    }

    /**
     * Views must be looked up and the header attached in initWidget before initEvent starts the
     * first request and binds listeners to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_details);
        initWidget();
        initEvent();
    }

    /**
     * The header is inflated without a parent and added to the ListView before any adapter is set,
     * so it scrolls with the posts as the first row.
     */
    private void initWidget() {
        swipeRefreshView = findViewById(R.id.swipeRefreshView);
        // Both clicks go to this activity's onClick, which switches on the view id.
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_issue).setOnClickListener(this);
        listView = findViewById(R.id.listView);
        noDataImage = findViewById(R.id.noDataImage);
        //列表头部
        View view = LayoutInflater.from(this).inflate(R.layout.activity_topic_details_head, null);
        tv_title = view.findViewById(R.id.tv_title);
        tv_fans = view.findViewById(R.id.tv_fans);
        tv_author = view.findViewById(R.id.tv_author);
        tv_content = view.findViewById(R.id.tv_content);
        tv_tips = view.findViewById(R.id.tv_tips);
        sd_image = view.findViewById(R.id.sd_image);
        sdv_headImage = view.findViewById(R.id.sdv_headImage);
        listView.addHeaderView(view);
        listView.setHeaderDividersEnabled(false);
    }

    /**
     * Image paths in the response are relative and are prefixed with the host_url string resource.
     * The text fields are decorated, so a topictitle of "abc" shows as "#abc#", and the stats show
     * as "阅读:hits  讨论:num  粉丝:fans".
     */
    private void initData(String photoUrl, String photoUrlTwo, String topictitle, String hits, String num, String fans, String trueName, String content) {
        Glide.with(this).load(getResources().getString(R.string.host_url) + photoUrl).into(sd_image);
        Glide.with(this).load(getResources().getString(R.string.host_url) + photoUrlTwo).into(sdv_headImage);
        tv_title.setText("#" + topictitle + "#");
        tv_fans.setText("阅读:" + hits + "  讨论:" + num + "  粉丝:" + fans);
        tv_author.setText("主持人:" + trueName);
        tv_content.setText("导语：" + content);
    }

    /**
     * Loads the first page at the current offset, 0, and then wires the refresh, load-more and
     * avatar listeners.
     */
    private void initEvent() {
        pullTopicData(getIntent().getStringExtra("topicid"), refreshNum);
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 before the request makes the response handler rebuild the list
                // instead of appending a duplicate first page.
                refreshNum = 0;
                pullTopicData(getIntent().getStringExtra("topicid"), refreshNum);
            }
        });
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset advances before the request, for example from 0 to 20 on the first
                // load-more.
                refreshNum += 20;
                pullTopicData(getIntent().getStringExtra("topicid"), refreshNum);
            }
        });

        // Opens the host's profile page, using the stored username as the uid query value.
        sdv_headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!phone.isEmpty()) {
                    Intent intent = new Intent(TopicDetailsActivity.this, QuickWebActivity.class);
                    intent.putExtra("actionTitle", name + "_简历详情");
                    intent.putExtra("webUrl", getResources().getString(R.string.host_url) + "usersimpleinfo.php?uid=" + phone);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * num is sent as a string offset and also captured by the callback, which uses it to decide
     * between replacing and appending. The callback parameter id shadows the topic id inside the
     * callback.
     */
    private void pullTopicData(String id, int num) {
        Constant.pullTopicData(TopicDetailsActivity.this, "topicinfo.php", QtsApplication.basicPreferences.getString("userName", ""), id, String.valueOf(num), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error, only the spinner is stopped; the list and offset stay as
                // they are.
                swipeRefreshView.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                // Stops the spinner for every response, including empty ones, before any parsing.
                swipeRefreshView.setRefreshing(false);
                if (!response.isEmpty()) {
                    JSONObject obj = JSON.parseObject(response);
                    // Clearing happens before the flag is checked, so a failed first page also
                    // empties the list that was shown before.
                    if (num == 0) {//无论成功还是失败都要执行
                        vcList = new ArrayList<>();
                        vocationalCircleAdapter = new VocationalCircleAdapter(TopicDetailsActivity.this, vcList);
                        listView.setAdapter(vocationalCircleAdapter);
                    }
                    String msg = obj.getString("flag");
                    // On success the no-data image is hidden, and the header is refreshed from the
                    // response.
                    if ("success".equalsIgnoreCase(msg)) {
                        noDataImage.setVisibility(View.GONE);
                        JSONObject jsonObject = JSON.parseObject(obj.getString("array"));
                        JSONArray photoUrlImage = JSON.parseArray(jsonObject.getString("exphotoUrl"));
                        // The topic image is the first entry of "exphotoUrl"; with no entries, an
                        // empty path is used, so only the host prefix is loaded.
                        String topicphotoUrl = photoUrlImage.size() > 0 ? photoUrlImage.getJSONObject(0).getString("photoUrl") : "";
                        if (photoUrlImage.size() > 0) photoUrlImage.getJSONObject(0).getString("photoID");
                        String topictitle = jsonObject.getString("topictitle");//话题标题
                        String photoUrl = jsonObject.getString("photoUrl");//用户头像
                        String hits = jsonObject.getString("hits");
                        String discussNum = jsonObject.getString("num");
                        String fans = jsonObject.getString("fans");
                        // Stored in fields rather than locals so that the avatar click handler can
                        // read them later.
                        name = jsonObject.getString("truename");
                        phone = jsonObject.getString("username");
                        String content = jsonObject.getString("content");
                        // The header is redrawn on every successful page, including load-more
                        // pages.
                        initData(topicphotoUrl, photoUrl, topictitle, hits, discussNum, fans, name, content);

                        JSONArray array = JSON.parseArray(jsonObject.getString("vocatcircles"));
                        // The "no posts" tip depends only on the first page; later empty pages
                        // leave it unchanged.
                        if (num == 0)tv_tips.setVisibility(array.size() == 0 ? View.VISIBLE : View.GONE);
                        // Each post entry is copied field by field into a model; "username"
                        // becomes the name string and "title" the content text.
                        for (int i = 0; i < array.size(); i++) {
                            VocationalCircleModel model = new VocationalCircleModel();
                            JSONObject object = array.getJSONObject(i);
                            String circleId = object.getString("id");//ID
                            String username = object.getString("username");
                            String title = object.getString("title");
                            String userphotoUrl = object.getString("userphotoUrl");
                            String updatetime = object.getString("updatetime");
                            String votes = object.getString("votes");
                            String userpl = object.getString("userpl");
                            String truename = object.getString("truename");
                            String uservotes = object.getString("uservotes");
                            String expect_post = object.getString("expect_post");
                            String usersex = object.getString("usersex");
                            String isfollow = object.getString("isfollow");
                            String userid = object.getString("userid");
                            String isbr = object.getString("isbr");
                            String the_owner = object.getString("the_owner");
                            model.setID(circleId);
                            model.setTruename(truename);
                            model.setNameString(username);
                            model.setContentText(title);
                            model.setImageString(userphotoUrl);
                            model.setTimes(updatetime);
                            model.setVotes(votes);
                            model.setUserpl(userpl);
                            model.setUservotes(uservotes);
                            model.setExpect_post(expect_post);
                            model.setUsersex(usersex);
                            model.setIsfollow(isfollow);
                            model.setUserid(userid);
                            model.setIsbr(isbr);
                            model.setThe_owner(the_owner);
                            //内容图片
                            JSONArray array2 = JSON.parseArray(object.getString("exphotoUrl"));
                            // Post images keep the server's order; add(s, …) inserts at the
                            // current end of the list, so it behaves like a plain append.
                            List<String> list = new ArrayList<>();
                            for (int s = 0; s < array2.size(); s++) {
                                list.add(s, array2.getJSONObject(s).getString("photoUrl"));
                            }
                            model.setContentImg(list);
                            vcList.add(model);
                        }
                        // One adapter notification per page, after all its posts are appended.
                        vocationalCircleAdapter.notifyDataSetChanged();
                    } else {
                        // A failed first page shows the no-data image over the list that was just
                        // emptied; a failed later page only shows the server's "description" in a
                        // toast and keeps the loaded posts.
                        if (num == 0) {
                            vocationalCircleAdapter.notifyDataSetChanged();
                            noDataImage.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(TopicDetailsActivity.this, obj.getString("description"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * The base handler runs first. The back button closes the page, and tv_issue opens the post
     * composer for this topic.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_issue:
                // The composer receives type "ht" and the same topicid extra this page was opened
                // with.
                Intent intent = new Intent(TopicDetailsActivity.this, S_SendVocationalCircle.class);
                intent.putExtra("type", "ht");
                intent.putExtra("topicid", getIntent().getStringExtra("topicid"));
                startActivity(intent);
                break;
        }
    }
}
