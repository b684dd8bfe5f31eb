/*
 * Shows and edits up to two foreign education records for the logged-in user, each with school,
 * country, degree, major and an admission date. onCreate binds the ten fields and calls foreignedu
 * with action "que", and the response fills the fields through initData. The save control calls
 * foreignedu again with "mod", sending the current field text; on a success flag the screen closes
 * and shows the server's description. Both calls read the user name from
 * QtsApplication.basicPreferences, and the two date fields are filled by a DatePickerDialog whose
 * Datelistener writes a year-month-day string.
 */
package com.dortanex.qts.student.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.http.Http;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;

public class S_ForeignEduExperienceActivity extends BaseActivity {

    private EditText et_schoolName;
    private EditText et_country;
    private EditText et_degree;
    private EditText et_major;
    private EditText et_schoolName2;
    private EditText et_country2;
    private EditText et_degree2;
    private EditText et_major2;
    /**
     * Hold the first and second admission dates, exchanged with the server as adm_time_1 and
     * adm_time_2.
     */
    private EditText timeEdit, timeEdit2;
    /**
     * Taken once when the activity is built, so each date dialog opens on that day rather than on
     * the date already in the field.
     */
    private Calendar calendar = Calendar.getInstance();

    @Override
    protected void setMyActionTitle(String actiontitle,
                                    RelativeLayout rl_back, LinearLayout moretitle) {
        // The incoming title is replaced by a fixed string and the base bar's back area is hidden;
        // the layout's own back view closes the screen instead.
        super.setMyActionTitle("国外教育经历", rl_back, moretitle);
        rl_back.setVisibility(View.GONE);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foreign_edu_experience);
        initWidget();
        // initWidget must run first, because foreignedu reads the text of every field even for a
        // query.
        String pra_action = "que";
        foreignedu(pra_action);
    }

    private void initWidget() {
        this.et_schoolName = (EditText) findViewById(R.id.et_schoolName);
        this.et_country = (EditText) findViewById(R.id.et_country);
        this.et_degree = (EditText) findViewById(R.id.et_degree);
        this.et_major = (EditText) findViewById(R.id.et_major);
        this.et_schoolName2 = (EditText) findViewById(R.id.et_schoolName2);
        this.et_country2 = (EditText) findViewById(R.id.et_country2);
        this.et_degree2 = (EditText) findViewById(R.id.et_degree2);
        this.et_major2 = (EditText) findViewById(R.id.et_major2);
        timeEdit = (EditText) findViewById(R.id.timeEdit);
        timeEdit2 = (EditText) findViewById(R.id.timeEdit2);

        timeEdit.setOnClickListener(this);
        timeEdit2.setOnClickListener(this);

        findViewById(R.id.saveText).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    /**
     * Copies the ten values from the query response into the fields: first record, then second
     * record, with each date going to its matching date field.
     */
    private void initData(String et_schoolName, String et_country,
                          String et_degree, String et_major, String et_admissionTime,
                          String et_schoolName2, String et_country2, String et_degree2,
                          String et_major2, String et_admissionTime2) {
        this.et_schoolName.setText(et_schoolName);
        this.et_country.setText(et_country);
        this.et_degree.setText(et_degree);
        this.et_major.setText(et_major);
        this.timeEdit.setText(et_admissionTime);
        this.et_schoolName2.setText(et_schoolName2);
        this.et_country2.setText(et_country2);
        this.et_degree2.setText(et_degree2);
        this.et_major2.setText(et_major2);
        this.timeEdit2.setText(et_admissionTime2);

    }

    /**
     * One request serves both loading and saving: pra_action is "que" to load or "mod" to save,
     * and all ten field values are sent either way. A "success" flag with "que" maps the first
     * element of the response array into the fields; with any other action the screen finishes and
     * shows the description. A non-success flag, an empty body or the error callback leaves the
     * screen unchanged.
     */
    private void foreignedu(final String pra_action) {
        // Falls back to an empty user name when none is stored.
        String userName = QtsApplication.basicPreferences.getString("userName",
                "");
        Http.getforeignedu(userName, pra_action,
                et_schoolName.getText().toString(),
                et_country.getText().toString(),
                et_degree.getText().toString(), et_major.getText().toString(),
                timeEdit.getText().toString(),
                et_schoolName2.getText().toString(),
                et_country2.getText().toString(),
                et_degree2.getText().toString(),
                et_major2.getText().toString(),
                timeEdit2.getText().toString(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body is skipped before parsing.
                        if (!response.isEmpty()) {
                            Log.e("dxxx", response);
                            JSONObject jsonObject = JSON.parseObject(response);
                            // Calling equalsIgnoreCase on the literal means a missing flag (null)
                            // does not throw and counts as failure.
                            if ("success".equalsIgnoreCase(jsonObject
                                    .getString("flag"))) {
                                if ("que".equalsIgnoreCase(pra_action)) {
                                    JSONArray array = JSON.parseArray(jsonObject
                                            .getString("array"));
                                    // Only the first row is read; keys ending in _1 fill the first
                                    // record and keys ending in _2 the second.
                                    jsonObject = array.getJSONObject(0);
                                    String et_schoolName = jsonObject
                                            .getString("school_1");
                                    String et_country = jsonObject
                                            .getString("country_1");
                                    String et_degree = jsonObject
                                            .getString("education_1");
                                    String et_major = jsonObject
                                            .getString("major_1");
                                    String et_admissionTime = jsonObject
                                            .getString("adm_time_1");
                                    String et_schoolName2 = jsonObject
                                            .getString("school_2");
                                    String et_country2 = jsonObject
                                            .getString("country_2");
                                    String et_degree2 = jsonObject
                                            .getString("education_2");
                                    String et_major2 = jsonObject
                                            .getString("major_2");
                                    String et_admissionTime2 = jsonObject
                                            .getString("adm_time_2");
                                    initData(et_schoolName, et_country,
                                            et_degree, et_major,
                                            et_admissionTime, et_schoolName2,
                                            et_country2, et_degree2, et_major2,
                                            et_admissionTime2);
                                } else {
                                    // After a successful save the screen closes and the server's
                                    // description is shown as a toast.
                                    finish();
                                    Toast.makeText(
                                            S_ForeignEduExperienceActivity.this,
                                            jsonObject.getString("description"),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Routes taps on back, save and the two date fields; save sends "mod" with whatever the fields
     * hold at that moment.
     */
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.saveText:
                String pra_action = "mod";
                foreignedu(pra_action);
                break;
            case R.id.timeEdit:
                // Each dialog gets its own Datelistener bound to the tapped field, so one listener
                // class serves both dates.
                new DatePickerDialog(S_ForeignEduExperienceActivity.this, new Datelistener(timeEdit),
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.timeEdit2:
                new DatePickerDialog(S_ForeignEduExperienceActivity.this, new Datelistener(timeEdit2),
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;

            default:
                break;
        }
    }

    /**
     * Writes a picked date into the field it was created for.
     */
    class Datelistener implements DatePickerDialog.OnDateSetListener {
        private EditText et;

        public Datelistener(EditText et) {
            this.et = et;
        }

        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            String month;
            // DatePicker months start at 0, so one is added before padding: monthOfYear 2 and day
            // 5 in 2015 give 2015-03-05, while monthOfYear 10 gives 11 with no padding.
            if (monthOfYear + 1 < 10) {
                month = "0" + (monthOfYear + 1);
            } else {
                month = (monthOfYear + 1) + "";
            }
            String day;
            if (dayOfMonth < 10) {
                day = "0" + dayOfMonth;
            } else {
                day = dayOfMonth + "";
            }
            // Month and day are always two digits here; the year is written as given.
            et.setText(year + "-" + month + "-" + day);
        }

    }
}
