/*
 * Shows a web page given by the webUrl intent extra in a WebView, with the actionTitle extra as
 * header text, a back button and a share button. onCreate builds the address, configures the
 * settings and installs three hooks: a chrome client that drives the progress bar, a WebViewClient
 * that routes links and injects a script after each page load, and a JavaScript bridge named
 * imagelistner. The injected script reports every img src to readImageUrl, which fills listimg,
 * and wires clicks to openImage, which opens ViewPagerActivity at the clicked image. Sharing first
 * goes through a runtime permission check, then Common.shareListener is called with the intent's
 * extras.
 */
package com.dortanex.qts.enterprise.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.activity.ViewPagerActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

public class WebActivity extends Activity implements View.OnClickListener{
    private WebView wb;
    private TextView tv_apply,actionbarText;
    /**
     * Ties the permission request made in sharePermission to its answer in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE=0x25;
    private WebSettings webSettings;
    /**
     * Image URLs of the current page in document order, refilled by the bridge after each page
     * load and handed whole to the image viewer.
     */
    private ArrayList<String> listimg;
    private LinearLayout linearBack;
    private ImageView iv_share;
    ProgressBar progressBar1;
    /**
     * url keeps webUrl plus the isapp query marker, without the user id that is appended only to
     * the address actually loaded.
     */
    private String jumpstring,url;
    private long firstClick=0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; only when there is nothing left to go back to does
        // the key reach the default handling, which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wb.canGoBack()) {
                wb.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initWidget() {
        wb = (WebView) findViewById(R.id.webview);
        tv_apply = (TextView) findViewById(R.id.tv_apply);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar);
        linearBack = (LinearLayout) findViewById(R.id.linearBack);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        actionbarText = (TextView) findViewById(R.id.actionbarText);

        tv_apply.setVisibility(View.GONE);
        // Header text comes straight from the actionTitle extra; shareScreen reuses the same extra
        // as the share title.
        actionbarText.setText(getIntent().getStringExtra("actionTitle"));

        linearBack.setOnClickListener(this);
        iv_share.setOnClickListener(this);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initWidget();

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        url = getIntent().getStringExtra("webUrl");
        if (url.indexOf("?") != -1) {
            url += "&isapp=yes";
            wb.loadUrl(url+"&isapp=yes&userid="+QtsApplication.basicPreferences.getString("userName", ""));
        } else {
            url += "?isapp=yes";
            wb.loadUrl(url+"&isapp=yes&userid="+QtsApplication.basicPreferences.getString("userName", ""));
        }

