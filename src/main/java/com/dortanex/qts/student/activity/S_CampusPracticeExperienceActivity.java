/*
 * Shows one campus or internship experience record for editing, filled from intent extras, and
 * sends either a save or a delete of it to the server. onCreate runs initWidget before initData
 * because initData writes into the views that initWidget binds. The save and delete buttons both
 * go through experienceModify with the same "type" and "id" extras. They differ only in the
 * operation string, which is empty for a save and "delete" for a delete. The screen closes itself
 * only when the server replies with a success flag.
 */
package com.dortanex.qts.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.contant.Constant;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class S_CampusPracticeExperienceActivity extends BaseActivity {
    private EditText activityNameEdit;
    private EditText prizeEdit;
    private EditText describeEdit;
    private EditText startTimeEdit;
    private EditText endTimeEdit;
    private TextView actionTitle;

    /**
     * Hides the blue bar layout, then leaves the rest of the title setup to the base class.
     */
    @Override
    protected void setMyActionTitle(String title, RelativeLayout blueRelative, LinearLayout backRelative) {
        blueRelative.setVisibility(View.GONE);
        super.setMyActionTitle(title, blueRelative, backRelative);
    }

    /**
     * Reports the resume to Umeng analytics; it is matched by the MobclickAgent.onPause call in
     * onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campus_practice_experience);
        initWidget();
        initData();
    }

    private void initData() {
        // Extra keys differ from the field names: "post" fills the prize field, "strtime" and
        // "stoptime" fill the start and end times, and "content" fills the description.
        activityNameEdit.setText(getIntent().getStringExtra("name"));
        prizeEdit.setText(getIntent().getStringExtra("post"));
        startTimeEdit.setText(getIntent().getStringExtra("strtime"));
        endTimeEdit.setText(getIntent().getStringExtra("stoptime"));
        describeEdit.setText(getIntent().getStringExtra("content"));
        // The "type" extra must be present, because equalsIgnoreCase is called on it directly;
        // "xyjl" in any letter case picks the campus-experience title and any other value picks
        // the internship title.
        actionTitle.setText(getIntent().getStringExtra("type").equalsIgnoreCase("xyjl") ? "校园经历" : "实习经历");
    }

    private void initWidget() {
        activityNameEdit = (EditText) findViewById(R.id.activityNameEdit);
        prizeEdit = (EditText) findViewById(R.id.prizeEdit);
        actionTitle = (TextView) findViewById(R.id.actionTitle);
        startTimeEdit = (EditText) findViewById(R.id.startTimeEdit);
        endTimeEdit = (EditText) findViewById(R.id.endTimeEdit);
        describeEdit = (EditText) findViewById(R.id.describeEdit);
        findViewById(R.id.saveText).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        startTimeEdit.setOnClickListener(this);
        endTimeEdit.setOnClickListener(this);
    }

    /**
     * Sends the current text of all five fields together with the stored user name, the record
     * type and id, and oprtype, so a delete also posts whatever the fields show at that moment.
     */
    private void experienceModify(String type,String id,String oprtype){
        Constant.experienceModify(this,"userprainfosave.php","android",QtsApplication.basicPreferences.getString("userName",""),type,id,oprtype,activityNameEdit.getText().toString(),prizeEdit.getText().toString(),startTimeEdit.getText().toString(),endTimeEdit.getText().toString(),describeEdit.getText().toString(), new StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int i) {
                // On a network failure only a toast appears and the screen stays open, so the user
                // can tap save or delete again.
                Toast.makeText(S_CampusPracticeExperienceActivity.this,"网络异常，请稍后重试",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty body is ignored with no feedback; otherwise the server's description is
                // always shown, and the screen closes only when flag equals "success" ignoring
                // case.
                if(!response.isEmpty()){
                    JSONObject jsonObject = JSON.parseObject(response);
                    Toast.makeText(S_CampusPracticeExperienceActivity.this,jsonObject.getString("description"),Toast.LENGTH_SHORT).show();
                    if("success".equalsIgnoreCase(jsonObject.getString("flag"))){
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.saveText:
                experienceModify(getIntent().getStringExtra("type"),getIntent().getStringExtra("id"),"");
                break;
            case R.id.tv_delete:
                experienceModify(getIntent().getStringExtra("type"),getIntent().getStringExtra("id"),"delete");
                break;
            // Each time field passes its own EditText to Common.selectMonthTime, so the selection
            // goes to the field that was tapped.
            case R.id.startTimeEdit:
                Common.selectMonthTime(S_CampusPracticeExperienceActivity.this, startTimeEdit);
                break;
            case R.id.endTimeEdit:
                Common.selectMonthTime(S_CampusPracticeExperienceActivity.this, endTimeEdit);
                break;
            default:
                break;
        }
    }
}
