/*
 * Sign-in screen using a phone number plus an SMS code. The user picks an identity with a radio
 * group, which sets groupid, asks the SMS SDK for a code (starting a 60-second countdown on the
 * button), then taps login. The code is checked by the SDK, and only on success does login() post
 * to otherlogin.php together with logtype from preferences and onlykey from the launching intent.
 * The server's groupID sends the user to the student main screen or to an enterprise qualification
 * check, after the name and type are stored in shared preferences. The WeChat authorization is
 * removed on stop, destroy and the back key.
 */
package com.dortanex.qts.student;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.jpush.sms.SMSSDK;
import cn.jpush.sms.listener.SmscheckListener;
import cn.jpush.sms.listener.SmscodeListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.IdentitySelectionActivity;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.activity.S_MainActivity;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.view.NoMenuEditText;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.xutils.x;

public class Login extends Activity implements View.OnClickListener {

    private NoMenuEditText edit_inputPhone;
    private NoMenuEditText edit_input_verificationCode;

    private TextView text_getVerificationCode;
    private TextView text_forgetPassword;
    private TextView text_login;
    private TextView text_register;


    private Timer timer;
    private TimerTask timerTask;

    /**
     * Seconds left in the resend countdown; changed only on the UI thread.
     */
    private int timess;
    /**
     * Request code matched in onActivityResult to take a phone number back from a started screen.
     */
    public static final int REGISTER = 1;
    /**
     * Empty until a radio button is checked; "1" for 求职, "2" for 企业. Both login paths refuse to
     * continue while it is empty.
     */
    private String groupid = "";
    String result = "";
    /**
     * Login type read from the "logtype" preferences under "logtypename", empty if never saved.
     */
    String logtype;
    /**
     * Value of the "threeUserId" intent extra; null when the launching intent does not carry it.
     */
    String onlykey;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);

        initWidget();
    }

    private void initWidget() {

        Intent intent = getIntent();
        onlykey = intent.getStringExtra("threeUserId");
        SharedPreferences preferences = getSharedPreferences("logtype", Context.MODE_PRIVATE);
        logtype = preferences.getString("logtypename", "");

        edit_inputPhone = (NoMenuEditText) findViewById(R.id.edit_userName);
        edit_input_verificationCode = (NoMenuEditText) findViewById(R.id.edit_input_verificationCode);

        text_forgetPassword = (TextView) findViewById(R.id.text_forgetPassword);
        text_login = (TextView) findViewById(R.id.text_login);
        text_register = (TextView) findViewById(R.id.text_register);

        text_getVerificationCode = (TextView) findViewById(R.id.text_getVerificationCode);
        text_getVerificationCode.setOnClickListener(this);
        text_forgetPassword.setOnClickListener(this);
        text_login.setOnClickListener(this);
        text_register.setOnClickListener(this);
        findViewById(R.id.backImage).setOnClickListener(this);


        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Labels other than the two known ones leave groupid at its previous value.
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                result = radioButton.getText().toString();
                if (result.equals("求职")) {
                    groupid = "1";
                } else if (result.equals("企业")) {
                    groupid = "2";
                }

            }
        });


    }


    /**
     * Checks only that the phone field and identity are filled; the number format and SMS code are
     * checked by the callers before this runs.
     */
    public void login() {
        String user_name = edit_inputPhone.getText().toString();
        if (user_name.isEmpty()) {
            Toast.makeText(Login.this, "请填写手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (groupid.isEmpty()) {
            Toast.makeText(this, "请选择身份", Toast.LENGTH_SHORT).show();
            return;
        }
        Constant.login(this, "otherlogin.php", logtype, onlykey, user_name, groupid, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure the login button is made clickable and white again.
                text_login.setClickable(true);
                text_login.setTextColor(ContextCompat.getColor(Login.this, R.color.colorWhite));
            }

            @Override
            public void onResponse(String response, int id) {
                // A null or empty reply is dropped with no message.
                if (response != null && !response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    String success = jsonObject.getString("flag");
                    String description = jsonObject.getString("description");
                    String groupIDs = jsonObject.getString("groupID");
                    if ("success".equalsIgnoreCase(success)) {
                        // groupID "1" leads to the student screen and "2" to the enterprise path;
                        // any other value succeeds with no navigation.
                        if (groupIDs.equals("1")) {
                            skipToPcActivity("student");
                        } else if (groupIDs.equals("2")) {
                            skipToPcActivity("enterprise");
                        }
                    } else {
                        // Failure replies show the server's description text.
                        Toast.makeText(Login.this, description, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * 保存当前登陆用户的信息到 xml
     */
    private void saveToXml(String userType) {
        // Stores the phone number and user type in the app's shared basic preferences.
        String user_name = edit_inputPhone.getText().toString();
        // An empty type writes nothing.
        if (userType.isEmpty()||userType==null) {
            return ;
        }
        SharedPreferences.Editor editor = QtsApplication.basicPreferences.edit();
        editor.putString("userName", user_name);
        editor.putString("userType", userType);
        // commit() writes synchronously, so authenticationState, which reads userName back from
        // these preferences, sees the new value.
        editor.commit();
    }


    /**
     * Every callback is empty; the listener exists to be passed to deleteOauth.
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param share_media 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        /**
         * @desc 授权成功的回调
         * @param share_media 平台名称
         * @param action 行为序号，开发者用不上
         * @param map 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {

        }

        /**
         * @desc 授权失败的回调
         * @param share_media 平台名称
         * @param action 行为序号，开发者用不上
         * @param throwable 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {

        }

        /**
         * @desc 授权取消的回调
         * @param share_media 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Removes any WeChat authorization held by the share SDK each time the screen leaves the
        // foreground.
        UMShareAPI.get(Login.this).deleteOauth(this, SHARE_MEDIA.WEIXIN, authListener);
    }

    @Override
    protected void onDestroy() {
        UMShareAPI.get(Login.this).deleteOauth(this, SHARE_MEDIA.WEIXIN, authListener);
        super.onDestroy();
    }

    /**
     * saveToXml must run first because the enterprise path reads the stored userName. Students
     * close every activity and open the main screen at page "0"; enterprise users go to the
     * qualification check; "teacher" does nothing; any other type returns to identity selection.
     */
    private void skipToPcActivity(String userType) {
        saveToXml(userType);
        if ("student".equalsIgnoreCase(userType)) {
            QtsApplication.getInstance().finishAllActivity();
            Intent intent = new Intent(this, S_MainActivity.class);
            intent.putExtra("pagePosition", "0");
            startActivity(intent);
            finish();
        } else if ("enterprise".equalsIgnoreCase(userType)) {
            authenticationState();

        } else if ("teacher".equalsIgnoreCase(userType)) {
            // 教师身份不做跳转
        } else {
            QtsApplication.getInstance().finishAllActivity();
            Intent intent = new Intent(this, IdentitySelectionActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void authenticationState() {
        // Posts the stored user name to getcompanyrealnameinfo.php; the login screen closes only
        // when the company's qualify value is "yes", otherwise it stays open without a message.
        Constant.getpushList(this, QtsApplication.basicPreferences.getString("userName", ""), "getcompanyrealnameinfo.php", new StringCallback() {

            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()) {
                    JSONObject json = JSONObject.parseObject(response);
                    String flag = json.getString("flag");
                    if ("success".equalsIgnoreCase(flag)) {
                        // 企业已通过实名认证时关闭登录页
                        if ("yes".equalsIgnoreCase(JSONObject.parseObject(json.getString("array")).getString("qualify"))) {
                            Login.this.finish();
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * A successful REGISTER result fills the phone field with its "userName" extra; other request
     * codes and non-OK results are ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case REGISTER:
                    Bundle bundle = data.getExtras();
                    edit_inputPhone.setText(bundle.getString("userName"));
                    break;


                default:
                    break;
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes all tracked activities and drops the WeChat authorization, then returns
        // false so this method does not mark the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            QtsApplication.getInstance().finishAllActivity();
            UMShareAPI.get(Login.this).deleteOauth(this, SHARE_MEDIA.WEIXIN, authListener);

            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the Umeng analytics page session; onPause ends it, so the two must stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.backImage:
                startActivity(new Intent(this, IdentitySelectionActivity.class));
                finish();
                break;
            case R.id.text_getVerificationCode:
                // Requesting a code requires a non-empty number that passes Common.isMobileNO.
                if (TextUtils.isEmpty(edit_inputPhone.getText().toString())) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!Common.isMobileNO(edit_inputPhone.getText().toString())) {
                    Toast.makeText(this, "不是有效的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The button is disabled and the countdown started before the request returns; a
                // failure calls stopTimer, which re-enables it.
                text_getVerificationCode.setClickable(false);
                startTimer();
                SMSSDK.getInstance().getSmsCodeAsyn(edit_inputPhone.getText().toString(), "1", new SmscodeListener() {
                    @Override
                    public void getCodeSuccess(String s) {
                        Toast.makeText(Login.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void getCodeFail(int i, String s) {
                        Toast.makeText(Login.this, s, Toast.LENGTH_SHORT).show();
                        stopTimer();
                    }
                });
                break;

            case R.id.text_login:
                // Login needs a phone number, a valid format, a non-empty code and an identity,
                // checked in that order with a message for the first that fails.
                if (edit_inputPhone.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (!Common.isMobileNO(edit_inputPhone.getText().toString())) {
                    Toast.makeText(this, "不是有效的手机号", Toast.LENGTH_SHORT).show();
                } else if (edit_input_verificationCode.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    if (groupid.isEmpty()) {
                        Toast.makeText(this, "请选择身份", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The SMS SDK verifies the code first; only checkCodeSuccess calls login(),
                    // and failures are turned into messages by FormatVerificationCode.
                    SMSSDK.getInstance().checkSmsCodeAsyn(edit_inputPhone.getText().toString(), edit_input_verificationCode.getText().toString(), new SmscheckListener() {
                        @Override
                        public void checkCodeSuccess(String s) {
                            login();
                        }

                        @Override
                        public void checkCodeFail(int i, String s) {
                            FormatVerificationCode(i);
                        }
                    });
                }
                break;
        }

    }


    /**
     * Maps the SMS SDK's numeric failure codes to the Chinese messages below; unknown codes show
     * the generic retry message.
     */
    private void FormatVerificationCode(int regCode) {
        String textMsg = "";
        switch (regCode) {
            case 3001:
                textMsg = "请求超时";
                break;
            case 4017:
                textMsg = "验证码超时";
                break;
            case 3002:
                textMsg = "无效的手机号码";
                break;
            case 4015:
                textMsg = "验证码不正确";
                break;
            case 4011:
                textMsg = "发送超频";
                break;
            case 4018:
                textMsg = "重复验证";
                break;
            case 2997:
                textMsg = "未获取验证码";
                break;
            case 4009:
                textMsg = "没有短信验证权限";
                break;
            case 2996:
                textMsg = "两次请求不超过1分钟";
                break;
            case 2998:
                textMsg = "网络错误";
                break;
            default:
                textMsg = "验证失败，请重试";
        }
        Toast.makeText(this, textMsg, Toast.LENGTH_SHORT).show();
    }

    private void startTimer() {
        // Sets the SDK's resend interval to 60000 ms and reads it back, so timess starts at 60000
        // / 1000 = 60 and the button shows "60 s".
        SMSSDK.getInstance().setIntervalTime(60 * 1000);
        timess = (int) (SMSSDK.getInstance().getIntervalTime() / 1000);
        text_getVerificationCode.setText(timess + " s");
        // A cancelled Timer or TimerTask cannot be scheduled again, which is why stopTimer nulls
        // both so the next start builds fresh ones.
        if(timerTask == null){
            timerTask = new TimerTask(){
                @Override
                public void run() {
                    // Timer callbacks run on a background thread, so the count and label are
                    // updated on the UI thread.
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            timess --;
                            // Example: after the first 1000 ms tick 60 becomes 59 and shows "59s";
                            // on the 60th tick it reaches 0 and stopTimer resets the button.
                            if(timess <= 0){
                                stopTimer();
                                return;
                            }
                            text_getVerificationCode.setText(timess+"s");
                        }
                    });
                }
            };
        }
        if(timer == null){
            timer = new Timer();
        }
        // First tick after one second, then one tick every second.
        timer.schedule(timerTask,1000,1000);
    }

    /**
     * Stops the countdown, safe to call when no timer is running, and restores the button to its
     * "重新获取" clickable state.
     */
    private void stopTimer(){
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        if(timerTask != null){
            timerTask.cancel();
            timerTask = null;
        }
        text_getVerificationCode.setText("重新获取");
        text_getVerificationCode.setClickable(true);
    }

    /**
     * Checks only the number format before calling login(), skipping SMS verification.
     */
    private void toLogin() {
        if (!Common.isMobileNO(edit_inputPhone.getText().toString())) {
            Toast.makeText(x.app(), "手机号码异常", Toast.LENGTH_SHORT).show();
            return;
        }


        login();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards saved state to the share SDK so a pending authorization can be restored after
        // the activity is recreated.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }
}
