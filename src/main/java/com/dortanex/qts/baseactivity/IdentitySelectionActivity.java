/*
 * Lets a user pick a role and sign in, either through the role-specific LoginActivity or through
 * WeChat or QQ authorization via the Umeng share SDK. A WeChat login takes an id straight from the
 * authorization data, while a QQ login yields an access token that getunionid exchanges over HTTP
 * for a unionid. Either id is written to the "logtype" preferences and passed to login, which asks
 * otherlogin.php for the bound account. By the returned group it then opens the student or
 * enterprise main screen, or the Login screen for binding. onActivityResult forwards every result
 * to the SDK, which is how authorization results reach the listeners.
 */
package com.dortanex.qts.baseactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.enterprise.activity.EnterpriseMainActivity;
import com.dortanex.qts.student.Login;
import com.dortanex.qts.student.activity.S_MainActivity;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.http.Http;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * 身份选择界面
 */
public class IdentitySelectionActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView studentImage, enterpriseImage,image_qq,image_weixin;
    /**
     * Request code used when skipToLoginActivity starts the login screen.
     */
    private static final int LOGINFLAG = 0x134;
    private TextView teacherTest;
    private LinearLayout ll_student;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the application's activity list; onDestroy removes it, so the two calls
        // must stay paired.
        QtsApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_identity);
        // The share config is set before any view is wired, so both authorization flows use it;
        // isNeedAuthOnGetUserInfo(true) turns on the SDK's authorize-on-user-info option.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        initWidget();
    }

    private void initWidget() {
        studentImage = (ImageView) findViewById(R.id.studentImage);
        enterpriseImage = (ImageView) findViewById(R.id.enterpriseImage);
        teacherTest = (TextView) findViewById(R.id.teacherTest);
        image_qq = (ImageView) findViewById(R.id.image_qq);
        image_weixin = (ImageView) findViewById(R.id.image_weixin);
        ll_student = (LinearLayout) findViewById(R.id.ll_student);
        // The student role is reached through the ll_student layout; the three role views share
        // onClick below, while the two social icons get their own listeners.
        ll_student.setOnClickListener(this);
        enterpriseImage.setOnClickListener(this);
        teacherTest.setOnClickListener(this);
        image_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts WeChat authorization; the outcome reaches authListener once
                // onActivityResult has forwarded it to the SDK.
                UMShareAPI.get(IdentitySelectionActivity.this).doOauthVerify(IdentitySelectionActivity.this,SHARE_MEDIA.WEIXIN,authListener);
            }
        });
        image_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMShareAPI.get(IdentitySelectionActivity.this).doOauthVerify(IdentitySelectionActivity.this,SHARE_MEDIA.QQ,authListenerqq);
            }
        });
    }
    /**
     * Handles the WeChat authorization outcome: on success it takes an id from the returned map,
     * stores it and logs in; error and cancel only show a toast.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Toast.makeText(IdentitySelectionActivity.this, "正在拉取微信登录", Toast.LENGTH_LONG).show();
        }
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String userSex;
            if(platform == SHARE_MEDIA.WEIXIN){
                // For WEIXIN the key read is "unionid"; any other platform falls back to "uid".
                userSex = data.get("unionid");
            }else {
                userSex = data.get("uid");
            }
            // An absent or empty id ends the flow silently, with no toast and no login request.
            if (userSex !=null && !userSex.isEmpty()) {
                SharedPreferences common = getSharedPreferences("logtype", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = common.edit();
                // The type stored here is "wx" whichever branch chose the id.
                editor.putString("logtypename","wx");//第三方登陆的类型
                editor.putString("threeUserId",userSex);//第三方登陆唯一标识
                // commit writes synchronously, so the values are saved before login starts its
                // request.
                editor.commit();
                login("wx",userSex);
            }
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(IdentitySelectionActivity.this, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(IdentitySelectionActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };
    /**
     * Handles QQ authorization: the id is not taken from the returned map; only the access token
     * is read and exchanged in getunionid.
     */
    UMAuthListener authListenerqq = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Toast.makeText(IdentitySelectionActivity.this, "正在拉取QQ登录", Toast.LENGTH_LONG).show();
        }
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String access_token;
                access_token = data.get("access_token");
                getunionid(access_token);
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(IdentitySelectionActivity.this, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(IdentitySelectionActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Exchanges a QQ access token for a unionid. The reply is text wrapped around a JSON object; a
     * usable unionid is stored with type "qq" and passed to login, otherwise a toast reports
     * failure. Network errors are ignored.
     */
    private void getunionid(String access_token){
        Http.getunionid(access_token, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                String temp=null;
                String ard[] = { "(", ")"};
                for (int i = 0; i < ard.length; i++) {
                     // Each pass starts again from the raw response, so after the loop temp is the
                     // response with only ")" removed; "(" is removed on the next lines.
                     temp = response.replace(ard[i], "");
                }
                 String tempone = new String[]{"("}[0];
                 String temptwo = temp.replace(tempone,"");
                System.out.println(temptwo);
                // With both brackets gone, the word "callback", all spaces and semicolons are
                // stripped as well, so a reply shaped like callback( {"unionid":"x"} ); parses as
                // {"unionid":"x"}; spaces inside values are removed too.
                JSONObject getStringJson = JSON.parseObject(temptwo.replace("callback", "").replace(" ", "").replace(";",""));
                String unionid = getStringJson.getString("unionid");
                 if (unionid !=null && !unionid.isEmpty()) {
                     SharedPreferences common = getSharedPreferences("logtype", Activity.MODE_PRIVATE);
                     SharedPreferences.Editor editor = common.edit();
                     editor.putString("logtypename","qq");//第三方登陆的类型
                     editor.putString("threeUserId",unionid);//第三方登陆唯一标识
                     editor.commit();
                     login("qq",unionid);

                 }else {
                     Toast.makeText(IdentitySelectionActivity.this, "获取qq用户失败", Toast.LENGTH_LONG).show();
                 }
            }
        });
    }
    /**
     * Sends the third-party type ("wx" or "qq") and its id to otherlogin.php and routes by the
     * reply. Every branch that navigates finishes this activity, so Back does not return here; an
     * empty or null reply or a network error leaves the user on this screen.
     */
    public void login(String logtype,String onlykey){
        Constant.login(IdentitySelectionActivity.this, "otherlogin.php", logtype,onlykey,"","", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {}

            @Override
            public void onResponse(String response, int id) {
                if (response != null && !response.isEmpty()){
                    JSONObject getStringJson = JSON.parseObject(response);
                    String flag = getStringJson.getString("flag");
                    String description = getStringJson.getString("description");
                    String groupID = getStringJson.getString("groupID");
                    String uid = getStringJson.getString("uid");
                    if ("success".equalsIgnoreCase(flag)){
                        // groupID "1" is a student and "2" an enterprise; both save the login and
                        // open their main screen on the first page ("pagePosition" "0").
                        if ("1".equals(groupID)) {
                            saveToXml(uid, groupID);
                            Intent intent = new Intent(IdentitySelectionActivity.this, S_MainActivity.class);
                            intent.putExtra("pagePosition", "0");
                            startActivity(intent);
                            IdentitySelectionActivity.this.finish();
                        } else if ("2".equals(groupID)) {
                            saveToXml(uid, groupID);
                            Intent intent = new Intent(IdentitySelectionActivity.this, EnterpriseMainActivity.class);
                            intent.putExtra("pagePosition", "0");
                            startActivity(intent);
                            IdentitySelectionActivity.this.finish();
                        }else {
                            Intent intent = new Intent(IdentitySelectionActivity.this, Login.class);
                            intent.putExtra("threeUserId",onlykey);
                            startActivity(intent);
                            IdentitySelectionActivity.this.finish();
                            Toast.makeText(IdentitySelectionActivity.this, "需绑定账号", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        // A non-success flag also sends the id to Login for binding.
                        Toast.makeText(IdentitySelectionActivity.this, "需绑定账号", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(IdentitySelectionActivity.this, Login.class);
                        intent.putExtra("threeUserId",onlykey);
                        startActivity(intent);
                        IdentitySelectionActivity.this.finish();
                    }

                }
            }
        });

    }
    /**
     * Saves the signed-in user to the application's basic preferences, which other screens read,
     * for example "userName". groupID "1" becomes "student", "2" becomes "enterprise", and any
     * other value is saved unchanged; a null or empty uid saves nothing.
     */
    private void saveToXml(String uid, String groupID) {
        if (uid != null && !uid.isEmpty()) {
            if ("1".equals(groupID)) {
                groupID = "student";
            } else if ("2".equals(groupID)) {
                groupID = "enterprise";
            }
            //保存到xml
            SharedPreferences.Editor editor = QtsApplication.basicPreferences.edit();
            //保存到xml
            editor.putString("userName", uid);
            editor.putString("userType", groupID);
            editor.commit();
        }

    }

    /***
     * 跳转到登录界面
     *
     * @param userType 用户保存类型，来标记跳转的login是哪个用户
     */
    private void skipToLoginActivity(String userType) {
        Intent intent = new Intent(this, LoginActivity.class);
        // The role goes along as "userType" so LoginActivity knows which kind of account is
        // signing in.
        intent.putExtra("userType", userType);
        startActivityForResult(intent, LOGINFLAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QtsApplication.getInstance().removeActivity(this);
        // Releases the share SDK state obtained for this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session calls; onResume and onPause must stay paired for session timing.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding every result to the SDK is what delivers WeChat and QQ authorization outcomes
        // to the listeners above.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_student:
                skipToLoginActivity("student");
                break;
            case R.id.enterpriseImage:
                skipToLoginActivity("enterprise");
                break;
            case R.id.teacherTest:
                skipToLoginActivity("teacher");
                break;
        }
    }

}
