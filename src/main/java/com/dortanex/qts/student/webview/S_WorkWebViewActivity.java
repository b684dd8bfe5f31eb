/*
 * Shows a job-detail web page and adds native controls around it for favouriting, applying and
 * sharing. On create, the widgets are bound and the intent's URL is loaded with the stored user
 * name appended. The intent's type is then mapped to a one-letter flagState, which later server
 * calls reuse. checkState fetches the favourite and application status into flagcollect and
 * flagactivorinvit, and initcheckState draws them onto the heart icon and the apply button. A
 * successful resume post or favourite toggle calls checkState again to refresh. Sharing waits on
 * runtime permissions, and the WebViewClient shows a loading dialog for each page load, which
 * onDestroy also closes.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.http.Http;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/*
    detail
* */
public class S_WorkWebViewActivity extends AppCompatActivity implements View.OnClickListener {

    private WebSettings webSettings;
    /**
     * Request code passed to requestPermissions, so onRequestPermissionsResult can pick out the
     * answer to the share permission request.
     */
    private static final int REQUEST_CODE = 279;
    private WebView wb;
    /**
     * Holds "f", "p" or "i", chosen from the type extra in initData; it stays null if the type
     * matches none of the six cases.
     */
    private String flagState;

    private TextView tv_apply;
    private TextView actionTitle, tv_collection;
    /**
     * flagcollect equal to "no" means not favourited, and any other value shows the solid icon.
     * flagactivorinvit holds the application status code that initcheckState switches on. Both
     * start from intent extras and are overwritten by each checkState response.
     */
    private String flagcollect, flagactivorinvit;
    private ImageView iv_collection;

