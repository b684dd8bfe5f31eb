/*
 * Tutor-side settings screen that reuses the student settings layout and sends each row tap to
 * another screen, a sign-out, or an app update check. Row taps reach onClick, which starts the
 * matching activity or runs the action. The update check first makes sure write-storage permission
 * is granted. If the permission must be requested, onRequestPermissionsResult receives the answer
 * and continues the same check. The check fetches the latest version from the server and compares
 * it in isUpdate and against a version-code string resource; an APK download starts only when both
 * comparisons pass.
 */
package com.dortanex.qts.teacher.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
import com.dortanex.qts.student.activity.S_ApplyCollegeActivity;
import com.dortanex.qts.student.activity.S_ModifyPasswordActivity;
import com.dortanex.qts.student.activity.S_MyPointsActivity;
import com.dortanex.qts.student.activity.S_ReplacePhoneActivity;
import com.dortanex.qts.student.activity.S_SuggestionsActivity;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.webview.QuickWebActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.DeviceConfigInternal;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class TutorSettingActivity extends BaseActivity {
    private RelativeLayout applyLayout;
    private TextView tv_version;
    private Switch pushSwitch;
    private TextView createCommunityText;
    private RelativeLayout createCommunityLayout;
    /**
     * Request code sent with the storage permission request; onRequestPermissionsResult matches on
     * it to know the update check should continue.
     */
    public static final int FETCH_STARTED = 2001;//动态权限
    @Override
    protected void setMyActionTitle(String title, RelativeLayout mTitleLayout, LinearLayout mContentView) {
        // The incoming title is ignored, so this screen always shows the fixed settings title
        // whatever the caller passes.
        String titleName = "设置";
        super.setMyActionTitle(titleName, mTitleLayout, mContentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout is shared with the student settings screen, so the rows below are reconfigured
        // for the tutor side.
        setContentView(R.layout.activity_student_setting);
        initWidget();
        initEvent();
    }

    private void initWidget() {
        findViewById(R.id.replacePhoneLayout).setOnClickListener(this);
        findViewById(R.id.modifyPasswordLayout).setOnClickListener(this);
        findViewById(R.id.rl_version).setOnClickListener(this);
        applyLayout = (RelativeLayout) findViewById(R.id.applyLayout);
        tv_version = (TextView) findViewById(R.id.tv_version);
        pushSwitch = (Switch) findViewById(R.id.pushSwitch);
        createCommunityText = (TextView) findViewById(R.id.createCommunityText);
        // The community row is reused as a points entry: relabelled here, made visible, and routed
        // to S_MyPointsActivity in onClick.
        createCommunityText.setText("我的积分");
        createCommunityLayout = (RelativeLayout) findViewById(R.id.createCommunityLayout);
        findViewById(R.id.feedbackLayout).setOnClickListener(this);
        findViewById(R.id.aboutLayout).setOnClickListener(this);
        findViewById(R.id.signOutText).setOnClickListener(this);
        applyLayout.setOnClickListener(this);
        createCommunityLayout .setVisibility(View.VISIBLE);
        createCommunityLayout .setOnClickListener(this);
        // The displayed version comes from a string resource, not from the installed package info.
        tv_version.setText(getResources().getString(R.string.app_version));
    }

    private void initEvent() {
        pushSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

    }

    /**
     * Update checks start here: if storage write permission is already granted, the version fetch
     * runs at once; otherwise a request is made and the fetch waits for
     * onRequestPermissionsResult.
     */
    public void readWRITE_EXTERNAL_STORAGE(){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, FETCH_STARTED);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, FETCH_STARTED);
            }
        } else {
            getAppVersion();
        }
    }

    /**
     * Fetches the server's version record through Constant.getFours and decides on the main
     * response path whether to download, notify, or do nothing.
     */
    private void getAppVersion(){
        Constant.getFours(this, "appversioncontroll.php", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (response != null && !response.isEmpty()){
                    JSONObject jsonObject = JSON.parseObject(response);
                    // The payload holds its records under the "array" key; only element 0 is read,
                    // as the latest release.
                    JSONArray jsonArray = JSON.parseArray(jsonObject.getString("array"));
                    if (isUpdate(jsonArray.getJSONObject(0).getString("androidversion"))){
                        String url = jsonArray.getJSONObject(0).getString("versionUrl");
                        String description = jsonArray.getJSONObject(0).getString("description");
                        // A second gate: the server version, parsed as an int, must also exceed
                        // the app_VersionCode resource. For example, server "15", resource "14"
                        // and installed 14 pass both checks and download; if isUpdate passes but
                        // this check fails, nothing is shown.
                        if (Integer.parseInt(jsonArray.getJSONObject(0).getString("androidversion")) > Integer.parseInt(getResources().getString(R.string.app_VersionCode))){

                            DownloadManager manager = new DownloadManager.Builder(TutorSettingActivity.this).
                                    apkUrl(url)
                                    .apkName(UpdateManager.mVersion_name)
                                    .smallIcon(R.mipmap.ic_logo)
                                    .apkVersionCode(R.string.app_VersionCode)
                                    .apkVersionName(jsonArray.getJSONObject(0).getString("androidversion"))
                                    .apkDescription(description)
                                    .build();
                            // DownloadManager fetches the APK from versionUrl, with the server
                            // description supplied to it.
                            manager.download();
                        }
                    }else {
                        // This toast appears only when isUpdate returns false.
                        Toast.makeText(TutorSettingActivity.this, "当前是最新版本", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }



    /**
     * Returns true when newVersion, parsed as a double, is greater than the installed version
     * code. A non-numeric string makes Double.parseDouble throw NumberFormatException.
     */
    protected boolean isUpdate(String newVersion) {
        boolean temp = false;
        double v2 = Double.parseDouble(newVersion);
        // Default installed version used when the package lookup fails or the device is below
        // Android P.
        double v1 = 1;
        PackageManager manager = DeviceConfigInternal.context.getApplicationContext().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(DeviceConfigInternal.context.getPackageName(), 0);

            // getLongVersionCode exists only from Android P. On older devices v1 stays 1, so any
            // server version above 1 counts as newer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    v1 = info.getLongVersionCode();
                }
            }


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Worked case: newVersion "12" and installed code 10 give 12.0 > 10.0, so true; equal
        // values give false.
        if(v2>v1){
            temp = true;
        }



        return temp;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case FETCH_STARTED:
                // An empty grantResults array counts as denied, so only an explicit grant resumes
                // the version fetch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getAppVersion();
                } else {
                    Toast.makeText(this, "应用权限被静止，更新失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // The analytics onResume/onPause calls bracket the visible period so the page session is
        // timed; they must stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    public void onClick(View v) {
        // super.onClick runs first so base-class handling of shared views still happens before the
        // row switch.
        super.onClick(v);
        switch (v.getId()){
            case R.id.replacePhoneLayout:
                startActivity(new Intent(this,S_ReplacePhoneActivity.class));
                break;
            case R.id.modifyPasswordLayout:
                startActivity(new Intent(this,S_ModifyPasswordActivity.class));
                break;
            case R.id.feedbackLayout:
                startActivity(new Intent(this,S_SuggestionsActivity.class));
                break;
            case R.id.aboutLayout:
                Common.openWeb(this, QuickWebActivity.class,"关于就业吧","","","",getResources().getString(R.string.aboutUs),"");
                break;
            case R.id.signOutText:
                // commit() writes the cleared preferences synchronously, so stored login data is
                // gone before the identity selection screen starts.
                QtsApplication.basicPreferences.edit().clear().commit();
                startActivity(new Intent(this, IdentitySelectionActivity.class));
                // Finishing removes this settings screen from the back stack after sign-out.
                finish();
                break;
            case R.id.applyLayout:
                startActivity(new Intent(this, S_ApplyCollegeActivity.class));
                break;
            case R.id.createCommunityLayout:
                startActivity(new Intent(this, S_MyPointsActivity.class));
                break;
            case R.id.rl_version:
                readWRITE_EXTERNAL_STORAGE();
                break;
        }
    }
}
