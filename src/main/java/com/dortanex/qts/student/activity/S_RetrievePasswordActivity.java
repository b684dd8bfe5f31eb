/*
 * Resets a forgotten password for an account identified by its mobile number, gated by an SMS
 * code. The get-code button validates the number, locks itself and runs a one-second countdown
 * while the SMS SDK sends a code. A text watcher keeps the new-password field locked and empty
 * until at least six code characters are typed. The next button has the SDK check the code; then
 * toModifyPassword re-validates every field and modifyPassword posts the number and new password,
 * closing the screen when the reply's flag is success. The countdown fields are shared by
 * startTimer, stopTimer and the SDK send-failure callback.
 */
package com.dortanex.qts.student.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class S_RetrievePasswordActivity extends BaseActivity implements View.OnClickListener
{

	private EditText edit_userPhone;
	private EditText edit_verifyCode;
	private EditText newPasswordEdit;
	private TextView getVerificationCodeText;


	@Override
	protected void setMyActionTitle(String title, RelativeLayout leftLayout, LinearLayout rightLayout)
	{
		// Ignores the given title and shows a fixed one.
		super.setMyActionTitle("忘记密码", leftLayout, rightLayout);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_retrievepass);

		this.initWidget();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the Umeng analytics page session; onPause ends it.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}





	/**
	 * Registers the watcher on the code field; the watcher field is already set here because field
	 * initializers run before onCreate.
	 */
	private void initWidget(){

		this.edit_userPhone       = (EditText) this.findViewById(R.id.edit_userPhone);
		this.edit_verifyCode      = (EditText) this.findViewById(R.id.edit_verifyCode);
		this.newPasswordEdit      = (EditText) this.findViewById(R.id.newPasswordEdit);
		this.getVerificationCodeText= (TextView) this.findViewById(R.id.getVerificationCodeText);

		this.findViewById(R.id.nextText).setOnClickListener(this);
		getVerificationCodeText.setOnClickListener(this);
		this.edit_verifyCode.addTextChangedListener(this.textWatcher);
	}

	private void startTimer(){

		// Countdown length is the SDK interval in milliseconds over 1000, so 60000 gives a
		// starting label of "60s".
		timess = (int) (SMSSDK.getInstance().getIntervalTime() / 1000);
		getVerificationCodeText.setText(timess + "s");
		if (timerTask == null)
		{
			timerTask = new TimerTask()
			{

				@Override
				public void run()
				{

					// Timer ticks arrive on a background thread, so the counting and the label
					// update happen on the UI thread; reaching 0 calls stopTimer instead of
					// showing "0 s".
					runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							timess--;
							if(timess <= 0){

								stopTimer();
							}else{
								getVerificationCodeText.setText(timess + " s");
							}
						}
					});

				}
			};
		}

		if (timer == null)
		{
			timer = new Timer();
		}
		// First tick after one second, then one tick per second until stopTimer cancels it.
		timer.schedule(timerTask, 1000, 1000);
	}

	private void stopTimer(){

		if (timer != null)
		{
			timer.cancel();
			// Both are nulled because a cancelled Timer or TimerTask cannot be scheduled again;
			// startTimer then creates fresh ones.
			timer = null;
		}

		if (timerTask != null)
		{
			timerTask.cancel();
			timerTask = null;
		}

		getVerificationCodeText.setText("重新获取");
		// Re-enables the button that onClick disabled before requesting a code.
		getVerificationCodeText.setClickable(true);
	}

	private Timer timer;
	private TimerTask timerTask;
	private int timess;


	/**
	 * 重置密码
	 *uid 手机号码
	 * pwd 新密码
	 * */
	private void modifyPassword(String uid, String pwd, String type)
	{

		// Builds the URL from the host_url string resource plus the script name; the three values
		// travel as query-string parameters of the POST.
		RequestParams requestParams = new RequestParams(this.getResources().getString(R.string.host_url) + "userforgetpassword.php");
		requestParams.addQueryStringParameter("uid", uid);
		requestParams.addQueryStringParameter("pwd", pwd);
		requestParams.addQueryStringParameter("type", type);

		x.http().post(requestParams, new Callback.CommonCallback<String>()
								  {
									  @Override
									  public void onSuccess(String result)
									  {
										  // A null or empty body does nothing; otherwise the
										  // server's description is toasted whatever the flag is,
										  // and only a success flag closes the screen.
										  if (result != null && !result.isEmpty())
										  {
											  JSONObject json = JSON.parseObject(result);
											  String flag = json.getString("flag");
											  String description = json.getString("description");
											  Toast.makeText(S_RetrievePasswordActivity.this, description, Toast.LENGTH_SHORT).show();

											  if ("success".equalsIgnoreCase(flag))
											  {
												  finish();
											  }

										  }
									  }

									  @Override
									  public void onError(Throwable ex, boolean isOnCallback)
									  {

									  }

									  @Override
									  public void onCancelled(Callback.CancelledException cex)
									  {

									  }

									  @Override
									  public void onFinished()
									  {
									  }
								  }
			);
	}


	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// Six or more characters unlock touch focus on the new-password field; fewer
			// characters lock it and clear any password typed so far, so deleting one code digit
			// also wipes the password.
			if (s.length() >= 6) {

				newPasswordEdit.setFocusableInTouchMode(true);
			} else {
				newPasswordEdit.setFocusableInTouchMode(false);
				newPasswordEdit.setText("");
			}
		}
		@Override
		public void afterTextChanged(Editable s) {


		}
	};



	/**
	 * Runs only after the SMS code check passes; it repeats the phone check, adds the phone-format
	 * and password checks, and toasts the first failure.
	 */
	private void toModifyPassword(){

		if(this.edit_userPhone.getText().toString().isEmpty()){

			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();

		}else if(!Common.isMobileNO(this.edit_userPhone.getText().toString())){

			Toast.makeText(this, "不是有效的手机号", Toast.LENGTH_SHORT).show();

		}else if(this.edit_verifyCode.getText().toString().isEmpty()){

			Toast.makeText(this, "验证码为空", Toast.LENGTH_SHORT).show();

		}else if(this.newPasswordEdit.getText().toString().isEmpty()){

			Toast.makeText(this, "密码为空", Toast.LENGTH_SHORT).show();

		}else{

			// The phone number is sent as uid, together with the fixed type value "f".
			this.modifyPassword(this.edit_userPhone.getText().toString(), this.newPasswordEdit.getText().toString(), "f");
		}
	}
	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		switch (view.getId()){

			case R.id.nextText:

				// Captured as final so the SDK callback can compare against the code that was
				// submitted.
				final String verifyCode = this.edit_verifyCode.getText().toString();
				final String phone 		= this.edit_userPhone.getText().toString();

				// Only presence is checked here; the phone format is checked later in
				// toModifyPassword.
				if(TextUtils.isEmpty(verifyCode)){

					Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();

					return;
				}

				if(TextUtils.isEmpty(phone)){

					Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();

					return;
				}

				SMSSDK.getInstance().checkSmsCodeAsyn(phone,verifyCode, new SmscheckListener()
				{
					@Override
					public void checkCodeSuccess(final String arg0)
					{

						// Proceeds only when the string the SDK returns equals the code typed at
						// submit time; otherwise that returned string appears in the error toast.
						if(verifyCode.equals(arg0)){


							S_RetrievePasswordActivity.this.toModifyPassword();

						}else{

							Toast.makeText(S_RetrievePasswordActivity.this, "验证码错误： "+arg0, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void checkCodeFail(int arg0, String arg1)
					{
						Toast.makeText(S_RetrievePasswordActivity.this, arg1, Toast.LENGTH_SHORT).show();
					}
				});

				break;

			case R.id.getVerificationCodeText:

				if(TextUtils.isEmpty(this.edit_userPhone.getText().toString())){

					Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();

					return;
				}

				if(!Common.isMobileNO(this.edit_userPhone.getText().toString())){

					// This toast uses the xUtils application context rather than the activity.
					Toast.makeText(x.app(), "不是有效的手机号", Toast.LENGTH_SHORT).show();

					return;
				}

				// Locked before the request so taps during the countdown send nothing; stopTimer
				// unlocks it when the send fails or the count ends.
				getVerificationCodeText.setClickable(false);

				S_RetrievePasswordActivity.this.startTimer();

				SMSSDK.getInstance().getSmsCodeAsyn(this.edit_userPhone.getText().toString(), "1",new SmscodeListener()
				{
					@Override
					public void getCodeSuccess(String arg0)
					{
						Toast.makeText(S_RetrievePasswordActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void getCodeFail(int arg0, String arg1)
					{
						Toast.makeText(S_RetrievePasswordActivity.this, arg1, Toast.LENGTH_SHORT).show();
						// A failed send ends the countdown at once, so the user can ask for a code
						// again.
						stopTimer();
					}
				});

				break;
		}

	}
}
