/*
 * Shows one association member's profile. On each resume it requests assocuserinfo.php with the
 * "username" intent extra, then writes the returned fields into label and value TextViews, masking
 * the middle of the phone number. Tapping the underlined phone view runs callPhone, which asks for
 * CALL_PHONE on Android M and later and otherwise goes straight to intentCall. A grant reported to
 * onRequestPermissionsResult retries callPhone. Both the click and the retry pass the "username"
 * intent extra as callPhone's argument.
 */
package com.dortanex.qts.student.activity;

import android.Manifest.permission;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.contant.Constant;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 个人信息详情页
 */
public class S_MailPerDetailsActivity extends BaseActivity {
    /**
     * Tags the CALL_PHONE request so onRequestPermissionsResult can recognise the reply.
     */
    private static final int REQUEST_CODE=7;
    private TextView tv_name,tv_school,tv_class,tv_adress,tv_birthday,tv_phone,tv_mailbox,tv_qq;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout header, LinearLayout content) {
        super.setMyActionTitle("社员基本信息", header, content);
    }

    private void initWidget() {
        tv_name= findViewById(R.id.tv_name);
        tv_school= findViewById(R.id.tv_school);
        tv_class= findViewById(R.id.tv_class);
        tv_adress= findViewById(R.id.tv_adress);
        tv_birthday= findViewById(R.id.tv_birthday);
        tv_phone= findViewById(R.id.tv_phone);
        tv_mailbox= findViewById(R.id.tv_mailbox);
        tv_qq= findViewById(R.id.tv_qq);
        // Underlines the phone view so it reads as tappable. Its clicks reach this activity's
        // onClick.
        tv_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_phone.getPaint().setAntiAlias(true);
        tv_phone.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_per_details);
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(S_MailPerDetailsActivity.this);
        // The profile is refetched on every resume, using the "username" extra from the starting
        // intent.
        getPerDetails(getIntent().getStringExtra("username"));
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(S_MailPerDetailsActivity.this);
    }

    /**
     * Builds HTML from the label in "right", twenty &nbsp; spaces, then the value in "left" inside
     * a #999999 font tag, parsed with FROM_HTML_MODE_LEGACY. The text is set only on Android N
     * (API 24) and later, where that Html.fromHtml overload exists.
     */
    private void setTvColor(TextView tv,String right,String left){
        String fromHtml="<font color='#999999'>"+left+"</font>";
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            tv.setText(Html.fromHtml(right+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+fromHtml, Html.FROM_HTML_MODE_LEGACY));
        }

    }


    private void callPhone(String phone) {
        // Runtime permission checks apply only from API 23; on older versions the install-time
        // grant covers CALL_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = PermissionChecker.checkSelfPermission(this, permission.CALL_PHONE);
            if (result != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{permission.CALL_PHONE}, REQUEST_CODE);
            } else {
                intentCall(phone);
            }
        } else {
            intentCall(phone);
        }
    }

    /**
     * Does nothing for a null or empty number. ACTION_CALL with a tel: URI dials directly rather
     * than opening the dialer, and the intent starts only if CALL_PHONE is granted at that moment.
     */
    private void intentCall(final String phone) {
        if(phone != null && !phone.isEmpty()){
            Uri uri = Uri.parse("tel:" + phone);
            Intent intent = new Intent(Intent.ACTION_CALL, uri);

            int result = ActivityCompat.checkSelfPermission(this,permission.CALL_PHONE);
            if(result== PackageManager.PERMISSION_GRANTED){
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Replies to other request codes are ignored. The permission is checked again itself
        // rather than read from grantResults, then the call is retried or a toast explains that
        // access is needed.
        if (requestCode == REQUEST_CODE) {
            int result = PermissionChecker.checkSelfPermission(this,permission.CALL_PHONE);
            if(result== PackageManager.PERMISSION_GRANTED){
                callPhone(getIntent().getStringExtra("username"));
            }else {
                Toast.makeText(this, "此功能需要授权才能使用哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class's click handling runs first; the phone view is the only one handled here.
        super.onClick(v);
        if(v.getId()==R.id.tv_phone){
            callPhone(getIntent().getStringExtra("username"));
        }


    }

    private void getPerDetails(String username){
        Constant.pullDetailed(S_MailPerDetailsActivity.this, "assocuserinfo.php", username, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String json, int i) {
                // An empty body is ignored, and onError does nothing, so a failed fetch leaves the
                // fields as they were.
                if (!json.isEmpty()) {
                    JSONObject obj = JSON.parseObject(json);
                    String flag = obj.getString("flag");
                    String description = obj.getString("description");

                    if ("success".equalsIgnoreCase(flag)) {
                        // Here "array" holds a single JSON object, not a list.
                        JSONObject jsonObject=JSON.parseObject(obj.getString("array"));

                        String QQ= jsonObject.getString("QQ");
                        String birthday=jsonObject.getString("birthday");
                        String location=jsonObject.getString("location");
                        String phone=jsonObject.getString("phone");
                        String school=jsonObject.getString("school");
                        String schoolclass=jsonObject.getString("schoolclass");
                        String truename=jsonObject.getString("truename");
                        String useremail=jsonObject.getString("useremail");
                        String usersex=jsonObject.getString("usersex");

                        // Two-character labels are padded with &nbsp; so the values line up; the
                        // three-character location label gets none.
                        setTvColor(tv_name,"姓名&nbsp;&nbsp;&nbsp;&nbsp;",truename);
                        setTvColor(tv_school,"学校&nbsp;&nbsp;&nbsp;&nbsp;",school);
                        setTvColor(tv_class,"班级&nbsp;&nbsp;&nbsp;&nbsp;",schoolclass);
                        setTvColor(tv_adress,"所在地",location);
                        setTvColor(tv_birthday,"生日&nbsp;&nbsp;&nbsp;&nbsp;",birthday);
                        setTvColor(tv_mailbox,"邮箱&nbsp;&nbsp;&nbsp;&nbsp;",useremail);
                        setTvColor(tv_qq,"QQ&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;",QQ);
                        // 号码过短时无法隐藏中间四位，原样显示
                        if (phone != null && phone.length() >= 7) {
                            // Keeps the first three characters and everything from index 7,
                            // replacing indices 3 to 6: "13812345678" becomes "138****5678", and a
                            // seven-character number ends as its first three characters plus
                            // "****".
                            String phones=phone.substring(0,3)+"****"+phone.substring(7,phone.length());
                            tv_phone.setText(phones);
                        } else {
                            tv_phone.setText(phone);
                        }

                    } else {
                        // A non-success flag shows the server's description and leaves the fields
                        // as they were.
                        Toast.makeText(S_MailPerDetailsActivity.this, description, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


}
