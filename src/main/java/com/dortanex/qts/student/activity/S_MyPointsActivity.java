/*
 * Shows the signed-in user's points summary and links to the points rules, exchange and detail
 * screens. onCreate binds the views and their click handlers, and each onResume asks the server
 * for the summary again. The reply's "userintegral" array feeds initData, which writes four values
 * into the text views. Clicks either open a web page with the rule text or start another activity.
 * For the detail screen, the "jf" type selects the points list rather than the credits list.
 */
package com.dortanex.qts.student.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.webview.QuickWebActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class S_MyPointsActivity extends BaseActivity {
    @Override
    protected void setMyActionTitle(String titleContent, RelativeLayout layout, LinearLayout backLayout) {
        // The passed titleContent is ignored, so this screen always shows the fixed points title.
        super.setMyActionTitle("我的积分", layout, backLayout);
    }

    private void initWidget(){
        // The activity itself is the click listener for all three views, and onClick tells them
        // apart by view id.
        findViewById(R.id.integralRuleLayout).setOnClickListener(this);
        findViewById(R.id.exchangeText).setOnClickListener(this);
        findViewById(R.id.detailedText).setOnClickListener(this);
        // These lookups must run before the first onResume, because the network reply writes into
        // these fields.
        userIDText=(TextView)findViewById(R.id.userIDText);
        pointsTodayText=(TextView)findViewById(R.id.pointsTodayText);
        integralBalanceText=(TextView)findViewById(R.id.integralBalanceText);
        totalIntegralText=(TextView)findViewById(R.id.totalIntegralText);
    }

    private TextView userIDText,pointsTodayText,integralBalanceText,totalIntegralText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypoints);
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloads on every resume, not just once in onCreate, so the numbers are fetched again
        // each time the screen comes back to the front.
        integralDetail();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化数据
     * @param userID 编号
     * @param pointsToday 今日积分
     * @param integralBalance 积分余额
     * @param totalIntegral 总共积分
     */
    private void initData(String userID,String pointsToday,String integralBalance,String totalIntegral){
        // Each value is shown exactly as the server sent it, with no number formatting. A missing
        // JSON key gives null, which TextView displays as empty text.
        userIDText.setText(userID);
        pointsTodayText.setText(pointsToday);
        integralBalanceText.setText(integralBalance);
        totalIntegralText.setText(totalIntegral);
    }

    private void integralDetail(){
        // The stored "userName" preference identifies the user, and an empty string is sent when
        // none is saved.
        Constant.pullDetailed(this, "userintegralinfo.php", QtsApplication.basicPreferences.getString("userName", ""),
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body is skipped and the views keep their previous text. A body
                        // is parsed only when the flag equals "success", ignoring case.
                        if (!response.isEmpty()) {
                            JSONObject obj = JSON.parseObject(response);
                            String flag = obj.getString("flag");
                            if ("success".equalsIgnoreCase(flag)) {
                                JSONArray userintegral=JSON.parseArray(obj.getString("userintegral"));
                                JSON.parseArray(obj.getString("array"));
                                // initData runs once per array element, so when several entries
                                // arrive, the last one's values are what stays on screen.
                                for (int i = 0; i < userintegral.size(); i++) {
                                    JSONObject json = userintegral.getJSONObject(i);
                                    String username=json.getString("username");
                                    String todayrecordtotal=json.getString("todayrecordtotal");
                                    String integral=json.getString("integral");
                                    String historyintegral=json.getString("historyintegral");

                                    initData(username,todayrecordtotal,integral,historyintegral);
                                }
                            }
                        }
                    }
                });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // BaseActivity gets the click before the ids handled here are checked.
        super.onClick(v);
        switch (v.getId()){
            case R.id.integralRuleLayout://积分规则
                // Opens QuickWebActivity titled with the rules label, passing the rule text from
                // the integralRule string resource as one of its arguments.
                Common.openWeb(this,QuickWebActivity.class,"积分规则","","","",getResources().getString(R.string.integralRule),"");
                break;
            case R.id.exchangeText://兑换
                startActivity(new Intent(S_MyPointsActivity.this,S_ExchangePointsActivity.class));
                break;
            case R.id.detailedText://明细
                Intent intent=new Intent(S_MyPointsActivity.this,S_PointsDetailsActivity.class);
                // S_PointsDetailsActivity treats any type other than "xf" as a points list, so
                // "jf" selects points records.
                intent.putExtra("type","jf");
                startActivity(intent);
                break;
        }
    }
}
