/*
 * Shows a paged list of student applications for the company whose id arrives in the "id" intent
 * extra. onResume and pull-to-refresh load from offset 0, and load-more adds 20 to the offset.
 * Each request goes through Constant.associList with the stored user name. Its callback rebuilds
 * the list and adapter when the offset is 0 and appends rows otherwise. Tapping a row opens a web
 * page for that row's assocId, and the details button opens the sponsor web view with this
 * activity's "webUrl" extra.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.enterprise.adapter.AppliedAssociListAdapter;
import com.dortanex.qts.enterprise.model.AssociListModel;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.dortanex.qts.student.webview.S_AppliedEnterpriseWebActivity;
import com.dortanex.qts.student.webview.S_SponsorWebViewActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @描述: 学生申请列表
 */

public class E_AppliedAssociListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private TextView tv_title;
    private ListView listView;
    private SwipeRefreshViewV swipeRefreshView;
    /**
     * Backing list shared with listAdapter; a first-page response replaces it with a new list, so
     * item clicks always read the current rows.
     */
    private List<AssociListModel> associList;
    private AppliedAssociListAdapter listAdapter;
    /**
     * Offset of the page last requested: 0 for the first page, then 20, 40 and so on for each
     * load-more.
     */
    private int refreshNum = 0;
    private ImageView noDataImage;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout myTitleLayout, LinearLayout myContentLayout) {
        super.setMyActionTitle("学生申请列表", myTitleLayout, myContentLayout);
        // The base title bar is hidden; the layout's own tv_title carries the heading instead.
        myTitleLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applied_enterprise);
        initWidget();
    }


    private void initWidget() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        tv_title.setText("学生申请列表");
        noDataImage = (ImageView) findViewById(R.id.noDataImage);
        swipeRefreshView = (SwipeRefreshViewV) findViewById(R.id.swipeRefreshView);
        listView.setOnItemClickListener(this);
        // Both views route to this activity's onClick, which handles back and the details link.
        findViewById(R.id.tv_details).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        // Runs after every view is looked up, because it configures swipeRefreshView.
        initEvent();
    }

    private void initEvent() {
        // 设置下拉圆圈的背景色
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置下拉圆圈上的颜色
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);

        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 从第一页重新加载
                refreshNum = 0;
                associList("getcompanysponsoruserlist.php", getIntent().getStringExtra("id"), refreshNum);
            }
        });

        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset grows before the request is sent, so it also advances when that page
                // later fails or comes back empty.
                refreshNum = refreshNum + 20;
                associList("getcompanysponsoruserlist.php", getIntent().getStringExtra("id"), refreshNum);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // 查询厂商下申请学生列表
        refreshNum = 0;
        // Each resume resets to offset 0, so coming back from a detail page refetches the first
        // page and drops the pages loaded before.
        associList("getcompanysponsoruserlist.php", getIntent().getStringExtra("id"), refreshNum);
    }

    /**
     * 查询厂商下申请学生列表
     *
     * @param method
     */
    private void associList(String method, String companyid, final int num) {
        // num is final so the callback can tell a first page from a later one; the user name comes
        // from basicPreferences, with "" when none is stored.
        Constant.associList(this, method, companyid, String.valueOf(num), QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error only the spinner stops; the list keeps whatever rows it
                // already had.
                swipeRefreshView.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int requestId) {
                swipeRefreshView.setRefreshing(false);
                // An empty body is ignored; any other body is parsed as a JSON object whose "flag"
                // decides the branch.
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    String flag = jsonObject.getString("flag");
                    // For a first page the list and adapter are replaced before the flag is
                    // checked, so even a failed refresh leaves an empty list on screen.
                    if (num == 0) {
                        associList = new ArrayList<>();
                        listAdapter = new AppliedAssociListAdapter(E_AppliedAssociListActivity.this, associList);
                        listView.setAdapter(listAdapter);
                    }
                    if ("success".equalsIgnoreCase(flag)) {
                        // The no-data image is hidden on success even when the returned array has
                        // no elements.
                        noDataImage.setVisibility(View.GONE);
                        // The "array" field is read as a string and parsed a second time; each
                        // element's fields are copied one to one into a new model.
                        JSONArray array = JSON.parseArray(jsonObject.getString("array"));
                        for (int i = 0; i < array.size(); i++) {
                            AssociListModel model = new AssociListModel();
                            JSONObject json = array.getJSONObject(i);
                            String id = json.getString("id");
                            String associd = json.getString("associd");
                            String username = json.getString("username");
                            String usernatruenameme = json.getString("usernatruenameme");
                            String association = json.getString("association");
                            String school = json.getString("school");
                            String photourl = json.getString("photourl");
                            String state = json.getString("state");
                            String asssize = json.getString("asssize");
                            String asstype = json.getString("asstype");

                            model.setId(id);
                            model.setAssocid(associd);
                            model.setUsername(username);
                            model.setTruename(usernatruenameme);
                            model.setPhotourl(photourl);
                            model.setAssociation(association);
                            model.setSchool(school);
                            model.setState(state);
                            model.setAsssize(asssize);
                            model.setAsstype(asstype);


                            associList.add(model);
                        }
                        // Rows were appended to the list the adapter already holds, so a change
                        // notification is enough to redraw.
                        listAdapter.notifyDataSetChanged();
                    } else if (num == 0) {
                        // A non-success answer for the first page shows the now empty list
                        // together with the no-data image.
                        listAdapter.notifyDataSetChanged();
                        noDataImage.setVisibility(View.VISIBLE);
                    } else {
                        // A non-success answer for a later page keeps the rows shown so far and
                        // displays the server's description as a toast.
                        Toast.makeText(E_AppliedAssociListActivity.this, jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch adds only this screen's two ids.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_details:
                // Opens the sponsor page at the URL this activity was started with, and passes
                // empty strings for userapply, type and id.
                Intent intent = new Intent(this, S_SponsorWebViewActivity.class);
                intent.putExtra("webUrl", getIntent().getStringExtra("webUrl"));
                intent.putExtra("userapply", "");
                intent.putExtra("type", "");
                intent.putExtra("id", "");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(this, S_AppliedEnterpriseWebActivity.class);
        // Position i indexes associList directly, which matches the rows because the adapter was
        // built on that same list. The detail URL is the host_url resource plus
        // "associnfo.php?id=" and the row's assocId.
        intent.putExtra("webUrl", getResources().getString(R.string.host_url) + "associnfo.php?id=" + associList.get(i).getAssocid());
        intent.putExtra("id", associList.get(i).getId());
        intent.putExtra("state", associList.get(i).getState());
        // Type "S" is passed together with the row's id and state for the detail screen.
        intent.putExtra("type", "S");
        startActivity(intent);
    }
}
