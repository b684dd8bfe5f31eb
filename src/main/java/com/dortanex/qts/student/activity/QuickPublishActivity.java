/*
 * Lets the user create or update a job-seeking card. On creation getData asks the server for a
 * card already published; if one comes back it fills the form and switches act from "add" to
 * "edit", so publishing updates it instead of adding another. publish checks three required
 * fields, then sends every text field trimmed together with the labels of the chosen radio
 * buttons. Only a success flag closes the screen.
 */
package com.dortanex.qts.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.http.Http;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 就快找：发布（或修改）我的求职名片，发布后出现在首页的就快找列表里
 */
public class QuickPublishActivity extends BaseActivity {

    private EditText et_truename, et_age, et_school, et_major, et_education, et_work_experience,
            et_expect_post, et_expect_place, et_expect_salary;
    private RadioButton rb_male, rb_female, rb_graduate, rb_not_graduate;
    /**
     * add：还没有名片；edit：已取到之前发布的名片
     */
    private String act = "add";

    @Override
    protected void setMyActionTitle(String title, RelativeLayout layout, LinearLayout linear) {
        super.setMyActionTitle("发布求职名片", layout, linear);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_publish);
        et_truename = findViewById(R.id.et_truename);
        et_age = findViewById(R.id.et_age);
        et_school = findViewById(R.id.et_school);
        et_major = findViewById(R.id.et_major);
        et_education = findViewById(R.id.et_education);
        et_work_experience = findViewById(R.id.et_work_experience);
        et_expect_post = findViewById(R.id.et_expect_post);
        et_expect_place = findViewById(R.id.et_expect_place);
        et_expect_salary = findViewById(R.id.et_expect_salary);
        rb_male = findViewById(R.id.rb_male);
        rb_female = findViewById(R.id.rb_female);
        rb_graduate = findViewById(R.id.rb_graduate);
        rb_not_graduate = findViewById(R.id.rb_not_graduate);
        findViewById(R.id.sendText).setOnClickListener(this);
        // The form shows empty until the card arrives; a publish sent before then still uses act
        // "add".
        getData();
    }

    /**
     * 取之前发布的名片填入表单
     */
    private void getData() {
        Http.getDatajob(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty reply or a non-success flag leaves the form empty and act at "add".
                if (response == null || response.isEmpty()) {
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(response);
                if (!"success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                    return;
                }
                // "array" may be a list or a single object; from a non-empty list the first
                // element is taken as the card.
                Object array = jsonObject.get("array");
                if (array instanceof JSONArray && ((JSONArray) array).size() > 0) {
                    array = ((JSONArray) array).get(0);
                }
                // Anything that is still not an object here, such as an empty list or null, leaves
                // the form untouched.
                if (array instanceof JSONObject) {
                    JSONObject card = (JSONObject) array;
                    act = "edit";
                    et_truename.setText(card.getString("truename"));
                    et_age.setText(card.getString("age"));
                    et_school.setText(card.getString("school"));
                    et_major.setText(card.getString("major"));
                    et_education.setText(card.getString("education"));
                    et_work_experience.setText(card.getString("work_experience"));
                    et_expect_post.setText(card.getString("expect_post"));
                    et_expect_place.setText(card.getString("expect_place"));
                    et_expect_salary.setText(card.getString("expect_salary"));
                    // Sex and graduate state are stored as the radio labels' text, so they are
                    // matched against those labels; only the female and not-graduated buttons are
                    // ever checked here, and on no match the buttons keep their layout state.
                    if (rb_female.getText().toString().equals(card.getString("usersex"))) {
                        rb_female.setChecked(true);
                    }
                    if (rb_not_graduate.getText().toString().equals(card.getString("is_graduate"))) {
                        rb_not_graduate.setChecked(true);
                    }
                }
            }
        });
    }

    private void publish() {
        // Only name, school and expected post are required; the first empty one stops with its own
        // toast.
        if (et_truename.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (et_school.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "学校不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (et_expect_post.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "期望岗位不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Sex and graduate state are sent as the label of the checked button, falling back to male
        // and graduated whenever the female or not-graduated button is unchecked.
        Http.sendquickpublic(act,
                (rb_female.isChecked() ? rb_female : rb_male).getText().toString(),
                et_truename.getText().toString().trim(),
                et_age.getText().toString().trim(),
                et_school.getText().toString().trim(),
                et_expect_post.getText().toString().trim(),
                et_expect_place.getText().toString().trim(),
                et_expect_salary.getText().toString().trim(),
                (rb_not_graduate.isChecked() ? rb_not_graduate : rb_graduate).getText().toString(),
                et_work_experience.getText().toString().trim(),
                et_education.getText().toString().trim(),
                et_major.getText().toString().trim(),
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response == null || response.isEmpty()) {
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(response);
                        Toast.makeText(QuickPublishActivity.this, jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                        // A failure keeps the form open so the user can correct it after reading
                        // the toasted description.
                        if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.sendText) {
            publish();
        }
    }
}
