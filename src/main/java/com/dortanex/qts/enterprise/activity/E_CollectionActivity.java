/*
 * Shows the resumes the enterprise account has collected in a paged list, and opens one in a web
 * view when it is tapped. Each onResume and each pull-to-refresh resets the offset to 0 and
 * reloads, while load-more adds 20 to the offset and appends. getRecommendList sends the userName
 * from preferences and the offset through Constant.getrecruit. Its callback rebuilds the list and
 * adapter when the offset is 0 and otherwise adds to the shared resumeList. openWeb reads
 * resumeList by the tapped position, so the list and the adapter must hold the same rows.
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

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.enterprise.adapter.ResumeAdapter;
import com.dortanex.qts.enterprise.model.ResumeModel;
import com.dortanex.qts.enterprise.webview.E_StudentResumeWebViewActivity;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class E_CollectionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView resumeListview;
    private ResumeAdapter resumeAdapter;
    private List<ResumeModel> resumeList;
    private ResumeModel resumeModel;
    private TextView tv_search;

    /**
     * The offset sent with each request, which is 0 for the first page and grows by 20 per
     * load-more, so two load-mores after a refresh send 0, 20 and then 40.
     */
    private int refreshNum = 0;
    private SwipeRefreshViewV swipeRefreshView;

    private ImageView noDataImage;

    private RecyclerView mRecyclerView;
    /**
     * The incoming title is ignored, and the fixed "my collection" title is passed up instead.
     */
    @Override
    protected void setMyActionTitle(String tel, RelativeLayout homeHeaderRl, final LinearLayout actionBackLayout){
        super.setMyActionTitle("我的收藏",homeHeaderRl,actionBackLayout);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_enterp_resume);
        initWidget();
        initEvent();
    }
    /**
     * Reloading from offset 0 here means every return to this screen replaces the list with a
     * fresh first page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        refreshNum = 0;
        getRecommendList(refreshNum);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initWidget() {
        resumeListview = (ListView) findViewById(R.id.resumeListview);
        tv_search = (TextView) findViewById(R.id.tv_search);
        // The layout's search field is not used on this screen.
        tv_search.setVisibility(View.GONE);
        noDataImage=(ImageView) findViewById(R.id.noDataImage);
        // Row taps arrive in onItemClick, which hands the position to openWeb.
        resumeListview.setOnItemClickListener(this);
        swipeRefreshView = (SwipeRefreshViewV) findViewById(R.id.swipeRefreshView);
    }

    private void initEvent() {
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshNum = 0;
                getRecommendList(refreshNum);
            }
        });
        // Load-more only moves the offset forward, and the callback for a non-zero offset appends
        // rather than replaces.
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshNum = refreshNum + 20;
                getRecommendList(refreshNum);
            }
        });
    }

    /**
     * Fetches one page of collected resumes starting at nums and merges it into resumeList. nums
     * decides whether the list is rebuilt (0) or extended (any other value).
     */
    private void getRecommendList(final int nums) {
        Constant.getrecruit(this, "comcollectlist.php", QtsApplication.basicPreferences.getString("userName", ""), String.valueOf(nums), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The spinner is stopped on failure as well, otherwise it would keep showing after
                // a network error.
                swipeRefreshView.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                swipeRefreshView.setRefreshing(false);
                // An empty body changes nothing, so the current rows stay on screen.
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // For the first page a new list and adapter replace the old ones before the
                    // flag is checked, so a failed first page still leaves an empty list behind.
                    if (nums == 0) {
                        resumeList = new ArrayList<>();
                        resumeAdapter = new ResumeAdapter(E_CollectionActivity.this, resumeList);
                        resumeListview.setAdapter(resumeAdapter);
                    }
                    // On success the no-data image is hidden and each record in "array" is copied
                    // field by field into a new ResumeModel.
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                        noDataImage.setVisibility(View.GONE);
                        JSONArray recruitArray = jsonObject.getJSONArray("array");
                        for (int i = 0; i < recruitArray.size(); i++) {
                            JSONObject recruitObject = recruitArray.getJSONObject(i);
                            // A new object is created for each record, so every row in resumeList
                            // is independent even though the field is reused.
                            resumeModel = new ResumeModel();
                            String resumeId = recruitObject.getString("id");
                            String uid = recruitObject.getString("uid");
                            String truename = recruitObject.getString("truename");
                            String usersex = recruitObject.getString("usersex");
                            String school = recruitObject.getString("school");
                            String photoUrl = recruitObject.getString("photoUrl");
                            String personal_tags = recruitObject.getString("personal_tags");
                            String introduce = recruitObject.getString("introduce");
                            String useremail = recruitObject.getString("useremail");
                            String native_place = recruitObject.getString("native_place");
                            String job_demand = recruitObject.getString("job_demand");
                            String expect_post = recruitObject.getString("expect_post");
                            String renameauth = recruitObject.getString("renameauth");
                            resumeModel.setId(resumeId);
                            resumeModel.setUid(uid);
                            resumeModel.setTruename(truename);
                            resumeModel.setUsersex(usersex);
                            resumeModel.setSchool(school);
                            resumeModel.setPhotoUrl(photoUrl);
                            resumeModel.setPersonal_tags(personal_tags);
                            resumeModel.setIntroduce(introduce);
                            resumeModel.setUseremail(useremail);
                            resumeModel.setNative_place(native_place);
                            resumeModel.setJob_demand(job_demand);
                            resumeModel.setExpect_post(expect_post);
                            resumeModel.setRenameauth(renameauth);
                            resumeList.add(resumeModel);
                        }
                        // Without this notify, rows appended for a later page would not appear
                        // until something else redrew the list.
                        resumeAdapter.notifyDataSetChanged();
                    } else {
                        // A non-success first page shows the empty-state image. A non-success
                        // later page keeps the existing rows and shows the server's description in
                        // a toast.
                        if (nums == 0) {
                            resumeAdapter.notifyDataSetChanged();
                            noDataImage.setVisibility(View.VISIBLE);
                        } else
                            Toast.makeText(E_CollectionActivity.this, jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    /**
     * Opens the resume at index, which must be a valid position in resumeList. The web view
     * receives the fields it needs, and "iscollect" is set to "yes".
     */
    private void openWeb(int index) {
        Intent intent = new Intent(E_CollectionActivity.this, E_StudentResumeWebViewActivity.class);
        intent.putExtra("iscollect", "yes");
        // The page URL is the resume string resource with the row's uid appended directly, so a
        // uid of 42 becomes that prefix followed by "42".
        intent.putExtra("webUrl", getResources().getString(R.string.resume) + resumeList.get(index).getUid());
        intent.putExtra("id", resumeList.get(index).getId());
        intent.putExtra("shareTitle", resumeList.get(index).getTruename() + "  " + resumeList.get(index).getSchool());
        intent.putExtra("details", resumeList.get(index).getIntroduce());
        intent.putExtra("uid", resumeList.get(index).getUid() );
        intent.putExtra("shareImg", resumeList.get(index).getPhotoUrl());
        intent.putExtra("useremail", resumeList.get(index).getUseremail());
        intent.putExtra("integralType", "");
        startActivity(intent);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openWeb(position);
    }
}
