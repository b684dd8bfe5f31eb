/*
 * Lists the clubs the current user has joined, with swipe-to-refresh and load-more driven by an
 * offset in steps of 20. initEvent makes the first request directly from onCreate, then sets the
 * colors and both listeners, and each listener calls gethotClubData. That method sends the user
 * name and offset, resets clubList and binds a fresh HotClubAdapter when the offset is zero, and
 * keeps only items whose flag equals a fixed status string. A placeholder image appears when the
 * first page comes back unsuccessful. Tapping a row opens S_ClubWebViewActivity through
 * Common.openWeb.
 */
package com.dortanex.qts.student.activity;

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
import com.dortanex.qts.student.adapter.HotClubAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.HotClubModel;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.dortanex.qts.student.webview.S_ClubWebViewActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 学生我的社团页面
 */

public class S_MyCircleActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * Holds only the filtered items, so row positions do not match indexes in the server's array.
     * It is replaced at offset 0, appended to otherwise, and read by position in onItemClick.
     */
    private List<HotClubModel> clubList;
    private HotClubAdapter mHotClubAdapter;
    /**
     * Server offset: 0 for the first page and refreshes, raised by 20 for each load-more.
     */
    private int refreshNum = 0;
    private SwipeRefreshViewV swipeRefreshView;
    /**
     * Shown only when a first-page request returns a flag other than success.
     */
    private ImageView noDataImage;

    // 初始化标题栏文本
    @Override
    protected void setMyActionTitle(String actionTitle, RelativeLayout title_rl, LinearLayout title_ll) {
        // Ignores the title passed in and always supplies a fixed title string.
        super.setMyActionTitle("\u6211\u52a0\u5165\u7684\u793e\u56e2", title_rl, title_ll);
    }

    // 初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mycircle);
        initWidget();
        // initWidget must run first, because initEvent uses swipeRefreshView right away.
        initEvent();
    }

    //初始化控件
    private void initWidget() {
        swipeRefreshView = (SwipeRefreshViewV) findViewById(R.id.swipeRefreshView);
        listView = (ListView) findViewById(R.id.listView);
        noDataImage = (ImageView) findViewById(R.id.noDataImage);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Starts the first load at offset 0 before attaching listeners. This list loads from onCreate,
     * and onResume does not reload it.
     */
    private void initEvent() {
        // 请求社团数据
        gethotClubData(refreshNum);
        // 设置下拉刷新背景颜色
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置下拉刷新颜色
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        // 下拉刷新
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshNum = 0;
                gethotClubData(refreshNum);
            }
        });
        // 请求更多社团数据
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // From 0, the first load-more asks for offset 20 and the next for 40, whatever
                // number of rows the filter kept.
                refreshNum = refreshNum + 20;
                gethotClubData(refreshNum);
            }
        });
    }

    /*
     * 点击事件跳转
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Passes a fixed title, the club name, icon and introduction, the clubDetails string
        // resource as the address prefix, and the club id.
        Common.openWeb(S_MyCircleActivity.this, S_ClubWebViewActivity.class, "\u6211\u52a0\u5165\u7684\u793e\u56e2",
                clubList.get(i).getAssociation(), clubList.get(i).getIcon(), clubList.get(i).getIntroduce(),
                this.getResources().getString(R.string.clubDetails), clubList.get(i).getId());
    }

    /*
     * 获取社团的数据
     */
    private void gethotClubData(final int nums) {
        Constant.getrecruit(this, "userassocinfolist.php",
                QtsApplication.basicPreferences.getString("userName", ""), String.valueOf(nums), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // On failure only the spinner is stopped, and the list is left as it was.
                        swipeRefreshView.setRefreshing(false);

                    }

                    @Override
                    public void onResponse(String result, int i) {
                        swipeRefreshView.setRefreshing(false);
                        Log.e("result", result);

                        if (!result.isEmpty()) {
                            JSONObject response = JSON.parseObject(result);
                            String description = response.getString("description");
                            String flags = response.getString("flag");
                            // A zero offset clears the list and binds a new adapter before the
                            // flag is checked, so an unsuccessful first page still empties the
                            // screen.
                            if (nums == 0) {
                                clubList = new ArrayList<>();
                                mHotClubAdapter = new HotClubAdapter(S_MyCircleActivity.this, clubList);
                                listView.setAdapter(mHotClubAdapter);
                            }

                            if ("success".equalsIgnoreCase(flags)) {
                                // A successful reply hides the placeholder that an earlier failed
                                // first page may have shown.
                                noDataImage.setVisibility(View.GONE);
                                String array = response.getString("array");
                                JSONArray jsonArray = JSON.parseArray(array);
                                for (int j = 0; j < jsonArray.size(); j++) {
                                    HotClubModel hotClubModel = new HotClubModel();
                                    JSONObject item = jsonArray.getJSONObject(j);
                                    String associd = item.getString("associd");
                                    String icon = item.getString("icon");
                                    String assocname = item.getString("assocname");
                                    String introduce = item.getString("introduce");
                                    String school = item.getString("school");
                                    String flag = item.getString("flag");
                                    hotClubModel.setId(associd);
                                    hotClubModel.setIcon(icon);
                                    hotClubModel.setAssociation(assocname);
                                    hotClubModel.setIntroduce(introduce);
                                    hotClubModel.setSchool(school);
                                    hotClubModel.setFlag(flag);
                                    // 只保留已加入的社团
                                    if ("\u5df2\u52a0\u5165".equalsIgnoreCase(flag)) {
                                        clubList.add(hotClubModel);
                                    }
                                }
                                // The adapter reads clubList, so notifying it is enough to show
                                // the new rows.
                                mHotClubAdapter.notifyDataSetInvalidated();
                            } else {
                                // A failed first page shows the emptied list with the placeholder
                                // image. A failed later page keeps the rows and shows the server's
                                // description as a toast.
                                if (nums == 0) {
                                    mHotClubAdapter.notifyDataSetInvalidated();
                                    noDataImage.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(S_MyCircleActivity.this, description, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                    }
                });
    }

}
