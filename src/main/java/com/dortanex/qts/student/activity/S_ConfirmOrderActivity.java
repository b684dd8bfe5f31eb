/*
 * Confirms the exchange of one gift for a delivery address and submits the order to the server.
 * The gift's title, details, price, image path and id arrive as intent extras, and the address
 * comes from the QtsApplication.ReceivingAddress preferences. onCreate only reads the extras;
 * onResume calls initEvent, which binds the views and rereads the address each time. An address
 * saved in S_DeliveryAddressActivity therefore appears on return. Submitting goes through
 * Common.authenticationState and then screen, which checks the id and every address part before
 * giftExchange posts the order.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.contant.Constant;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class S_ConfirmOrderActivity extends BaseActivity {
    /**
     * These four values are copied from intent extras in initData, before any view is bound.
     */
    private String bigTitle;
    private String details;
    private String price;
    private String imageHead;
    private ImageView imageView;
    private TextView consigneeText;
    private TextView contactWayText;
    private TextView locationText;
    private TextView bigTitleText;
    private TextView detailsText;
    private TextView priceText;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout blueRelative, LinearLayout backRelative) {
        super.setMyActionTitle("确认订单", blueRelative, backRelative);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Runs in onCreate, ahead of the initEvent call in onResume that reads these values into the
     * views.
     */
    private void initData() {
        bigTitle = getIntent().getStringExtra("bigTitle");
        details = getIntent().getStringExtra("details");
        price = getIntent().getStringExtra("price");
        imageHead = getIntent().getStringExtra("imageHead");
    }

    /**
     * Fills the three address views from the preferences. When the location is empty, the combined
     * address text is replaced by a prompt to add an address. For example, an empty location with
     * detailed address "Room 1" shows only the prompt.
     */
    private void getconsigneeData() {
        SharedPreferences sp = QtsApplication.ReceivingAddress;
        consigneeText.setText("收货人：" + sp.getString("consigneeName", ""));
        contactWayText.setText(sp.getString("consigneePhone", ""));
        locationText.setText(sp.getString("consigneeLocation", "") + "  " + sp.getString("consigneeDetailedAddress", ""));
        if (sp.getString("consigneeLocation", "").equalsIgnoreCase("")) {
            locationText.setText("点击添加地址");
        }

    }

    /**
     * Runs on every resume: the views are looked up again and the listeners are set again. All
     * view fields stay null until the first onResume, so nothing earlier may touch them.
     */
    private void initEvent() {
        findViewById(R.id.postText).setOnClickListener(this);
        findViewById(R.id.locationLayout).setOnClickListener(this);
        imageView = (ImageView) findViewById(R.id.imageView);
        consigneeText = (TextView) findViewById(R.id.consigneeText);
        contactWayText = (TextView) findViewById(R.id.contactWayText);
        locationText = (TextView) findViewById(R.id.locationText);
        bigTitleText = (TextView) findViewById(R.id.bigTitleText);
        detailsText = (TextView) findViewById(R.id.detailsText);
        priceText = (TextView) findViewById(R.id.priceText);
        // The image path is relative to host_url, and RoundedCorners(5) rounds the image corners
        // with a radius of 5 pixels.
        Glide.with(this).load(getResources().getString(R.string.host_url) + imageHead).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(imageView);
        bigTitleText.setText(bigTitle);
        detailsText.setText(details);
        priceText.setText("市场价值  ￥" + price);
        getconsigneeData();
    }

    /**
     * Forwards the address parts and gift id to Constant.giftExchange and adds the stored user
     * name. A failed request gets no feedback. A reply shows the server's description and closes
     * the screen only when flag is "success" ignoring case.
     */
    private void giftExchange(String consigneeDetailedAddress, String id, String consigneeLocation, String consigneePhone, String consigneeName) {
        Constant.giftExchange(this, "usergiftexchangesave.php", "android", consigneeDetailedAddress, id, consigneeLocation, consigneePhone, consigneeName, QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    String description = jsonObject.getString("description");
                    String flag = jsonObject.getString("flag");
                    Toast.makeText(S_ConfirmOrderActivity.this, description, Toast.LENGTH_SHORT).show();
                    if ("success".equalsIgnoreCase(flag)) {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Checks the gift id, name, phone, location and detailed address in that order and shows a
     * toast for the first empty one only. The order is posted only when all five are non-empty.
     * The "id" extra must be present, since isEmpty is called on it directly.
     */
    private void screen() {
        SharedPreferences sp = QtsApplication.ReceivingAddress;
        if (getIntent().getStringExtra("id").isEmpty()) {
            Toast.makeText(this, "商品id为空", Toast.LENGTH_SHORT).show();
        } else if (sp.getString("consigneeName", "").isEmpty()) {
            Toast.makeText(this, "收货人为空", Toast.LENGTH_SHORT).show();
        } else if (sp.getString("consigneePhone", "").isEmpty()) {
            Toast.makeText(this, "手机号码为空", Toast.LENGTH_SHORT).show();
        } else if (sp.getString("consigneeLocation", "").isEmpty()) {
            Toast.makeText(this, "所在地区为空", Toast.LENGTH_SHORT).show();
        } else if (sp.getString("consigneeDetailedAddress", "").isEmpty()) {
            Toast.makeText(this, "详细地址为空", Toast.LENGTH_SHORT).show();
        } else {
            giftExchange(sp.getString("consigneeDetailedAddress", ""), getIntent().getStringExtra("id"), sp.getString("consigneeLocation", ""), sp.getString("consigneePhone", ""), sp.getString("consigneeName", ""));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        initEvent();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.locationLayout:
                Intent intent = new Intent(this, S_DeliveryAddressActivity.class);
                startActivity(intent);
                break;
            case R.id.postText:
                // screen runs only when Common.authenticationState returns true for this activity.
                if (Common.authenticationState(this)) {
                    screen();
                }
                break;
        }
    }

}
