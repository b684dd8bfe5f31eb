/*
 * Shows one cloud presentation page in an in-app WebView, addressed by a string resource followed
 * by the "yxj_id" extra, the stored user name and an app flag; the back key steps through the page
 * history before leaving the screen.
 */
package com.dortanex.qts.student.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;

/**
 * 云宣讲详情：按 yxj_id 打开宣讲会页面
 */
public class CloudPreachActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout layout, LinearLayout linear) {
        // The passed title is ignored, so the bar always shows this fixed name.
        super.setMyActionTitle("云宣讲", layout, linear);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_preach);
        webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(false);
        // A plain WebViewClient keeps followed links inside this WebView, which builds the history
        // that canGoBack checks.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getResources().getString(R.string.cloudPreach) + getIntent().getStringExtra("yxj_id")
                + "&uid=" + QtsApplication.basicPreferences.getString("userName", "") + "&isapp=yes");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while page history exists; otherwise normal back handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The null check and reset keep a repeated call from touching a destroyed view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
