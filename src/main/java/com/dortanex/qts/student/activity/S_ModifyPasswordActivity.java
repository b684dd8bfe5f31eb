/*
 * Resets the login password by phone: the code button checks the number, locks itself behind a
 * countdown and asks the JPush SMS SDK to send a code. Submitting checks that each field is
 * filled, has the SDK verify the code, and only then sends the phone number and both passwords to
 * the server. A success response closes the screen. The Timer and TimerTask fields drive the
 * countdown; stopTimer releases them and unlocks the button, both when the count ends and when
 * sending fails.
 */
package com.dortanex.qts.student.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.sms.SMSSDK;
import cn.jpush.sms.listener.SmscheckListener;
import cn.jpush.sms.listener.SmscodeListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.contant.Constant;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class S_ModifyPasswordActivity extends BaseActivity {

	private TextView getVerificationCode;
	private EditText phoneEdit,verificationCodeEdit,newPasswordEdit,repeatNewPasswordEdit;

	@Override
	protected void setMyActionTitle(String l, RelativeLayout leftLayout, LinearLayout rightLayout) {
		super.setMyActionTitle("修改密码",leftLayout, rightLayout);
	}

	//友盟统计
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	//友盟统计
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initWidget() {
		getVerificationCode = (TextView) findViewById(R.id.getVerificationCode);
		findViewById(R.id.submitText).setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.phoneEdit);
		verificationCodeEdit = (EditText) findViewById(R.id.verificationCodeEdit);
		newPasswordEdit = (EditText) findViewById(R.id.newPasswordEdit);
		repeatNewPasswordEdit = (EditText) findViewById(R.id.repeatNewPasswordEdit);
		getVerificationCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.getVerificationCode:
				if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
					Toast.makeText(this, "新号码为空", Toast.LENGTH_SHORT).show();
				} else if (!Common.isMobileNO(phoneEdit.getText().toString())) {
					Toast.makeText(this, "新号码非法", Toast.LENGTH_SHORT).show();
				} else {
					// The button stays unclickable during the countdown; only stopTimer makes it
					// clickable again.
					getVerificationCode.setClickable(false);
					startTimer();
					SMSSDK.getInstance().getSmsCodeAsyn(phoneEdit.getText().toString(), "1", new SmscodeListener() {
						@Override
						public void getCodeSuccess(String file) {
							Toast.makeText(S_ModifyPasswordActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void getCodeFail(int errCode, String errMsg) {
							Toast.makeText(S_ModifyPasswordActivity.this, errMsg, Toast.LENGTH_SHORT).show();
							stopTimer();
						}
					});
				}
				break;
			case R.id.submitText:
				screenData();
				break;
		}
	}

	private void screenData() {
		if (phoneEdit.getText().toString().isEmpty()) {
			Toast.makeText(this, "手机号为空", Toast.LENGTH_SHORT).show();
		} else if (verificationCodeEdit.getText().toString().isEmpty()) {
			Toast.makeText(this, "验证码为空", Toast.LENGTH_SHORT).show();
		} else if (newPasswordEdit.getText().toString().isEmpty()) {
			Toast.makeText(this, "密码为空", Toast.LENGTH_SHORT).show();
		} else if (repeatNewPasswordEdit.getText().toString().isEmpty()) {
			Toast.makeText(this, "密码为空", Toast.LENGTH_SHORT).show();
		} else {
			// Each field is only checked for being empty, and the first empty one is reported; the
			// server is called only after the SDK confirms the code.
			SMSSDK.getInstance().checkSmsCodeAsyn(phoneEdit.getText().toString(), verificationCodeEdit.getText().toString(), new SmscheckListener() {
				@Override
				public void checkCodeSuccess(String file) {
					changePwdNumber();
				}

				@Override
				public void checkCodeFail(int errCode, String errMsg) {
					Toast.makeText(S_ModifyPasswordActivity.this, errMsg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	//修改登录密码
	private void changePwdNumber(){
		// Both password fields go with the phone number to the userforgetpassword.php endpoint
		// through Constant.changePwdNumber.
		Constant.changePwdNumber(this,"userforgetpassword.php", "m", phoneEdit.getText().toString(), newPasswordEdit.getText().toString(), repeatNewPasswordEdit.getText().toString(), new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {

			}

			@Override
			public void onResponse(String response, int id) {
				if (!response.isEmpty()) {
					JSONObject jObject = JSON.parseObject(response);
					String description = jObject.getString("description");
					String flag = jObject.getString("flag");
					// The server's description is shown first in every case; success then closes
					// the screen, and failure adds a second toast with the description.
					Common.toask(S_ModifyPasswordActivity.this,description);
					if ("success".equalsIgnoreCase(flag)) {
						finish();
					} else {
						Toast.makeText(S_ModifyPasswordActivity.this, "description="+description, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	private TimerTask timerTask;
	private Timer timer;
	private int remainingSeconds;
	//重新获取验证码计时
	private void startTimer() {
		// The countdown length comes from the SDK interval in milliseconds. For example, 60000 ms
		// gives 60, shown as "60 s", then 59s, 58s and so on once a second, until it reaches 0 and
		// stopTimer resets the button.
		remainingSeconds = (int) (SMSSDK.getInstance().getIntervalTime() / 1000);
		getVerificationCode.setText(remainingSeconds + " s");
		if (timerTask == null) {
			timerTask = new TimerTask() {
				@Override
				public void run() {
					// Timer runs its task on a background thread, so each tick is posted to the UI
					// thread before it touches remainingSeconds and the view.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							remainingSeconds -= 1;
							if (remainingSeconds <= 0) {
								stopTimer();
							} else {
								getVerificationCode.setText(remainingSeconds + "s");
							}

						}
					});
				}
			};
		}
		if (timer == null) {
			timer = new Timer();
		}
		// First tick after 1000 ms, then one every 1000 ms.
		timer.schedule(timerTask, 1000, 1000);
	}
	//关闭定时
	private void stopTimer() {
		// Both are cancelled and set to null because a cancelled Timer or TimerTask cannot be
		// scheduled again; the next startTimer then builds new ones.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		getVerificationCode.setText("重新获取");
		getVerificationCode.setClickable(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceSrare) {
		super.onCreate(savedInstanceSrare);
		// The layout must be set before initWidget, which looks up its views.
		setContentView(R.layout.activity_student_replace_psd);
		initWidget();
	}
}
