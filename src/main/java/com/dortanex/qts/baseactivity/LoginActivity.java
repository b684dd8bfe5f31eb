package com.dortanex.qts.baseactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.enterprise.activity.EnterpriseMainActivity;
import com.dortanex.qts.student.activity.S_MainActivity;
import com.dortanex.qts.student.activity.S_RetrievePasswordActivity;
import com.dortanex.qts.student.http.Http;
import com.dortanex.qts.teacher.activity.TeacherMainActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 账号登录：身份选择页带着 userType（student / enterprise / teacher）打开，
 * 用手机号和密码登录或注册（userlogorreg.php），保存 userName、userType、userid 后进入该身份的首页。
 */
public class LoginActivity extends BaseActivity {

    private EditText edit_phone, edit_password;
    private String userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userType = getIntent().getStringExtra("userType");
        if (userType == null) {
            userType = "student";
        }
        setTopTitle("teacher".equals(userType) ? "导师登录" : "enterprise".equals(userType) ? "企业登录" : "学生登录", true);
        ((TextView) findViewById(R.id.tv_role)).setText("enterprise".equals(userType) ? "企业账号"
                : "teacher".equals(userType) ? "导师账号" : "学生账号");
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_password = (EditText) findViewById(R.id.edit_password);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_login:
                submit("login");
                break;
            case R.id.tv_register:
                submit("reg");
                break;
            case R.id.tv_forget:
                startActivity(new Intent(this, S_RetrievePasswordActivity.class));
                break;
        }
    }

    private void submit(String logtype) {
        String phone = edit_phone.getText().toString().trim();
        String pwd = edit_password.getText().toString();
        if (!Common.isMobileNO(phone)) {
            Toast.makeText(this, "不是有效的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (pwd.isEmpty()) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        String groupid = "enterprise".equals(userType) ? "2" : "teacher".equals(userType) ? "3" : "1";
        Http.getRegistration(groupid, logtype, pwd, phone, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(LoginActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                if (response == null || response.isEmpty()) {
                    return;
                }
                JSONObject json = JSON.parseObject(response);
                if (!"success".equalsIgnoreCase(json.getString("flag"))) {
                    Toast.makeText(LoginActivity.this, json.getString("description"), Toast.LENGTH_SHORT).show();
                    return;
                }
                String uid = json.getString("uid");
                QtsApplication.basicPreferences.edit()
                        .putString("userName", uid == null || uid.isEmpty() ? phone : uid)
                        .putString("userType", userType)
                        .putString("userid", json.getString("userid"))
                        .commit();
                openHome();
            }
        });
    }

    /** 关闭身份选择等页面，进入该身份的首页 */
    private void openHome() {
        Intent intent;
        if ("enterprise".equals(userType)) {
            intent = new Intent(this, EnterpriseMainActivity.class);
            intent.putExtra("pagePosition", "0");
        } else if ("teacher".equals(userType)) {
            intent = new Intent(this, TeacherMainActivity.class);
        } else {
            intent = new Intent(this, S_MainActivity.class);
            intent.putExtra("pagePosition", "0");
        }
        setResult(RESULT_OK);
        QtsApplication.getInstance().finishAllActivity();
        startActivity(intent);
        finish();
    }
}
