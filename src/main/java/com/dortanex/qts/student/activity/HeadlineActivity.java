/*
 * Shows a web page from the "shareurl" intent extra in a WebView and lets the user view the page's
 * images and share it. onCreate configures the WebView, adds an isapp=yes query flag to http or
 * https addresses and loads them, then installs MyWebViewClient and the JavaScript bridges. Each
 * time a page finishes loading, addImageListner injects script that sends every image source into
 * listimg through JavascriptInterface and routes image taps to ViewPagerActivity with that list.
 * The share button goes through sharePermission, which may first request runtime permissions and
 * resume from onRequestPermissionsResult, and then hands the intent extras to
 * Common.shareListener.
 */
package com.dortanex.qts.student.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.dortanex.qts.R;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.common.Common;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

public class HeadlineActivity extends BaseActivity implements View.OnClickListener {
    String imgurl;
    ProgressBar progressBar1;
    private WebView webView;
    private TextView actionTitle;
    private static final int REQUEST_CODE = 39;
    private WebSettings webSettings;
    /**
     * Image URLs reported by the injected page script, in the order readImageUrl receives them;
     * openImage passes this list and a position in it to the image viewer. Nothing in this class
     * removes entries, it only appends.
     */
    private ArrayList<String> listimg;
    /**
     * Holds the last string given to JsToJava.jsMethod.
     */
    private String paramFromJSString = null;
    /**
     * Title and link of the current page, written by the onReceivedTitle callback in onCreate;
     * shareDesc is a fixed description.
     */
    String shareTitle="";
    String shareDesc="来自就业吧的分享";
    String shareLinkurl="";
    String shareImgUrl="";
    /**
     * Share target read from the "shareurl" extra in initData and passed to Common.shareListener.
     */
    private String shareurl;



