/*
 * Collects seven invitation fields, checks that none is blank, and sends them with the saved
 * userName to userinvitsave.php through Constant.postInvitation. onCreate binds the fields,
 * prefills the city from the saved cityAddress and routes the publish button to onClick. onClick
 * validates the fields and calls postInvitation, whose callback shows the server's description and
 * closes the screen only when flag is success.
 */
package com.dortanex.qts.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 发布邀请函: a club head fills in an invitation and publishes it through Constant.postInvitation;
 * the screen closes when the server accepts it.
 */
public class S_PostInvitation extends BaseActivity {

    /**
     * All seven fields are required; onClick checks them in the order they are listed there.
     */
    private EditText titleEdit, themeEdit, cityEdit, placeEdit, timeEdit, timeEndEdit, introduceEdit;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout header, LinearLayout content) {
        super.setMyActionTitle("发布邀请函", header, content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_invitation);
        titleEdit = (EditText) findViewById(R.id.titleEdit);
        themeEdit = (EditText) findViewById(R.id.themeEdit);
        cityEdit = (EditText) findViewById(R.id.cityEdit);
        placeEdit = (EditText) findViewById(R.id.placeEdit);
        timeEdit = (EditText) findViewById(R.id.timeEdit);
        timeEndEdit = (EditText) findViewById(R.id.timeEndEdit);
        introduceEdit = (EditText) findViewById(R.id.introduceEdit);
        Button postText = (Button) findViewById(R.id.postText);
        // The button goes to this activity's onClick, which first passes the click on to
        // BaseActivity.
        postText.setOnClickListener(this);
        // An unset cityAddress leaves the city empty, so the user must type it before publishing.
        cityEdit.setText(QtsApplication.basicPreferences.getString("cityAddress", ""));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.postText) {
            // Values are trimmed for the check only: a field of spaces is rejected, but the values
            // sent later are untrimmed. The first empty field's hint names it in the toast; for
            // example, a field hinted 标题 gives 标题不能为空.
            EditText[] required = {titleEdit, themeEdit, cityEdit, placeEdit, timeEdit, timeEndEdit, introduceEdit};
            for (EditText edit : required) {
                if (edit.getText().toString().trim().isEmpty()) {
                    Toast.makeText(this, edit.getHint() + "不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            postInvitation();
        }
    }

    private void postInvitation() {
        // Arguments are positional and follow Constant.postInvitation's parameter order, not the
        // form's order. The fifth argument is always sent as an empty string.
        Constant.postInvitation(this, "userinvitsave.php", "android",
                introduceEdit.getText().toString(), "",
                timeEdit.getText().toString(), placeEdit.getText().toString(), timeEndEdit.getText().toString(),
                themeEdit.getText().toString(), titleEdit.getText().toString(), cityEdit.getText().toString(),
                QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
                    // Network errors are ignored: no toast appears, and the screen stays open with
                    // the input intact.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!response.isEmpty()) {
                            JSONObject object = JSON.parseObject(response);
                            Toast.makeText(S_PostInvitation.this, object.getString("description"), Toast.LENGTH_SHORT).show();
                            // On any other flag the screen stays open so the user can correct the
                            // form and resend.
                            if ("success".equalsIgnoreCase(object.getString("flag"))) {
                                finish();
                            }
                        }
                    }
                });
    }
}
