/*
 * Shows the system notification list, loaded by row offset in steps of 20 with pull-to-refresh and
 * load-more. A response at offset 0 replaces the list and adapter before the flag is checked, so a
 * failed first page shows an empty list, while later offsets append and toast the server's
 * description on failure. finishLoading stops whichever indicator matches the offset. Tapping a
 * row stores its id in the systemNotification preferences and opens a web page for that
 * notification.
 */
package com.dortanex.qts.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.adapter.S_SystemNotificationAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.SystemNotificationModel;
import com.dortanex.qts.student.webview.QuickWebActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class S_SystemNotificationActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private S_SystemNotificationAdapter adapter;
    private List<SystemNotificationModel> list;
    private MaterialRefreshLayout materialRefreshLayout;

    /**
     * Row offset sent with each request: 0 for a first page, then 20, 40 and so on.
     */
    private int refreshNum = 0;

    @Override
    protected void setMyActionTitle(String strTitle, RelativeLayout rlActionBarReturn, LinearLayout llActionBarReturn) {
        super.setMyActionTitle("通知", rlActionBarReturn, llActionBarReturn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sysytem_notification);

        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);

        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.materialRefreshLayout);

        initEvent();

    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "系统通知");

        // Reloads from the first page on every resume, replacing any pages loaded before.
        refreshNum = 0;
        notification(refreshNum);
    }


    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "系统通知");
    }

    private void initEvent() {

        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Offset 0 makes the response rebuild the list from scratch.
                refreshNum = 0;
                notification(refreshNum);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Advances to the next 20 rows; the response appends to the current list.
                refreshNum += 20;
                notification(refreshNum);
            }
        });
    }

    /**
     * num is the offset of this request and also decides which indicator finishLoading stops.
     */
    private void notification(final int num) {

        Constant.getrecruit(S_SystemNotificationActivity.this, "sysmessagelist.php",
                QtsApplication.basicPreferences.getString("userName", ""),
                String.valueOf(num),
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The indicator is stopped on error too, otherwise it would keep spinning.
                        finishLoading(num);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        finishLoading(num);
                        if (!response.isEmpty()) {
                            JSONObject jsonObject = JSON.parseObject(response);

                            String flag = jsonObject.getString("flag");

                            // Old rows are dropped as soon as a first-page response arrives, even
                            // before the flag is known.
                            if (num == 0) {

                                list = new ArrayList<>();
                                adapter = new S_SystemNotificationAdapter(S_SystemNotificationActivity.this, list);
                                listView.setAdapter(adapter);
                            }

                            if ("success".equalsIgnoreCase(flag)) {
                                JSONArray jsonArray = JSON.parseArray(jsonObject.getString("array"));

                                for (int i = 0; i < jsonArray.size(); i++) {
                                    SystemNotificationModel model = new SystemNotificationModel();

                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String id1 = jsonObject1.getString("id");
                                    String title = jsonObject1.getString("title");
                                    String description = jsonObject1.getString("description");
                                    String updatetime = jsonObject1.getString("updatetime");
                                    model.setId(id1);
                                    model.setTitle(title);
                                    model.setContent(description);
                                    model.setUpdatetime(updatetime);

                                    list.add(model);
                                }
                                // One notify after the whole batch is added, rather than per row.
                                adapter.notifyDataSetChanged();
                            } else {
                                // A failed first page just shows the now-empty list without a
                                // message; a failed later page leaves the rows and toasts the
                                // server's description.
                                if (num == 0) {
                                    adapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(S_SystemNotificationActivity.this, jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Offset 0 came from a refresh or a resume and stops the refresh indicator; any other offset,
     * such as 20, stops the load-more indicator.
     */
    private void finishLoading(int num) {
        if (num == 0) {
            materialRefreshLayout.finishRefresh();
        } else {
            materialRefreshLayout.finishRefreshLoadMore();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // The id is stored under itself as the key; commit writes it synchronously before the web
        // page opens.
        QtsApplication.systemNotification.edit().putString(list.get(i).getId(), list.get(i).getId()).commit();

        // The notification id is passed along with the systemNotification string resource to
        // Common.openWeb, which opens QuickWebActivity.
        Common.openWeb(this, QuickWebActivity.class, "系统通知", "", "", "",
                getResources().getString(R.string.systemNotification),
                list.get(i).getId());
    }
}
