/*
 * Shows a job posting's detail page in a WebView and lets the employer manage the posting: pause
 * or resume it, end it, republish it, and open the applicant lists behind each count button.
 * onCreate runs initWidget, which binds the views and calls initData to derive postCode from the
 * "requestType" extra; then initEvent loads the page and calls checkButState. That order matters
 * because checkButState sends postCode to the server. Each status reply goes to initButState,
 * which fills in the counts and decides which of the three action buttons can be clicked. After
 * positionStatus changes a posting, it reloads the page and runs the status check again, so the
 * buttons always follow the server's latest state.
 */
package com.dortanex.qts.enterprise.webview;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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
import com.dortanex.qts.enterprise.activity.E_PartTimeJobAdmissionsActivity;
import com.dortanex.qts.enterprise.activity.E_WorkAdmissionsActivity;
import com.dortanex.qts.enterprise.activity.E_publishFullTimeJobActivity;
import com.dortanex.qts.enterprise.activity.E_publishInternshipActivity;
import com.dortanex.qts.enterprise.activity.E_publishPartTimeJobActivity;
import com.dortanex.qts.student.contant.Constant;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ManagementPositionWebViewActivity extends BaseActivity {
    /**
     * Tags the runtime permission request made by sharePermission, so that
     * onRequestPermissionsResult only handles the reply to that request.
     */
    private static final int REQUEST_CODE = 289;
    private ImageView iv_retransmission, iv_end, iv_suspend;
    private TextView tv_line2, tv_suspend, tv_settlement, tv_completed,
            tv_toBeInterviewed,
            tv_toBeTreated, tv_workAdmissions;
    private LinearLayout ll_jz, ll_work;
    /**
     * postCode is the numeric posting type sent to the server ("1", "2" or "3"), derived from
     * requestType ("qz", "jz" or "sx").
     */
    private String postCode, requestType;
    private WebView wb;
    private WebSettings webSettings;
    private LinearLayout lt_suspend, lt_end;
    private TextView actionTitle;
    private LinearLayout lt_retransmission;
    private TextView tv_admissions;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks back through the page history first; only when the WebView has no
        // history does the key fall through to the default handling.
        if (wb.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            wb.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setMyActionTitle(String title, RelativeLayout lt_title, LinearLayout lt_check) {
        // Hides the title layout supplied by the base class, because this screen uses its own
        // actionTitle view.
        lt_title.setVisibility(View.GONE);
        super.setMyActionTitle(title, lt_title, lt_check);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managment_positionweb);
        initWidget();
        initEvent();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        actionTitle.setText("岗位详情");
        // Maps requestType to postCode and picks the button panel. For example, "jz" gives "2" and
        // shows ll_jz, while "sx" gives "3" and "qz" gives "1", both showing ll_work. Any other
        // value, including null, leaves postCode null and shows neither panel.
        requestType = getIntent().getStringExtra("requestType");
        // Republishing stays disabled until a status reply says the posting has ended (see
        // initButState).
        lt_retransmission.setClickable(false);
        if ("jz".equalsIgnoreCase(requestType)) {
            postCode = "2";
            ll_jz.setVisibility(View.VISIBLE);
        } else if ("sx".equalsIgnoreCase(requestType)) {
            postCode = "3";
            ll_work.setVisibility(View.VISIBLE);
        } else if ("qz".equalsIgnoreCase(requestType)) {
            postCode = "1";
            ll_work.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        wb.setWebViewClient(new MyWebViewClient());
        String webUrl = getIntent().getStringExtra("webUrl");
        // Only http and https URLs are loaded; a missing or other-scheme URL leaves the WebView
        // blank.
        if (isWebUrl(webUrl)) {
            // The user id is appended with "&", so the URL passed in must already carry a query
            // string for this to form a valid parameter.
            wb.loadUrl(webUrl + "&userid=" + QtsApplication.basicPreferences.getString("userName", ""));
        }
        webSettings = wb.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);//设置可以访问文件
        // Fetches the initial button states; this relies on initData having set postCode earlier
        // in onCreate.
        checkButState(getIntent().getStringExtra("itemID"), postCode);
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }


    /**
     * 初始化控件
     */
    private void initWidget() {
        wb = findViewById(R.id.webview);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.shareImage).setOnClickListener(this);
        tv_admissions = findViewById(R.id.tv_admissions);
        tv_admissions.setOnClickListener(this);
        tv_settlement = findViewById(R.id.tv_settlement);
        tv_settlement.setOnClickListener(this);
        tv_completed = findViewById(R.id.tv_completed);
        tv_completed.setOnClickListener(this);
        tv_toBeTreated = findViewById(R.id.tv_toBeTreated);
        tv_toBeTreated.setOnClickListener(this);
        tv_toBeInterviewed = findViewById(R.id.tv_toBeInterviewed);
        tv_toBeInterviewed.setOnClickListener(this);
        tv_workAdmissions = findViewById(R.id.tv_workAdmissions);
        tv_workAdmissions.setOnClickListener(this);
        lt_retransmission = findViewById(R.id.lt_retransmission);
        ll_jz = findViewById(R.id.ll_jz);
        ll_work = findViewById(R.id.ll_work);
        lt_suspend = findViewById(R.id.lt_suspend);
        lt_end = findViewById(R.id.lt_end);
        lt_retransmission.setOnClickListener(this);
        actionTitle = findViewById(R.id.actionTitle);
        iv_retransmission = findViewById(R.id.iv_retransmission);
        iv_suspend = findViewById(R.id.iv_suspend);
        iv_end = findViewById(R.id.iv_end);
        tv_suspend = findViewById(R.id.tv_suspend);
        tv_settlement = findViewById(R.id.tv_settlement);
        tv_line2 = findViewById(R.id.tv_line2);
        tv_completed = findViewById(R.id.tv_completed);
        lt_suspend.setOnClickListener(this);
        lt_end.setOnClickListener(this);
        // Called last so that every view initData touches is already bound.
        initData();

    }

    /**
     * 判断按钮的点击状态
     */
    private void initButState(String stope, String end, String tocl, String toms, String toq) {
        // Three server counts feed two panels: tocl feeds the jz "admissions" and the work "to be
        // treated" buttons, toms feeds "completed" and "to be interviewed", and toq feeds
        // "settlement" and work "admissions". Only one panel is visible, so each count shows once.
        // A null count appears as the text "null" through string concatenation.
        tv_admissions.setText("待录取  " + tocl);
        tv_settlement.setText("待结算  " + toq);
        tv_completed.setText("已完成  " + toms);
        tv_toBeTreated.setText("待处理  " + tocl);
        tv_toBeInterviewed.setText("待面试  " + toms);
        tv_workAdmissions.setText("待录取  " + toq);
        // An ended posting takes precedence over a paused one: when end is "yes", only republish
        // is enabled, whatever stop says.
        if ("yes".equalsIgnoreCase(end)) {
            iv_retransmission.setImageResource(R.mipmap.ic_rewire_bright);
            iv_suspend.setImageResource(R.mipmap.ic_suspend_gray);
            iv_end.setImageResource(R.mipmap.ic_end_gray);
            lt_retransmission.setClickable(true);
            lt_suspend.setClickable(false);
            lt_end.setClickable(false);
        } else if ("yes".equalsIgnoreCase(stope)) {
            // The label switches to the start text; onClick reads this label to choose between
            // "stop" and "start", so the label doubles as the pause state.
            tv_suspend.setText("开始");
            iv_retransmission.setImageResource(R.mipmap.ic_rewire_gray);
            iv_suspend.setImageResource(R.mipmap.ic_suspend_bright);
            iv_end.setImageResource(R.mipmap.ic_end_bright);
            lt_retransmission.setClickable(false);
            lt_suspend.setClickable(true);
            lt_end.setClickable(true);
        } else {
            tv_suspend.setText("暂停");
            iv_retransmission.setImageResource(R.mipmap.ic_rewire_gray);
            iv_suspend.setImageResource(R.mipmap.ic_suspend_bright);
            iv_end.setImageResource(R.mipmap.ic_end_bright);
            lt_retransmission.setClickable(false);
            lt_suspend.setClickable(true);
            lt_end.setClickable(true);
        }
    }


    /**
     * 处理岗位的暂停、开始和结束
     *
     * @param flag     标记 stop:暂停 start：开始 end_u：结束
     * @param itemId   岗位id
     * @param postCode 岗位类型
     */
    private void positionStatus(String flag, final String itemId, final String postCode) {
        // Sends the action to handlejobsave.php through Constant; a failure is only logged and the
        // buttons stay as they were.
        Constant.getRetransmissionData(this, "handlejobsave.php", flag, postCode, itemId, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("Flage", "message" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                // A null wb means the activity was already destroyed, and an empty reply is
                // ignored. Otherwise the page is reloaded to show the new state and the server's
                // "description" is shown as a toast.
                if (wb != null && !response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    wb.reload();
                    Toast.makeText(ManagementPositionWebViewActivity.this, jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                    //重新检查按钮状态
                    checkButState(getIntent().getStringExtra("itemID"), ManagementPositionWebViewActivity.this.postCode);
                }
            }
        });

    }


    /**
     * 检查按钮状态
     *
     * @param itemId   岗位id
     * @param postCode 岗位类型
     */
    private void checkButState(String itemId, final String postCode) {
        // Expects a reply whose "flag" is "success" and whose "array" holds the keys stop, end,
        // tocl, toms and tolq. Any other reply, or an error, leaves the buttons unchanged.
        Constant.checkButState(this, "checkjobstatus.php", itemId, postCode,
                new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("tag==", response);
                        String arrstr;
                        if (!response.isEmpty()) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                                arrstr = jsonObject.getString("array");
                                JSONObject jsonObject1 = JSON.parseObject(arrstr);

                                String stope = jsonObject1.getString("stop");
                                String end = jsonObject1.getString("end");
                                String tocl = jsonObject1.getString("tocl");
                                String toms = jsonObject1.getString("toms");
                                // The server key is "tolq"; it fills the toq slot.
                                String toq = jsonObject1.getString("tolq");
                                initButState(stope, end, tocl, toms, toq);
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }


    /**
     * 跳转到待录取、待结算或已完成列表
     *
     * @param requestType 列表类型
     */
    private void skipToPartTimeJobAdmissions(String requestType) {
        // Opens the jz list screen; requestType here is the list kind ("admissions", "settlement"
        // or "completed"), not the posting type.
        Intent intent = new Intent(this, E_PartTimeJobAdmissionsActivity.class);
        intent.putExtra("itemID", getIntent().getStringExtra("itemID"));
        intent.putExtra("requestType", requestType);
        startActivity(intent);
    }

    /**
     * 跳转到待处理、待面试或待录取的报名列表
     *
     * @param requestType 岗位类型
     * @param status      报名状态
     */
    private void skipToWorkAdmissions(String requestType, String status) {
        // Opens the applicant list for internship or full-time postings: "itemID" is passed on
        // as-is, the "id" extra becomes "jobid", and status is one of "tcl", "tms" or "tlq".
        Intent intent = new Intent(this, E_WorkAdmissionsActivity.class);
        intent.putExtra("itemID", getIntent().getStringExtra("itemID"));
        intent.putExtra("jobid", getIntent().getStringExtra("id"));
        intent.putExtra("requestType", requestType);
        intent.putExtra("jobStatus", status);
        startActivity(intent);
    }


    /**
     * 跳转到重新发布岗位的界面
     */
    private void skipToRetransmissionActivity() {
        // Picks the publishing screen that matches the posting type and passes the item id under
        // "id"; an unmatched type starts nothing.
        switch (requestType) {
            case "sx":
                Intent qxIntent = new Intent(this, E_publishInternshipActivity.class);
                qxIntent.putExtra("id", getIntent().getStringExtra("itemID"));
                startActivity(qxIntent);
                break;
            case "qz":
                Intent internshipIntent = new Intent(this, E_publishFullTimeJobActivity.class);
                internshipIntent.putExtra("id", getIntent().getStringExtra("itemID"));
                startActivity(internshipIntent);
                break;
            case "jz":
                Intent jzIntent = new Intent(this, E_publishPartTimeJobActivity.class);
                jzIntent.putExtra("id", getIntent().getStringExtra("itemID"));
                startActivity(jzIntent);
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE:
                // The non-short-circuit & evaluates every check, and sharing goes ahead only if
                // all three are granted; any other request code is ignored.
                boolean permiss = (PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                        & (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                        & (PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED);

                if (permiss) {
                    sharePermission();
                } else {
                    Toast.makeText(this, "分享功能需要授权哦", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


    /**
     * 分享岗位
     */
    private void shareScreen() {
        // Every share field comes from the launching intent's extras, so the caller must supply
        // them; the shared link is the original "webUrl" without the user id.
        Common.shareListener(this, getIntent().getStringExtra("webUrl"), getIntent().getStringExtra("shareTitle"), getIntent().getStringExtra("details"), getIntent().getStringExtra("shareImg"), getIntent().getStringExtra("id"), getIntent().getStringExtra("integralType"));

    }

    private void sharePermission() {
        // Runtime permissions exist only from API 23; on older versions they are granted at
        // install, so sharing starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                shareScreen();
            } else {
                // The reply to this request arrives in onRequestPermissionsResult under
                // REQUEST_CODE, which retries the share if the needed permissions were granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                                Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP,
                                Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS},
                        REQUEST_CODE);
            }
        } else {
            shareScreen();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the UMShare SDK so that it can complete share flows that returned
        // from another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the IDs below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.shareImage://分享
                sharePermission();
                break;
            case R.id.lt_suspend://暂停
                // The label set by initButState decides the action: the pause text sends "stop",
                // anything else sends "start".
                if ("暂停".equalsIgnoreCase(tv_suspend.getText().toString())) {
                    positionStatus("stop", getIntent().getStringExtra("itemID"), postCode);
                } else {
                    positionStatus("start", getIntent().getStringExtra("itemID"), postCode);
                }

                break;
            case R.id.lt_end://结束
                // After "end_u", the status check should report end "yes", which turns on
                // republish and turns off pause and end.
                positionStatus("end_u", getIntent().getStringExtra("itemID"), postCode);
                break;
            case R.id.lt_retransmission://重新发布
                skipToRetransmissionActivity();
                break;
            case R.id.tv_admissions://待录取页面
                skipToPartTimeJobAdmissions("admissions");
                break;
            case R.id.tv_settlement://待结算页面
                skipToPartTimeJobAdmissions("settlement");
                break;
            case R.id.tv_completed://已完成页面
                skipToPartTimeJobAdmissions("completed");
                break;
            case R.id.tv_toBeTreated://待处理跳转到报名列表
                skipToWorkAdmissions(requestType, "tcl");
                break;
            case R.id.tv_toBeInterviewed://待面试跳转到报名列表
                skipToWorkAdmissions(requestType, "tms");

                break;
            case R.id.tv_workAdmissions://待录取跳转到报名列表
                skipToWorkAdmissions(requestType, "tlq");

                break;

        }
    }

    /**
     * 自定义界面加载类
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // http and https links stay inside this WebView. Other schemes, such as "tel:" or
                // "mailto:", go to the system through ACTION_VIEW.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return true;
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
            }
            // Reached only when startActivity throws, for example when no app handles the scheme;
            // returning false then lets the WebView try to load the URL itself.
            return false;

        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // Cancelling the handler stops the load, so a page with a certificate error is never
            // shown.
            handler.cancel();
        }
    }


    @Override
    protected void onResume() {
        // Starts the analytics session for this screen and resumes the WebView's page processing;
        // the null check covers a view already destroyed.
        MobclickAgent.onResume(this);
        if (wb != null) {
            wb.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Ends the analytics session and pauses the WebView while the screen is hidden.
        MobclickAgent.onPause(this);
        if (wb != null) {
            wb.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (wb != null) {
            // Setting wb to null after destroy makes late network callbacks, which check wb !=
            // null, skip touching the destroyed view.
            wb.destroy();
            wb = null;
        }
        super.onDestroy();
    }
}
