/*
 * Shows a mentor's detail page in a WebView, with follow, leave-a-message and share actions.
 * onCreate builds the views and asks the server whether the user follows the mentor named by the
 * tid extra. It then loads the page URL with the stored user name appended as userid. The
 * flagState field holds the follow action the next tap will send: checkisfollow sets it from the
 * server, and a successful modifyState calls checkisfollow again, so the icon, label and flagState
 * follow the server. Coming back from the message screen with RESULT_OK reloads the page, and
 * sharing waits on a runtime permission check.
 */
package com.dortanex.qts.student.webview;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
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
import com.dortanex.qts.student.activity.LeaveMessageToTutorActivity;
import com.dortanex.qts.student.contant.Constant;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * @description：导师露详情
 */

public class S_MentorLeadsDetailsWebViewActivity extends BaseActivity implements View.OnClickListener{
    private WebView wb;
    private WebSettings webSettings;
    private ImageView iv_collection;
    private TextView tv_collection;
    /**
     * The action the next tap sends to tutorfanssave.php: "gz" to follow, "dgz" to unfollow. It
     * starts as "gz", so a tap before the first reply asks to follow.
     */
    private String flagState="gz";
    @Override
    protected void setMyActionTitle(String title, RelativeLayout my_action_bar_right, LinearLayout my_action_bar_left) {
        // The title argument reaches the base class unchanged; only the right-hand bar is hidden.
        my_action_bar_right.setVisibility(View.GONE);
        super.setMyActionTitle(title, my_action_bar_right, my_action_bar_left);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView's history first; with no earlier page it goes to the
        // superclass.
        if (wb.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK){
            //如果有上一个网页的话，就返回到上一个网页
            wb.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 初始化控件并获取
     */
    private void initWidget() {
        // Only looks up views and wires clicks; the WebView client, URL and settings are set up in
        // onCreate.
        wb = (WebView) findViewById(R.id.webview);
        iv_collection = (ImageView) findViewById(R.id.iv_collection);
        tv_collection = (TextView) findViewById(R.id.tv_collection);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.shareImage).setOnClickListener(this);
        findViewById(R.id.layout_collection).setOnClickListener(this);
        findViewById(R.id.tv_leavingMessage).setOnClickListener(this);
    }
    /**
     * Request code for the message screen; a result with this code and RESULT_OK reloads the page.
     */
    private static final int LEAVINGMESSAGE = 0x120;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //在需要处理回调的Activity中重写onActivityResult方法，将结果返回给SDK：
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Umeng share SDK first; only the message screen's RESULT_OK
        // triggers the reload.
        if (requestCode==LEAVINGMESSAGE&&resultCode==RESULT_OK){
            //重新加载
            wb.reload();
        }
    }

