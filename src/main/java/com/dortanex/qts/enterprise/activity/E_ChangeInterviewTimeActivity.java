/*
 * A form for one record named by the "rcid" intent extra, whose behaviour is chosen by the
 * "operationtype" extra: "invitation", "offer" or "update". On create it asks offeruptsave.php
 * with an empty act for the current values and fills the five fields from the reply. On submit,
 * once every field is non-empty, "update" saves through the same endpoint with act "upt" and
 * closes on success. "invitation" and "offer" post to handlejobssave.php and return RESULT_OK on
 * success. Tapping the time field opens a date picker that writes the chosen date as year-MM-dd.
 */
package com.dortanex.qts.enterprise.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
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
import com.dortanex.qts.student.contant.Constant;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;

public class E_ChangeInterviewTimeActivity extends BaseActivity {
    private TextView tv_title;
    private EditText
            et_interviewTime,
            et_interviewPlace,
            et_contacts,
            et_contactInfo,
            et_remarks;

    /**
     * Read once when the activity is created, so the date picker always opens on that day rather
     * than on the field's text.
     */
    private Calendar calendar = Calendar.getInstance();//获取日历实例，这样可以获取日历的时间

    @Override
    protected void setMyActionTitle(String title, RelativeLayout myTitleLayout, LinearLayout myContentLayout) {
        // The title is chosen by operationtype, and any other value keeps the incoming title;
        // switching on a missing extra, which is null, throws NullPointerException.
        switch (getIntent().getStringExtra("operationtype")) {
            case "invitation":
                title = "邀请面试";
                break;
            case "offer":
                title = "发送offer";
                break;
            case "update":
                title = "更改面试时间";
                break;

        }
        super.setMyActionTitle(title, myTitleLayout, myContentLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_interview_time);
        initWidget();
        initData();
    }

    private void initWidget() {
        findViewById(R.id.tv_submit).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_interviewTime = (EditText) findViewById(R.id.et_interviewTime);
        et_interviewPlace = (EditText) findViewById(R.id.et_interviewPlace);
        et_contacts = (EditText) findViewById(R.id.et_contacts);
        et_contactInfo = (EditText) findViewById(R.id.et_contactInfo);
        et_remarks = (EditText) findViewById(R.id.et_remarks);
        // A click on the time field routes to onClick, which opens the date picker.
        et_interviewTime.setOnClickListener(this);
    }

    private void initData() {
        // Runs while the fields are still empty, so the load request sends blank values; with act
        // "" the callback only fills the form and shows no toast.
        changeInterviewTime("", "ms", getIntent().getStringExtra("rcid"));
        switch (getIntent().getStringExtra("operationtype")) {
            case "invitation":
                tv_title.setText("邀请信息");
                break;
            // For an offer the same two fields hold the start date and the workplace, so only
            // their hints change.
            case "offer":
                tv_title.setText("offer信息");
                et_interviewTime.setHint("请选择上班日期");
                et_interviewPlace.setHint("请选择上班地点");
                break;
            case "update":
                tv_title.setText("信息更改");
                break;
        }
    }

    /**
     * Fills the fields in form order from the loaded record: time, place, contact name, phone and
     * note.
     */
    private void assignment(String interviewTime, String interviewPlace, String contacts, String contactInfo, String remarks) {
        et_interviewTime.setText(interviewTime);
        et_interviewPlace.setText(interviewPlace);
        et_contacts.setText(contacts);
        et_contactInfo.setText(contactInfo);
        et_remarks.setText(remarks);
    }

