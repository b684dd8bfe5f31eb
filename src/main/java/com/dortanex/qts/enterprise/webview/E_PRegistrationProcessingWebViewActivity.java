/*
 * Opens one student's part-time sign-up as a web page and puts action buttons under it. onCreate
 * builds the buttons from the requestType extra, then loads the page with the stored userName
 * appended. A tap either calls the student, asking for the phone permission first if it is
 * missing, or sends examine or settle with the sign-up id. Both requests share one callback, which
 * toasts the server's description and, when the flag is success, sets RESULT_OK and finishes so
 * the screen that opened this one can react.
 */
package com.dortanex.qts.enterprise.webview;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.contant.Constant;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 兼职报名处理：the sign-up page of one student ("webUrl" + "&userid=") with a call button and,
 * by "requestType", 录用/拒绝 for a sign-up to admit (admissions: yn → lq or no) or 结算 for an
 * admitted one (settlement: lq → end). "id" is the sign-up, "telephone" the student's account.
 */
public class E_PRegistrationProcessingWebViewActivity extends BaseActivity {
    /**
     * Request code used only to tell this screen's phone-permission result apart in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CALL_PHONE = 282;
    private WebView wb;
    private LinearLayout ll_butOne;
    /**
     * The three buttons: ll_butOne places the call, tv_butTwo rejects, and tv_butThird either
     * admits or settles, depending on the text initButtons gave it.
     */
    private TextView tv_butTwo, tv_butThird;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout relativeLayout, LinearLayout linearLayout) {
        // The title argument is ignored, so this screen always shows 兼职报名处理.
        super.setMyActionTitle("兼职报名处理", relativeLayout, linearLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_w_registration_processing);
        wb = findViewById(R.id.webview);
        ll_butOne = findViewById(R.id.ll_butOne);
        tv_butTwo = findViewById(R.id.tv_butTwo);
        tv_butThird = findViewById(R.id.tv_butThird);
        ll_butOne.setOnClickListener(this);
        tv_butTwo.setOnClickListener(this);
        tv_butThird.setOnClickListener(this);
        // The buttons are laid out from the extra before the page loads; a missing or unknown
        // requestType leaves only the call button set up.
        initButtons(getIntent().getStringExtra("requestType"));

        wb.setWebViewClient(new WebViewClient());
        WebSettings webSettings = wb.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        String webUrl = getIntent().getStringExtra("webUrl");
        if (webUrl != null) {
            wb.loadUrl(webUrl + "&userid=" + QtsApplication.basicPreferences.getString("userName", ""));
        }
    }

    /**
     * The call button always gets weight 1. For "admissions" the reject and admit buttons get
     * weight 1 each, giving three equal parts, 1:1:1. For "settlement" only the settle button is
     * shown, with weight 2, so it takes two thirds of the width. Matching ignores case, so
     * "Settlement" also works. Any other value changes neither tv_butTwo nor tv_butThird, so they
     * keep whatever the layout gave them.
     */
    private void initButtons(String requestType) {
        ll_butOne.setVisibility(View.VISIBLE);
        ll_butOne.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        if ("admissions".equalsIgnoreCase(requestType)) {
            tv_butTwo.setVisibility(View.VISIBLE);
            tv_butThird.setVisibility(View.VISIBLE);
            tv_butTwo.setText("拒 绝");
            tv_butThird.setText("录 用");
            tv_butTwo.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tv_butThird.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        } else if ("settlement".equalsIgnoreCase(requestType)) {
            tv_butThird.setVisibility(View.VISIBLE);
            tv_butThird.setText("结 算");
            tv_butThird.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2));
        }
    }

    /** 录用（lq）或拒绝（no）一条兼职报名 */
    private void examine(String type) {
        // Sends the sign-up id, this company's userName and the decision, "lq" or "no", and hands
        // the reply to the shared callback.
        Constant.examineEnterprise(this, "joinpartjobexamine.php", getIntent().getStringExtra("id"),
                QtsApplication.basicPreferences.getString("userName", ""), type, resultCallback());
    }

    /** 结算一条已录用的兼职报名 */
    private void settle() {
        // Settlement always sends "end" as its type, for the same sign-up id and userName.
        Constant.settlementOrder(this, "joinpartjobsettle.php", getIntent().getStringExtra("id"),
                QtsApplication.basicPreferences.getString("userName", ""), "end", resultCallback());
    }

    /**
     * A new callback is built for each request, but every one of them behaves the same way.
     */
    private StringCallback resultCallback() {
        return new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty reply is ignored; any other reply must be JSON, or parseObject throws.
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // The description is shown whatever the flag says, so a refusal from the
                    // server is shown to the user too.
                    Toast.makeText(E_PRegistrationProcessingWebViewActivity.this, jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                        // Only a "success" flag, in any case, returns RESULT_OK and closes the
                        // screen; any other flag leaves the user here to try again.
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        };
    }

    private void callPhone(String phoneNumber) {
        // Without the permission this only asks for it; the call itself is placed later, from
        // onRequestPermissionsResult, once the permission has been granted.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
        } else if (phoneNumber != null && !phoneNumber.isEmpty()) {
            // ACTION_CALL dials straight away, with no dialer screen in between, which is why
            // CALL_PHONE is required.
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CALL_PHONE) {
            // The permission state is checked again instead of reading grantResults, and once it
            // is granted the call repeats with the same telephone extra.
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                callPhone(getIntent().getStringExtra("telephone"));
            } else {
                Toast.makeText(this, "此功能需要授权才能使用哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_butOne:
                callPhone(getIntent().getStringExtra("telephone"));
                break;
            case R.id.tv_butTwo:
                examine("no");
                break;
            case R.id.tv_butThird:
                // The action is chosen by the button's visible text, so this literal must match
                // the one set in initButtons exactly, including the space; if it does not, a
                // settle tap would send "lq" instead.
                if ("结 算".equals(tv_butThird.getText().toString())) {
                    settle();
                } else {
                    examine("lq");
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back through the page's history; only when there is none does the
        // activity handle the key.
        if (wb.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            wb.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        if (wb != null) {
            wb.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        if (wb != null) {
            wb.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (wb != null) {
            // destroy frees the WebView, and nulling the field makes the null checks in onResume
            // and onPause skip it from then on.
            wb.destroy();
            wb = null;
        }
        super.onDestroy();
    }
}