    //查看是否关注
    private void checkisfollow(String cid) {
        // Sends the mentor id and the stored user name. A reply of "yes" in any case sets the
        // solid icon, the unfollow label and flagState "dgz". Any other value, including a missing
        // field, resets everything to the follow state.
        Constant.checkisfollow(this, "checkisfollowsign.php", cid,QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()){
                    JSONObject jsonObject = JSON.parseObject(response);
                    String isfollow = jsonObject.getString("isfollow");
                    if ("yes".equalsIgnoreCase(isfollow)){
                        iv_collection.setImageResource(R.mipmap.ic_solid_collection);         //yes代表关注
                        flagState = "dgz";
                        tv_collection.setText("取消关注");
                    }else {
                        iv_collection.setImageResource(R.mipmap.ic_hollow_collection);        //no代表未关注
                        flagState = "gz";//该参数传递给tutorfanssave.php,gz代表关注
                        tv_collection.setText("关注");
                    }
                }
            }
        });
    }
    //修改导师关注粉丝
    //@tid:老师id
    //@flag:标识：关注：gz，取消关注：dgz
    private void modifyState(String tid, String flag) {
        // Sends the follow action in flag. The description toast appears for every non-empty
        // reply, and only a success refreshes the follow state, which flips flagState for the next
        // tap.
        Constant.modifyState(this, "tutorfanssave.php", tid, flag,QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()){
                    JSONObject jsonObject = JSON.parseObject(response);
                    String description = jsonObject.getString("description");
                    String flag = jsonObject.getString("flag");
                    Toast.makeText(S_MentorLeadsDetailsWebViewActivity.this,description,Toast.LENGTH_SHORT).show();
                    if ("success".equalsIgnoreCase(flag)){
                        checkisfollow(getIntent().getStringExtra("tid"));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class sees each click before the switch below.
        super.onClick(v);
        switch (v.getId()){
            case R.id.shareImage:
                //分享（因Android6.0以后需要申请权限）
                sharePermission();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.tv_leavingMessage:
                //留言
                Intent intent = new Intent(this, LeaveMessageToTutorActivity.class);
                // Passes the mentor id on; startActivityForResult lets onActivityResult reload the
                // page when the message screen returns RESULT_OK.
                intent.putExtra("tid",getIntent().getStringExtra("tid"));
                startActivityForResult(intent, LEAVINGMESSAGE);
                break;
            case R.id.layout_collection:
                // Sends whatever flagState holds now. Between the tap and the refreshed reply, a
                // second tap repeats the same action.
                modifyState(getIntent().getStringExtra("tid"),flagState);
                break;
        }
    }
    //分享操作
    private void shareScreen() {
        // Shares with the Intent's share extras; the last argument is the integralType extra
        // rather than a fixed tag.
        Common.shareListener(S_MentorLeadsDetailsWebViewActivity.this, getIntent().getStringExtra("webUrl") ,getIntent().getStringExtra("shareTitle"), getIntent().getStringExtra("details"), getIntent().getStringExtra("shareImg"),getIntent().getStringExtra("id"),getIntent().getStringExtra("integralType"));

    }
    /**
     * Matched in onRequestPermissionsResult to find this screen's own permission request.
     */
    private static final int REQUEST_CODE = 37;
    private void sharePermission() {
        // Below Android 6.0, permissions are granted at install time, so the share starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The share starts only when storage-write and phone-call permissions are already
            // granted. Otherwise a wider set is requested, and sharing waits for the result
            // callback.
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PermissionChecker.PERMISSION_GRANTED&&
                    PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)==PermissionChecker.PERMISSION_GRANTED&&
                    PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE)==PermissionChecker.PERMISSION_GRANTED
                    ) {
                //已经拥有权限就分享
                shareScreen();
            } else {
                //申请权限，可以添加多个权限请求
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_LOGS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.SET_DEBUG_APP,
                        Manifest.permission.SYSTEM_ALERT_WINDOW,
                        Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.WRITE_APN_SETTINGS}, REQUEST_CODE);
            }
        } else {
            shareScreen();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            // grantResults is not read; the three permissions are checked again instead. When all
            // are granted, sharePermission runs again and goes straight to sharing. When any is
            // missing, nothing happens and no message is shown.
            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            isAllGranted = isAllGranted & (PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PermissionChecker.PERMISSION_GRANTED);
            isAllGranted = isAllGranted & (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED);
            isAllGranted = isAllGranted & (PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PermissionChecker.PERMISSION_GRANTED);
            if (isAllGranted) {
                sharePermission();
                return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_l_details_web);
        initWidget();
        // The follow check starts before the WebView is set up. Its reply arrives later and only
        // touches the follow icon, label and flagState.
        checkisfollow(getIntent().getStringExtra("tid"));
        //重写WebView跳转URL的方法，使得点击的链接仍然在当前的WebView中怕
        wb.setWebViewClient(new MyWebViewClient());
        //加载网页资源
        String webUrl = getIntent().getStringExtra("webUrl");
        // Only http or https URLs are loaded; a null extra or one with any other scheme leaves the
        // WebView blank.
        if (isWebUrl(webUrl)) {
            // Joined with "&", so a URL ending in "?id=5" becomes "?id=5&userid=" plus the stored
            // user name, or an empty value when none is stored.
            wb.loadUrl(webUrl + "&userid=" + QtsApplication.basicPreferences.getString("userName", ""));
        }
        //获取WebSetting
        webSettings = wb.getSettings();
        //适配宽屏
        webSettings.setUseWideViewPort(true);
        //适配
        webSettings.setLoadWithOverviewMode(true);
        //打开JavaScript功能
        webSettings.setJavaScriptEnabled(true);
        //关闭资源文件访问权限
        webSettings.setAllowFileAccess(false);
    }

    /**
     * True only for a non-null string whose scheme is http or https in any letter case; a missing
     * scheme fails.
     */
    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
    /** The dialog of the page that is loading; it is closed at destroy too. */
    private LoadingDialog ld;

    //重写WebView跳转URL的方法，使得点击的链接仍然在当前的WebView中怕
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //在开始加载网页时会回调
            if (ld != null) {
                // A new load can start before the last finishes, so the old dialog is closed
                // before it is replaced.
                ld.close();
            }
            ld = new LoadingDialog(S_MentorLeadsDetailsWebViewActivity.this);//定义并且创建一个属于Landing对象.且加载该项目正在加载的样式
            ld.setLoadingText("页面加载中，请稍候……").show();//给加载框加上字并且显示
        }

        /**
         * Closes the dialog that onPageStarted stored for this load.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            //加载完成时会回调
            ld.close();//关闭
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            try {
                // Schemes other than http: and https: (case-sensitive prefix) go to an app that
                // handles ACTION_VIEW, and web links stay in this WebView. If starting that app
                // throws, returning false lets the WebView handle the URL itself.
                if (!request.getUrl().toString().startsWith("http:") && !request.getUrl().toString().startsWith("https:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                    startActivity(intent);
                    return true;
                }
                view.loadUrl(request.getUrl().toString());
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * The default WebViewClient handling cancels the load on a certificate error.
         */
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    @Override
    protected void onResume() {
        // Analytics and the WebView resume together; wb is null only after onDestroy.
        MobclickAgent.onResume(this);
        if (wb!=null){
            wb.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        if (wb!=null){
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
        if (wb!=null){
            // Destroyed before super.onDestroy; nulling wb makes onResume and onPause skip it.
            wb.destroy();
            wb = null;
        }
        super.onDestroy();
    }
}