    /**
     * The back key first steps back through the page history. Only when there is no history left
     * does the default action run, which finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 覆写返回键动作
        if (wb.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            wb.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workweb);

        // Order matters: initEvent uses the web view found by initWidget, and the checkState
        // response started by initData writes into labels that initWidget binds.
        initWidget();
        initEvent();
        initData();

    }

    private void initData() {

        // Until the first checkState response arrives, these intent values are what a favourite
        // click in onClick toggles from.
        flagcollect = getIntent().getStringExtra("iscollect");
        flagactivorinvit = getIntent().getStringExtra("status");

        String id = getIntent().getStringExtra("id");
        String type = getIntent().getStringExtra("type");
        // The type extra must be non-null, because a switch on a null String throws
        // NullPointerException. Numeric and word forms map to the same flag, so "2" and "part"
        // both give "p".
        switch (type){
            case "1":
            case "full":
                flagState = "f"; break;
            case "2":
            case "part":
                flagState = "p";break;
            case "3":
            case "inter":
                flagState = "i";break;
        }
        checkState(id, flagState);

    }

    private void initcheckState() {
        // flagcollect must be non-null here, since equals is called on it.
        iv_collection.setImageResource(flagcollect.equals("no") ? R.mipmap.ic_hollow_collection : R.mipmap.ic_solid_collection);

        // Each known status sets the label, clickability and background colour. Only "no" and ""
        // leave the button clickable, both with colorActionbar. Any unlisted code leaves the
        // button as checkState's callback left it, with the server text and the previous
        // clickability.
        switch (flagactivorinvit){
            case "yes_4": tv_apply.setText("已被录取");tv_apply.setClickable(false);
                tv_apply.setBackgroundColor(ContextCompat.getColor(this,R.color.colorLine));
                break;
            case "yes_5": tv_apply.setText("恭喜，您已被该企业录用了");tv_apply.setClickable(false);
                tv_apply.setBackgroundColor(ContextCompat.getColor(this,R.color.colorAuxiliary));
                break;
            case "yes_2": tv_apply.setText("简历通过筛选");tv_apply.setClickable(false);
                tv_apply.setBackgroundColor(ContextCompat.getColor(this,R.color.colorLine));
                break;
            case "yes_3": tv_apply.setText("待面试");tv_apply.setClickable(false);
                tv_apply.setBackgroundColor(ContextCompat.getColor(this,R.color.colorLine));
                break;
            case "no": tv_apply.setText("已拒绝");tv_apply.setClickable(true);
                tv_apply.setBackgroundColor(ContextCompat.getColor(this,R.color.colorActionbar));
                break;
            case "no_2": tv_apply.setText("企业已拒绝");tv_apply.setClickable(false);
                tv_apply.setBackgroundColor(ContextCompat.getColor(this,R.color.colorLine));
                break;
            case "no_3": tv_apply.setText("已放弃面试");tv_apply.setClickable(false);
                tv_apply.setBackgroundColor(ContextCompat.getColor(this,R.color.colorLine));
                break;
            case "no_4": tv_apply.setText("未通过面试");tv_apply.setClickable(false);
                tv_apply.setBackgroundColor(ContextCompat.getColor(this,R.color.colorLine));
                break;
            case "no_5": tv_apply.setText("学生放弃机会");tv_apply.setClickable(false);
                tv_apply.setBackgroundColor(ContextCompat.getColor(this,R.color.colorLine));
                break;
            case "no_3s": tv_apply.setText("已放弃面试");tv_apply.setClickable(false);
                tv_apply.setBackgroundColor(ContextCompat.getColor(this,R.color.colorLine));
                break;
            case "yn": tv_apply.setText("已投递");tv_apply.setClickable(false);
                tv_apply.setBackgroundColor(ContextCompat.getColor(this,R.color.colorLine));
                break;
            case "lq": tv_apply.setText("已录取");tv_apply.setClickable(false);
                tv_apply.setBackgroundColor(ContextCompat.getColor(this,R.color.colorLine));
                break;
            // The empty status means nothing has been sent yet. Part-time jobs (flagState "p") get
            // a sign-up label, and other types get a submit-resume label.
            case "":
                String i = "p".equalsIgnoreCase(flagState)?"立即报名":"投递简历";
                tv_apply.setText(i);
                tv_apply.setClickable(true);
                tv_apply.setBackgroundColor(ContextCompat.getColor(this,R.color.colorActionbar));
                break;
        }
    }

    /**
     * Back, share, the favourite layout and the apply button all share this activity's onClick.
     */
    private void initWidget() {
        wb = findViewById(R.id.webview);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.shareImage).setOnClickListener(this);

        findViewById(R.id.layout_collection).setOnClickListener(this);
        iv_collection = findViewById(R.id.iv_collection);
        tv_collection = findViewById(R.id.tv_collection);// 收藏
        tv_apply = findViewById(R.id.tv_apply);// 申请
        tv_apply.setOnClickListener(this);

