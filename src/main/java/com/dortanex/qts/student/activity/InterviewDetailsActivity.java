/*
 * Shows the details of one interview or offer and lets the user accept it or go to a give-up
 * screen. onCreate copies the "state", "jobid" and "type" extras into fields before initWidget
 * runs, because initWidget picks the button labels from state. getInterviewInof then fetches the
 * details, and its callback fills the fields through initData. Accepting posts a state change and
 * closes the screen on a "success" flag. Giving up opens GiveUpAnInterviewActivity for a result
 * and closes this screen when that result comes back OK with data.
 */
package com.dortanex.qts.student.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.dortanex.qts.view.NoMenuEditText;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class InterviewDetailsActivity extends BaseActivity {
    /**
     * Request code for the give-up screen; onActivityResult finishes only for results carrying
     * this code.
     */
    private static final int SCREEN = 0x29;
    private TextView tv_tip, tv_giveUp, tv_accept;
    private NoMenuEditText et_interviewPlace, et_contacts, et_contactInfo, et_remarks, et_interviewTime;
    private String state, type, jobid;

    @Override
    protected void setMyActionTitle(String titleResourceId, RelativeLayout action_back, LinearLayout dynamicAreaLinerLayout) {
        // The title comes straight from the "state" extra: "ms" gives the first title, and every
        // other value, "offer" and "offerConfirm" included, gives the second.
        String type = getIntent().getStringExtra("state");
        switch (type) {
            case "ms":
                titleResourceId = "面试详情";
                break;
            default:
                titleResourceId = "offer详情";
                break;
        }
        super.setMyActionTitle(titleResourceId, action_back, dynamicAreaLinerLayout);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_details);
        state = getIntent().getStringExtra("state");
        jobid = getIntent().getStringExtra("jobid");
        type = getIntent().getStringExtra("type");
        // Widgets must be bound before getInterviewInof, since its response callback writes into
        // them.
        initWidget();
        getInterviewInof();
    }

    private void initData(String time, String place, String name, String phone, String note, String upted) {
        et_interviewTime.setText(time);
        et_interviewPlace.setText(place);
        et_contacts.setText(name);
        et_contactInfo.setText(phone);
        et_remarks.setText(note);
        // The tip is shown only when "upted" is "yes" in any letter case; any other value, null
        // included, leaves its layout visibility unchanged.
        if ("yes".equalsIgnoreCase(upted)){
            tv_tip.setVisibility(View.VISIBLE);
        }
    }

    private void initWidget() {
        tv_giveUp = (TextView) findViewById(R.id.tv_giveUp);
        tv_accept = (TextView) findViewById(R.id.tv_accept);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        et_interviewTime = (NoMenuEditText) findViewById(R.id.et_interviewTime);
        et_interviewPlace = (NoMenuEditText) findViewById(R.id.et_interviewPlace);
        et_contacts = (NoMenuEditText) findViewById(R.id.et_contacts);
        et_contactInfo = (NoMenuEditText) findViewById(R.id.et_contactInfo);
        et_remarks = (NoMenuEditText) findViewById(R.id.et_remarks);
        // These three register this activity as the listener; the time field reaches onClick but
        // matches no case there, so only super.onClick handles it.
        et_interviewTime.setOnClickListener(this);
        tv_giveUp.setOnClickListener(this);
        tv_accept.setOnClickListener(this);
        // "ms" and "offer" relabel the two buttons, "offerConfirm" hides both, and any other state
        // keeps the layout's labels.
        switch (state) {
            case "ms":
                tv_giveUp.setText("放弃该机会");
                tv_accept.setText("接受面试");
                break;
            case "offer":
                tv_giveUp.setText("放弃该机会");
                tv_accept.setText("接受入职邀请");
                break;
            case "offerConfirm":
                tv_giveUp.setVisibility(View.GONE);
                tv_accept.setVisibility(View.GONE);
                break;
        }
    }

    private void getInterviewInof() {
        // Only "ms", ignoring case, asks for interview data; every other state, such as
        // "offerConfirm", asks for "offer" data. The record id is read from the "rcid" extra,
        // which is not kept in a field.
        String modout = "ms".equalsIgnoreCase(state) ? "ms" : "offer";
        Constant.getInterviewInof(this, "offeruptsave.php", "", modout, getIntent().getStringExtra("rcid"), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("xxx",response);
                if (!response.isEmpty()) {
                    JSONObject jsonObjectAll = JSON.parseObject(response);
                    // The "array" member is read as a string and parsed again as a single object
                    // holding the detail fields.
                    JSONObject jsonObject = JSON.parseObject(jsonObjectAll.getString("array"));
                    String name = jsonObject.getString("name");
                    String phone = jsonObject.getString("phone");
                    String time = jsonObject.getString("time");
                    String place = jsonObject.getString("place");
                    String note = jsonObject.getString("note");
                    String upted = jsonObject.getString("upted");
                    initData(time, place, name, phone, note,upted);
                }
            }
        });
    }

    private void changeTheStateOfTheInterview(String tip, String refusereasons) {
        // Sends the jobid and type extras plus the stored user name, which is an empty string when
        // no "userName" preference is set.
        Constant.changeTheStateOfTheInterview(this, "userjobactsave.php", tip, refusereasons, jobid, type, QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("tag", response);
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // The server's description is shown whatever the flag; only a "success" flag
                    // closes the screen.
                    Toast.makeText(InterviewDetailsActivity.this, jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))){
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
            case R.id.tv_giveUp:
                skipGiveUpAnInterviewActivity();
                break;
            case R.id.tv_accept:
                // Accepting passes "true" as the tip and an empty refusal reason.
                changeTheStateOfTheInterview("true", "");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean isOk = resultCode == Activity.RESULT_OK;
        boolean hasData = data != null;
        // The screen closes only when all three hold: RESULT_OK, non-null data and the SCREEN
        // request code.
        if (isOk & hasData) {
            if (requestCode == SCREEN) {
                //放弃机会后关闭当前页面
                finish();
            }
        }
    }

    private void skipGiveUpAnInterviewActivity() {
        // Only jobid and type are forwarded; the give-up screen gets no "rcid" or "state".
        Intent intent = new Intent(this, GiveUpAnInterviewActivity.class);
        intent.putExtra("jobid", jobid);
        intent.putExtra("type", type);
        startActivityForResult(intent, SCREEN);
    }


}
