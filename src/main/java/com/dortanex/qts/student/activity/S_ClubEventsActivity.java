/*
 * Shows a pull-to-refresh list of club activities fetched from the server in pages of 20. A tapped
 * item opens either a detail web page or an edit screen. refreshNum holds the offset of the latest
 * request: refresh and onResume reset it to 0, load-more adds 20, and getClubEventsList sends it
 * as the start value. A response for offset 0 replaces both the list and the adapter, while later
 * offsets append to the current list. Every request also carries the stored user name and the
 * "createid" extra.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.adapter.ClubEventsAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.InvitationModel;
import com.dortanex.qts.student.webview.S_ClubWebViewActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class S_ClubEventsActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private ListView listView;
    /**
     * Backs the adapter and is replaced on every first-page load; positions in onItemClick index
     * straight into it.
     */
    private List<InvitationModel> invitationList;
    /**
     * Scratch reference reused while parsing; each parsed row still gets a fresh InvitationModel
     * instance.
     */
    private InvitationModel invitationModel;
    private ClubEventsAdapter clubEventsAdapter;
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * Offset of the most recent page request; it only ever becomes 0 or grows by 20, so it is
     * always a multiple of 20.
     */
    private int refreshNum = 0;
    private ImageView noDataImage;

    /**
     * Only hides the blue bar layout; the base implementation is not called here.
     */
    @Override
    protected void setMyActionTitle(String title, RelativeLayout blueRelative, LinearLayout backRelative) {
        blueRelative.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clubeventslist);
        initWidget();
        initEvent();
    }

    private void initWidget(){
        findViewById(R.id.issueImage).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.materialRefreshLayout);
        listView = (ListView) findViewById(R.id.listView);
        noDataImage = (ImageView) findViewById(R.id.noDataImage);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.issueImage:
                Intent intent = new Intent(this, S_InitiatingActivitiesActivity.class);
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloads from the first page on every resume, including after returning from creating
        // an activity, so the list is rebuilt rather than appended to.
        refreshNum = 0;
        getClubEventsList(refreshNum);
    }

    private void initEvent(){
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                refreshNum = 0;
                getClubEventsList(refreshNum);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                refreshNum = refreshNum + 20;
                getClubEventsList(refreshNum);
            }
        });
    }

    /**
     * num is final so the callback can tell a first-page load (0) from a further page. Both
     * callbacks stop the refresh and load-more indicators first, so neither keeps running after a
     * failure or an empty reply.
     */
    private void getClubEventsList(final int num){
        Constant.getClubEventsList(this,"activitylist.php",String.valueOf(num),QtsApplication.basicPreferences.getString("userName",""),getIntent().getStringExtra("createid"),new StringCallback(){
            @Override
            public void onError(Call call, Exception e, int i) {
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();

            }

            @Override
            public void onResponse(String response, int id) {
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
                if(!response.isEmpty()){
                    JSONObject object = JSON.parseObject(response);
                    String flag = object.getString("flag");
                    // For a first-page response, a new empty list and adapter are installed before
                    // the flag is checked, so even a failed first load clears the rows shown
                    // earlier.
                    if(num == 0){
                        invitationList = new ArrayList<>();
                        clubEventsAdapter = new ClubEventsAdapter(S_ClubEventsActivity.this,invitationList);
                        listView.setAdapter(clubEventsAdapter);
                    }

                    // Rows map onto InvitationModel under different names: "time" becomes
                    // invittime, "activname" becomes the theme and "icon" becomes the photo URL.
                    if("success".equalsIgnoreCase(flag)){
                        noDataImage.setVisibility(View.GONE);
                        JSONArray array = JSON.parseArray(object.getString("array"));

                        String activityId;
                        String assocname;
                        String time;
                        String place;
                        String activname;
                        String icon;
                        String votes;
                        String state;
                        for(int i = 0;i < array.size();i++) {
                            invitationModel = new InvitationModel();
                            JSONObject jsonObject = array.getJSONObject(i);
                            activityId = jsonObject.getString("id");
                            assocname = jsonObject.getString("assocname");
                            time = jsonObject.getString("time");
                            place = jsonObject.getString("place");

                            activname = jsonObject.getString("activname");
                            icon = jsonObject.getString("icon");
                            votes = jsonObject.getString("votes");
                            state = jsonObject.getString("state");
                            invitationModel.setId(activityId);
                            invitationModel.setAssocname(assocname);
                            invitationModel.setInvittime(time);
                            invitationModel.setPlace(place);
                            invitationModel.setTheme(activname);
                            invitationModel.setPhotourl(icon);
                            invitationModel.setVotes(votes);
                            invitationModel.setState(state);
                            invitationList.add(invitationModel);
                        }
                        clubEventsAdapter.notifyDataSetInvalidated();
                    }else{
                        // A non-success reply on the first page shows the no-data image over the
                        // now empty list. On a later page it keeps the rows already loaded and
                        // shows the server's description instead.
                        if(num == 0){
                            noDataImage.setVisibility(View.VISIBLE);
                            clubEventsAdapter.notifyDataSetInvalidated();
                        }else{
                            Toast.makeText(S_ClubEventsActivity.this,object.getString("description"),Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An item whose state is "已结束" (ended) opens the web detail page through Common.openWeb,
        // passing its title, photo, introduction, the activityDetails string and its id. Any other
        // state opens S_QueryAndUpdateActivitiesActivity with the id under "actid".
        if("已结束".equalsIgnoreCase(invitationList.get(position).getState())){
            Common.openWeb(this,S_ClubWebViewActivity.class,"活动详情",invitationList.get(position).getTitle(),invitationList.get(position).getPhotourl(),invitationList.get(position).getIntroduce(),getResources().getString(R.string.activityDetails),invitationList.get(position).getId());
        }else{
            Intent intent = new Intent(this, S_QueryAndUpdateActivitiesActivity.class);
            intent.putExtra("actid",invitationList.get(position).getId());
            startActivity(intent);
        }
    }
}
