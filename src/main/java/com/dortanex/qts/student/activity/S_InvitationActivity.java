/*
 * Shows a paged list of invitations for the saved user name and city, fetched from "invitlist.php"
 * through Constant.getInvitationData. refreshNum is the offset sent with each request:
 * pull-to-refresh resets it to 0, which rebuilds the list and adapter, and load-more adds 20 and
 * appends to the same list. Tapping a row opens its details in a web view built from that row's
 * fields. The issue button opens the posting screen only when both Common checks pass.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.adapter.InvitationListAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.InvitationModel;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.dortanex.qts.student.webview.S_InvitationWebViewActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//邀请函列表界面
public class S_InvitationActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private SwipeRefreshViewV swipeRefreshView;
    private ListView listView;
    private ImageView noDataImage;
    private List<InvitationModel> invitationList;
    private InvitationListAdapter invitationAdapter;
    /**
     * Scratch reference reused for each row while a response is parsed; each row gets a new
     * instance, which is then added to invitationList.
     */
    private InvitationModel invitationModel;
    /**
     * Offset of the next page to request; it moves in steps of 20.
     */
    private int refreshNum = 0;

    /**
     * Hides the base action bar's back arrow; the layout's own back view closes the screen
     * instead.
     */
    @Override
    protected void setMyActionTitle(String title, RelativeLayout myActionBack, LinearLayout myActionRight) {
        super.setMyActionTitle(title, myActionBack, myActionRight);
        myActionBack.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        initWidget();
        initEvent();
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    private void initWidget() {
        //下拉刷新
        swipeRefreshView = (SwipeRefreshViewV) findViewById(R.id.swipeRefreshView);
        findViewById(R.id.issueImage).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        noDataImage = (ImageView) findViewById(R.id.noDataImage);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
    }

    /**
     * The first request uses offset 0, so its response creates the list and the adapter.
     */
    private void initEvent(){
        //获取数据
        getInvitationData(refreshNum);
        // 设置下拉加载进度圆圈的背景颜色
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置下拉加载进度圆圈的颜色
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        // 设置下拉监听
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新从0条开始
                refreshNum=0;
                getInvitationData(refreshNum);
            }
        });
        //上拉加载监听
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset moves forward before the request is sent, whether or not the request
                // then succeeds.
                refreshNum+=20;
                getInvitationData(refreshNum);
            }
        });
    }

    //请求邀请函网络数据
    private void getInvitationData(int num){
        // Sends the saved user name, the offset as a string and the saved city; missing
        // preferences are sent as empty strings.
        Constant.getInvitationData(S_InvitationActivity.this,"invitlist.php", QtsApplication.basicPreferences.getString("userName", ""), String.valueOf(num),QtsApplication.basicPreferences.getString("cityAddress",""),new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failure only stops the spinner; rows already loaded stay on screen.
                swipeRefreshView.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                swipeRefreshView.setRefreshing(false);
                if (!response.isEmpty()){
                    Log.e("tag",response);
                    JSONObject jsonObject = JSON.parseObject(response);
                    String description=jsonObject.getString("description");
                    String flag=jsonObject.getString("flag");
                    // At offset 0 a fresh list and adapter replace the old ones before the flag is
                    // checked, so a refresh clears earlier rows even when the server reports
                    // failure.
                    if (num==0){
                        invitationList=new ArrayList<>();
                        invitationAdapter=new InvitationListAdapter(S_InvitationActivity.this,invitationList);
                        listView.setAdapter(invitationAdapter);
                    }
                    if ("success".equalsIgnoreCase(flag)){
                        noDataImage.setVisibility(View.GONE);
                        // The "array" field is read as a string and then parsed, and each element
                        // becomes one model appended in server order.
                        JSONArray jsonArray=JSON.parseArray(jsonObject.getString("array"));
                        for (int i = 0; i < jsonArray.size(); i++) {
                            invitationModel=new InvitationModel();
                            JSONObject object=jsonArray.getJSONObject(i);
                            String invitId = object.getString("id");
                            String assocname=object.getString("assocname");
                            String invittime = object.getString("invittime");
                            String place = object.getString("place");
                            String theme = object.getString("theme");
                            String photourl = object.getString("photourl");
                            String votes = object.getString("votes");
                            String state = object.getString("state");
                            String title=object.getString("title");
                            String introduce=object.getString("introduce");
                            invitationModel.setId(invitId);
                            invitationModel.setAssocname(assocname);
                            invitationModel.setInvittime(invittime);
                            invitationModel.setPlace(place);
                            invitationModel.setTheme(theme);
                            invitationModel.setTitle(title);
                            invitationModel.setPhotourl(photourl);
                            invitationModel.setVotes(votes);
                            invitationModel.setState(state);
                            invitationModel.setIntroduce(introduce);
                            invitationList.add(invitationModel);
                        }
                        invitationAdapter.notifyDataSetInvalidated();
                    }else {
                        // A failed first page shows the emptied list with the no-data image. A
                        // failed later page keeps the loaded rows and shows the server's
                        // description.
                        if (num==0){
                            invitationAdapter.notifyDataSetInvalidated();
                            noDataImage.setVisibility(View.VISIBLE);
                        }else {
                            Toast.makeText(S_InvitationActivity.this, description, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.issueImage:
                // The posting screen opens only when the user passes the authentication check and
                // is head of a community.
                if (Common.authenticationState(S_InvitationActivity.this)){
                    if (Common.isHeadOfTheCommunity(S_InvitationActivity.this)){
                        startActivity(new Intent(S_InvitationActivity.this,S_PostInvitation.class));
                    }
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The heading is theme and title joined by a space. The last argument is the row id
        // followed by "&uid=" and the saved user name, so id 12 and user u1 give "12&uid=u1".
        String theme=invitationList.get(position).getTheme()+" "+invitationList.get(position).getTitle();
        String photourl=invitationList.get(position).getPhotourl();
        String introduce=invitationList.get(position).getIntroduce();
        String titles=getResources().getString(R.string.InvitationDetails);
        String clb_Id=invitationList.get(position).getId();
        String uid=QtsApplication.basicPreferences.getString("userName","");
        Common.openWeb(S_InvitationActivity.this,S_InvitationWebViewActivity.class,"邀请函详情",theme,photourl,introduce,titles,clb_Id+"&uid="+uid);
    }
}
