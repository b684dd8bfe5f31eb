/*
 * A paged list of sponsoring companies for the id passed in the launching Intent. The first load,
 * pull-to-refresh and load-more all go through enterpriseList, which posts that id, a row offset
 * and the stored user name to getcompanysponsorlist.php. It then maps each item of the JSON array
 * into an EnterpriseListModel. A refresh resets the offset to 0, and the list and adapter are
 * rebuilt. A load-more adds 20 to the offset and appends to the same list. Tapping a row opens a
 * company web page together with that row's id and state. The details view opens a sponsor web
 * screen using the webUrl extra from the launching Intent.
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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.adapter.AppliedEnterpriseListAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.EnterpriseListModel;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.dortanex.qts.student.webview.S_AppliedEnterpriseWebActivity;
import com.dortanex.qts.student.webview.S_SponsorWebViewActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 企业赞助列表
 */
public class S_AppliedEnterpriseListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private List<EnterpriseListModel> enterpriseList;
    private AppliedEnterpriseListAdapter listAdapter;
    private ImageView noDataImage;
    private SwipeRefreshViewV swipeRefreshView;
    /**
     * This holds the offset of the most recently requested page. Both listeners write to it, and
     * the error callback reads it to decide whether to roll back.
     */
    private int refreshNum = 0;

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void setMyActionTitle(String myActionTitle, RelativeLayout myActionLayout, LinearLayout back) {
        // The incoming title is replaced with a fixed one before the base setup runs, and the
        // action layout is then hidden.
        super.setMyActionTitle("企业赞助列表", myActionLayout, back);
        myActionLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applied_enterprise);
        listView = (ListView) findViewById(R.id.listView);
        noDataImage = (ImageView) findViewById(R.id.noDataImage);
        swipeRefreshView = (SwipeRefreshViewV) findViewById(R.id.swipeRefreshView);
        listView.setOnItemClickListener(this);
        // Clicks from the details and back views go to onClick, which first calls the base
        // handler.
        findViewById(R.id.tv_details).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void initEvent() {
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the response rebuild the list from scratch instead of
                // appending to it.
                refreshNum = 0;
                enterpriseList(getIntent().getStringExtra("id"), refreshNum);
            }
        });

        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more moves the offset forward by 20, so the third page asks for offset
                // 40. The offset is rolled back when the request fails, but not when a page comes
                // back empty.
                refreshNum = refreshNum + 20;
                enterpriseList(getIntent().getStringExtra("id"), refreshNum);
            }
        });
        // The first load uses the initial offset of 0, so it takes the rebuild path in the
        // callback.
        enterpriseList(getIntent().getStringExtra("id"), refreshNum);
    }

    /**
     * num is final so the callbacks can compare the offset of this request with the current
     * refreshNum, which later actions may have changed.
     */
    private void enterpriseList(String id, final int num) {
        Constant.associList(this, "getcompanysponsorlist.php", id,
                String.valueOf(num), QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // The spinner is stopped on failure as well as on response, so a failed
                        // refresh does not leave it turning.
                        swipeRefreshView.setRefreshing(false);
                        // The offset is rolled back only if a load-more failed and no newer
                        // request has moved the offset since. For example, if the request at
                        // offset 40 fails while refreshNum is still 40, refreshNum becomes 20 and
                        // the next load-more asks for 40 again. If a refresh has reset refreshNum
                        // to 0 in the meantime, nothing changes.
                        if (num > 0 && refreshNum == num) {
                            refreshNum = num - 20;
                        }
                        Toast.makeText(S_AppliedEnterpriseListActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        swipeRefreshView.setRefreshing(false);
                        if (!response.isEmpty()) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            String flag = jsonObject.getString("flag");
                            // For the first page the list and adapter are replaced before the flag
                            // is checked. A refresh that comes back without success therefore
                            // still clears the old rows.
                            if (num == 0) {
                                enterpriseList = new ArrayList<>();
                                listAdapter = new AppliedEnterpriseListAdapter(S_AppliedEnterpriseListActivity.this, enterpriseList);
                                listView.setAdapter(listAdapter);
                            }
                            if ("success".equalsIgnoreCase(flag)) {
                                noDataImage.setVisibility(View.GONE);
                                // The array field holds a JSON string, which is parsed separately
                                // into the items for this page.
                                JSONArray jsonArray = JSON.parseArray(jsonObject.getString("array"));
                                for (int j = 0; j < jsonArray.size(); j++) {
                                    EnterpriseListModel enterpriseListModel = new EnterpriseListModel();
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                                    //基本信息
                                    String id = jsonObject1.getString("id");
                                    String companyid = jsonObject1.getString("companyid");
                                    String username = jsonObject1.getString("username");
                                    String truename = jsonObject1.getString("truename");
                                    String trade = jsonObject1.getString("trade");
                                    String size = jsonObject1.getString("size");
                                    String photourl = jsonObject1.getString("photourl");
                                    String state = jsonObject1.getString("state");
                                    enterpriseListModel.setId(id);
                                    enterpriseListModel.setCompanyid(companyid);
                                    enterpriseListModel.setUsername(username);
                                    enterpriseListModel.setTruename(truename);
                                    enterpriseListModel.setTrade(trade);
                                    enterpriseListModel.setSize(size);
                                    enterpriseListModel.setPhotourl(photourl);
                                    enterpriseListModel.setState(state);
                                    // Rows are appended in server order, so on later pages they
                                    // follow the rows already shown.
                                    enterpriseList.add(enterpriseListModel);
                                }
                                listAdapter.notifyDataSetChanged();
                            } else {
                                // When the first page is not successful, the emptied list is
                                // redrawn and the no-data image is shown. On later pages the
                                // existing rows stay, and the server's description appears as a
                                // toast.
                                if (num == 0) {
                                    listAdapter.notifyDataSetChanged();
                                    noDataImage.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(S_AppliedEnterpriseListActivity.this, jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_details:
                Intent intent = new Intent(this, S_SponsorWebViewActivity.class);
                intent.putExtra("webUrl", getIntent().getStringExtra("webUrl"));
                // The sponsor screen gets empty userapply, type and id extras; only webUrl carries
                // a value from here.
                intent.putExtra("userapply", "");
                intent.putExtra("type", "");
                intent.putExtra("id", "");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, S_AppliedEnterpriseWebActivity.class);
        // The position indexes enterpriseList directly, which works because the adapter was built
        // on this same list. The URL is the host_url resource plus companyuserinfo.php?uid= and
        // the row's companyid.
        intent.putExtra("webUrl", getResources().getString(R.string.host_url) + "companyuserinfo.php?uid=" + enterpriseList.get(position).getCompanyid());
        intent.putExtra("id", enterpriseList.get(position).getId());
        intent.putExtra("state", enterpriseList.get(position).getState());
        // The target screen is launched with the fixed type "E" together with the row's id and
        // state.
        intent.putExtra("type", "E");
        startActivity(intent);
    }

}
