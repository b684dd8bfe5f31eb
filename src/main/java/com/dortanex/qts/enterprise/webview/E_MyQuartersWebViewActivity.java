/*
 * Shows the company's own posted job as a web page inside this activity, under its own title bar
 * with a back button and a share button. onCreate reads the title and URL from the intent extras,
 * turns on JavaScript and loads the URL with the stored userName appended. onClick either finishes
 * or passes the share extras to Common.shareListener, and the back key moves through web history
 * before leaving. The WebView is resumed and paused with the activity and destroyed at the end.
 */
package com.dortanex.qts.enterprise.webview;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.common.Common;
import com.umeng.analytics.MobclickAgent;

/**
 * 岗位详情（企业查看自己发布的岗位）：the job page ("webUrl" + "&userid=") with a share control.
 * Extras: activityTitle, webUrl, type (qz/jz/sx), shareTitle, details, shareImg, id, integralType.
 */
public class E_MyQuartersWebViewActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy, which is why the lifecycle methods check it for
     * null.
     */
    private WebView wb;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout lt_title, LinearLayout lt_check) {
        // This layout has its own title bar.
        lt_title.setVisibility(View.GONE);
        // The title from the base class's parameter is still passed on; only the base title bar is
        // hidden.
        super.setMyActionTitle(title, lt_title, lt_check);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_quarters_web);
        wb = findViewById(R.id.webview);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.shareImage).setOnClickListener(this);
        ((TextView) findViewById(R.id.actionTitle)).setText(getIntent().getStringExtra("activityTitle"));

        // With a plain WebViewClient set, links followed in the page load inside this WebView
        // instead of being handed to another app.
        wb.setWebViewClient(new WebViewClient());
        WebSettings webSettings = wb.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        String webUrl = getIntent().getStringExtra("webUrl");
        // If the webUrl extra is missing, no page loads and the screen shows only its title bar.
        if (webUrl != null) {
            // The parameter is added with "&", so the URL is expected to have a query already:
            // "...?jobid=5" becomes "...?jobid=5&userid=NAME", and with no userName stored it ends
            // in "&userid=".
            wb.loadUrl(webUrl + "&userid=" + QtsApplication.basicPreferences.getString("userName", ""));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the page's own history; only when there is none does the activity
        // handle the key and close.
        if (wb.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            wb.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.shareImage:
                // Sharing uses the raw webUrl extra, without the userid parameter that the loaded
                // page received.
                Common.shareListener(this, getIntent().getStringExtra("webUrl"), getIntent().getStringExtra("shareTitle"),
                        getIntent().getStringExtra("details"), getIntent().getStringExtra("shareImg"),
                        getIntent().getStringExtra("id"), getIntent().getStringExtra("integralType"));
                break;
        }
    }

    @Override
    protected void onResume() {
        // MobclickAgent records the session alongside the lifecycle; the WebView resumes before
        // super.onResume runs.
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
            // destroy releases the WebView's resources, and nulling the field makes any later
            // lifecycle call skip it.
            wb.destroy();
            wb = null;
        }
        super.onDestroy();
    }
}
