/*
 * Edits the education part of a student résumé, which holds one university entry and one
 * high-school entry. On creation it binds the seven input fields, then asks the server for the
 * saved résumé and fills the fields from the reply. Education level, both entrance years and the
 * school location are filled through dialogs or a city picker, all routed through onClick. Saving
 * checks that every field is filled and posts all seven values with the stored user name. The
 * screen closes only when the server reports success.
 */
package com.dortanex.qts.student.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.http.Http;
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
 * 描述：  个人简历-教育经历
 */
public class S_EducationalExperienceActivity extends BaseActivity {

    /**
     * The first four fields hold the university entry, which the server reply tags edu_dx; the
     * last three hold the high-school entry, tagged edu_gz.
     */
    private EditText universityNameEdit;//大学名称
    private EditText educationEdit;//学历
    private EditText majorEdit;//专业（开设领域）
    private EditText entranceTimeEdit;//入学时间（大学）
    private EditText highSchoolNameEdit;//高中名称
    private EditText locationEdit;//学校所在地
    private EditText entranceTime2Edit;//入学时间（高中）

    @Override
    protected void setMyActionTitle(String title, RelativeLayout rl, LinearLayout line) {
        // Hides the layout passed in before handing the fixed screen title to the base class.
        rl.setVisibility(View.GONE);
        super.setMyActionTitle("教育经历", rl, line);
    }


