/*
 * A form for adding one internship entry, which reads five text fields and sends them with the
 * stored user name to userprainfosave.php through Constant.experienceModify. Clicking either date
 * field opens a month picker bound to that field. Clicking the save view sends the request.
 * Whenever the server returns a non-empty body, its description is shown as a toast, and the
 * screen closes only if the flag is success. The action layout supplied by BaseActivity is hidden,
 * and MobclickAgent page timing brackets each visible period in onResume and onPause.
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

/**
 * 添加实习经历
 */
public class S_AddInternshipExperienceActivity extends BaseActivity {

    /**
     * These fields are bound once in initWidget and read only when save is clicked, so each
     * request carries the text as it stands at that moment.
     */
    private EditText campanyNameEdit, prizeEdit, startTimeEdit, endTimeEdit, describeEdit;
    private TextView saveText;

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

    /**
     * The base class sets up the action bar first, and only then is its layout hidden; without the
     * super call the title and back handling would be skipped.
     */
    @Override
    protected void setMyActionTitle(String myActionTitle, RelativeLayout myActionLayout, LinearLayout back) {
        super.setMyActionTitle(myActionTitle, myActionLayout, back);
        myActionLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internship_experience);
        initWidget();
    }

    private void initWidget() {
        campanyNameEdit = (EditText) findViewById(R.id.campanyNameEdit);
        prizeEdit = (EditText) findViewById(R.id.prizeEdit);
        startTimeEdit = (EditText) findViewById(R.id.startTimeEdit);
        endTimeEdit = (EditText) findViewById(R.id.endTimeEdit);
        describeEdit = (EditText) findViewById(R.id.describeEdit);
        saveText = (TextView) findViewById(R.id.saveText);
        // This activity handles every click. onClick first calls the base handler and then
        // switches on the view id.
        saveText.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        startTimeEdit.setOnClickListener(this);
        endTimeEdit.setOnClickListener(this);
    }

    private void experienceModify() {
        // The type argument is the fixed string "sxjl" and the next two arguments are empty. The
        // field text is sent as typed, so empty fields go out as empty strings without any check
        // here.
        Constant.experienceModify(this, "userprainfosave.php", "android", QtsApplication.basicPreferences.getString("userName", ""),
                "sxjl", "", "", campanyNameEdit.getText().toString(), prizeEdit.getText().toString(),
                startTimeEdit.getText().toString(), endTimeEdit.getText().toString(), describeEdit.getText().toString(), new StringCallback() {
                    // On a network failure a toast is shown and the screen stays open with its
                    // input intact.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(S_AddInternshipExperienceActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        // An empty body produces no toast and leaves the screen open. A non-empty
                        // body must be a JSON object, or parseObject fails.
                        if (!response.isEmpty()) {
                            JSONObject obj = JSON.parseObject(response);
                            Toast.makeText(S_AddInternshipExperienceActivity.this, obj.getString("description"), Toast.LENGTH_SHORT).show();
                            // The literal is the receiver of the compare, so a missing flag reads
                            // as not success rather than throwing. Any case of "success" closes
                            // the screen.
                            if ("success".equalsIgnoreCase(obj.getString("flag"))) {
                                finish();
                            }
                        }
                    }
                });
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.startTimeEdit:
                // The picker writes the chosen month into the field it is given, so each date
                // field gets its own value.
                Common.selectMonthTime(this, startTimeEdit);
                break;
            case R.id.endTimeEdit:
                Common.selectMonthTime(this, endTimeEdit);
                break;
            case R.id.saveText:
                experienceModify();
                break;
        }
    }


}
