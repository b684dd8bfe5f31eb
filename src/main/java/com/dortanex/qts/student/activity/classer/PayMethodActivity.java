/*
 * Takes a whole-number amount and a course id from the intent, shows the amount, and starts a
 * WeChat Pay payment when the button is tapped. initView and initData run before the button
 * listener is set, because the handler needs the registered API object. openWxPay asks the server
 * for signed orders and sends one PayReq per returned entry. The outcome comes back as a sticky
 * Messent on EventBus. "1" triggers an enrolment request; anything else shows a failure toast and
 * closes the screen.
 */
package com.dortanex.qts.student.activity.classer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.http.Http;
import com.dortanex.qts.student.model.Messent;
import com.dortanex.qts.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayMethodActivity extends WXPayEntryActivity {

    /**
     * This id creates the API object, registers the app and is stamped on every PayReq, so all
     * three carry the same id.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private TextView how_qian_show,how_liao_show;
    private RelativeLayout pay_back;
    private Button button_pay;
    private IWXAPI api;
    private String id,money;
    boolean flag = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int ot = this.getResources().getConfiguration().orientation;
        if (ot == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_pay_method);
        initView();
        initData();
        button_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调起微信支付，拉起微信&进行支付
                boolean isPaySupported = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
                // Checks run in order: a missing client first, then a client older than
                // Build.PAY_SUPPORTED_SDK_INT. The order request goes out only when both checks
                // pass.
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(PayMethodActivity.this,"请安装微信客户端",Toast.LENGTH_SHORT).show();
                } else if (!isPaySupported) {
                    Toast.makeText(PayMethodActivity.this,"请升级微信客户端",Toast.LENGTH_SHORT).show();
                } else {
                    openWxPay();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        // The guard avoids a second registration, which EventBus rejects with an exception.
        // Registering delivers at once any sticky Messent posted while this screen was stopped.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
            flag = false;
        }
        super.onStart();
    }
    private void openWxPay() {
        // Sends the normalized amount, the saved user name and the course id. On a "success" flag,
        // the "array" field is parsed as a JSON array of orders.
        Constant.PopenWxPay(PayMethodActivity.this, "jybpay/wxpay_video.php", money, QtsApplication.basicPreferences.getString("userName", ""), id,  new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("DEV查看钱返回的东西",response);
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                        JSONArray jsonObject1 = JSON.parseArray(jsonObject.getString("array"));
                        for(int i=0;i<jsonObject1.size();i++){
                            // Each element becomes its own PayReq, so a two-element array sends
                            // two requests to WeChat.
                            PayReq request = new PayReq();
                            JSONObject jsonObject2 = jsonObject1.getJSONObject(i);
                            request.appId = APP_ID; // APPID
                            request.partnerId = jsonObject2.getString("partnerid");
                            //微信返回的支付交易会话ID
                            request.prepayId = jsonObject2.getString("prepayid");
                            request.packageValue = jsonObject2.getString("package");
                            request.nonceStr = jsonObject2.getString("noncestr");
                            request.timeStamp = jsonObject2.getString("timestamp");
                            request.sign = jsonObject2.getString("sign");
                            //在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                            api.sendReq(request);
                        }
                    }
                }
            }
        });
    }

    private void initView() {
        pay_back = (RelativeLayout) findViewById(R.id.pay_back);
        button_pay = (Button) findViewById(R.id.button_pay);
        how_liao_show = (TextView) findViewById(R.id.how_liaobi_show);
        how_qian_show = (TextView) findViewById(R.id.how_qian_show);
        Intent intent = getIntent();
        String strb0 = intent.getStringExtra("strb0");
        // Integer.parseInt throws NumberFormatException if "strb0" is missing or not a whole
        // number. The round trip sends "050" to the server as "50", while the text views below
        // show the raw "050".
        String s = String.valueOf(Integer.parseInt(strb0));
         id = intent.getStringExtra("id");
        money = s;
        pay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        how_qian_show.setText(strb0);
        how_liao_show.setText(strb0);
    }

    private void initData() {
        api = WXAPIFactory.createWXAPI(this, APP_ID,false);
        api.registerApp(APP_ID);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Messent messent) {
        if(messent.getMessage().equals("1")){

            // Enrolment call: the user name is passed as both the first and the third argument. A
            // network error shows a toast asking the user to contact support. A non-success flag
            // shows the server's "description". Success shows nothing and keeps the screen open.
            Http.getJoin(QtsApplication.basicPreferences.getString("userName", ""), "",
                    QtsApplication.basicPreferences.getString("userName", ""), id, "android", new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(PayMethodActivity.this,"报名失败，请联系客服",Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if(response!=null && !response.isEmpty()){
                                JSONObject jsonObject = JSON.parseObject(response);
                                if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {

                                } else {
                                    Toast.makeText(PayMethodActivity.this,jsonObject.getString("description"),Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
        }else{
            Toast.makeText(PayMethodActivity.this,"支付失败",Toast.LENGTH_LONG).show();
            PayMethodActivity.this.finish();
        }

    }
    @Override
    protected void onStop() {
        // Clears every sticky event on the default bus, not only Messent ones, so a handled result
        // is not delivered again on the next onStart.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

}
