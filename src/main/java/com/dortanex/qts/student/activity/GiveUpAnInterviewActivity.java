/*
 * Collects a reason for declining an interview or offer and submits it. Tapping a preset reason
 * copies it into the editable field, which the user may still change; submit trims the field,
 * refuses an empty one and sends it with the job extras and stored user name. Only a success flag
 * ends the screen with RESULT_OK, after the server's description is toasted.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.contant.Constant;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 放弃面试或offer：选择或填写原因后提交（act "false"）。
 * The job is named by the "jobid" and "type" extras. On success the screen returns RESULT_OK with
 * an Intent, so InterviewDetailsActivity closes as well.
 */
public class GiveUpAnInterviewActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Presets shown in the list; the tapped row's position selects its text.
     */
    private final String[] reasons = {"时间冲突，无法参加。", "已找到其他工作。", "薪资待遇不符合预期。", "工作地点太远。", "个人原因。"};
    private EditText et_reason;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout layout, LinearLayout back) {
        super.setMyActionTitle("放弃原因", layout, back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_up_interview);
        et_reason = findViewById(R.id.et_reason);
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.adapter_dialog_item, R.id.text_item, reasons));
        listView.setOnItemClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        et_reason.setText(reasons[position]);
        // Puts the cursor after the preset so the user can keep typing onto it.
        et_reason.setSelection(et_reason.getText().length());
    }

    private void giveUp(String reason) {
        // The job id and type come from the starting Intent; getStringExtra passes null for a
        // missing one.
        Constant.changeTheStateOfTheInterview(this, "userjobactsave.php", "false", reason,
                getIntent().getStringExtra("jobid"), getIntent().getStringExtra("type"),
                QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body is ignored and the screen stays open.
                        if (!response.isEmpty()) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            Toast.makeText(GiveUpAnInterviewActivity.this, jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                            if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                                // The result is set before finish so the caller receives
                                // RESULT_OK.
                                setResult(RESULT_OK, new Intent());
                                finish();
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_submit) {
            String reason = et_reason.getText().toString().trim();
            if (reason.isEmpty()) {
                Toast.makeText(this, "请输入放弃原因", Toast.LENGTH_SHORT).show();
            } else {
                giveUp(reason);
            }
        }
    }
}
