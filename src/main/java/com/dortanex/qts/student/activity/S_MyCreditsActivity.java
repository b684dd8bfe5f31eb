/*
 * Shows the user's credits for today and in total, loaded once when the screen is created, and
 * opens either a credit detail list or a rules web page. Both rows use the activity's own onClick,
 * which picks the target by view id.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.webview.QuickWebActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 我的学分
 */
public class S_MyCreditsActivity extends BaseActivity {
    /**
     * Filled from the server response in pullDetailed; they keep their layout text if the request
     * fails or the flag is not "success".
     */
    private TextView tv_todayCredit, tv_totalCredit;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout titleStringId, LinearLayout titleLayout) {
        super.setMyActionTitle("我的学分", titleStringId, titleLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_credits);

        initWidget();
        // Runs after initWidget because its callback writes into the TextViews found there.
        pullDetailed();
    }

    private void initWidget() {
        tv_todayCredit = (TextView) findViewById(R.id.tv_todayCredit);
        tv_totalCredit = (TextView) findViewById(R.id.tv_totalCredit);

        // Both rows share the activity as listener; onClick below tells them apart by id.
        findViewById(R.id.rl_rules).setOnClickListener(this);
        findViewById(R.id.rl_detailed).setOnClickListener(this);
    }

    /**
     * 拉取学分详情
     */
    private void pullDetailed() {
        // The stored user name is sent, or an empty string if none is stored.
        Constant.pullDetailed(this, "usercreditrecordinfo.php", QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                        // Only the first object of the "usercredit" array is read.
                        JSONObject jsonObject1 = JSON.parseArray(jsonObject.getString("usercredit")).getJSONObject(0);
                        String totalscore = jsonObject1.getString("totalscore");
                        String todayrecordtotal = jsonObject1.getString("todayrecordtotal");

                        // Server values are shown as received, without number formatting.
                        tv_todayCredit.setText(todayrecordtotal);
                        tv_totalCredit.setText(totalscore);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(this, "我的学分");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "我的学分");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.rl_detailed) {
            Intent intent = new Intent(this, S_PointsDetailsActivity.class);
            // The detail screen receives type "xf" to pick the kind of record it shows.
            intent.putExtra("type", "xf");
            startActivity(intent);
        } else if (i == R.id.rl_rules) {
            //跳转学分规则
            String hostUrl = this.getResources().getString(R.string.host_url);
            // Opens the host_url resource plus "creditrule.html?" under the title 学分规则, with the
            // other arguments left empty.
            Common.openWeb(this, QuickWebActivity.class, "学分规则", "", "", "", hostUrl + "creditrule.html?", "");
        }
    }
}
