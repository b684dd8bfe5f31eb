/*
 * Shows a paged list of received invitations and opens an item's page in QuickWebActivity when it
 * is tapped. The offset in refreshNum is 0 at start and on pull-to-refresh, and it grows by 20 on
 * each load-more. pushTutorList sends that offset, and its callback either rebuilds the list at
 * offset 0 or appends to it. After a successful first page, leadList is the list the adapter
 * shows, so a tapped position indexes the same rows the ListView displays.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.dortanex.qts.student.adapter.InviteAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.InterestModel;
import com.dortanex.qts.student.webview.QuickWebActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class InviteActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Backs the adapter built at offset 0; later pages append to this same list.
     */
    private List<InterestModel.ArrayDTO> leadList;
    private InviteAdapter adapter;
    private ImageView noDataImage;
    private ListView listview;
    /**
     * Holds the last row built; each row gets a new instance, so the rows in the list are distinct
     * objects.
     */
    private InterestModel.ArrayDTO leadModel;
    private PopupWindow mPopup;
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * Row offset of the next request: 0, 20, 40 and so on.
     */
    private int refreshNum = 0;

    @Override
    protected void setMyActionTitle(String titleResourceId, RelativeLayout action_back, LinearLayout dynamicAreaLinerLayout) {
        titleResourceId = "收到的邀请";
        super.setMyActionTitle(titleResourceId, action_back, dynamicAreaLinerLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page to Umeng analytics; paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow_tutor);
        initWidget();
        initEvent();
        // The first page is requested once here; later loads come only from the refresh gestures.
        pushTutorList(0);
    }

    private void initWidget() {
        noDataImage = findViewById(R.id.noDataImage);
        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(this);
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.materialRefreshLayout);
    }

    private void initEvent() {

        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // 刷新
                refreshNum = 0;
                // Pull-to-refresh always restarts at offset 0, which makes the callback build a
                // fresh list and adapter.
                pushTutorList(refreshNum);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // 上拉加载更多
                refreshNum += 20;
                // Example: after two load-more gestures from the first page, the request asks for
                // offset 40. The offset is raised before the request is sent.
                pushTutorList(refreshNum);
            }


        });

    }

    private void pushTutorList(final int nums) {
        Constant.getUsercollectlist(this, "jyb202112/jyb_contactinfolist.php",
                String.valueOf(nums), "l",
                QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both indicators are stopped because this one callback serves refresh and
                        // load-more alike.
                        materialRefreshLayout.finishRefresh();
                        materialRefreshLayout.finishRefreshLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        materialRefreshLayout.finishRefresh();
                        materialRefreshLayout.finishRefreshLoadMore();
                        if (!response.isEmpty()) {
                            JSONObject jsonObjectAll = JSON.parseObject(response);
                            // At offset 0 a fresh list and adapter replace the old ones before the
                            // flag is checked; the adapter is attached only further down.
                            if (nums == 0) {
                                leadList = new ArrayList<>();
                                adapter = new InviteAdapter(InviteActivity.this, leadList);
                            }
                            // Anything but a "success" flag, in any letter case, counts as no
                            // data.
                            boolean flag = "success".equalsIgnoreCase(jsonObjectAll.getString("flag"));
                            if (flag) {
                                noDataImage.setVisibility(View.GONE);
                                // The "array" member is parsed as a JSON array; each element
                                // becomes one ArrayDTO with six string fields copied by name.
                                JSONArray jsonArray = JSON.parseArray(jsonObjectAll.getString("array"));
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    leadModel = new InterestModel.ArrayDTO();
                                    String userid = jsonObject.getString("userid");
                                    String mobilephone = jsonObject.getString("mobilephone");
                                    String truename = jsonObject.getString("truename");
                                    String updatetime = jsonObject.getString("updatetime");
                                    String comlogo = jsonObject.getString("comlogo");
                                    String comurl = jsonObject.getString("comurl");

                                    leadModel.setUserid(userid);
                                    leadModel.setMobilephone(mobilephone);
                                    leadModel.setTruename(truename);
                                    leadModel.setUpdatetime(updatetime);
                                    leadModel.setComlogo(comlogo);
                                    leadModel.setComurl(comurl);


                                    leadList.add(leadModel);
                                }


                                // The adapter is attached on the first page; later pages notify
                                // it so the ListView redraws with the appended rows.
                                if (nums == 0) {
                                    listview.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // A failed first page shows the no-data image; a failed later page
                                // only shows the server's description and keeps the rows already
                                // listed.
                                if (nums == 0) {
                                    leadList.clear();
                                    adapter.notifyDataSetChanged();

                                    noDataImage.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(InviteActivity.this, jsonObjectAll.getString("description"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, QuickWebActivity.class);
        // The row's "comurl" value is passed as "webUrl"; the push_left animations run as
        // QuickWebActivity opens.
        bundle.putString("webUrl", leadList.get(position).getComurl());
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_out, R.anim.push_left_in);
    }
}
