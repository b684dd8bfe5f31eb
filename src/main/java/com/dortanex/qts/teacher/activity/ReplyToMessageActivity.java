/*
 * Collects reply text and posts it through Constant.pushReply, together with the "targetid" extra
 * from the launching intent and the user name stored in basicPreferences. The submit view sends
 * only text longer than seven characters. A non-empty response always shows its description, and
 * only a "success" flag sets RESULT_OK and finishes, so the caller learns whether the reply went
 * through.
 */
package com.dortanex.qts.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.contant.Constant;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ReplyToMessageActivity extends BaseActivity {
    private EditText suggestionsEdit;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout linearLayout, LinearLayout linearBack) {
        // The title passed in is ignored, and this fixed reply-screen title is always used in its
        // place.
        super.setMyActionTitle("回复学生留言", linearLayout, linearBack);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_to_message);
        initwidget();
    }

    private void initwidget() {
        suggestionsEdit = (EditText) findViewById(R.id.suggestionsEdit);
        // Passing the activity itself as the listener only compiles because BaseActivity is a
        // View.OnClickListener, so submit clicks reach the onClick override below.
        findViewById(R.id.pullText).setOnClickListener(this);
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

    private void pushReply() {
        // When no user name was stored, the preferences default of "" is sent.
        Constant.pushReply(this, "jobusermessageplsave.php", getIntent().getStringExtra("targetid"), suggestionsEdit.getText().toString(), QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // An empty body is ignored. Any other body is parsed as a JSON object, and its
                // description is shown whatever the flag says.
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    Toast.makeText(ReplyToMessageActivity.this, jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                    // The literal is the receiver, so a missing flag (null) counts as failure
                    // instead of throwing.
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                        setResult(RESULT_OK);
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
            case R.id.linearBack:
                setResult(RESULT_CANCELED);
                break;
            case R.id.pullText:
                // The text is not trimmed, so spaces count. Eight characters pass, and a
                // seven-character reply is refused with the too-short toast.
                if (suggestionsEdit.getText().toString().length() > 7) {
                    pushReply();
                } else {
                    Toast.makeText(this, "字数过少", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
