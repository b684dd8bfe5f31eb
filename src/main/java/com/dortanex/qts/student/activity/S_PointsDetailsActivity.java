/*
 * Shows a paged list of either credit or points records, chosen by the "type" extra. "xf" selects
 * credits and any other value selects points, which decides both the title and the endpoint.
 * refreshNum holds the offset of the latest requested page and moves in steps of 20.
 * Pull-to-refresh resets it to 0, and load-more advances it by one page. A reply for offset 0
 * replaces the list and its adapter. A later page appends to the same list and notifies the
 * adapter.
 */
package com.dortanex.qts.student.activity;

import android.os.Bundle;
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
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.adapter.PointsDetailsAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.PointDetailsModel;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class S_PointsDetailsActivity extends BaseActivity {
    private ListView listView;
    private SwipeRefreshViewV swipeRefreshView;
    private ImageView iv_noData;
    /**
     * The list passed to the adapter. Offset 0 replaces it, and later pages append to it.
     */
    private List<PointDetailsModel> detailsList = new ArrayList<>();
    private PointsDetailsAdapter pointsDetailsAdapter;
    /**
     * Starts at 0, so the first request from initEvent fetches the first page.
     */
    private int refreshNum = 0;
    private TextView pointsText;

    @Override
    protected void setMyActionTitle(String titleContent, RelativeLayout layout, LinearLayout backLayout) {
        // The title is chosen from the same "type" extra that integralDetail uses to pick the
        // endpoint.
        super.setMyActionTitle("xf".equalsIgnoreCase(getIntent().getStringExtra("type")) ? "学分明细":"积分明细", layout, backLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initEvent() {
        // Loads the first page before the listeners are attached, so the list fills without any
        // user action.
        integralDetail(refreshNum);
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R
                .color.white);
        /**
         * 下拉 刷新   * 加载
         */
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always restarts from the first page, whatever page was loaded before.
                refreshNum = 0;
                integralDetail(refreshNum);
            }
        });
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more advances the offset by one page, e.g. 0, 20, 40. The offset is
                // raised before the reply arrives and stepped back if the request fails.
                refreshNum = refreshNum + 20;
                integralDetail(refreshNum);
            }
        });
    }

    /**
     * offset is captured for this request's callbacks, so each reply is handled against the page
     * it asked for even if refreshNum has moved since.
     */
    private void integralDetail(final int offset) {
        String url;
        if ("xf".equalsIgnoreCase(getIntent().getStringExtra("type"))) {
            // The label and endpoint are set again on every call, though "type" does not change
            // while the activity runs.
            pointsText.setText("学分");
            url = "usercreditrecordinfo.php";
        }else {
            pointsText.setText("积分");
            url = "userintegralinfo.php";
        }
        Constant.recruitinfolist(this, url, String.valueOf(offset),
                QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        swipeRefreshView.setRefreshing(false);
                        // Steps back only if this failed request is still the latest page. For
                        // example, if page 40 fails while refreshNum is 40, it returns to 20. If a
                        // pull has since reset refreshNum to 0, it is left alone.
                        if (offset > 0 && offset == refreshNum)
                            refreshNum = refreshNum - 20;
                        Toast.makeText(S_PointsDetailsActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        swipeRefreshView.setRefreshing(false);
                        if (!response.isEmpty()) {
                            JSONObject obj = JSON.parseObject(response);
                            String flag = obj.getString("flag");
                            String description = obj.getString("description");
                            if ("success".equalsIgnoreCase(flag)) {
                                JSONArray array = JSON.parseArray(obj.getString("array"));
                                // A first-page reply starts a new list, so a refresh drops the
                                // rows loaded earlier.
                                if (offset == 0)
                                    detailsList = new ArrayList<>();
                                for (int i = 0; i < array.size(); i++) {
                                    PointDetailsModel pointDetailsModel = new PointDetailsModel();
                                    JSONObject json = array.getJSONObject(i);
                                    String score = json.getString("score");
                                    String comefrom = json.getString("comefrom");
                                    String type = json.getString("type");
                                    String updateTime = json.getString("updatetime");
                                    pointDetailsModel.setScore(score);
                                    pointDetailsModel.setUpdatetime(updateTime);
                                    // The row's source text falls back from "comefrom" to "type"
                                    // to "", since the two endpoints may name this field
                                    // differently.
                                    if (comefrom != null)
                                        pointDetailsModel.setComefrom(comefrom);
                                    else if (type != null)
                                        pointDetailsModel.setComefrom(type);
                                    else
                                        pointDetailsModel.setComefrom("");
                                    detailsList.add(pointDetailsModel);
                                }

                                if (offset == 0) {
                                    // A new adapter is bound for offset 0. Later pages reuse the
                                    // one built here, so a first page must load before load-more
                                    // can update the list.
                                    pointsDetailsAdapter = new PointsDetailsAdapter(S_PointsDetailsActivity.this, detailsList);
                                    listView.setAdapter(pointsDetailsAdapter);
                                } else {
                                    pointsDetailsAdapter.notifyDataSetInvalidated();
                                }

                            } else {
                                if (offset == 0) {
                                    // The no-data image appears only when the first page is not a
                                    // success. A failed later page just shows the server's
                                    // description.
                                    iv_noData.setVisibility(View.VISIBLE);
                                }
                                Toast.makeText(S_PointsDetailsActivity.this, description, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_pointsdetails);
        listView = (ListView) findViewById(R.id.listView);
        iv_noData = (ImageView) findViewById(R.id.iv_noData);
        swipeRefreshView = (SwipeRefreshViewV) findViewById(R.id.swipeRefreshView);
        pointsText = (TextView) findViewById(R.id.pointsText);
        // initEvent sends a request that uses pointsText and swipeRefreshView, so all the view
        // lookups must happen before it.
        initEvent();
    }
}