        actionTitle = findViewById(R.id.actionTitle);
        actionTitle.setText("岗位详情");
    }

    private void initEvent() {
        wb.setWebViewClient(new MyWebViewClient());
        // "&userid=" is appended directly, so the webUrl extra is expected to carry a query string
        // already. For example, "…?id=7" with user "u1" becomes "…?id=7&userid=u1".
        wb.loadUrl(getIntent().getStringExtra("webUrl") + "&userid=" + QtsApplication.basicPreferences.getString("userName", ""));
        webSettings = wb.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);

    }

        /**
         * Passes the share fields straight from the intent extras to Common.shareListener.
         * Permission checks happen in sharePermission, which is the path onClick uses.
         */
        private void shareScreen() {
        Common.shareListener(
                this,
                getIntent().getStringExtra("webUrl"),
                getIntent().getStringExtra("shareTitle"),
                getIntent().getStringExtra("details"),
                getIntent().getStringExtra("shareImg"),
                getIntent().getStringExtra("id"),
                getIntent().getStringExtra("integralType")
        );
    }

    /**
     * On API 23 and later, it shares at once only if the storage-write and phone-call permissions
     * are held. Otherwise it asks for a wider set, and the answer comes back in
     * onRequestPermissionsResult. Below API 23, permissions are granted at install, so it shares
     * directly.
     */
    private void sharePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (
                    PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED &&
                            PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED &&
                            PermissionChecker.checkSelfPermission(S_WorkWebViewActivity.this, Manifest.permission.CALL_PHONE) == PermissionChecker.PERMISSION_GRANTED
            ) {
                shareScreen();
            } else {
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP,
                        Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
                ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
            }
        } else
            shareScreen();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are ignored.
        if (requestCode == REQUEST_CODE) {
            // The non-short-circuit & evaluates all three checks, and the result is true only if
            // location, storage and phone-call are all granted.
            boolean systemPermissions =
                    PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PermissionChecker.PERMISSION_GRANTED &
                    PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED &
                    PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PermissionChecker.PERMISSION_GRANTED;

            if (systemPermissions) {
                // Goes back through sharePermission rather than sharing directly, so its own check
                // runs again before shareScreen.
                sharePermission();
            } else {
                Toast.makeText(this, "分享功能需要授权哦", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts the job id, flagState and stored user name to checkcollectorsign.php through
     * Constant.checkState. The JSON reply is expected to carry flagcollect, flagactivorinvit,
     * descriptioncollect and descriptionactivorinvit. An error is only logged, and an empty reply
     * leaves the screen unchanged.
     */
    public void checkState(String id, String flagState) {
        Constant.checkState(this, "checkcollectorsign.php", id, flagState, QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("", "" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()) {
                    Log.e("checkState", response);
                    JSONObject result = JSON.parseObject(response);
                    flagcollect = result.getString("flagcollect");
                    flagactivorinvit = result.getString("flagactivorinvit");

                        Log.e("TAg==",response);
                        String descriptionCollect = result.getString("descriptioncollect");
                        String descriptionActivorinvit = result.getString("descriptionactivorinvit");
                        // The server texts go on first. For status codes it knows, initcheckState
                        // then replaces the apply label with its own fixed text, while the
                        // favourite label keeps the server text.
                        tv_collection.setText(descriptionCollect);
                        tv_apply.setText(descriptionActivorinvit);

                    initcheckState();
                }
            }
        });
    }

    // 传参设置收藏
    private void changeCollectionState(String type, String flagCollect, final String id) {
        // Sends the wanted favourite state to usercollectsave.php. On flag "success" it calls
        // checkState(id, type), where type is the flagState passed in by onClick. The description
        // toast shows whether the call succeeded or not, and network errors are dropped.
        Constant.changeCollectionState(this, "usercollectsave.php", type, QtsApplication.basicPreferences.getString("userName", ""), "android", flagCollect, id, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {}
            @Override
            public void onResponse(String response, int i) {
                if (!response.isEmpty()) {
                    Log.e("changeCollectionState", response);
                    JSONObject result = JSON.parseObject(response);
                    String description = result.getString("description");
                    if ("success".equalsIgnoreCase(result.getString("flag"))) {
                        checkState(id,type);
                    }
                    Toast.makeText(S_WorkWebViewActivity.this, description, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 传参简历投递
    private void postResumes() {
        // Part-time jobs post to userjoinpartjobsave.php, and full-time and internship jobs post
        // to userjoinjob_save.php. The raw type extra is sent, not flagState.
        String resumesUrl = "p".equalsIgnoreCase(flagState) ? "userjoinpartjobsave.php":"userjoinjob_save.php";

        Constant.postResumes(
                S_WorkWebViewActivity.this,
                resumesUrl,
                "android", "send",
                getIntent().getStringExtra("id"),
                getIntent().getStringExtra("type"),
                QtsApplication.basicPreferences.getString("userName", ""),

                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("", "" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!response.isEmpty()) {
                            JSONObject result = JSON.parseObject(response);
                            Toast.makeText(S_WorkWebViewActivity.this, result.getString("description"), Toast.LENGTH_SHORT).show();
                            if ("success".equalsIgnoreCase(result.getString("flag"))) {
                                // Sets the submitted status "yn" locally, so the button is
                                // disabled at once, before the checkState round trip brings the
                                // server's status.
                                flagactivorinvit = "yn";
                                initcheckState();
                                checkState(getIntent().getStringExtra("id"), flagState);
                            }
                        }
                    }
                });
    }


    @Override
    public void onClick(View view) {
        // Branches on the clicked view's id, for the four views wired in initWidget.
        switch (view.getId()) {
            case R.id.back: finish();break;
            case R.id.shareImage: sharePermission(); break;
            case R.id.tv_apply:
                // Applying first checks authentication. Only when that reply's flag is "success"
                // does it post the resume and cache the profile fields. A failure shows the
                // server's description instead.
                Http.authenticationState(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("TAG", "authenticationState: " + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!response.isEmpty()) {
                            JSONObject res = JSON.parseObject(response);
                            if ("success".equalsIgnoreCase(res.getString("flag"))) {
                                postResumes();
                                // The "array" member is read as a string and parsed a second time
                                // as a JSON object.
                                JSONObject array = JSON.parseObject(res.getString("array"));
                                String trueName = array.getString("truename");
                                String school = array.getString("school");
                                String location = array.getString("location");
                                String photoUrl = array.getString("photoUrl");
                                String userid = array.getString("userid");

                                // Each put uses its own editor and commit, so each field is a
                                // separate write made on this thread.
                                QtsApplication.basicPreferences.edit().putString("trueName", trueName).commit();
                                QtsApplication.basicPreferences.edit().putString("school", school).commit();
                                QtsApplication.basicPreferences.edit().putString("cityAddress", location).commit();
                                QtsApplication.basicPreferences.edit().putString("photoUrl", photoUrl).commit();
                                QtsApplication.basicPreferences.edit().putString("userid", userid).commit();
                            }else {
                                Toast.makeText(S_WorkWebViewActivity.this, res.getString("description"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                break;
            case R.id.layout_collection:
                // Toggles the favourite state: "yes" is sent when flagcollect is "no" (ignoring
                // case), and "no" is sent for any other value.
                changeCollectionState(flagState,"no".equalsIgnoreCase(flagcollect)?"yes":"no",getIntent().getStringExtra("id"));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK, so a share done in another app can report back when
        // this screen returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onResume() {
        // Analytics and the web view are resumed and paused in pairs, so the page's work stops
        // while the screen is hidden.
        MobclickAgent.onResume(this);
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
            // Nulling the field after destroy makes the null checks in onResume and onPause skip
            // the released view.
            wb.destroy();
            wb = null;
        }
        super.onDestroy();
    }

    /** The dialog of the page that is loading; it is closed at destroy too. */
    private LoadingDialog ld;

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Closes any dialog still open, so redirects or back-to-back loads don't stack
            // dialogs.
            if (ld != null) {
                ld.close();
            }
            ld = new LoadingDialog(S_WorkWebViewActivity.this);
            ld.setLoadingText("页面加载中，请稍候……").show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            ld.close();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Schemes other than http and https, such as "tel:" or "mailto:", are handed to an
            // ACTION_VIEW intent. Web links load in this same view, and both paths return true. If
            // startActivity throws, for example when no app handles the scheme, the exception is
            // dropped and false lets the web view try the URL itself. This overload is only called
            // on API 24 and later.
            try {
                if (!request.getUrl().toString().startsWith("http:") && !request.getUrl().toString().startsWith("https:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                    startActivity(intent);
                    return true;
                } else {
                    view.loadUrl(request.getUrl().toString());
                    return true;
                }
            } catch (Exception e) {
            }
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // the default implementation cancels the load on certificate errors
            super.onReceivedSslError(view, handler, error);
        }
    }
}
