/*
 * Shows a student's page in a WebView, loaded from the "webUrl" extra with the stored user name
 * appended, and offers share, follow and contact actions. On create it asks the server whether the
 * current user follows the "uid" extra, and sets the follow icon, label and flagState from the
 * answer. A follow click sends flagState to modifyState, whose success re-runs that check, so the
 * icon and flagState stay in step with the server. A contact click first records the contact on
 * the server and only on success enters the call-permission path. Sharing and calling each request
 * runtime permissions and retry from onRequestPermissionsResult.
 */
package com.dortanex.qts.teacher.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.contant.Constant;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/*
 * 我的学生简历
 *
 * */
public class StudentResumeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The two request codes tell the call request and the share request apart in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CALL_PHONE = 280;
    private static final int REQUEST_CODE = 279;
    private WebView wb;
    private TextView actionTitle;
    private WebSettings webSettings;
    private ImageView iv_collection;
    private TextView tv_collection, tv_apply;
    /**
     * Starts as "gz" until the first follow check answers. It then holds "dgz" while the server
     * says the user follows, or "gz" otherwise, and is sent unchanged as the state in modifyState.
     */
    private String flagState = "gz";

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//设置返回键动作
        // Back only steps through WebView history while there is some. After that, the default
        // handling closes the activity.
        if (wb.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            wb.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_resume);
        initWidget();
        initEvent();
        // The follow check runs alongside the page load, so the icon keeps its layout default
        // until the response arrives.
        checkisfollow(getIntent().getStringExtra("uid"));
    }

    private void initWidget() {
        wb = (WebView) findViewById(R.id.webview);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.shareImage).setOnClickListener(this);
        findViewById(R.id.layout_collection).setOnClickListener(this);
        iv_collection = (ImageView) findViewById(R.id.iv_collection);
        tv_collection = (TextView) findViewById(R.id.tv_collection);
        tv_apply = (TextView) findViewById(R.id.tv_apply);
        tv_apply.setOnClickListener(this);
        actionTitle = (TextView) findViewById(R.id.actionTitle);
        tv_apply.setText("立即沟通");
        actionTitle.setText("学生详情");
    }

    private void initEvent() {
        wb.setWebViewClient(new MyWebViewClient());
        // The appended part begins with "&", so it only forms a valid query when webUrl already
        // has one. For example, "...?id=5" becomes "...?id=5&userid=<stored name>".
        wb.loadUrl(getIntent().getStringExtra("webUrl") + "&userid=" + QtsApplication.basicPreferences.getString("userName", ""));
        webSettings = wb.getSettings();
        webSettings.setUseWideViewPort(true); // 可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
    }

    /** The dialog of the page that is loading; it is closed at destroy too. */
    private LoadingDialog ld;

    /**
     * Keeps http and https navigation inside this WebView and hands every other scheme to the
     * system.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A new dialog is created for every page start; an earlier one still open is closed
            // first, since onPageFinished closes only the latest.
            if (ld != null) {
                ld.close();
            }
            ld = new LoadingDialog(StudentResumeActivity.this);
            ld.setLoadingText("页面加载中，请稍候……").show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            ld.close();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            try {
                // For example, a "tel:" or "mailto:" link is opened with ACTION_VIEW, while an
                // http(s) link is loaded into this same view. Returning true in both cases stops
                // the WebView from also loading the link itself.
                if (!request.getUrl().toString().startsWith("http:")
                        && !request.getUrl().toString().startsWith("https:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                    startActivity(intent);
                    return true;
                }
                view.loadUrl(request.getUrl().toString());
                return true;
            } catch (Exception e) {
            }
            // An exception from a non-http scheme with no handling app is swallowed and falls
            // through to false.
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时由默认处理取消加载
            super.onReceivedSslError(view, handler, error);
        }
    }

    private void sharePermission() {
        // Below API 23, permissions are granted at install, so sharing starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When the checked permissions are missing, a larger set is requested under
            // REQUEST_CODE, and the share resumes from onRequestPermissionsResult.
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PermissionChecker.PERMISSION_GRANTED || PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED || PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PermissionChecker.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS}, REQUEST_CODE);
            } else {
                shareScreen();
            }
        } else {
            shareScreen();
        }
    }

    private void shareScreen() {
        // The intent extras go straight to Common.shareListener, and any extra that is absent
        // arrives there as null.
        Common.shareListener(this, getIntent().getStringExtra("webUrl"), getIntent().getStringExtra("shareTitle"), getIntent().getStringExtra("details"), getIntent().getStringExtra("shareImg"), getIntent().getStringExtra("id"), getIntent().getStringExtra("integralType"));
    }

    private void intentCall(String phoneNumber) {
        // A null or empty number does nothing, so no call intent is built.
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            return;
        }
        Uri uri = Uri.parse("tel:" + phoneNumber);
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        // ACTION_CALL starts only when CALL_PHONE is granted. Otherwise the method returns without
        // any message.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }

    /**
     * Routes to intentCall directly when the permission is held or not needed. Otherwise it
     * requests CALL_PHONE, and the grant result comes back under REQUEST_CALL_PHONE.
     */
    private void callPhone(String mphone) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(this,
                    Manifest.permission.CALL_PHONE) != PermissionChecker.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
            } else {
                intentCall(mphone);
            }
        } else {
            intentCall(mphone);
        }
    }

    private void recordingBehavior() {
        // The contact is recorded on the server for the "uid" extra. Only a "success" flag leads
        // to callPhone, which is handed that same "uid" value as the number.
        Constant.checkisfollow(this, "entrep_contact.php", getIntent().getStringExtra("uid"), QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                        callPhone(getIntent().getStringExtra("uid"));
                    } else {
                        Toast.makeText(StudentResumeActivity.this, jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the Umeng share SDK receives the outcome of activities it
        // started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // This checks the current permission state instead of grantResults. The single "&"
                // evaluates all three checks, and all three must be granted. sharePermission then
                // finds its checks satisfied and calls shareScreen.
                if ((PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) & (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) & (PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    sharePermission();
                } else {
                    Toast.makeText(this, "分享功能需要授权哦", Toast.LENGTH_LONG).show();
                }
                break;
            case REQUEST_CALL_PHONE:
                if (PermissionChecker.checkSelfPermission(this,
                        Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    // Once CALL_PHONE is granted, the repeated callPhone goes straight through to
                    // intentCall.
                    callPhone(getIntent().getStringExtra("uid"));
                } else {
                    Toast.makeText(this, "此功能需要授权才能使用哦", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 检查是否已关注
     */
    private void checkisfollow(String userName2) {
        // Only an isfollow value of "yes" (any case) counts as following. Any other value,
        // including a missing one, resets the view to the unfollowed state with flagState "gz".
        Constant.checkisfollow(this, "checkisfollowsign.php", userName2, QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if ("yes".equalsIgnoreCase(jsonObject.getString("isfollow"))) {
                        iv_collection.setImageResource(R.mipmap.ic_solid_collection);
                        flagState = "dgz";
                        tv_collection.setText("取消关注");
                    } else {
                        iv_collection.setImageResource(R.mipmap.ic_hollow_collection);
                        flagState = "gz";
                        tv_collection.setText("关注");
                    }
                }
            }
        });
    }

    /**
     * 关注，取消关注
     */
    private void modifyState(String userName2, String state) {
        // The server description is toasted whatever the flag. On success, the follow state is
        // re-read instead of flipped locally.
        Constant.modifyState(this, "tutorfollowusersave.php", userName2, state, QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()) {
                    Log.e("modifyState====", response);
                    JSONObject jsonObject = JSON.parseObject(response);
                    Toast.makeText(StudentResumeActivity.this, jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                        checkisfollow(getIntent().getStringExtra("uid"));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.shareImage:
                sharePermission();
                break;
            case R.id.layout_collection:
                // flagState comes from the most recent follow check, so the request sends
                // whichever state that check last set.
                modifyState(getIntent().getStringExtra("uid"), flagState);
                break;
            case R.id.tv_apply://拨打电话
                recordingBehavior();
                break;
        }
    }


    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        // wb is null after onDestroy, which is why each lifecycle call checks it first.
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
        // A page that is still loading leaves its dialog open; it goes with the screen.
        if (ld != null) {
            ld.close();
        }
        if (wb != null) {
            // After destroy the field is cleared, so the null checks in onResume and onPause skip
            // the dead view.
            wb.destroy();
            wb = null;
        }
        super.onDestroy();
    }
}