    /**
     * 更改面试时间
     */
    private void changeInterviewTime(String act, String mode, String rcid) {
        // One endpoint serves both loading and saving, chosen by act ("" or "upt"); the current
        // text of every field is sent either way.
        Constant.changeInterviewTime(this, "offeruptsave.php", act, rcid, mode, QtsApplication.basicPreferences.getString("userName", ""),
                et_contacts.getText().toString(), et_remarks.getText().toString(), et_contactInfo.getText().toString(), et_interviewPlace.getText().toString(), et_interviewTime.getText().toString(), new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        if (!response.isEmpty()) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            // The "array" field is parsed before the flag is checked; its values
                            // are read only on a successful load.
                            JSONObject jsonObjectString = JSON.parseObject(jsonObject.getString("array"));
                            // Only a save shows the server's description, whether it succeeded or
                            // not.
                            if ("upt".equalsIgnoreCase(act)) {
                                Toast.makeText(E_ChangeInterviewTimeActivity.this, jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                            }
                            if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                                if ("upt".equalsIgnoreCase(act)) {
                                    // A successful save closes without setting a result code,
                                    // unlike interviewInformation.
                                    finish();
                                } else {
                                    String time = jsonObjectString.getString("time");
                                    String place = jsonObjectString.getString("place");
                                    String name = jsonObjectString.getString("name");
                                    String phone = jsonObjectString.getString("phone");
                                    String note = jsonObjectString.getString("note");
                                    assignment(time, place, name, phone, note);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * Writes the picked date into the given field as year-MM-dd, padding month and day to two
     * digits.
     */
    class Datelistener implements DatePickerDialog.OnDateSetListener {
        private EditText et;

        public Datelistener(EditText et) {
            this.et = et;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // DatePicker months are 0-based, so March arrives as 2 and becomes 3; with day 5 the
            // text ends in -03-05.
            month += 1;
            String mon = "";
            String day = "";

            if (month < 10) {
                mon = "0" + month;
            } else {
                mon = month + "";
            }
            if (dayOfMonth < 10) {
                day = "0" + dayOfMonth;
            } else {
                day = dayOfMonth + "";
            }
            et.setText(year + "-" + mon + "-" + day);
        }

    }

    /**
     * 面试信息
     */
    private void interviewInformation(String work, String idid) {
        // Posts the five fields with work "true" and act "add" for the rcid record. The server's
        // description is always shown, and on success RESULT_OK is set so the caller can refresh
        // before this screen finishes.
        Constant.interviewInformation(this, "handlejobssave.php", work, "add", idid, et_contacts.getText().toString(), et_remarks.getText().toString(),
                et_contactInfo.getText().toString(), et_interviewPlace.getText().toString(), et_interviewTime.getText().toString(), QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    Toast.makeText(E_ChangeInterviewTimeActivity.this, jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        });
    }


    /**
     * 空值判断
     */
    private boolean emptyValueJudge() {
        // Checks the fields in form order and stops at the first empty one, so at most one toast
        // appears per submit.
        if (et_interviewTime.getText().toString().isEmpty()) {
            Toast.makeText(this, "时间为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if (et_interviewPlace.getText().toString().isEmpty()) {
            Toast.makeText(this, "地点为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if (et_contacts.getText().toString().isEmpty()) {
            Toast.makeText(this, "联系人为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if (et_contactInfo.getText().toString().isEmpty()) {
            Toast.makeText(this, "联系方式为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if (et_remarks.getText().toString().isEmpty()) {
            Toast.makeText(this, "备注为空", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                if (emptyValueJudge()) {
                    // "invitation" and "offer" make the same request; they differ only in title
                    // and hints.
                    switch (getIntent().getStringExtra("operationtype")) {
                        case "update":
                            changeInterviewTime("upt", "ms", getIntent().getStringExtra("rcid"));
                            break;
                        case "invitation":
                            interviewInformation("true", getIntent().getStringExtra("rcid"));
                            break;
                        case "offer":
                            interviewInformation("true", getIntent().getStringExtra("rcid"));
                            break;
                    }
                }
                break;
            case R.id.et_interviewTime:
                // The month from Calendar is 0-based, the same as DatePickerDialog expects, so it
                // is passed through unchanged.
                new DatePickerDialog(this, new Datelistener(et_interviewTime), calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
        }
    }
}
