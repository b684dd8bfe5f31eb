/*
 * Lists the applicants for one job, filtered by a status code from the intent, with
 * pull-to-refresh and load-more, and opens a processing web page for a tapped applicant. The
 * intent extras jobid, requestType and jobStatus set the request parameters and the title. The
 * method workAdmissionsList (which shares its name with the list field) pages by the offset
 * refreshNum in steps of 20. Offset 0 replaces the list and adapter, and other offsets append.
 * Each time the screen resumes, it reloads from offset 0.
 */
package com.dortanex.qts.enterprise.activity;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dortanex.qts.R;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.enterprise.adapter.JobAdmissionsAdapter;
import com.dortanex.qts.enterprise.model.WorkAdmissionsModel;
import com.dortanex.qts.enterprise.webview.E_WorkRegistrationProcessingWebViewActivity;
import com.dortanex.qts.student.contant.Constant;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 接收报名的用户
 */
public class E_WorkAdmissionsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listview;
    private ImageView noDataImage;
    private List<WorkAdmissionsModel> workAdmissionsList;
    private JobAdmissionsAdapter admissionsAdapter;

    private String jobid;
    /**
     * Offset of the last requested page: reset to 0 on refresh and resume, plus 20 for each
     * load-more.
     */
    private int refreshNum=0;
    /**
     * Request code derived from requestType in initData and sent with every request.
     */
    private String workType;
    private String requestType;
    private MaterialRefreshLayout materialRefreshLayout;

    @Override
    protected void setMyActionTitle(String myActionTitle,RelativeLayout backLayout,LinearLayout shareLayout) {
        // The jobStatus extra must be present, because a switch on a null String throws
        // NullPointerException. The three listed codes map to fixed titles, and any other code
        // keeps the title passed in.
        String jobStatus = getIntent().getStringExtra("jobStatus");
        switch (jobStatus){
            case "tlq":
                myActionTitle = "待录取";
                break;
            case "tms":
                myActionTitle = "待面试";
                break;
            case "tcl":
                myActionTitle = "待处理";
                break;
        }
        super.setMyActionTitle(myActionTitle, backLayout , shareLayout );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parttime_admissions);
        // No request is sent here. The first load comes from onResume, which always runs after
        // onCreate, so initData and the views are ready by then.
        initData();
        initWidget();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The intent is read again and the list is fetched again from offset 0 each time the
        // screen comes back, so the list is rebuilt from the first page.
        initData();
        refreshNum=0;
        workAdmissionsList(jobid,refreshNum,getIntent().getStringExtra("jobStatus"),workType);
        MobclickAgent.onResume(this);
    }
    private void initData(){
        Intent intent = getIntent();
        jobid = intent.getStringExtra("jobid");

        requestType = intent.getStringExtra("requestType");
        // requestType must be non-null for the same reason. "qz" gives "1" and "sx" gives "3". Any
        // other value leaves workType unchanged, which is null on the first call.
        switch (requestType){

            case "qz":
                workType="1";
                break;
            case "sx":
                workType="3";
                break;
        }
    }
    private void initWidget(){
        noDataImage = (ImageView) findViewById(R.id.noDataImage);
        materialRefreshLayout = findViewById(R.id.materialRefreshLayout);
        listview = (ListView)findViewById(R.id.listview);
        listview.setOnItemClickListener(this);

    }
    private void initEvent(){
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // jobStatus is read again from the intent on every refresh rather than stored in a
                // field.
                refreshNum=0;
                workAdmissionsList(jobid,refreshNum,getIntent().getStringExtra("jobStatus"),workType);
            }
            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Errors do not roll this offset back. After a failed request at 20, the next
                // load-more asks for 40.
                refreshNum = refreshNum + 20;
                workAdmissionsList(jobid, refreshNum,getIntent().getStringExtra("jobStatus"),workType);
            }
        });
    }
    /**
     * 网络请求录取人员
     */
    private void workAdmissionsList(String id, final int nums,String jobStatus, String workType){
        String endUrl = "jobtbtreatlist.php";
        Constant.workAdmissionsList(this, endUrl,id,String.valueOf(nums),jobStatus,workType, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both finish calls run so that whichever animation, refresh or load-more, is
                // active stops. The error is only logged, with no message to the user.
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
                Log.i("Flage",e+"");
            }

            @Override
            public void onResponse(String response, int id) {
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
                if(!response.isEmpty()){
                    JSONObject jsonObject = JSON.parseObject(response);    //获取当前页  每页20条数据
                    // The first page replaces the list and adapter before the flag is read, so a
                    // reload never repeats rows from an earlier load.
                    if(nums==0){
                        workAdmissionsList = new ArrayList<>();
                        admissionsAdapter = new JobAdmissionsAdapter(E_WorkAdmissionsActivity.this, workAdmissionsList);
                        listview.setAdapter(admissionsAdapter);
                    }
                    //回调信息
                    if("success".equalsIgnoreCase(jsonObject.getString("flag"))){
                        noDataImage.setVisibility(View.GONE);
                        // The "array" field is read back as a string and parsed again into a
                        // JSONArray.
                        JSONArray array = JSON.parseArray(jsonObject.getString("array"));
                        for(int i=0;i<array.size();i++){
                            WorkAdmissionsModel admissionsModel = new WorkAdmissionsModel();
                            JSONObject json = array.getJSONObject(i);
                            String rcid = json.getString("rcid");
                            String uid = json.getString("uid");
                            // This local jobid shadows the field, so the field sent with requests
                            // is not changed by parsed rows.
                            String jobid = json.getString("jobid");
                            String jobTitle = json.getString("jobtitle");
                            String ureason = json.getString("ureason");
                            String uname = json.getString("uname");
                            String usersex = json.getString("usersex");
                            String school = json.getString("school");
                            String photoUrl = json.getString("photoUrl");
                            String status = json.getString("status");
                            String type = json.getString("type");
                            String updatetime = json.getString("updatetime");
                            admissionsModel.setRcid(rcid);
                            admissionsModel.setUid(uid);
                            admissionsModel.setJobid(jobid);
                            admissionsModel.setJobtitle(jobTitle);
                            admissionsModel.setUreason(ureason);
                            admissionsModel.setUname(uname);
                            admissionsModel.setType(type);
                            admissionsModel.setUsersex(usersex);
                            admissionsModel.setSchool(school);
                            admissionsModel.setPhotoUrl(photoUrl);
                            admissionsModel.setStatus(status);
                            admissionsModel.setUpdatetime(updatetime);
                            workAdmissionsList.add(admissionsModel);
                        }
                        admissionsAdapter.notifyDataSetChanged();

                    }else{
                        // With no results, the first page shows the now-empty list and the no-data
                        // image. A later page keeps its rows and shows the server description.
                        if(nums==0){
                            admissionsAdapter.notifyDataSetChanged();
                            noDataImage.setVisibility(View.VISIBLE);
                        }else{
                            Toast.makeText(E_WorkAdmissionsActivity.this,jsonObject.getString("description"),Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The uid is passed under the key "telephone". The URL is the registrationProcessingFT
        // resource when requestType is "qz", otherwise the registrationProcessingInternship
        // resource, followed by the jobid, "&uid=" and the uid.
        Intent intent=new Intent(this, E_WorkRegistrationProcessingWebViewActivity.class);
        intent.putExtra("id", workAdmissionsList.get(position).getJobid());
        intent.putExtra("rcid", workAdmissionsList.get(position).getRcid());
        intent.putExtra("telephone", workAdmissionsList.get(position).getUid());
        intent.putExtra("jobStatus", getIntent().getStringExtra("jobStatus"));
        if("qz".equalsIgnoreCase(requestType)){
            intent.putExtra("webUrl", getResources().getString(R.string.registrationProcessingFT) +  workAdmissionsList.get(position).getJobid()+ "&uid=" +workAdmissionsList.get(position).getUid());
        }else{
            intent.putExtra("webUrl", getResources().getString(R.string.registrationProcessingInternship) +  workAdmissionsList.get(position).getJobid()+ "&uid=" +workAdmissionsList.get(position).getUid());
        }
        startActivity(intent);
    }
}
