/*
 * Shows one part-time job's applicants in a pull-to-refresh list, filtered by the stage in the
 * "requestType" extra ("admissions", "completed" or "settlement"), while "itemID" names the job.
 * The same extra picks the screen title and the status code sent to the server. Each onResume and
 * each pull refresh reload from offset 0, and each load-more adds 20 to the offset.
 * partTimeJobAdmissionsList parses the JSON reply into models and either rebuilds the list or
 * extends it. Tapping a row opens a web page for handling that applicant's registration.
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
import com.dortanex.qts.enterprise.adapter.PartTimeJobAdmissionsAdapter;
import com.dortanex.qts.enterprise.model.PartTimeJobAdmissionsModel;
import com.dortanex.qts.enterprise.webview.E_PRegistrationProcessingWebViewActivity;
import com.dortanex.qts.student.contant.Constant;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/*
* 兼职招募的已录取
* */

public class E_PartTimeJobAdmissionsActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    /**
     * Shown only when a first-page request returns a non-success flag, and hidden again by any
     * successful reply.
     */
    private ImageView noDataImage;
    private ListView listview;

    /**
     * Backing list shared with admissionsAdapter. It is replaced when a reply for offset 0 arrives
     * and appended to for later pages, and onItemClick reads rows from it by position.
     */
    private List<PartTimeJobAdmissionsModel> pAdmissionsList;
    private PartTimeJobAdmissionsAdapter admissionsAdapter;
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * Holds the model being filled in the parse loop; each row gets a fresh instance before being
     * added to the list.
     */
    private PartTimeJobAdmissionsModel pAdmissionsModel;
    /**
     * Paging offset sent to the server. It is reset to 0 on refresh and resume and raised by 20
     * per load-more, so successive loads ask for 0, 20, 40 and so on.
     */
    private int refreshNum = 0;

    private String itemID;
    /**
     * Set in initEvent; it stays null if requestType is none of the three known values, because
     * that switch has no default.
     */
    String requestTypeState;    //传递到服务器请求的状态

    @Override
    protected void setMyActionTitle(String myActionTitle, RelativeLayout topRelativeLayout, LinearLayout linearBack) {

        // The extra must be present, since switching on a null String throws NullPointerException;
        // any unknown value gives an empty title.
        String requestType = getIntent().getStringExtra("requestType");
        switch (requestType){
            case "admissions":
                myActionTitle = "兼职待录取";
                break;
            case "completed":
                myActionTitle = "兼职已完成";
                break;
            case "settlement":
                myActionTitle = "兼职待结算";
                break;
            default:
                myActionTitle = "";
                break;
        }

        super.setMyActionTitle(myActionTitle, topRelativeLayout, linearBack);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parttime_admissions);

        // initData has to run first because itemID goes into every request. initEvent sets
        // requestTypeState before onResume issues the first load.
        initData();
        initWidget();
        initEvent();

    }

    private void initData(){
        itemID = getIntent().getStringExtra("itemID");
    }

    private  void initWidget(){
        noDataImage = (ImageView) findViewById(R.id.noDataImage);
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.materialRefreshLayout);
        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(this);
    }

    private void initEvent(){
        String requestType = getIntent().getStringExtra("requestType");
        switch (requestType){
            case "admissions":
                requestTypeState = "yn";    //待录取
                break;
            case "completed":
                requestTypeState = "end";   //已完成
                break;
            case "settlement":
                requestTypeState = "lq";    //待结算
                break;
        }
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh restarts from the first page, so the reply rebuilds the list
                // instead of appending to it.
                refreshNum = 0;
                partTimeJobAdmissionsList(itemID, refreshNum,requestTypeState);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);

                // Load-more asks for the next block of 20; after two load-mores the offset sent is
                // 40.
                refreshNum = refreshNum + 20;
                partTimeJobAdmissionsList(itemID, refreshNum,requestTypeState);
            }
        });
    }

    /*
    *请求兼职已录取的列表
    * */
    private void partTimeJobAdmissionsList(String pid, final int num, String requestTypeState){
        // Posts the job id, the offset as a string and the status code to joinpartjobuserlist.php
        // through Constant. num is final so the callbacks can tell a first page from a later one.
        Constant.partTimeJobAdmissionsList(E_PartTimeJobAdmissionsActivity.this,"joinpartjobuserlist.php",pid,
                String.valueOf(num),requestTypeState,new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the error is logged and both refresh indicators are stopped,
                        // while the list keeps its rows.
                        Log.i("Flag", "message" + e);
                        materialRefreshLayout.finishRefresh();
                        materialRefreshLayout.finishRefreshLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int requestId) {
                        // Both indicators are ended before parsing, so whichever gesture started
                        // the request stops spinning.
                        materialRefreshLayout.finishRefresh();
                        materialRefreshLayout.finishRefreshLoadMore();
                        // An empty body leaves the list and the adapter untouched.
                        if (!response.isEmpty()){
                            JSONObject object = JSON.parseObject(response);

                            // A first-page reply gets a brand-new list and adapter, dropping
                            // earlier rows; later pages reuse both and append.
                            if (num == 0){
                                pAdmissionsList = new ArrayList<>();
                                admissionsAdapter = new PartTimeJobAdmissionsAdapter(E_PartTimeJobAdmissionsActivity.this,pAdmissionsList);
                                listview.setAdapter(admissionsAdapter);
                            }


                            // The flag comparison ignores case. On success, each element of
                            // "array" becomes one model with ten string fields copied by name.
                            if ("success".equalsIgnoreCase(object.getString("flag"))){
                                noDataImage.setVisibility(View.GONE);
                                // "array" is fetched as a string and then parsed again as a JSON
                                // array.
                                JSONArray array = JSON.parseArray(object.getString("array"));

                                for (int i = 0; i < array.size(); i++){
                                    pAdmissionsModel = new PartTimeJobAdmissionsModel();

                                    JSONObject object1 = array.getJSONObject(i);

                                    String id = object1.getString("id");
                                    String uid = object1.getString("uid");
                                    String jobid = object1.getString("jobid");
                                    String jobtitle = object1.getString("jobtitle");
                                    String truename = object1.getString("truename");
                                    String usersex = object1.getString("usersex");
                                    String school = object1.getString("school");
                                    String photoUrl = object1.getString("photoUrl");
                                    String status = object1.getString("status");
                                    String updatetime = object1.getString("updatetime");

                                    pAdmissionsModel.setId(id);
                                    pAdmissionsModel.setUid(uid);
                                    pAdmissionsModel.setJobid(jobid);
                                    pAdmissionsModel.setJobtitle(jobtitle);
                                    pAdmissionsModel.setTruename(truename);
                                    pAdmissionsModel.setUsersex(usersex);
                                    pAdmissionsModel.setSchool(school);
                                    pAdmissionsModel.setPhotoUrl(photoUrl);
                                    pAdmissionsModel.setStatus(status);
                                    pAdmissionsModel.setUpdatetime(updatetime);

                                    pAdmissionsList.add(pAdmissionsModel);
                                }

                                admissionsAdapter.notifyDataSetChanged();
                            }else{
                                // With no results on the first page, the freshly emptied list is
                                // redrawn and the no-data image is shown. For later pages, the
                                // server's description appears as a toast and existing rows stay.
                                if (num == 0){
                                    admissionsAdapter.notifyDataSetChanged();
                                    noDataImage.setVisibility(View.VISIBLE);
                                }else
                                    Toast.makeText(E_PartTimeJobAdmissionsActivity.this, object.getString("description"), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();

        // Every return to this screen reloads from offset 0, for example after coming back from
        // the processing page.
        refreshNum = 0;
        partTimeJobAdmissionsList(itemID, refreshNum,requestTypeState);

        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause( this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(E_PartTimeJobAdmissionsActivity.this,E_PRegistrationProcessingWebViewActivity.class);
        // The stage is forwarded so the web page screen knows which list it was opened from.
        intent.putExtra("requestType", getIntent().getStringExtra("requestType"));
        intent.putExtra("id",pAdmissionsList.get(position).getId());
        // The "telephone" extra carries the applicant's uid value.
        intent.putExtra("telephone",pAdmissionsList.get(position).getUid());
        // The string resource supplies everything before the job id, which is appended and
        // followed by "&uid=" and the uid.
        intent.putExtra("webUrl",getResources().getString(R.string.registrationProcessingPT) + pAdmissionsList.get(position).getJobid() + "&uid=" + pAdmissionsList.get(position).getUid());
        startActivity(intent);
    }
}
