/*
 * Lets a logged-in student move the account to a new mobile number after proving ownership of that
 * number with an SMS code. The get-code button validates the new number, locks itself and starts a
 * countdown while the SMS SDK sends a code. The submit button checks that all four fields are
 * filled and has the SDK verify the code against the new number. Only after that does it post the
 * new number and password with the stored user name. A success reply rewrites the stored user name
 * to the new number and closes the screen, and the countdown state in timer, timerTask and timess
 * is shared by startTimer, stopTimer and the SDK failure callback.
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
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.contant.Constant;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 功能:更换手机号码Activity
 */
public class S_ReplacePhoneActivity extends BaseActivity{

	private EditText oldPhoneEdit,passwordEdit,newPhoneEdit,verificationCodeEdit;

	private TextView getVerificationCode;

	/**
	 * Binds the form views and sends both the submit click and the get-code click into onClick.
	 */
	private void initWidget(){
		this.oldPhoneEdit		 	= (EditText) this.findViewById(R.id.oldPhoneEdit);
		this.passwordEdit     	 	= (EditText) this.findViewById(R.id.passwordEdit);
		this.newPhoneEdit   	 	= (EditText) this.findViewById(R.id.newPhoneEdit);
		this.verificationCodeEdit   = (EditText) this.findViewById(R.id.verificationCodeEdit);
		this.getVerificationCode	= (TextView) this.findViewById(R.id.getVerificationCode);

		this.findViewById(R.id.submitText).setOnClickListener(this);
		getVerificationCode.setOnClickListener(this);
	}

	/**
	 * Checks the fields in order and toasts only the first empty one; the server call waits until
	 * the SMS SDK accepts the code for the new number.
	 */
	private void screenData(){

		if(this.oldPhoneEdit.getText().toString().isEmpty()){

			Toast.makeText(this, "原手机号为空", Toast.LENGTH_SHORT).show();

		}else if(this.passwordEdit.getText().toString().isEmpty()){

			Toast.makeText(this, "登录密码为空", Toast.LENGTH_SHORT).show();

		}else if(this.newPhoneEdit.getText().toString().isEmpty()){

			Toast.makeText(this, "新手机号为空", Toast.LENGTH_SHORT).show();

		}else if(this.verificationCodeEdit.getText().toString().isEmpty()){

			Toast.makeText(this, "验证码为空", Toast.LENGTH_SHORT).show();

		}else{

			SMSSDK.getInstance().checkSmsCodeAsyn(this.newPhoneEdit.getText().toString(),
					this.verificationCodeEdit.getText().toString(), new SmscheckListener()
					{
						@Override
						public void checkCodeSuccess(String arg0)
						{
							changeCellPhoneNumber();
						}
						@Override
						public void checkCodeFail(int arg0, String arg1)
						{
							Toast.makeText(S_ReplacePhoneActivity.this, arg1, Toast.LENGTH_SHORT).show();
						}
				});
		}
	}

	private void changeCellPhoneNumber(){

		// Sends the new number, the password and the user name kept in preferences under userName.
		Constant.changeCellPhoneNumber(this, "userchangephone.php",
				this.newPhoneEdit.getText().toString(),this.passwordEdit.getText().toString(), 
				QtsApplication.basicPreferences.getString("userName", ""), 
				new StringCallback()
				{
					@Override
					public void onError(Call call, Exception e, int id){}

					@Override
					public void onResponse(String response, int id)
					{
						// An empty body is ignored without a message; otherwise the server's
						// description is always shown and only the flag decides whether anything
						// changes.
						if (!response.isEmpty())
						{
							JSONObject json = JSON.parseObject(response);
							String description  = json.getString("description");
							String flag   		= json.getString("flag");

							Common.toask(S_ReplacePhoneActivity.this, description);

							if("success".equalsIgnoreCase(flag)){

								// Keeps the stored user name equal to the new number before
								// closing; commit writes the preference synchronously.
								QtsApplication.basicPreferences.edit().putString("userName", newPhoneEdit.getText().toString()).commit();
								finish();
							}
						}
					}
				});
	}
	
	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		switch (view.getId()){

			case R.id.getVerificationCode:

				if(TextUtils.isEmpty(this.newPhoneEdit.getText().toString())){

					Toast.makeText(this, "新号码为空", Toast.LENGTH_SHORT).show();

					return;
				}

				if(!Common.isMobileNO(this.newPhoneEdit.getText().toString())){

					Toast.makeText(this, "新号码非法", Toast.LENGTH_SHORT).show();

					return;
				}

				// Disabled before the request so repeated taps cannot ask for several codes;
				// stopTimer re-enables it when the count ends or the send fails.
				getVerificationCode.setClickable(false);

				startTimer();

				SMSSDK.getInstance().getSmsCodeAsyn(this.newPhoneEdit.getText().toString(), "1",new SmscodeListener()
				{
					@Override
					public void getCodeSuccess(String arg0)
					{
						Toast.makeText(S_ReplacePhoneActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void getCodeFail(int arg0, String arg1)
					{
						Toast.makeText(S_ReplacePhoneActivity.this, arg1,Toast.LENGTH_SHORT).show();
						stopTimer();
					}
				});

				break;
			case R.id.submitText:

				this.screenData();

				break;
		}

	}

	private Timer timer;
	private TimerTask timerTask;
	private int timess;

	private void startTimer(){

		// Countdown length is the SDK interval in milliseconds divided by 1000, so 60000 gives 60
		// and the label starts at "60 s".
		timess = (int) (SMSSDK.getInstance().getIntervalTime() / 1000);
		getVerificationCode.setText(timess + " s");
		if (timerTask == null)
		{
			timerTask = new TimerTask(){

				@Override
				public void run()
				{

					// Timer ticks run on a background thread, so the decrement and label update
					// are moved to the UI thread; starting from 60 the label reads "59s" after one
					// second, and stopTimer runs on the tick that reaches 0.
					runOnUiThread(new Runnable(){

						@Override
						public void run()
						{
							timess--;
							if(timess <= 0){

								stopTimer();
							}else{
								getVerificationCode.setText(timess + "s");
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
		// First tick after one second, then one tick per second until stopTimer.
		timer.schedule(timerTask, 1000, 1000);
	}

	private void stopTimer(){

		if (timer != null)
		{
			timer.cancel();
			// Both references are cleared because a cancelled Timer or TimerTask cannot be
			// scheduled again; the next startTimer builds fresh ones.
			timer = null;
		}

		if (timerTask != null)
		{
			timerTask.cancel();
			timerTask = null;
		}
		
		getVerificationCode.setText("重新获取");
		getVerificationCode.setClickable(true);
		
	}

	@Override
	protected void setMyActionTitle(String title,RelativeLayout leftLayout, LinearLayout rightLayout)
	{
		// The passed title is ignored and a fixed one is shown.
		super.setMyActionTitle("更换手机号", leftLayout, rightLayout);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_student_replace_phone);

		this.initWidget();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports the page session to Umeng analytics, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
