/*
 * Shows an invitation page in a WebView and lets the user collect it, apply to it and share it.
 * onCreate builds the views and loads the page URL from the Intent, with the stored user name
 * appended as userid. It then asks the server for the collect and apply state, and the flagcollect
 * field that this reply fills decides what the next collect tap sends. Applying first checks the
 * user's real-name status with a second request. A successful apply or collect change runs
 * checkState again, so the labels and icon follow the server. Sharing waits on a runtime
 * permission check that runs itself again once the permissions are granted.
 */
package com.dortanex.qts.student.webview;

import android.Manifest;
import android.content.Intent;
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

/**
 * @description：邀请函详情
 */
public class S_InvitationWebViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in initWidget and nulled in onDestroy; the null checks in onResume and onPause depend on
     * this.
     */
    private WebView wb;
    private WebSettings webSettings;
    private TextView actionTitle;
    private TextView tv_apply;
    private TextView tv_collection;
    /**
     * Collect state from the latest checkState reply. It stays null until the first reply arrives,
     * and any value other than "no" counts as collected.
     */
    private String flagcollect;
    private String flagactivorinvit;
    private ImageView iv_collection;

    //标题取自Intent中的actionTitle
    @Override
    protected void setMyActionTitle(String title, RelativeLayout my_action_bar_right, LinearLayout my_action_bar_left) {
        my_action_bar_right.setVisibility(View.GONE);
        // The incoming title argument is replaced by the Intent extra before the base class
        // applies it, so a missing extra passes null on.
        title = getIntent().getStringExtra("actionTitle");
        super.setMyActionTitle(title, my_action_bar_right, my_action_bar_left);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps through the WebView's history first; only when there is no earlier
        // page does the key go to the superclass.
        if (wb.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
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
        wb = (WebView) findViewById(R.id.webview);
        iv_collection = (ImageView) findViewById(R.id.iv_collection);
        findViewById(R.id.layout_collection).setOnClickListener(this);
        tv_apply = (TextView) findViewById(R.id.tv_apply);
        findViewById(R.id.shareImage).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        actionTitle = (TextView) findViewById(R.id.actionTitle);
        actionTitle.setText(getIntent().getStringExtra("actionTitle"));
        tv_collection = (TextView) findViewById(R.id.tv_collection);
        tv_apply.setOnClickListener(this);

        // initEvent uses wb, so it can only run after the view lookups above.
        initEvent();
    }

    /**
     * 初始化控件监听事件
     */
    private void initEvent() {
        //重写WebView跳转URL的方法，使得点击的链接仍然在当前的WebView中怕
        wb.setWebViewClient(new MyWebViewClient());
        //加载网页资源
        String webUrl = getIntent().getStringExtra("webUrl");
        // Only http or https URLs are loaded; a null extra or one with any other scheme leaves the
        // WebView blank.
        if (isWebUrl(webUrl)) {
            // The user id is joined with "&", so the URL is expected to already carry a query
            // string. For example, a URL ending in "?id=5" becomes "?id=5&userid=" plus the stored
            // user name, with an empty value when none is stored.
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

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_webview);
        initWidget();
        //检查状态
        checkState(getIntent().getStringExtra("id"), "y");
    }

    //查看状态信息
    public void checkState(String id, String m) {
        // Sends the invitation id, the mode m and the stored user name. The reply fills
        // flagcollect and flagactivorinvit and sets both labels to text supplied by the server.
        // onError does nothing, so a failed request leaves the earlier state and labels as they
        // were.
        Constant.checkState(this, "checkcollectorsign.php", id, m, QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // An empty body is ignored; any other body is parsed as one JSON object.
                if (!response.isEmpty()) {
                    Log.e("checkState", response);
                    JSONObject jsonObject = JSON.parseObject(response);
                    flagcollect = jsonObject.getString("flagcollect");
                    flagactivorinvit = jsonObject.getString("flagactivorinvit");
                    String descriptioncollect = jsonObject.getString("descriptioncollect");
                    String descriptionactivorinvit = jsonObject.getString("descriptionactivorinvit");
                    tv_collection.setText(descriptioncollect);
                    tv_apply.setText(descriptionactivorinvit);
                    // Only an exact, case-sensitive "no" shows the hollow icon; every other value
                    // shows the solid one.
                    if (flagcollect.equals("no")) {
                        iv_collection.setImageResource(R.mipmap.ic_hollow_collection);
                    } else {
                        iv_collection.setImageResource(R.mipmap.ic_solid_collection);
                    }
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        // The base class sees each click before the switch below handles this screen's own views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.shareImage:
                //分享（因Android6.0以后需要申请权限）
                sharePermission();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.tv_apply:
                //先查看实名认证状态在进入应用状态
                if (Common.authenticationState(this)) {
                    realNameState();
                }
                break;
            case R.id.layout_collection:
                //yes代表收藏 no代表取消收藏
                String m = "y";
                String collection;
                // A tap before checkState has filled flagcollect does nothing. The request asks
                // for the opposite of the current state: a current "no" sends "yes" (collect),
                // otherwise "no" (uncollect).
                if (flagcollect == null) {
                    break;
                }
                if (flagcollect.equalsIgnoreCase("no")) {
                    collection = "yes";
                } else {
                    collection = "no";
                }
                // The invitation id is read from the Intent on each tap, the same extra that
                // checkState uses.
                String id = getIntent().getStringExtra("id");
                changeCollectionState(m, collection, id);
                break;
        }
    }

    /**
     * 査看用户實名認證狀態
     */
    private void realNameState() {
        // Fetches the details of the stored user. Only a flag of "success" goes on; the array
        // value is then read as text and parsed again as its own object, and its renameauth field
        // chooses between applying and a toast.
        Constant.pullDetailed(this, "userdetailinfo.php", QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    String flag = jsonObject.getString("flag");
                    if ("success".equalsIgnoreCase(flag)) {
                        JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("array"));
                        //认证判断状态 yes代表认证/no代表未认证
                        String checkstuauth = jsonObject1.getString("renameauth");
                        //若为已认证直接申请,若未认证提示需要实名认证
                        if ("yes".equalsIgnoreCase(checkstuauth)) {
                            //实名认证：yes
                            invitationApply(getIntent().getStringExtra("id"));
                        } else {
                            Toast.makeText(S_InvitationWebViewActivity.this, "需要实名认证", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }


    /**
     * Ties onRequestPermissionsResult back to the request made in sharePermission.
     */
    private static final int REQUEST_CODE = 36;

    /**
     * 分享权限
     */
    private void sharePermission() {
        // Below Android 6.0, permissions are granted at install time, so the share starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The share starts only when storage-write and phone-call permissions are already
            // granted. Otherwise a wider set is requested, and the share waits for
            // onRequestPermissionsResult.
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED &&
                    PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED &&
                    PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PermissionChecker.PERMISSION_GRANTED) {
                //已经拥有权限就分享
                Common.shareListener(this, getIntent().getStringExtra("webUrl"), getIntent().getStringExtra("shareTitle"), getIntent().getStringExtra("details"), getIntent().getStringExtra("shareImg"), getIntent().getStringExtra("id"), "yq");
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
            // Same share call as the granted branch: the Intent's share extras plus the fixed tag
            // "yq".
            Common.shareListener(this, getIntent().getStringExtra("webUrl"), getIntent().getStringExtra("shareTitle"), getIntent().getStringExtra("details"), getIntent().getStringExtra("shareImg"), getIntent().getStringExtra("id"), "yq");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored.
        if (requestCode == REQUEST_CODE) {
            // grantResults is not read. Each permission is checked again instead, and the share is
            // retried only if location, storage-write and phone-call are all granted.
            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            isAllGranted = isAllGranted & (PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PermissionChecker.PERMISSION_GRANTED);
            isAllGranted = isAllGranted & (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED);
            isAllGranted = isAllGranted & (PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PermissionChecker.PERMISSION_GRANTED);

            if (isAllGranted) {
                // The retry re-checks storage-write and phone-call, both already known to be
                // granted here, so it goes straight to sharing and does not ask again.
                sharePermission();
                return;
            } else {
                // 如果没有被授予，弹出提示告知
                Toast.makeText(this, "使用此功能需要授权哦", Toast.LENGTH_LONG).show();
            }
        }
    }

    //邀请函申请
    private void invitationApply(String invitid) {
        // Submits the application with the invitation id, the stored user name and the platform
        // string "android".
        Constant.invitationApply(this, "userjoininvitsave.php", invitid, QtsApplication.basicPreferences.getString("userName", ""), "android", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()) {
                    Log.e("changeApplyState", response);
                    JSONObject jsonObject = JSON.parseObject(response);
                    String description = jsonObject.getString("description");
                    String flag = jsonObject.getString("flag");
                    // On success the state is fetched again so the apply label shows the server's
                    // new text. The description toast appears for every non-empty reply, whether
                    // it succeeded or not.
                    if ("success".equalsIgnoreCase(flag)) {
                        checkState(getIntent().getStringExtra("id"), "y");
                    }
                    Toast.makeText(S_InvitationWebViewActivity.this, description, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    //修改收藏状态
    //@type:yes代表收藏 no代表取消收藏
    private void changeCollectionState(String m, String type, String id) {
        // type is "yes" to collect or "no" to remove, chosen in onClick from flagcollect; m is
        // passed through unchanged.
        Constant.changeCollectionState(S_InvitationWebViewActivity.this, "usercollectsave.php", m, QtsApplication.basicPreferences.getString("userName", ""), "android", type, id, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()) {
                    Log.e("changeCollectionState", response);
                    JSONObject jsonObject = JSON.parseObject(response);
                    String description = jsonObject.getString("description");
                    String flag = jsonObject.getString("flag");
                    if ("success".equalsIgnoreCase(flag)) {
                        // Refreshing updates flagcollect, so the next tap asks for the opposite
                        // again. Until that reply arrives, a second tap sends the same request as
                        // the first.
                        checkState(getIntent().getStringExtra("id"), "y");
                    }
                    Toast.makeText(S_InvitationWebViewActivity.this, description, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Dialog of the page now loading: replaced at each page start and closed at page finish or
     * destroy.
     */
    private LoadingDialog ld;

    //重写WebView跳转URL的方法，使得点击的链接仍然在当前的WebView中怕
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //在开始加载网页时会回调
            if (ld != null) {
                // A redirect or new load can start before the last one finishes, so the earlier
                // dialog is closed before a new one takes its place.
                ld.close();
            }
            ld = new LoadingDialog(S_InvitationWebViewActivity.this);//定义并且创建一个属于Landing对象.且加载该项目正在加载的样式
            ld.setLoadingText("页面加载中，请稍候……").show();//给加载框加上字并且显示
        }

        /**
         * Closes the dialog that onPageStarted stored in ld for this load.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            //加载完成时会回调
            ld.close();//关闭
        }

        /**
         * Schemes other than http: and https: (prefix match, case-sensitive) go to whatever app
         * handles ACTION_VIEW. Web links load in this same WebView. If starting the Activity
         * throws, for example because no app handles the scheme, returning false lets the WebView
         * try the URL itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            try {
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
         * Hands over to the default WebViewClient handling, which cancels the load on a
         * certificate error.
         */
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    //在需要处理回调的Activity中重写onActivityResult方法，将结果返回给SDK：
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to the Umeng share SDK after the base class has handled
        // it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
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
        // Pauses analytics tracking and the WebView before the superclass pause.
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
        if (wb != null) {
            // The WebView is destroyed before super.onDestroy, and nulling it makes the lifecycle
            // null checks skip it.
            wb.destroy();
            wb = null;
        }
        super.onDestroy();
    }
}
