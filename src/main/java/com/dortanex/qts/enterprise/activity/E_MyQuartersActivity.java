/*
 * Lists the jobs the logged-in company has posted, fetched from the server in pages of 20 by
 * offset. refreshNum holds the offset: pull-to-refresh resets it to 0, and load-more adds 20
 * before each request. pullJoblist either starts a new list at offset 0 or appends to the current
 * one, then refreshes the single adapter. A tap opens a web detail page for that job, with the URL
 * chosen by the job's type.
 */
package com.dortanex.qts.enterprise.activity;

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
import com.dortanex.qts.enterprise.adapter.MyQuartersAdapter;
import com.dortanex.qts.enterprise.model.MyQuartersModel;
import com.dortanex.qts.enterprise.webview.E_MyQuartersWebViewActivity;
import com.dortanex.qts.student.contant.Constant;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我发布的岗位
 */
public class E_MyQuartersActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private MaterialRefreshLayout materialRefreshLayout;
    private ListView listview;
    private ImageView noDataImage;
    /**
     * Offset of the last page requested. Pulling load-more steps it through 0, 20, 40 and so on,
     * and any pull-to-refresh sets it back to 0.
     */
    private int refreshNum = 0;
    private MyQuartersAdapter findptimeAdapter;
    private List<MyQuartersModel> quartersList;
    @Override
    protected void setMyActionTitle(String titleStr, RelativeLayout leftFunctionBtn, LinearLayout rightFunctionBtn) {
        super.setMyActionTitle("我发布的岗位", leftFunctionBtn, rightFunctionBtn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parttime_admissions);
        initWidget();
        initEvent();
    }

    private void initWidget() {
        noDataImage = (ImageView) findViewById(R.id.noDataImage);
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.materialRefreshLayout);
        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(this);
    }

    private void initEvent() {
        // The first page is requested before the listener is attached, so the list loads on
        // opening without any gesture.
        pullJoblist(refreshNum);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                refreshNum = 0;
                pullJoblist(refreshNum);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                refreshNum = refreshNum + 20;
                pullJoblist(refreshNum);
            }
        });
    }

    private void pullJoblist(final int nums) {
        // nums is sent as the offset along with the stored user name. It is final so that the
        // callback can tell a first page from a later one when the reply arrives.
        Constant.recruitinfolist(this, "jobrclist.php", String.valueOf(nums),
                QtsApplication.basicPreferences.getString("userName", ""),new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both the refresh and the load-more indicators are stopped on every
                        // outcome, because the callback cannot tell which gesture started the
                        // request.
                        materialRefreshLayout.finishRefresh();
                        materialRefreshLayout.finishRefreshLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        materialRefreshLayout.finishRefresh();
                        materialRefreshLayout.finishRefreshLoadMore();
                        if (response.isEmpty()) {
                            return;
                        }
                        JSONObject jb = JSON.parseObject(response);
                        if ("success".equalsIgnoreCase(jb.getString("flag"))) {
                            // The empty-state image is hidden as soon as the server reports
                            // success, even if the returned array is empty.
                            noDataImage.setVisibility(View.GONE);
                            JSONArray jsarr = JSON.parseArray(jb.getString("array"));

                            // The first page, or any page arriving while no list exists yet,
                            // creates a new list and adapter; later pages append to the
                            // existing ones.
                            if (nums == 0 || quartersList == null) {
                                quartersList = new ArrayList<>();
                                findptimeAdapter = new MyQuartersAdapter(E_MyQuartersActivity.this, quartersList);
                                listview.setAdapter(findptimeAdapter);
                            }

                            for (int i = 0; i < jsarr.size(); i++) {
                                JSONObject jsonob = jsarr.getJSONObject(i);
                                MyQuartersModel model = new MyQuartersModel();
                                model.setJobid(jsonob.getString("jobid"));
                                model.setCname(jsonob.getString("cname"));
                                model.setTitle(jsonob.getString("title"));
                                model.setComlogo(jsonob.getString("comlogo"));
                                model.setCid(jsonob.getString("cid"));
                                model.setSalary(jsonob.getString("salary"));
                                model.setSalarytype(jsonob.getString("salarytype"));
                                model.setSalaryrange(jsonob.getString("salaryrange"));
                                model.setWorkplace(jsonob.getString("workplace"));
                                model.setWorktime(jsonob.getString("worktime"));
                                model.setExperience(jsonob.getString("experience"));
                                model.setEducation(jsonob.getString("education"));
                                model.setVotes(jsonob.getString("votes"));
                                model.setType(jsonob.getString("type"));
                                model.setIntroduce(jsonob.getString("introduce"));
                                model.setUpdatetime(jsonob.getString("updatetime"));
                              quartersList.add(model);
                            }
                            // One notify covers the whole batch. For a first page the adapter was
                            // just built over the new list; for later pages the new rows go below
                            // the existing ones.
                            findptimeAdapter.notifyDataSetChanged();
                        } else {
                            // A non-success reply on the first page shows the empty-state image
                            // only when the flag is "false" (case ignored). On later pages the
                            // server's description is toasted and the rows already shown stay.
                            if (nums == 0) {
                                if ("false".equalsIgnoreCase(jb.getString("flag"))) {
                                    noDataImage.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Toast.makeText(E_MyQuartersActivity.this, jb.getString("description"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }


    /**
     * position indexes quartersList, the list the adapter shows. The job's company name and title
     * joined by a space become shareTitle, and its introduction and logo are passed along too.
     */
    private void skipToWorkWebViewActivity(int position) {
        Intent intent = new Intent(this, E_MyQuartersWebViewActivity.class);
        intent.putExtra("shareTitle", quartersList.get(position).getCname() + " " + quartersList.get(position).getTitle());
        intent.putExtra("details", quartersList.get(position).getIntroduce());
        intent.putExtra("shareImg", quartersList.get(position).getComlogo());
        intent.putExtra("id", "");
        intent.putExtra("activityTitle", "岗位详情");
        intent.putExtra("integralType", "");
        // Type "1" maps to qz with the fullTimejob base, "2" to jz with PartTimejob, and "3" to sx
        // with findInternshipjob; the job id is appended to the base. Example: type "2" with jobid
        // 57 gives the PartTimejob string followed by 57. Any other type starts the activity
        // without type or webUrl extras.
        switch (quartersList.get(position).getType()) {
            case "1":
                intent.putExtra("type", "qz");
                intent.putExtra("webUrl", getResources().getString(R.string.fullTimejob) + quartersList.get(position).getJobid());
                break;
            case "2":
                intent.putExtra("type", "jz");
                intent.putExtra("webUrl", getResources().getString(R.string.PartTimejob) + quartersList.get(position).getJobid());
                break;
            case "3":
                intent.putExtra("type", "sx");
                intent.putExtra("webUrl", getResources().getString(R.string.findInternshipjob) + quartersList.get(position).getJobid());
                break;
        }
        this.startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        skipToWorkWebViewActivity(position);
    }
}
