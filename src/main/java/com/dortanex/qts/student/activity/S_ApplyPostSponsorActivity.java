/*
 * Gathers a sponsorship application through nine text fields and sends it to the server. onCreate
 * binds the fields and routes their taps to this activity's onClick, then pre-fills city and venue
 * from stored preferences. Tapping a field can open a city picker, a date dialog or a list of
 * sponsorship types, each of which writes its choice back into that field. The submit button runs
 * brushData, which calls applyForSponsorship only when every field has text. The field references
 * and one Calendar, taken when the activity is created, are shared across all of these steps.
 */
package com.dortanex.qts.student.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.http.Http;
import com.dortanex.qts.view.NoMenuEditText;
import com.umeng.analytics.MobclickAgent;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

/**
 * 申请发布赞助
 *
 */
public class S_ApplyPostSponsorActivity extends BaseActivity {
    private Button postText;
    /**
     * This is read once when the activity is created, so both date dialogs always open on that day
     * rather than on a date chosen earlier.
     */
    private Calendar calendar = Calendar.getInstance();// 获取当前日期
    private NoMenuEditText titleEdit;//标题
    private NoMenuEditText cityEdit;//所在城市
    private NoMenuEditText adressEdit;//活动地点
    private NoMenuEditText timeEdit;//活动开始时间
    private NoMenuEditText timeEndEdit;//活动结束时间
    private NoMenuEditText typeEdit;//赞助类型
    private NoMenuEditText returnEdit;//活动回报
    private NoMenuEditText amountOfMoneyEdit;//期待赞助总额
    private NoMenuEditText suggestEdit;//活动简介

