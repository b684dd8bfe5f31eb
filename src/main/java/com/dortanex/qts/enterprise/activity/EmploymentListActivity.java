/*
 * Shows a paged list of students for one job: the refused list when the listType extra is
 * "refuse", otherwise the hired list. onCreate connects pull-to-refresh and load-more to
 * employmentList. employmentList requests one page from one of two server endpoints at a given
 * offset, parses the JSON reply into WorkAdmissionsModel rows, and adds them to a list that a
 * JobAdmissionsAdapter displays. A request at offset 0 builds a new list and adapter, and a later
 * offset appends to the existing ones, so the first load must succeed before load-more has
 * anything to add to. Analytics page timing is reported from onResume and onPause.
 */
package com.dortanex.qts.enterprise.activity;

import android.os.Bundle;
import android.view.View;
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
import com.dortanex.qts.student.contant.Constant;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 岗位名单：一个岗位里不合适（listType refuse）或已录用（listType admissions）的学生。
 * Extras: listType, jobid, type (job type 1/2/3).
 */
public class EmploymentListActivity extends BaseActivity {
    private ListView listview;
    private ImageView noDataImage;
    private MaterialRefreshLayout materialRefreshLayout;
    private List<WorkAdmissionsModel> employmentList;
    private JobAdmissionsAdapter adapter;
    /**
     * Offset of the page last requested, in steps of 20 rows. After a first load and two
     * load-mores it is 40; pull-to-refresh resets it to 0.
     */
    private int refreshNum = 0;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout layout, LinearLayout linear) {
        // Any listType other than "refuse", including a missing extra, gets the hired title.
        super.setMyActionTitle("refuse".equals(getIntent().getStringExtra("listType")) ? "不合适" : "已录用", layout, linear);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parttime_admissions);
        noDataImage = findViewById(R.id.noDataImage);
        listview = findViewById(R.id.listview);
        materialRefreshLayout = findViewById(R.id.materialRefreshLayout);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Restarting at offset 0 makes the response handler replace the list instead of
                // appending to it.
                refreshNum = 0;
                employmentList(refreshNum);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // The offset moves forward by the page size before the request goes out. For
                // example, 0 becomes 20, which asks for rows from the 21st on.
                refreshNum = refreshNum + 20;
                employmentList(refreshNum);
            }
        });
        // The first load uses offset 0, which creates employmentList and adapter; load-more
        // responses depend on both existing.
        employmentList(0);
    }

    private void employmentList(final int nums) {
        // Uses the same listType test as the title, so the endpoint always matches the heading
        // shown.
        String url = "refuse".equals(getIntent().getStringExtra("listType")) ? "refuseduserlist.php" : "employeduserlist.php";
        Constant.getEmploymentList(this, url, getIntent().getStringExtra("jobid"), getIntent().getStringExtra("type"),
                String.valueOf(nums), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // nums shows which spinner started this request: 0 means the first load or
                        // a pull-to-refresh, and anything else means load-more.
                        if (nums == 0) materialRefreshLayout.finishRefresh(); else materialRefreshLayout.finishRefreshLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (nums == 0) materialRefreshLayout.finishRefresh(); else materialRefreshLayout.finishRefreshLoadMore();
                        // An empty body ends here after the spinner is closed, so the current rows
                        // and adapter stay as they were.
                        if (response.isEmpty()) {
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(response);
                        // Only the first page swaps in a fresh list and adapter, which drops old
                        // rows; later pages add to the same list instance the adapter holds.
                        if (nums == 0) {
                            employmentList = new ArrayList<>();
                            adapter = new JobAdmissionsAdapter(EmploymentListActivity.this, employmentList);
                            listview.setAdapter(adapter);
                        }
                        if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                            noDataImage.setVisibility(View.GONE);
                            // The "array" field is read as a string and then parsed a second time
                            // as a JSON array.
                            JSONArray array = JSON.parseArray(jsonObject.getString("array"));
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                WorkAdmissionsModel model = new WorkAdmissionsModel();
                                model.setRcid(json.getString("rcid"));
                                model.setUid(json.getString("uid"));
                                model.setJobid(json.getString("jobid"));
                                model.setJobtitle(json.getString("jobtitle"));
                                model.setUname(json.getString("uname"));
                                model.setUsersex(json.getString("usersex"));
                                model.setSchool(json.getString("school"));
                                model.setPhotoUrl(json.getString("photoUrl"));
                                model.setStatus(json.getString("status"));
                                model.setType(json.getString("type"));
                                model.setUreason(json.getString("ureason"));
                                model.setUpdatetime(json.getString("updatetime"));
                                // Fields are copied by key name; a key the row lacks leaves that
                                // model field null.
                                employmentList.add(model);
                            }
                            adapter.notifyDataSetChanged();
                        } else if (nums == 0) {
                            adapter.notifyDataSetChanged();
                            noDataImage.setVisibility(View.VISIBLE);
                        } else {
                            // A non-success flag on a later page keeps the rows already shown and
                            // shows the server's description text as a toast.
                            Toast.makeText(EmploymentListActivity.this, jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent needs onResume and onPause in pairs to time each visit to this page.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
