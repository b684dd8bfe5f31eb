/*
 * Sends a student's message to a tutor. The text is posted together with the tutor ID from the
 * "tid" extra and the stored user name. A successful reply closes the screen with RESULT_OK so the
 * caller can react. Messages shorter than seven characters are refused before any request is made.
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
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 留言给导师
 */
public class LeaveMessageToTutorActivity extends BaseActivity {
    private EditText suggestionsEdit;

    private TextView pullText;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout imgHome, LinearLayout tvActionTitle) {
        super.setMyActionTitle("给导师留言", imgHome, tvActionTitle);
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
        // Reuses the reply layout; initwidget swaps in a tutor-specific hint and button label.
        setContentView(R.layout.activity_reply_to_message);
        initwidget();
    }

    private void initwidget() {
        suggestionsEdit = findViewById(R.id.suggestionsEdit);

        pullText = findViewById(R.id.pullText);


        pullText.setOnClickListener(this);
        suggestionsEdit.setHint("请输入对导师的留言（不能少于七个字）");
        pullText.setText("立即留言");
    }

    private void pushReply() {
        // The endpoint is the host_url string resource followed by jobusermessagesave.php.
        RequestParams requestParams = new RequestParams(getResources().getString(R.string.host_url) + "jobusermessagesave.php");
        requestParams.addQueryStringParameter("tid", getIntent().getStringExtra("tid"));
        requestParams.addQueryStringParameter("content", suggestionsEdit.getText().toString());
        requestParams.addQueryStringParameter("uid", QtsApplication.basicPreferences.getString("userName", ""));
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // An empty reply is ignored. Otherwise the server's description is always shown as
                // a toast, and only a "success" flag, in any case, sets RESULT_OK and closes the
                // screen.
                if (!s.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(s);
                    Toast.makeText(LeaveMessageToTutorActivity.this, jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                    String flag = jsonObject.getString("flag");
                    if ("success".equalsIgnoreCase(flag)) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }

            // Errors, cancellation and completion are all ignored, so a failed request leaves the
            // screen open with no message.
            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.linearBack:
                // Records a cancelled result for the caller when the back control is tapped.
                setResult(RESULT_CANCELED);
                break;
            case R.id.pullText:
                // length counts the characters of the raw text. Six characters, such as "abcdef",
                // show the too-few toast and nothing is sent.
                if (suggestionsEdit.getText().toString().length() >= 7) {
                    pushReply();
                } else {
                    Toast.makeText(this, "字数过少", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
