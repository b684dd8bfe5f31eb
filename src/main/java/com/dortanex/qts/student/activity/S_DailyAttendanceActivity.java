/*
 * Shows the user's point total, passed in as the "totalIntegral" extra, and offers four actions: a
 * daily sign-in, sharing, and two buttons that leave for the main screen or the résumé screen.
 * Sign-in sends the stored user name through Constant.pointSignMethod. Its callback toasts the
 * server's description and, on success, replaces the shown total. On Android 6.0 and later,
 * sharing first checks runtime permissions and requests a list when any is missing;
 * onRequestPermissionsResult then calls sharePermission again once location, storage and phone are
 * all granted. Page-view analytics are opened in onResume and closed in onPause under the same
 * page name.
 */
package com.dortanex.qts.student.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.contant.Constant;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class S_DailyAttendanceActivity extends BaseActivity{

    /**
     * Holds the point total: set from the launching intent in initWidget and replaced by the
     * server's total after a successful sign-in.
     */
    private TextView integralText;//积分数量

    /**
     * Tags the permission request made in sharePermission so that onRequestPermissionsResult can
     * tell its answer apart from other requests.
     */
    private static final int REQUEST_CODE=0x127;

    /**
     * The passed headerTitle is ignored; the bar always shows the fixed daily sign-in title.
     */
    @Override
    protected void setMyActionTitle(String headerTitle, RelativeLayout titleLayout, LinearLayout normalLayout) {
        super.setMyActionTitle("每日签到", titleLayout, normalLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name here must match the one in onPause so the analytics can pair the start and
        // end of the visit.
        StatService.onPageStart(S_DailyAttendanceActivity.this, "每日签到");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(S_DailyAttendanceActivity.this, "每日签到");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_attendance);
        initWidget();
    }

    /**
     * 初始化控件
     */
    private void initWidget() {
        integralText=(TextView) findViewById(R.id.integralText);
        // Each clickable view routes to this activity's onClick, which dispatches on the view id.
        findViewById(R.id.signText).setOnClickListener(this);//签到
        findViewById(R.id.shareLayout).setOnClickListener(this);//分享
        findViewById(R.id.takePartLayout).setOnClickListener(this);//去参与
        findViewById(R.id.perfectInformationLayout).setOnClickListener(this);//去完善
        // Without a "totalIntegral" extra, getStringExtra gives null and the view shows empty text
        // until a sign-in succeeds.
        integralText.setText(getIntent().getStringExtra("totalIntegral"));
    }

    /**
     * 签到
     */
    private void pointSignMethod(){
        // Passes the endpoint name, the platform tag and the user name saved in basic preferences;
        // with no saved name an empty string is sent.
        Constant.pointSignMethod(S_DailyAttendanceActivity.this, "usersignsave.php",
                "android",QtsApplication.basicPreferences.getString("userName",""),
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body is ignored. A non-empty body that is not a JSON object
                        // is ignored as well.
                        if(!response.isEmpty()){
                            JSONObject object;
                            try{
                                object= JSON.parseObject(response);
                            }catch(RuntimeException e){
                                return;
                            }
                            if(object==null){
                                return;
                            }
                            String description=object.getString("description");//结果描述
                            String flag=object.getString("flag");//success，fail

                            String totalscore=object.getString("totalscore");//总积分
                            // The description is toasted whatever the flag says, so for a failed
                            // sign-in the server's text is the only feedback the user gets.
                            Toast.makeText(S_DailyAttendanceActivity.this,description, Toast.LENGTH_SHORT).show();
                            // A body such as {"flag":"Success","totalscore":"120"} sets the total
                            // to 120 because the flag match ignores case; any other flag, or none,
                            // leaves the shown total unchanged.
                            if("success".equalsIgnoreCase(flag)){
                                integralText.setText(totalscore);
                            }
                        }
                    }
                });
    }

    /**
     * 分享设置
     */
    private void shareScreen(){
       // Shares the app download page with a title and the app_introduce text; the remaining
       // arguments are passed to Common.shareListener as given.
       Common.shareListener(S_DailyAttendanceActivity.this,"https://download.example/appdownload.php","就业吧下载",
                getResources().getString(R.string.app_introduce),"","","fx");
    }
    /**
     * Below Android 6.0 permissions are granted at install, so it shares at once; from 6.0 it
     * shares only when the storage and phone permissions are already granted, otherwise it asks
     * for the whole list below and leaves the outcome to onRequestPermissionsResult.
     */
    private void sharePermission(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if((PermissionChecker.checkSelfPermission(S_DailyAttendanceActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED)
                    &(PermissionChecker.checkSelfPermission(S_DailyAttendanceActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED)
                    &(PermissionChecker.checkSelfPermission(S_DailyAttendanceActivity.this, Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED)){
                shareScreen();
            }else{
                ActivityCompat.requestPermissions(S_DailyAttendanceActivity.this,
                        new String[] {
                                //存储权限
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                //定位权限
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.CALL_PHONE,
                                Manifest.permission.READ_LOGS,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.SET_DEBUG_APP,
                                Manifest.permission.SYSTEM_ALERT_WINDOW,
                                Manifest.permission.GET_ACCOUNTS,
                                Manifest.permission.WRITE_APN_SETTINGS
                        }, REQUEST_CODE);
            }
        }else{
            shareScreen();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every activity result to the share SDK, which needs it to complete the callbacks
        // of a share started from this screen.
        UMShareAPI.get(S_DailyAttendanceActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 权限开启
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the share request is handled; results for any other code are ignored.
        switch (requestCode) {
            case REQUEST_CODE: {
                boolean b;
                // Reads the current grant state instead of grantResults, so the outcome does not
                // depend on the order of answers; location, storage and phone must all be granted.
                b=PermissionChecker.checkSelfPermission(S_DailyAttendanceActivity.this,Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED;
                b&=PermissionChecker.checkSelfPermission(S_DailyAttendanceActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED;
                b&=PermissionChecker.checkSelfPermission(S_DailyAttendanceActivity.this, Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED;
                if(b){
                    // Calling sharePermission again re-runs its check, which now passes because
                    // its storage and phone permissions are among those just confirmed, so the
                    // share opens.
                    sharePermission();
                }else{
                    // Denial of any of the three shows this notice and shares nothing; the user
                    // must tap share again to be asked anew.
                    Toast.makeText(S_DailyAttendanceActivity.this, "分享功能需要授权哦", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.signText://签到
                pointSignMethod();
                break;
            case R.id.shareLayout:
                //分享
                sharePermission();
                break;
            case R.id.takePartLayout://去参与
                // Opens the main screen on its first page, given as the string "0", and finishes
                // this screen so Back does not return to it.
                Intent mainIntent=new Intent(S_DailyAttendanceActivity.this,S_MainActivity.class);
                mainIntent.putExtra("pagePosition","0");
                startActivity(mainIntent);
                finish();
                break;
            case R.id.perfectInformationLayout://去完善
                // Opens the résumé screen and finishes this one, just as the take-part button
                // does.
                Intent intent=new Intent(S_DailyAttendanceActivity.this,S_ResumeActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
}
