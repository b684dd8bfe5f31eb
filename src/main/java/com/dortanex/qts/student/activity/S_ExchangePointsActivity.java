/*
 * Lists the gifts a student can exchange points for and hands a chosen gift to the
 * order-confirmation screen. Each time the screen resumes, it requests page 0 of the gift list for
 * the stored user, rebuilds pointList from the reply and installs a fresh adapter over it. A tap
 * reads the gift at that position from pointList, passes its details on and closes this screen.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.adapter.ExchangePointsAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.ExchangePointsModel;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 描述：  礼品兑换
 */
public class S_ExchangePointsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private ExchangePointsAdapter exchangePointsAdapter;
    /**
     * Replaced, not appended to, on each successful load, and indexed by onItemClick. It stays
     * null until the first successful reply.
     */
    private List<ExchangePointsModel> pointList;
    private ImageView noDataImage;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout rl, LinearLayout line) {
        super.setMyActionTitle("积分兑换", rl, line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchangepoints);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        noDataImage = findViewById(R.id.noDataImage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Loading here instead of in onCreate refreshes the list every time the user comes back to
        // this screen.
        giftList(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * 礼品列表
     */
    private void giftList(int pageindex) {
        // The page index is sent as a string; this class only ever asks for page 0.
        Constant.getrecruit(this, "giftlist.php",
                QtsApplication.basicPreferences.getString("userName", ""),
                pageindex + "", new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body is ignored. A non-success flag shows the no-data image,
                        // while a success flag installs a new adapter even when the array is
                        // empty.
                        if (!response.isEmpty()) {
                            JSONObject object = JSON.parseObject(response);
                            String flag = object.getString("flag");
                            if ("success".equalsIgnoreCase(flag)) {
                                JSONArray array = JSON.parseArray(object.getString("array"));
                                pointList = new ArrayList<>();
                                for (int i = 0; i < array.size(); i++) {
                                    // Each gift field is kept as the raw string from the reply,
                                    // including num, cost and price; nothing is parsed as a number
                                    // here.
                                    ExchangePointsModel pointsModel = new ExchangePointsModel();
                                    JSONObject object1 = array.getJSONObject(i);
                                    String giftpic = object1.getString("giftpic");
                                    String name = object1.getString("name");
                                    String introduce = object1.getString("introduce");
                                    String num = object1.getString("num");
                                    String cost = object1.getString("cost");
                                    String price = object1.getString("price");
                                    String giftId = object1.getString("id");
                                    pointsModel.setGiftpic(giftpic);
                                    pointsModel.setName(name);
                                    pointsModel.setIntroduce(introduce);
                                    pointsModel.setNum(num);
                                    pointsModel.setCost(cost);
                                    pointsModel.setPrice(price);
                                    pointsModel.setId(giftId);
                                    pointList.add(pointsModel);
                                }
                                exchangePointsAdapter = new ExchangePointsAdapter(S_ExchangePointsActivity.this, pointList);
                                listView.setAdapter(exchangePointsAdapter);
                            } else {
                                noDataImage.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                });

    }

    /**
     * 列表被点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only name, introduction, price, picture and id go to the confirm screen; num and cost
        // are not passed. The position indexes pointList directly, which matches the rows because
        // the adapter was built from that same list.
        Intent intent = new Intent(S_ExchangePointsActivity.this, S_ConfirmOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bigTitle", pointList.get(position).getName());
        bundle.putString("details", pointList.get(position).getIntroduce());
        bundle.putString("price", pointList.get(position).getPrice());
        bundle.putString("imageHead", pointList.get(position).getGiftpic());
        bundle.putString("id", pointList.get(position).getId());
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing here means that returning from the order screen does not land back on this
        // list.
        finish();
    }
}
