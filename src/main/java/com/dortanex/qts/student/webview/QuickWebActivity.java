/*
 * Shows one web page in a WebView. onCreate wires the widgets, configures the settings and loads
 * the URL from the "webUrl" extra. MyWebViewClient keeps a LoadingDialog in ld open from page
 * start to page finish, keeps http and https links inside the WebView, sends any other scheme out
 * as an ACTION_VIEW intent, and cancels loads that hit SSL errors. The back key walks the WebView
 * history before leaving. The lifecycle callbacks resume, pause and destroy the WebView next to
 * the analytics calls, and activity results are passed on to the share library.
 */
package com.dortanex.qts.student.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortanex.qts.R;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

/**
 * 类描述：普通网页
 */
public class QuickWebActivity extends BaseActivity implements View.OnClickListener {
    private WebView wb;
    private TextView actionbarText;
    private TextView actionTitle;
    private ImageView shareImage;
    private LinearLayout linearBack;
    private ImageView iv_share;
    private TextView tv_next;
    private TextView tv_collection;
    private LinearLayout actionWebLayout;
    private static final int REQUEST_CODE = 0X25;
    private WebSettings webSettings;

    @Override
    protected void setMyActionTitle(String text, RelativeLayout actionLayout, LinearLayout linearBack) {
        // The bar is hidden first. The title passed up comes from the "actionTitle" extra in place
        // of text, and it is null when that extra is absent.
        actionLayout.setVisibility(View.GONE);
        //查找title并设置
        String mTitle = getIntent().getStringExtra("actionTitle");

        super.setMyActionTitle(mTitle, actionLayout, linearBack);
    }


    //监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // canGoBack is checked first, so with no history the key goes to the base class and the
        // activity closes as usual.
        if (wb.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            wb.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initWidget() {
        wb = (WebView) findViewById(R.id.webview);
        shareImage = (ImageView) findViewById(R.id.shareImage);
        actionTitle = (TextView) findViewById(R.id.actionTitle);
        linearBack = (LinearLayout) findViewById(R.id.linearBack);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        actionbarText = (TextView) findViewById(R.id.actionbarText);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_collection = (TextView) findViewById(R.id.tv_collection);
        actionWebLayout = (LinearLayout) findViewById(R.id.actionWebLayout);
        linearBack.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        actionWebLayout.setVisibility(View.GONE);
        tv_collection.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        shareImage.setOnClickListener(this);
        shareImage.setVisibility(View.GONE);
        // The client is set here, before onCreate calls loadUrl, so the first page also gets the
        // dialog and the URL routing.
        wb.setWebViewClient(new MyWebViewClient());

    }

    @Override
    public void onClick(View v) {
        // super.onClick runs for every click; after it, both the collection text and the back view
        // just finish the activity.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_collection:
                finish();
                break;
            case R.id.back:
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initWidget();
        // getStringExtra returns null when the extra is missing.
        String webUrl = getIntent().getStringExtra("webUrl");
        webSettings = wb.getSettings();
        webSettings.setUseWideViewPort(true);//是该WebView对page进行缩放显示
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        // File access is turned off here and in both forms below, so neither pages nor file: URLs
        // can read local files.
        webSettings.setAllowFileAccess(false); //不允许访问本地文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(true); //设置此属性，可任意比例缩放
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true); //设置支持缩放
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Every load goes to the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Added in API 21, so it is guarded; HTTPS pages may load HTTP images but not scripts.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        // Built-in zoom is on so pinch-zoom works, while display controls off hides the on-screen
        // zoom buttons.
        webSettings.setBuiltInZoomControls(true);
        wb.loadUrl(webUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on so the share library can finish flows it started from this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        // Null-checked because onDestroy clears wb. The WebView is resumed before super.onResume
        // and, below, paused before super.onPause.
        if (wb != null)
            wb.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        if (wb != null)
            wb.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A page that is still loading leaves its dialog open; it goes with the screen.
        if (ld != null) {
            ld.close();
        }
        if (wb != null) {
            wb.destroy();
            // Clearing the field makes the null checks in the other callbacks skip the destroyed
            // view.
            wb = null;
        }
        super.onDestroy();
    }

    /** The dialog of the page that is loading; it is closed at destroy too. */
    private LoadingDialog ld;

    class MyWebViewClient extends WebViewClient {

        //监听
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A new dialog is made on every page start; an earlier one is closed first, so only
            // the latest kept in ld stays open.
            if (ld != null) {
                ld.close();
            }
            // ld always refers to the newest dialog, which is the one onPageFinished and onDestroy
            // close.
            ld = new LoadingDialog(QuickWebActivity.this);

            ld.setLoadingText("\u9875\u9762\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019\u2026\u2026") //加载文本
                    .show();// 显示弹出框
        }

        //加载完成的监听
        @Override
        public void onPageFinished(WebView view, String url) {

            // Closing does not clear ld, so the next page start and onDestroy call close on this
            // same dialog again.
            ld.close();

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // startsWith is case-sensitive, so a URL beginning "HTTP:" takes the intent
                // branch.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    // Loading it here and returning true keeps navigation inside this WebView.
                    view.loadUrl(url);
                    return true;
                } else {
                    // 处理非http和https开头的URL
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // If no app handles the scheme, startActivity throws
                    // ActivityNotFoundException, which the catch below handles.
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                // Returning false lets the WebView try to load the URL itself.
                return false;
            }
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            handler.cancel();// 证书无效时不继续加载
        }

    }
}
