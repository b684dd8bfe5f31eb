/*
 * Collects feedback text and sends it through Constant.opinionFeedback to opinionfeedback.php,
 * together with "android" and the stored userName. Submitting is refused with a toast when the
 * trimmed text is empty. The server's description is toasted whatever the outcome, and the screen
 * closes only when flag equals "success", ignoring case. A network error shows a toast and keeps
 * the typed text for another try.
 */
package com.dortanex.qts.student.activity;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 类描述：意见反馈
 */
public class S_SuggestionsActivity extends BaseActivity {

	private EditText feedbackEdit;

	@Override
	protected void setMyActionTitle(String l, RelativeLayout leftLayout, LinearLayout rightLayout) {
		super.setMyActionTitle("意见反馈", leftLayout, rightLayout);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestions);
		feedbackEdit = (EditText) findViewById(R.id.feedbackEdit);
		findViewById(R.id.submitText).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.submitText) {
			// Trimming first makes whitespace-only input count as empty.
			if (TextUtils.isEmpty(feedbackEdit.getText().toString().trim())) {
				Toast.makeText(this, "反馈内容为空", Toast.LENGTH_SHORT).show();
			} else {
				opinionFeedback();
			}
		}
	}

	//提交意见反馈
	private void opinionFeedback() {
		// The text is trimmed again here, so the server gets the same value that was checked.
		Constant.opinionFeedback(this, "opinionfeedback.php", "android", feedbackEdit.getText().toString().trim(),
				QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				Toast.makeText(S_SuggestionsActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(String response, int id) {
				JSONObject jObject = JSON.parseObject(response);
				// The description is shown for both success and failure replies.
				Toast.makeText(S_SuggestionsActivity.this, jObject.getString("description"), Toast.LENGTH_SHORT).show();
				// On any other flag the screen stays open with the text kept.
				if ("success".equalsIgnoreCase(jObject.getString("flag"))) {
					finish();
				}
			}
		});
	}
}