    /**
     * Hides the bar the base class fills in, because this layout has its own actionTitle, back and
     * share views, which are wired in initWidget.
     */
    @Override
    protected void setMyActionTitle(String title, RelativeLayout relativeLayout, LinearLayout linearLayout) {
        super.setMyActionTitle(title, relativeLayout, linearLayout);
        relativeLayout.setVisibility(View.GONE);
    }
    /**
     * The back key steps through the WebView's history first; only when there is no earlier page
     * does it fall back to the inherited key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {  //表示按返回键
            webView.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Must run after setContentView and before initData, which writes into actionTitle.
     */
    private void initWidget() {
        webView = (WebView) findViewById(R.id.wv);
        actionTitle=findViewById(R.id.actionTitle);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.shareImage).setOnClickListener(this);
    }

    private void initData() {

        actionTitle.setText("头条新闻");
        shareurl = getIntent().getStringExtra("shareurl");
        imgurl = getIntent().getStringExtra("shareurl");
    }




    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headline);
        initWidget();
        initData();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        webSettings = webView.getSettings();
        // Wide viewport plus overview mode lets the page use its own viewport width and start
        // zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);//关键点
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);//支持javascript
        // Exposes JsToJava to page script under the name androidShare.
        webView.addJavascriptInterface(new JsToJava(), "androidShare");
        webSettings.setAllowFileAccess(true); // 设置可以访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);   //不使用缓存
        listimg=new ArrayList<>();
        // Only http and https URLs are loaded, so any other scheme leaves the WebView empty.
        String url = getIntent().getStringExtra("shareurl");
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            // Adds the app flag as an extra or as the first query parameter, e.g. ".../news?id=3"
            // becomes ".../news?id=3&isapp=yes" and ".../news" becomes ".../news?isapp=yes".
            if(url.indexOf("?")!=-1){
                url += "&isapp=yes";
                webView.loadUrl(url);
            }else{
                url += "?isapp=yes";
                webView.loadUrl(url);
            }
        }
        webView.setWebViewClient(new MyWebViewClient());//重写shouldOverrideUrlLoading 方法
        // Registered as imagelistner, the name that the script in addImageListner calls through
        // window.imagelistner.
        webView.addJavascriptInterface(new HeadlineActivity.JavascriptInterface(this), "imagelistner");
        webView.setWebChromeClient(new WebChromeClient(){
            //获取当前网页名称
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each time a title arrives, copies the current page's URL and title into the
                // share fields.
                shareLinkurl=view.getUrl();
                shareTitle=view.getTitle();

            }
        });
        // Drives progressBar1 from the page load progress.
        setProgressBar();
    }


    /**
     * Keeps web links inside this WebView and sends links with other schemes to external apps.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // http and https pages load in place; returning true tells the WebView the
                // navigation was handled here.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return true;
                } else {
                    // Other schemes become a browsable VIEW intent with component and selector
                    // cleared, so it can only go to activities that accept browsable links. If
                    // starting it throws, for example because no app handles the scheme, the
                    // exception is swallowed and the false below lets the WebView handle the URL
                    // itself.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) {

            }
            return false;
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }
        /**
         * Runs after every finished load, so each page gets the image hooks, and its images are
         * appended to listimg again.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // 页面下载完毕,
            addImageListner();
        }

        // 证书有误时交给默认处理，取消加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);

        }

    }


    /**
     * While the page loads, shows the bar at the current percentage; at 100 the bar is hidden.
     */
    private void setProgressBar(){
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress < 100) {
                    progressBar1.setProgress(progress);
                    progressBar1.setVisibility(View.VISIBLE);
                } else {
                    progressBar1.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Bridge called by the injected image script; context is the activity, which is used to start
     * ViewPagerActivity.
     */
    class JavascriptInterface {
        private Context context;
        public JavascriptInterface(Context context) {

            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void readImageUrl(String img) {

            listimg.add(img);
        }

        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            int selected =0;

            for (String item :
                    listimg) {
                if (item.equals(img)){
                    selected=listimg.indexOf(img);
                }
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("list_image", listimg);
            bundle.putInt("index", selected);
            intent.putExtra("bundle", bundle);
            intent.setClass(context, ViewPagerActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Takes a string from page script through the androidShare name, stores it in
     * paramFromJSString and logs it.
     */
    private class JsToJava {

        public void jsMethod(String paramFromJS) {
            paramFromJSString = paramFromJS;
            Log.e("JsToJava==",paramFromJSString);
        }
    }

    /**
     * Runs in the current page: for every img element it reports the src to readImageUrl and sets
     * an onclick that passes the clicked image's src to openImage.
     */
    private void addImageListner() {
        webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {window.imagelistner.readImageUrl(objs[i].src);   objs[i].onclick=function()   {   window.imagelistner.openImage(this.src);    }  }})()");
    }

    /**
     * 点击分享按钮  取消或者 接受权限  走此流程
     */
    private void sharePermission() {
        // Runtime permission checks apply only from API 23; older devices share right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission_read = PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permission_write = PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permission_cell = PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            // If any checked permission is missing, a wider set is requested, and sharing
            // continues only through onRequestPermissionsResult with REQUEST_CODE.
            if (permission_read != PackageManager.PERMISSION_GRANTED || permission_write != PackageManager.PERMISSION_GRANTED || permission_cell != PackageManager.PERMISSION_GRANTED) {
                String[] PERMISSIONS_STORAGE = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_LOGS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.SET_DEBUG_APP,
                        Manifest.permission.SYSTEM_ALERT_WINDOW,
                        Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.WRITE_APN_SETTINGS
                };
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_CODE);

            } else {
                // Title, description and image come from the launching intent's extras; the last
                // two arguments are passed empty.
                Common.shareListener(this, shareurl,
                        getIntent().getStringExtra("shareTitle"),
                        getIntent().getStringExtra("details"),
                        getIntent().getStringExtra("shareImg"),
                        "", "");
            }
        } else {
            Common.shareListener(this, shareurl,
                    getIntent().getStringExtra("shareTitle"),
                    getIntent().getStringExtra("details"),
                    getIntent().getStringExtra("shareImg"),
                    "", "");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Rechecks the permissions instead of reading grantResults. When location, storage write
        // and phone call are all granted it calls sharePermission again; otherwise a toast says
        // the feature needs authorization.
        switch (requestCode) {
            case REQUEST_CODE:
                int permissionC = PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                int permissionW = PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int permissionR = PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
                if (permissionC == PackageManager.PERMISSION_GRANTED && permissionW == PackageManager.PERMISSION_GRANTED && permissionR == PackageManager.PERMISSION_GRANTED) {
                    sharePermission();
                } else {
                    Toast.makeText(this, "此功能需要授权哦", Toast.LENGTH_LONG).show();
                }


        }
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        // The null checks match onDestroy, which clears webView.
        if(webView!=null){
            webView.onResume();
        }
        super.onResume();
    }
    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        if(webView!=null){
            webView.onPause();
        }
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        // Destroys the WebView and drops the reference before the activity goes down; UMShareAPI
        // resources are released last.
        if(webView!=null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    public void onClick(View v) {
        // back finishes the activity; shareImage starts the share, which is gated by permissions.
        switch (v.getId()){
            case R.id.back:
                HeadlineActivity.this.finish();
                break;
            case R.id.shareImage:
                sharePermission();
                break;
        }
    }

}
