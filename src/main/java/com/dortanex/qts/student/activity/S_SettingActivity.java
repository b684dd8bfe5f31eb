/*
 * Student settings screen: it shows rows for phone change, password, community application or
 * creation, feedback, about, privacy policy, agreement, account cancellation, sign-out and version
 * check, and all their clicks go through onClick. onCreate runs initWidget before initEvent.
 * initWidget sets which rows are visible from the launching intent's "qualify", "isassochead" and
 * "createid" extras and restores the push switch. initEvent then attaches the listener that saves
 * the switch. The version row asks the server for its version record, and account cancellation
 * reuses the sign-out row once the server reports success.
 */
package com.dortanex.qts.student.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.azhon.appupdate.manager.DownloadManager;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.baseactivity.IdentitySelectionActivity;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.common.UpdateManager;
import com.dortanex.qts.enterprise.activity.WebActivity;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.http.Http;
import com.dortanex.qts.student.webview.S_WebActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * Registers itself as the click listener for every row, so the BaseActivity onClick is overridden
 * and extended rather than using separate listeners.
 */
public class S_SettingActivity extends BaseActivity {

    /**
     * Shown or hidden in initWidget according to the qualify and isassochead extras; opens the
     * college application screen.
     */
    private RelativeLayout applyLayout;
    private Switch pushSwitch;
    private TextView tv_version;
    /**
     * Shown only when qualify is "yes", isassochead is not "no" and createid is null or empty.
     */
    private RelativeLayout createCommunityLayout;
    private RelativeLayout rl_polisty;
    private LinearLayout ll_delete;
    private RelativeLayout rlagree;
    @Override
    protected void setMyActionTitle(String Title, RelativeLayout titleLayout, LinearLayout myView) {
        // The passed Title is ignored, so the bar always reads "设置" whatever the caller supplies.
        super.setMyActionTitle("设置", titleLayout, myView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_setting);
        // initWidget must run first: it restores the switch state before initEvent adds the
        // listener, so that restore does not trigger a preference write.
        initWidget();
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化控件
     */
    private void initWidget() {
        findViewById(R.id.replacePhoneLayout).setOnClickListener(this);
        findViewById(R.id.modifyPasswordLayout).setOnClickListener(this);
        findViewById(R.id.rl_polisty).setOnClickListener(this);
        findViewById(R.id.ll_delete).setOnClickListener(this);
        findViewById(R.id.rlagree).setOnClickListener(this);
        applyLayout = (RelativeLayout) findViewById(R.id.applyLayout);
        pushSwitch = (Switch) findViewById(R.id.pushSwitch);
        tv_version = (TextView) findViewById(R.id.tv_version);
        // The version label comes from the app_version string resource, not from the installed
        // package info.
        tv_version.setText(getResources().getString(R.string.app_version));
        createCommunityLayout = (RelativeLayout) findViewById(R.id.createCommunityLayout);
        findViewById(R.id.feedbackLayout).setOnClickListener(this);
        findViewById(R.id.aboutLayout).setOnClickListener(this);
        findViewById(R.id.signOutText).setOnClickListener(this);
        findViewById(R.id.rl_version).setOnClickListener(this);
        applyLayout.setOnClickListener(this);
        createCommunityLayout.setOnClickListener(this);
        // Extras are compared without regard to case. For example, qualify "YES" with isassochead
        // "no" shows apply and hides create; qualify "yes" with a non-empty createid hides both.
        // Any qualify value other than yes or no, including null, also hides both.
        if ("yes".equalsIgnoreCase(getIntent().getStringExtra("qualify"))) {
            applyLayout.setVisibility(View.GONE);
            if ("no".equalsIgnoreCase(getIntent().getStringExtra("isassochead"))) {
                applyLayout.setVisibility(View.VISIBLE);
                createCommunityLayout.setVisibility(View.GONE);
            } else {
                applyLayout.setVisibility(View.GONE);
                // The null check comes first because isEmpty on a missing extra would throw.
                if ((getIntent().getStringExtra("createid") != null) && !getIntent().getStringExtra("createid").isEmpty()) {
                    createCommunityLayout.setVisibility(View.GONE);
                } else {
                    createCommunityLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if ("no".equalsIgnoreCase(getIntent().getStringExtra("qualify"))) {
            applyLayout.setVisibility(View.VISIBLE);
            createCommunityLayout.setVisibility(View.GONE);
        } else {
            applyLayout.setVisibility(View.GONE);
            createCommunityLayout.setVisibility(View.GONE);
        }

        SharedPreferences sharedPreferences = getSharedPreferences("switch", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            // The switch defaults to off when no state has been saved yet.
            boolean seitchswitch = sharedPreferences.getBoolean("state", false);
            pushSwitch.setChecked(seitchswitch);
        }
    }

    /**
     * Request code matched in onRequestPermissionsResult to tell this app's update permission
     * result apart from others.
     */
    public static final int FETCH_STARTED = 2001; //申请权限的请求码

    /**
     * 初始化控件事件
     */
    private void initEvent() {
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Each toggle writes the "state" flag synchronously with commit, so the value is
                // on disk before the listener returns; initWidget reads the same file and key.
                if (isChecked == true) {
                    SharedPreferences sharedPreferences = getSharedPreferences("switch", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putBoolean("state", true);
                    boolean commit = edit.commit();
                } else {
                    SharedPreferences sharedPreferences = getSharedPreferences("switch", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putBoolean("state", false);
                    boolean commit = edit.commit();
                }
            }
        });
    }


    public void readWRITE_EXTERNAL_STORAGE() {
        // Fetches appversioncontroll.php; errors are ignored, so a failed request shows nothing to
        // the user.
        Constant.getFours(S_SettingActivity.this, "appversioncontroll.php", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // An empty body is skipped; otherwise the "array" field is parsed as a JSON array
                // and only its first element is used.
                if (!response.isEmpty()) {
                    String appversion = JSON.parseObject(response).getString("array");
                    JSONArray json = JSON.parseArray(appversion);
                    if (Common.isUpdate(json.getJSONObject(0).getString("androidversion"), S_SettingActivity.this)) {
                        String versionUrl = json.getJSONObject(0).getString("versionUrl");
                        String description = json.getJSONObject(0).getString("description");
                        // Both values must be decimal integer strings, or parseInt throws.
                        // Example: androidversion "12" against app_VersionCode "10" gives 12 > 10
                        // and starts the download; "10" against "10" shows the up-to-date toast
                        // instead.
                        if (Integer.parseInt(json.getJSONObject(0).getString("androidversion")) > Integer.parseInt(getResources().getString(R.string.app_VersionCode))) {
                            // The downloader receives the server URL, description and version
                            // name, plus the name held in UpdateManager.mVersion_name.
                            new DownloadManager.Builder(S_SettingActivity.this).apkUrl(versionUrl)
                                    .apkName(UpdateManager.mVersion_name)
                                    .smallIcon(R.mipmap.ic_logo)
                                    .apkVersionCode(R.string.app_VersionCode)
                                    .apkVersionName(json.getJSONObject(0).getString("androidversion"))
                                    .apkDescription(description)
                                    .build()
                                    .download();
                        } else {
                            Toast.makeText(S_SettingActivity.this, "当前是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(S_SettingActivity.this, "当前是最新版本", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
    }

    /**
     * 申请获取匹配权限回调结果
     */
    @Override
    public void onRequestPermissionsResult(int requestcode, String[] permission, int[] grantresult) {
        super.onRequestPermissionsResult(requestcode, permission, grantresult);
        //根据请求码和结果码处理
        if (requestcode == FETCH_STARTED) {
            // An empty result array counts as denied, so the check on length guards against a
            // cancelled request.
            if (grantresult.length > 0 && grantresult[0] == PackageManager.PERMISSION_GRANTED) {
                Common.getAppVersion(S_SettingActivity.this, true);
            } else {
                Toast.makeText(S_SettingActivity.this, "应用权限被静止，更新失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 按钮点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the row id picks the action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.replacePhoneLayout: //更换手机号
                startActivity(new Intent(S_SettingActivity.this, S_ReplacePhoneActivity.class));
                break;
            case R.id.modifyPasswordLayout: //修改密码
                startActivity(new Intent(S_SettingActivity.this, S_ModifyPasswordActivity.class));
                break;
            case R.id.applyLayout: //申请成为学院社区
                startActivity(new Intent(S_SettingActivity.this, S_ApplyCollegeActivity.class));
                break;
            case R.id.createCommunityLayout: //创建新社区
                // Mirrors the visibility rules: "no" goes to the application screen, "yes" to
                // community creation, and any other value only shows a review-pending toast.
                if ("no".equalsIgnoreCase(getIntent().getStringExtra("qualify"))) {
                    startActivity(new Intent(this, S_ApplyCollegeActivity.class));
                } else if ("yes".equalsIgnoreCase(getIntent().getStringExtra("qualify"))) {
                    startActivity(new Intent(S_SettingActivity.this, S_CreateCommunityActivity.class));
                } else {
                    Toast.makeText(S_SettingActivity.this, "资质审核中，请耐心等待", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.feedbackLayout: //意见反馈
                startActivity(new Intent(S_SettingActivity.this, S_SuggestionsActivity.class));
                break;
            case R.id.aboutLayout: //关于就业吧
                // Opens the about page in S_WebActivity, passing the same text twice along with
                // two empty strings.
                Common.openWebus(S_SettingActivity.this, S_WebActivity.class, "关于就业吧", "关于就业吧", "",
                        "", "https://app.example/about_us.html");
                break;
            case R.id.rl_polisty:
                // WebActivity reads the page address from "webUrl" and its bar title from
                // "actionTitle".
                Intent intent = new Intent(S_SettingActivity.this, WebActivity.class);
                intent.putExtra("webUrl", "https://app.example/policy.html");
                intent.putExtra("actionTitle", "隐私政策");
                startActivity(intent);
                break;
            case R.id.rlagree:
                startActivity(new Intent(S_SettingActivity.this, ActivityAgree.class));
                break;
            case R.id.ll_delete:
                dialogShow2();
                break;
            case R.id.signOutText: //退出登录
                // The identity selection screen is started before the stored login data is cleared
                // and all activities are finished.
                startActivity(new Intent(S_SettingActivity.this, IdentitySelectionActivity.class));
                SharedPreferences sharedPreferences = getSharedPreferences("logtype", MODE_PRIVATE);
                // logtypename defaults to "", so only "wx" or "qq" logins revoke the third-party
                // authorization; other logins skip straight to the common clearing below.
                final String logtypename = sharedPreferences.getString("logtypename", "");
                if ("wx".equals(logtypename)) {
                    UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, authListener);
                    QtsApplication.basicPreferences.edit().clear().commit();
                    QtsApplication.getInstance().finishAllActivity();
                } else if ("qq".equals(logtypename)) {
                    UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ, authListener);
                    QtsApplication.basicPreferences.edit().clear().commit();
                    QtsApplication.getInstance().finishAllActivity();
                }
                // basicPreferences is re-fetched from the "basicPreferences" file before clearing,
                // so the clear targets that file whatever the static field held before.
                QtsApplication.basicPreferences = getSharedPreferences("basicPreferences", Context.MODE_PRIVATE);
                QtsApplication.basicPreferences.edit().clear().commit();
                QtsApplication.getInstance().finishAllActivity();
                break;
            case R.id.rl_version: //检查版本升级
                // Despite its name, this only runs the server version check; it does not request
                // any permission.
                readWRITE_EXTERNAL_STORAGE();
                break;
        }
    }

    //对话框
    private void dialogShow2() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The custom dialog layout has a password field that is hidden by default, so it is made
        // visible here for the cancellation flow.
        View view = LayoutInflater.from(S_SettingActivity.this).inflate(R.layout.delete_dialog, null);
        TextView dialog_content = (TextView) view.findViewById(R.id.dialog_content);
        Button dialog_btn_sure = (Button) view.findViewById(R.id.dialog_btn_sure);
        Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
        final EditText dialog_password = (EditText) view.findViewById(R.id.dialog_password);
        dialog_password.setVisibility(View.VISIBLE);
        final Dialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        // The custom view is set on the window after show(), replacing the layout AlertDialog sets
        // up when it is shown.
        window.setContentView(view);
        dialog_btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Sends the stored userid and userName together with the typed password; missing
                // preferences are sent as empty strings.
                Http.cancele(S_SettingActivity.this, QtsApplication.basicPreferences.getString("userid", ""),
                        QtsApplication.basicPreferences.getString("userName", ""), dialog_password.getText().toString(),
                        new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // The response must be a JSON object with a "flag" field.
                                // "success" in any case counts as done; otherwise the server's
                                // "description" is shown.
                                JSONObject json = JSON.parseObject(response);
                                if ("success".equalsIgnoreCase(json.getString("flag"))) {
                                    // A successful cancellation triggers the sign-out row's click,
                                    // so the session ends through the same clearing steps.
                                    findViewById(R.id.signOutText).performClick();
                                } else {
                                    Toast.makeText(S_SettingActivity.this, json.getString("description"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Passed to deleteOauth during sign-out; each callback is empty, so the outcome of revoking
     * the authorization is ignored.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };
}
