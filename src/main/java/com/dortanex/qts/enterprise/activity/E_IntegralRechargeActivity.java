/*
 * Lets a company buy points through WeChat Pay. A grid of six fixed packages sets the amount: each
 * tap stores money and rebuilds the adapter with the tapped position. The recharge button checks
 * that WeChat is installed and new enough. openWxPay then posts the amount and user name to the
 * server and turns each order in the reply into a PayReq, sent through the IWXAPI registered in
 * initData. A second button opens a help page about recharge problems.
 */
package com.dortanex.qts.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.enterprise.adapter.PaymentAdapter;
import com.dortanex.qts.enterprise.model.PaymentModel;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.webview.QuickWebActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 积分充值页面
 */
public class E_IntegralRechargeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Used to create and register the WeChat API in initData, and as the appId of every PayReq
     * built in openWxPay.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private GridView gridView;
    private PaymentAdapter paymentAdapter;
    private List<PaymentModel> paymentList;
    /**
     * Initial selected position, passed only to the first adapter. Later taps pass their position
     * straight to a new adapter and never update this field.
     */
    private int nums = 0;
    /**
     * Amount sent to the server, starting at the value for position 0. Each value is 100 times the
     * yuan figure on its tile; for example, the 1000积分 / 100 元 tile at position 2 sets 10000.
     */
    private int money = 1000;
    private IWXAPI api;

    @Override
    protected void setMyActionTitle(String titleStr, RelativeLayout leftFunctionBtn, LinearLayout rightFunctionBtn) {
        leftFunctionBtn.setVisibility(View.GONE);
        // Ignores titleStr and always shows 积分充值 with the left button hidden; lt_back in the
        // layout closes the screen instead.
        super.setMyActionTitle("积分充值", leftFunctionBtn, rightFunctionBtn);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_recharge);
        initWidget();
        initData();
    }

    private void initData() {
        // onClick uses api directly, so it is created here during onCreate, before any click can
        // arrive. initWidget runs before this method because gridView must exist for the
        // setAdapter call below.
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        api.registerApp(WX_APP_ID);


        // The order of these six packages must match the cases in onItemClick, which chooses money
        // by position alone.
        paymentList = new ArrayList<>();
        paymentList.add(new PaymentModel("100积分", "10 元"));
        paymentList.add(new PaymentModel("500积分", "50 元"));
        paymentList.add(new PaymentModel("1000积分", "100 元"));
        paymentList.add(new PaymentModel("1500积分", "150 元"));
        paymentList.add(new PaymentModel("2000积分", "200 元"));

        paymentList.add(new PaymentModel("5000积分", "500 元"));

        paymentAdapter = new PaymentAdapter(this, paymentList, nums);
        gridView.setAdapter(paymentAdapter);
    }

    private void initWidget() {
        findViewById(R.id.tv_recharge).setOnClickListener(this);
        findViewById(R.id.lt_back).setOnClickListener(this);
        findViewById(R.id.tv_comProblem).setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setOnItemClickListener(this);
    }

    private void openWxPay() {
        Constant.openWxPay(this, "jybpay/wxpay.php",
                QtsApplication.basicPreferences.getString("userName", ""),String.valueOf(money),
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        if (response.isEmpty()) {
                            return;
                        }
                        JSONObject jb = JSON.parseObject(response);
                        // Only a "success" flag sends anything, and an empty reply is ignored. The
                        // reply's "array" can hold several orders: each becomes its own PayReq and
                        // is sent in turn, with the partner id, prepay id, package, nonce,
                        // timestamp and signature copied from the server.
                        if ("success".equalsIgnoreCase(jb.getString("flag"))) {
                            JSONArray jsarr = JSON.parseArray(jb.getString("array"));
                            for (int i = 0; i < jsarr.size(); i++) {
                                PayReq req = new PayReq();
                                JSONObject jsob = jsarr.getJSONObject(i);
                                req.appId = WX_APP_ID;
                                req.partnerId = jsob.getString("partnerid");
                                req.prepayId = jsob.getString("prepayid");
                                req.packageValue = jsob.getString("package");
                                req.nonceStr = jsob.getString("noncestr");
                                req.timeStamp = jsob.getString("timestamp");
                                req.sign = jsob.getString("sign");
                                api.sendReq(req);
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_recharge:

                // 微信支付所需的最低客户端API版本
                boolean b = api.getWXAppSupportAPI() >= 570425345;
                // The install check comes first in the if-chain, so a device without WeChat gets
                // the install message even though the version was already read.
                boolean isPaySupported = api.isWXAppInstalled();

                if (!isPaySupported) {
                    Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_SHORT)
                            .show();
                } else if (!b) {
                    Toast.makeText(this, "请升级微信客户端", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    openWxPay();
                }
                break;
            case R.id.tv_comProblem://充值问题

                Intent intent = new Intent(this, QuickWebActivity.class);
                intent.putExtra("actionTitle", "积分充值");
                // The help page address is the host_url string resource with pay_problem.html?
                // appended.
                intent.putExtra("webUrl", getResources().getString(R.string.host_url) + "pay_problem.html?");
                this.startActivity(intent);
                break;
            case R.id.lt_back:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is passed to a brand-new adapter, the same argument nums fed at
        // start-up. Positions outside 0 to 5 match no case and leave money unchanged.
        switch (position) {
            case 0:
                money = 1000;
                gridView.setAdapter(new PaymentAdapter(this, paymentList, position));
                break;
            case 1:
                money = 5000;
                gridView.setAdapter(new PaymentAdapter(this, paymentList, position));
                break;
            case 2:

                money = 10000;
                gridView.setAdapter(new PaymentAdapter(this, paymentList, position));
                break;
            case 3:
                money = 15000;
                gridView.setAdapter(new PaymentAdapter(this, paymentList, position));
                break;
            case 4:
                money = 20000;
                gridView.setAdapter(new PaymentAdapter(this, paymentList, position));
                break;
            case 5:
                money = 50000;
                gridView.setAdapter(new PaymentAdapter(this, paymentList, position));
                break;
        }
    }
}