    /**
     * 初始话控件
     */
    private void initWidget(){
        // Save and back are both handled in onClick; the four picker fields below get the same
        // listener, so tapping them opens a chooser there.
        findViewById(R.id.saveText).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        universityNameEdit=findViewById(R.id.universityNameEdit);
        educationEdit=findViewById(R.id.educationEdit);
        majorEdit=findViewById(R.id.majorEdit);
        entranceTimeEdit=findViewById(R.id.entranceTimeEdit);
        highSchoolNameEdit=findViewById(R.id.highSchoolNameEdit);
        locationEdit=findViewById(R.id.locationEdit);
        entranceTime2Edit=findViewById(R.id.entranceTime2Edit);
        educationEdit.setOnClickListener(this);
        entranceTimeEdit.setOnClickListener(this);
        locationEdit.setOnClickListener(this);
        entranceTime2Edit.setOnClickListener(this);
    }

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
        setContentView(R.layout.activity_educational_experience);
        initWidget();
        // Must run after initWidget, because the response callback writes straight into the bound
        // fields.
        userresumeinfo();
    }

    /**
     * 学历
     */
    private void educationEdit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The chosen label is copied as it is into the field; for example, choosing index 1 puts
        // 本科 there.
        final String items[] = {
                "大专","本科","硕士","博士"
        };
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                educationEdit.setText(items[which]);
            }
        }).show();
    }

    /**
     * 时间选择
     */
    private void showTimeEditDialog(final EditText text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 获取当前时间
        Calendar calendar = Calendar.getInstance();
        // Builds a descending list of years: the array has year - 2003 slots and year i goes into
        // slot year - i. Slot 0 holds the current year and the last slot holds 2004.
        int year = calendar.get(Calendar.YEAR);
        final String items[] = new String[year - 2003];
        for (int i = year; i > 2003; i--) {
            items[year - i] = i + "";
        }
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Writes the chosen year into whichever field was passed in, so one dialog serves
                // both the university and the high-school entrance year.
                text.setText(items[which]);
            }
        }).show();
    }

    /**
     * 查询简历信息
     */
    private void userresumeinfo() {
        // Looks up the résumé for the user name kept in the application preferences.
        Constant.getDatauser(this, "userresumeinfo.php",
                QtsApplication.basicPreferences.getString("userName", ""),
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is parsed in layers: the top object's array field is a JSON
                        // object in string form, and its eduexperience field is a JSON array in
                        // string form. Each element of that array is one education entry.
                        if (!response.isEmpty()) {
                            JSONObject object = JSON.parseObject(response);
                            boolean flag="success".equalsIgnoreCase(object.getString("flag"));
                            if (flag){
                                String array = object.getString("array");
                                JSONObject object1 = JSON.parseObject(array);
                                String workexperience = object1.getString("eduexperience");
                                JSONArray objects = JSON.parseArray(workexperience);
                                for (int i = 0; i < objects.size(); i++) {
                                    JSONObject object2 = objects.getJSONObject(i);
                                    String type=object2.getString("type");
                                    // Entries are matched on type, ignoring case. Any other type
                                    // is skipped, and if two entries share a type, the later one
                                    // overwrites the fields.
                                    if ("edu_dx".equalsIgnoreCase(type)) {
                                        universityNameEdit.setText(object2.getString("schoolname"));
                                        educationEdit.setText(object2.getString("education"));
                                        majorEdit.setText(object2.getString("major_or_area"));
                                        entranceTimeEdit.setText(object2.getString("strtime"));
                                    }else if ("edu_gz".equalsIgnoreCase(type)) {
                                        highSchoolNameEdit.setText(object2.getString("schoolname"));
                                        // For the high-school entry, the major_or_area field
                                        // carries the school location rather than a major.
                                        locationEdit.setText(object2.getString("major_or_area"));
                                        entranceTime2Edit.setText(object2.getString("strtime"));
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 添加教育经历
     */
    private void experience() {
        // Sends all seven values in one request, so the university and high-school entries are
        // submitted together.
        Http.getEducation(
                QtsApplication.basicPreferences.getString("userName", ""),
                universityNameEdit.getText().toString(),
                educationEdit.getText().toString(),
                majorEdit.getText().toString(),
                entranceTimeEdit.getText().toString(),
                highSchoolNameEdit.getText().toString(),
                locationEdit.getText().toString(),
                entranceTime2Edit.getText().toString(),

                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The server's description is shown whatever the flag says. Only a success
                        // flag closes the screen, so on failure the typed values stay and the user
                        // can save again.
                        if (!response.isEmpty()) {
                            Log.e("experience", response);
                            JSONObject object = JSON.parseObject(response);
                            String description = object.getString("description");
                            String flag = object.getString("flag");
                            Toast.makeText(S_EducationalExperienceActivity.this, description, Toast.LENGTH_SHORT).show();
                            if ("success".equalsIgnoreCase(flag)) {
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * 储存数据
     */
    private void resumePost() {
        // Checks the fields top to bottom and reports only the first empty one; the request goes
        // out only when all seven are non-empty. Whitespace counts as content, since only isEmpty
        // is tested.
        if (universityNameEdit.getText().toString().isEmpty()) {
            Toast.makeText(S_EducationalExperienceActivity.this, "大学名称为空", Toast.LENGTH_SHORT).show();
        } else if (educationEdit.getText().toString().isEmpty()) {
            Toast.makeText(S_EducationalExperienceActivity.this, "学历为空", Toast.LENGTH_SHORT).show();
        } else if (majorEdit.getText().toString().isEmpty()) {
            Toast.makeText(S_EducationalExperienceActivity.this, "专业为空", Toast.LENGTH_SHORT).show();
        } else if (entranceTimeEdit.getText().toString().isEmpty()) {
            Toast.makeText(S_EducationalExperienceActivity.this, "大学入学时间为空", Toast.LENGTH_SHORT).show();
        } else if (highSchoolNameEdit.getText().toString().isEmpty()) {
            Toast.makeText(S_EducationalExperienceActivity.this, "高中名称为空", Toast.LENGTH_SHORT).show();
        } else if (locationEdit.getText().toString().isEmpty()) {
            Toast.makeText(S_EducationalExperienceActivity.this, "学校所在地为空", Toast.LENGTH_SHORT).show();
        } else if (entranceTime2Edit.getText().toString().isEmpty()) {
            Toast.makeText(S_EducationalExperienceActivity.this, "高中入学时间为空", Toast.LENGTH_SHORT).show();
        } else {
            experience();
        }

    }

    @Override
    public void onClick(View view) {
        // The base class sees every click before the cases below.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.educationEdit:
                educationEdit();
                break;
            case R.id.entranceTimeEdit:
                showTimeEditDialog(entranceTimeEdit);
                break;
            case R.id.entranceTime2Edit:
                showTimeEditDialog(entranceTime2Edit);
                break;
            case R.id.locationEdit:
                // The hot-city list and the located city are rebuilt on every tap of the location
                // field. The located city is a fixed value, and onLocate does nothing.
                List<HotCity> hotCities = new ArrayList<>();
                hotCities.add(new HotCity("北京", "北京", "101010100"));
                hotCities.add(new HotCity("上海", "上海", "101020100"));
                hotCities.add(new HotCity("广州", "广东", "101280101"));
                hotCities.add(new HotCity("深圳", "广东", "101280601"));
                hotCities.add(new HotCity("杭州", "浙江", "101210101"));
                CityPicker.from(this)
                        .enableAnimation(true)    //启用动画效果
                        .setLocatedCity(new LocatedCity("长沙", "湖南", null))  //APP自身已定位的城市
                        .setHotCities(hotCities)    //指定热门城市
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                // The picked city name fills the field and is also stored under
                                // cityAddress in the shared preferences. commit writes
                                // synchronously, before the toast appears.
                                String text = data.getName();
                                locationEdit.setText(text);
                                QtsApplication.basicPreferences.edit().
                                        putString("cityAddress", text).commit();
                                Toast.makeText(getApplicationContext(), data.getName(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel() {
                                // Cancelling leaves the location field unchanged.
                                Toast.makeText(getApplicationContext(), "取消选择", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onLocate() {
                            }
                        })
                        .show();
                break;
            case R.id.saveText:
                resumePost();
                break;
            default:
                break;
        }
    }
}
