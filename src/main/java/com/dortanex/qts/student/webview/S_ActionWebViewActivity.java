/*
 * Shows one web page named by the launching intent, with the stored user name appended as userid,
 * under a bar for collecting, applying and sharing. onCreate binds the views, starts the page load
 * and calls checkState, whose reply fills flagcollect, both labels and the collection icon. A
 * collect tap sends the opposite of flagcollect, and an apply tap passes the authentication and
 * real-name checks before actionApply. Each change that replies success calls checkState again.
 * Sharing checks runtime permissions first and resumes from onRequestPermissionsResult, and a
 * loading dialog spans each page load and is closed on destroy.
 */
package com.dortanex.qts.student.webview;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.contant.Constant;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class S_ActionWebViewActivity extends BaseActivity implements View.OnClickListener {
    private WebView wb;
    private ImageView iv_collection;
    private TextView tv_apply;
    private TextView tv_collection;
    private WebSettings webSettings;
    /**
     * Filled only by a checkState reply and null until the first one arrives; onClick ignores
     * collect taps while it is null and otherwise inverts it to choose the next action.
     */
    private String flagcollect;
    private String flagactivorinvit;
    private TextView actionTitle;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout relativeLayout, LinearLayout linearLayout) {
        // Hides the relative layout the base class passes in and hands over the intent's
        // actionTitle in place of the given title; the visible title is the actionTitle view set
        // in initEvent.
        relativeLayout.setVisibility(View.GONE);
        super.setMyActionTitle(getIntent().getStringExtra("actionTitle"), relativeLayout, linearLayout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history; only when the web view has nothing left to go
        // back to does the key reach the base class.
        if (wb.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {// 表示按返回键
            wb.goBack(); // 后退
            return true; // 已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initWidget() {
        wb = findViewById(R.id.webview);
        iv_collection = findViewById(R.id.iv_collection);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.layout_collection).setOnClickListener(this);
        findViewById(R.id.shareImage).setOnClickListener(this);
        tv_apply = findViewById(R.id.tv_apply);
        tv_collection = findViewById(R.id.tv_collection);
        actionTitle = findViewById(R.id.actionTitle);
        tv_apply.setOnClickListener(this);
        // Called last because it uses wb and actionTitle, which must be looked up first.
        initEvent();
    }

    /**
     * 设置WebView属性，能够执行Javascript脚本
     */
    private void initEvent() {
        wb.setWebViewClient(new MyWebViewClient());

        // The user name is joined with an ampersand, so webUrl must already carry a query string;
        // for example webUrl page?id=7 with user name u1 loads page?id=7&userid=u1, and a missing
        // name leaves userid empty.
        wb.loadUrl(getIntent().getStringExtra("webUrl") + "&userid=" + QtsApplication.basicPreferences.getString("userName", ""));
        actionTitle.setText(getIntent().getStringExtra("actionTitle"));
        webSettings = wb.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_webview);
        initWidget();
        // The status request runs alongside the page load, so the collect and apply labels fill in
        // whenever the server answers.
        checkState(getIntent().getStringExtra("id"), "h");
    }

    /**
     * 查看收藏与报名状态
     */
    public void checkState(String objectid, String tablename) {
        // Sends the object id, table name and stored user name to checkcollectorsign.php and
        // handles the answer in the callback below.
        Constant.checkState(this, "checkcollectorsign.php", objectid, tablename, QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            // Failures are dropped, leaving the labels, icon and flagcollect as they were.
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int i) {
                // An empty body changes nothing on screen.
                if (!response.isEmpty()) {
                    JSONObject object = JSON.parseObject(response);
                    flagcollect = object.getString("flagcollect");
                    flagactivorinvit = object.getString("flagactivorinvit");
                    String descriptioncollect = object.getString("descriptioncollect");
                    String descriptionactivorinvit = object.getString("descriptionactivorinvit");
                    tv_collection.setText(descriptioncollect);
                    tv_apply.setText(descriptionactivorinvit);
                    // Only the exact lowercase string no shows the hollow icon; any other value,
                    // yes included, shows the solid one.
                    iv_collection.setImageResource(flagcollect.equals("no") ? R.mipmap.ic_hollow_collection : R.mipmap.ic_solid_collection);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //友盟授权回调
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to UMShareAPI after the base class has seen it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_collection:
                // Without a status reply the current state is unknown, so the tap is dropped.
                if (flagcollect == null) {
                    break;
                }
                // Sends the opposite of the current state: flagcollect no, in any case, sends yes,
                // and any other value sends no.
                changeCollectionState("h", flagcollect.equalsIgnoreCase("no") ? "yes" : "no", getIntent().getStringExtra("id"));
                break;
            case R.id.shareImage:
                sharePermission();
                break;
            case R.id.tv_apply:
                // Apply only goes on when Common.authenticationState returns true; otherwise
                // nothing more happens here.
                if (Common.authenticationState(this)) {
                    realNameState();
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    //判断实名认证状态
    private void realNameState() {
        // Fetches the user's details from userdetailinfo.php; the apply request is sent only when
        // the flag is success and renameauth is yes, case ignored.
        Constant.getpushList(this, QtsApplication.basicPreferences.getString("userName", ""), "userdetailinfo.php", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int i) {
                if (!response.isEmpty()) {
                    JSONObject object = JSON.parseObject(response);
                    if ("success".equalsIgnoreCase(object.getString("flag"))) {
                        // array holds a JSON string nested inside the reply, so it has to be
                        // parsed a second time.
                        JSONObject jsonObject = JSON.parseObject(object.getString("array"));
                        if ("yes".equalsIgnoreCase(jsonObject.getString("renameauth"))) {
                            actionApply(getIntent().getStringExtra("id"));
                        } else {
                            // Reached for a success reply whose renameauth is not yes; a failed
                            // flag or an empty body shows nothing at all.
                            Toast.makeText(S_ActionWebViewActivity.this, "需要实名认证", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Ties the answer in onRequestPermissionsResult to the request made in sharePermission.
     */
    private static final int REQUEST_CODE = 25;

    private void sharePermission() {
        // Before Android 6.0 permissions are granted at install, so the else branch shares at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查权限是否都已授权，PackageManager.PERMISSION_GRANTED表示同意授权
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && PermissionChecker.checkSelfPermission(S_ActionWebViewActivity.this,Manifest.permission.CALL_PHONE)==PackageManager.PERMISSION_GRANTED) {
                // Shares the page address, title, details, image and id taken from the intent,
                // along with the fixed tag hd.
                Common.shareListener(S_ActionWebViewActivity.this, getIntent().getStringExtra("webUrl"), getIntent().getStringExtra("shareTitle"), getIntent().getStringExtra("details"), getIntent().getStringExtra("shareImg"),getIntent().getStringExtra("id"),"hd");
            } else {
                // Asks for all the listed permissions in one request; the answer arrives in
                // onRequestPermissionsResult under REQUEST_CODE.
                ActivityCompat.requestPermissions(S_ActionWebViewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.CALL_PHONE,Manifest.permission.READ_LOGS,Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.SET_DEBUG_APP,Manifest.permission.SYSTEM_ALERT_WINDOW,Manifest.permission.GET_ACCOUNTS,Manifest.permission.WRITE_APN_SETTINGS}, REQUEST_CODE);
            }
        } else {
            Common.shareListener(S_ActionWebViewActivity.this, getIntent().getStringExtra("webUrl"), getIntent().getStringExtra("shareTitle"), getIntent().getStringExtra("details"), getIntent().getStringExtra("shareImg"),getIntent().getStringExtra("id"),"hd");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // The grants are read again instead of taken from grantResults, so only location,
                // storage and phone decide the outcome.
                boolean locationGranted = PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                boolean storageGranted = PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                boolean phoneGranted = PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
                // With all three granted, sharePermission runs again, passes its check and shares;
                // if any is refused, a toast says the feature needs permission.
                if(locationGranted&storageGranted&phoneGranted) {
                    sharePermission();
                }else {
                    Toast.makeText(this,"此功能需要授权哦",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
    /**
     * 添加或取消收藏
     *
     * @param type   要收藏的类型
     * @param action yes 为收藏，no 为取消收藏
     */
    private void changeCollectionState(String type, String action, String objectid) {
        // Sends type, user name, the platform string android, the yes or no action and the object
        // id to usercollectsave.php.
        Constant.changeCollectionState(this, "usercollectsave.php", type, QtsApplication.basicPreferences.getString("userName", ""), "android", action, objectid, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(java.lang.String response, int i) {
                if (!response.isEmpty()) {
                    JSONObject object = JSON.parseObject(response);
                    String description = object.getString("description");
                    if ("success".equalsIgnoreCase(object.getString("flag"))) {
                        // On success the status is fetched again so flagcollect, labels and icon
                        // follow the server; the server's description is shown whether or not the
                        // change worked.
                        checkState(getIntent().getStringExtra("id"), "h");
                    }
                    Toast.makeText(S_ActionWebViewActivity.this, description, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 用户进行活动报名
     *
     * @param objectid 要报名的活动id
     */
    private void actionApply(String objectid) {
        // Sends the activity id, user name and platform to userjoinactivsave.php; the reply is
        // handled exactly as in changeCollectionState.
        Constant.actionApply(this, "userjoinactivsave.php", objectid, QtsApplication.basicPreferences.getString("userName", ""), "android", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(java.lang.String response, int i) {
                if (!response.isEmpty()) {
                    JSONObject object = JSON.parseObject(response);
                    String description = object.getString("description");
                    if ("success".equalsIgnoreCase(object.getString("flag"))) {
                        checkState(getIntent().getStringExtra("id"), "h");
                    }
                    Toast.makeText(S_ActionWebViewActivity.this, description, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** The dialog of the page that is loading; it is closed at destroy too. */
    private LoadingDialog ld;

    /**
     * Drives the loading dialog across page loads and decides where tapped links go.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A new page can start before the last one finished, as with a redirect, so the old
            // dialog is closed before ld is replaced; otherwise it would stay on screen with no
            // reference left to close it.
            if (ld != null) {
                ld.close();
            }
            ld = new LoadingDialog(S_ActionWebViewActivity.this);
            ld.setLoadingText("页面加载中，请稍候……").show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            ld.close();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // http and https links load in this same web view; any other scheme, such as
                // tel:123, goes to the system as an ACTION_VIEW intent.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return true;
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                // startActivity throws when no app handles the scheme; returning false then hands
                // the URL back to the web view's own loading.
                return false;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书有误时取消加载
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);       //统计时长
        if (null != wb) {
            // Resumes the web view paused in onPause; wb is null only after onDestroy has run.
            wb.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        if (null != wb) {
            wb.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A page that is still loading leaves its dialog open; it goes with the screen.
        if (ld != null) {
            ld.close();
        }
        if (null != wb) {
            // Destroyed before super.onDestroy and then cleared, so later onResume or onPause
            // calls skip it.
            wb.destroy();
            wb = null;
        }
        super.onDestroy();
        // The share API is released after the activity's own teardown.
        UMShareAPI.get(this).release();
    }
}