    private static final int REQUEST_CODE_PICK_CITY = 3;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout mTitleLayout, LinearLayout spinnerLl) {
        // The passed-in title is ignored, so the bar always shows this fixed title.
        super.setMyActionTitle("申请赞助", mTitleLayout, spinnerLl);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Umeng session is opened here and closed in onPause, so the two calls stay paired for
        // each visible period.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化View
     */
    private void initWidget() {
        postText = (Button) findViewById(R.id.postText);
        titleEdit = (NoMenuEditText) findViewById(R.id.titleEdit);
        cityEdit = (NoMenuEditText) findViewById(R.id.cityEdit);
        adressEdit = (NoMenuEditText) findViewById(R.id.adressEdit);
        timeEdit = (NoMenuEditText) findViewById(R.id.timeEdit);
        timeEndEdit = (NoMenuEditText) findViewById(R.id.timeEndEdit);
        typeEdit = (NoMenuEditText) findViewById(R.id.typeEdit);
        returnEdit = (NoMenuEditText) findViewById(R.id.returnEdit);
        amountOfMoneyEdit = (NoMenuEditText) findViewById(R.id.amountOfMoneyEdit);
        suggestEdit = (NoMenuEditText) findViewById(R.id.suggestEdit);


        // Each registered view sends its taps to this activity's onClick, which chooses an action
        // by view id.
        cityEdit.setOnClickListener(this);
        timeEdit.setOnClickListener(this);
        timeEndEdit.setOnClickListener(this);
        amountOfMoneyEdit.setOnClickListener(this);
        typeEdit.setOnClickListener(this);
        postText.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_post_sponsor);
        initWidget();
        // This must run after initWidget, because initData writes into the field references that
        // initWidget assigns.
        initData();
    }

    private void initData() {
        // Absent keys give an empty string, which brushData then reports as a missing city or
        // venue.
        cityEdit.setText(QtsApplication.basicPreferences.getString("cityAddress",""));
        adressEdit.setText(QtsApplication.basicPreferences.getString("school",""));
    }

    //提交申请赞助请求
    private void applyForSponsorship() {
        // The nine form values go in screen order, followed by the stored user name, which is
        // empty if it was never saved.
        Http.getApplySponsor(titleEdit.getText().toString(), cityEdit.getText().toString(), adressEdit.getText().toString(),
                timeEdit.getText().toString(), timeEndEdit.getText().toString(), typeEdit.getText().toString(),
                returnEdit.getText().toString(), amountOfMoneyEdit.getText().toString(), suggestEdit.getText().toString(),
                QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body is skipped. Otherwise the server's description is always
                        // shown, and the screen closes only when flag matches success ignoring
                        // case, so SUCCESS also closes it. Any other flag leaves the form filled
                        // in so the user can retry.
                        if (!response.isEmpty()) {
                            JSONObject json = JSON.parseObject(response);
                            Toast.makeText(S_ApplyPostSponsorActivity.this, json.getString("description"), Toast.LENGTH_SHORT).show();
                            if ("success".equalsIgnoreCase(json.getString("flag"))) {
                                finish();
                            }

                        }
                    }
                }
        );
    }

    private void educationStateDialog() {
        // The index the dialog passes back selects from this array, so tapping the second row
        // writes 现金赞助 into the type field.
        final String[] sexArr = {"物资赞助", "现金赞助", "现金+物资"};

        AlertDialog.Builder dia = new AlertDialog.Builder(this);
        dia.setItems(sexArr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                typeEdit.setText(sexArr[which]);
            }
        }).show();
    }

    //完善资料
    private void brushData() {
        // Fields are checked in form order, and the chain stops at the first empty one, so only
        // one toast appears per tap. Only a truly empty string fails, so text made of spaces
        // passes.
        if (titleEdit.getText().toString().isEmpty()) {
            Common.toask(this, "活动标题为空");
        } else if (cityEdit.getText().toString().isEmpty()) {
            Common.toask(this, "所在城市为空");
        } else if (adressEdit.getText().toString().isEmpty()) {
            Common.toask(this, "活动地点为空");
        } else if (timeEdit.getText().toString().isEmpty()) {
            Common.toask(this, "活动时间为空");
        } else if (timeEndEdit.getText().toString().isEmpty()) {
            Common.toask(this, "活动结束时间为空");
        } else if (typeEdit.getText().toString().isEmpty()) {
            Common.toask(this, "赞助类型为空");
        } else if (returnEdit.getText().toString().isEmpty()) {
            Common.toask(this, "活动回报为空");
        } else if (amountOfMoneyEdit.getText().toString().isEmpty()) {
            Common.toask(this, "期待赞助总额为空");
        } else if (suggestEdit.getText().toString().isEmpty()) {
            Common.toask(this, "活动简介为空");
        } else {
            applyForSponsorship();
        }
    }

    @Override
    public void onClick(View paramView) {
        // The base class handles the view first, then the switch reacts only to this screen's ids.
        super.onClick(paramView);
        switch (paramView.getId()) {
            case R.id.cityEdit:
                // The hot-city list is rebuilt on each tap. The located city is a fixed value
                // rather than the device position, and onLocate does nothing.
                final List<HotCity> hotCities = new ArrayList<>();
                hotCities.add(new HotCity("北京", "北京", "101010100"));
                hotCities.add(new HotCity("上海", "上海", "101020100"));
                hotCities.add(new HotCity("广州", "广东", "101280101"));
                hotCities.add(new HotCity("深圳", "广东", "101280601"));
                hotCities.add(new HotCity("杭州", "浙江", "101210101"));
                CityPicker.from(this)
                        //开启动画效果
                        .enableAnimation(true)
                        .setLocatedCity(new LocatedCity("长沙", "湖南", null))
                        .setHotCities(hotCities)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                // The picked name replaces whatever the field held, including the
                                // value pre-filled from preferences.
                                String mLocationCity = data.getName();
                                cityEdit.setText(mLocationCity);
                                Toast.makeText(getApplicationContext(), data.getName(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel() {
                                Toast.makeText(getApplicationContext(), "取消选择", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onLocate() {
                            }
                        }).show();
                break;
            case R.id.postText:
                brushData();
                break;
            case R.id.timeEdit:
                // Each dialog gets its own listener bound to the field it fills, so the start and
                // end dialogs cannot overwrite each other.
                new DatePickerDialog(S_ApplyPostSponsorActivity.this,
                        new Datelistener(timeEdit), calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar
                        .get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.timeEndEdit:
                new DatePickerDialog(S_ApplyPostSponsorActivity.this,
                        new Datelistener(timeEndEdit), calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar
                        .get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.typeEdit:
                educationStateDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the target field so one listener class can serve both date dialogs.
     */
    class Datelistener implements DatePickerDialog.OnDateSetListener {
        private EditText et;

        public Datelistener(EditText view) {
            this.et = view;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months start at zero, so one is added, and single digits are padded. For
            // example, month 0 and day 5 become 01 and 05, and the field reads year-01-05.
            String monthStr = (month + 1) > 9 ? ((month + 1) + "")
                    : ("0" + (month + 1));
            String dayStr = day > 9 ? (day + "") : ("0" + day);
            et.setText(year + "-" + monthStr + "-" + dayStr);

        }

    }
}
