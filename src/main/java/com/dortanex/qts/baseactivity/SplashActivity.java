package com.dortanex.qts.baseactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.enterprise.activity.EnterpriseMainActivity;
import com.dortanex.qts.enterprise.activity.WebActivity;
import com.dortanex.qts.student.activity.S_MainActivity;
import com.dortanex.qts.teacher.activity.TeacherMainActivity;

/**
 * 启动页：首次运行先征得隐私政策同意（保存 uminit=1），再初始化友盟、短信等 SDK，
 * 然后按保存的身份进入对应首页，未登录则进入身份选择。
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("1".equals(QtsApplication.basicPreferences.getString("uminit", ""))) {
            start();
            return;
        }
        setContentView(R.layout.activity_splash);
        findViewById(R.id.tv_policy).setOnClickListener(this);
        findViewById(R.id.tv_agree).setOnClickListener(this);
        findViewById(R.id.tv_disagree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_policy:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("webUrl", "https://app.example/policy.html");
                intent.putExtra("actionTitle", "隐私政策");
                startActivity(intent);
                break;
            case R.id.tv_agree:
                QtsApplication.basicPreferences.edit().putString("uminit", "1").commit();
                start();
                break;
            case R.id.tv_disagree:
                finish();
                break;
        }
    }

    /** 初始化 SDK 并按身份跳转 */
    private void start() {
        QtsApplication.initUm();
        String userType = QtsApplication.basicPreferences.getString("userType", "");
        Intent intent;
        if (QtsApplication.basicPreferences.getString("userName", "").isEmpty()) {
            intent = new Intent(this, IdentitySelectionActivity.class);
        } else if ("student".equals(userType)) {
            intent = new Intent(this, S_MainActivity.class);
            intent.putExtra("pagePosition", "0");
        } else if ("enterprise".equals(userType)) {
            intent = new Intent(this, EnterpriseMainActivity.class);
            intent.putExtra("pagePosition", "0");
        } else if ("teacher".equals(userType)) {
            intent = new Intent(this, TeacherMainActivity.class);
        } else {
            intent = new Intent(this, IdentitySelectionActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