        // Installs the WebChromeClient whose progress callback shows and hides progressBar1.
        setProgressBar();
        listimg = new ArrayList<>();
        webSettings = wb.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // JavaScript must be on both for the page itself and for the script that addImageListner
        // injects in onPageFinished.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        wb.requestFocus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, the default mode blocks all HTTP content on an HTTPS page;
            // compatibility mode lets some of it load.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The name imagelistner must match window.imagelistner in the injected script; only
        // methods annotated with @JavascriptInterface are reachable from the page.
        wb.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
        wb.setWebViewClient(new MyWebViewClient());
        // Downloads are not handled inside the WebView; the file URL is passed to whichever app
        // handles ACTION_VIEW for it.
        wb.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // 缩放滚动条风格
        wb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //启用DOM存储 API
        webSettings.setDomStorageEnabled(true);
        //允许一个页面使用file协议来加载网页
        webSettings.setAllowFileAccess(true);
        //设置视图的缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wb.getSettings().setAllowFileAccess(true);



    }

    private void setProgressBar() {
        wb.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // While loading, the bar shows the current percentage; once progress reaches 100
                // it is hidden.
                if (newProgress < 100) {
                    progressBar1.setProgress(newProgress);
                    progressBar1.setVisibility(View.VISIBLE);
                } else {
                    progressBar1.setVisibility(View.GONE);
                }
            }
        });
    }

    private void addImageListner() {
        // Runs inside the loaded page. For each img, in document order, it sends src to
        // readImageUrl and sets onclick to call openImage with that src, so listimg follows page
        // order.
        wb.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "window.imagelistner.readImageUrl(objs[i].src); " +
                "  objs[i].onclick=function()   " +
                "  {   " +
                "window.imagelistner.openImage(this.src);  " +
                "  }  " +
                "}" +
                "})()");
    }

    class MyWebViewClient extends WebViewClient {



        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Clearing before the script reports images again means listimg holds only the images
            // of the page that just finished loading.
            listimg.clear();
            addImageListner();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // This older overload is used below API 24 and the request-based one from API 24 on;
            // both route through handleUri.
            return handleUri(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUri(view, String.valueOf(request.getUrl()));
        }

        private boolean handleUri(WebView view, String uri) {
            //判断拦截后跳转
            if (uri.startsWith("http:") || uri.startsWith("https:")) {
                // http and https links open in this same WebView rather than a browser; returning
                // true stops the WebView from loading the link a second time.
                view.loadUrl(uri);
                return true;
            }
            //android能够通过链接的前缀调用相应的应用打开，跳转到相应的应用。使用intent和系统的组件进行通信。
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // Any other scheme, such as tel: or mailto:, goes to a matching app. If no app exists,
            // the exception is only printed and the link still counts as handled.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //证书不受信任时按默认方式取消加载
            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * Bridge object exposed to page JavaScript. It shares listimg with the activity and starts
     * activities from the context given at construction.
     */
    class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * 获取所有图片地址的回调方法
         *
         * @param url 图片地址
         */
        @android.webkit.JavascriptInterface
        public void readImageUrl(String url) {
            // Called once per img element, so a URL used by two images appears twice.
            listimg.add(url);
        }

        /**
         * 图片点击的回调方法
         *
         * @param url 被点击的图片地址
         */
        @android.webkit.JavascriptInterface
        public void openImage(String url) {

            // index stays 0 when the URL is not in listimg; otherwise indexOf gives its first
            // position. For example, with the list [a, b, a], a click on the second a gives 0.
            int index = 0;
            for (String temp : listimg) {
                if (temp.equals(url)) {
                    index = listimg.indexOf(url);
                }
            }

            Intent intent = new Intent();
            //添加要传递的参数
            Bundle bundle = new Bundle();
            // The whole list and the start position travel inside one bundle under the extra key
            // bundle, which is where ViewPagerActivity reads them.
            bundle.putStringArrayList("list_image", listimg);
            bundle.putInt("index", index);
            intent.putExtra("bundle", bundle);
            intent.setClass(this.context, ViewPagerActivity.class);
            this.context.startActivity(intent);

        }
    }


    @Override
    protected void onDestroy() {
        if (wb != null) {
            // Frees the WebView's resources before the activity is torn down.
            wb.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linearBack:
                finish();
                break;
            case R.id.iv_share:
                sharePermission();
                break;
        }
    }

    //分享权限
    private void sharePermission() {
        // Below Marshmallow, permissions are granted at install time, so sharing starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Shares only when write storage and call phone are both granted. Otherwise it
            // requests a wider set under REQUEST_CODE, and the answer arrives in
            // onRequestPermissionsResult.
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED
                    && PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED
                    && PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PermissionChecker.PERMISSION_GRANTED) {
                // 具有权限
                shareScreen();
            } else {
                // 不具有获取权限
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE
                                , Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS,
                                Manifest.permission.WRITE_APN_SETTINGS}
                        , REQUEST_CODE);
            }
        } else {
            shareScreen();
        }
    }

    private void shareScreen() {
        // All share data comes from the launching intent: link, title, details, image, id and
        // integralType. An extra that is absent is passed as null.
        Common.shareListener(this, getIntent().getStringExtra("webUrl"),
                getIntent().getStringExtra("actionTitle"),
                getIntent().getStringExtra("details"),
                getIntent().getStringExtra("shareImg"),
                getIntent().getStringExtra("id"),
                getIntent().getStringExtra("integralType"));
    }

    //第三方授权回调（友盟）
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, whatever its request code, to the share SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //分享所需权限申请的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            // The non-short-circuit & runs all three checks. Sharing is retried only when
            // location, write storage and call phone are all granted, and sharePermission then
            // passes its own check and calls shareScreen. A denial does nothing further.
            boolean allowed = (PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PermissionChecker.PERMISSION_GRANTED) &
                    (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED) &
                    (PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PermissionChecker.PERMISSION_GRANTED);

            if (allowed) {
                sharePermission();
            }
        }
    }

    @Override
    protected void onResume() {
        // Analytics session timing pairs with MobclickAgent.onPause, and the WebView is resumed
        // and paused together with the activity.
        MobclickAgent.onResume(this);//统计时长  (activity)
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
}
