/*
 * Lets a user sign in through QQ or WeChat by asking UMShareAPI to run its OAuth verify flow and
 * reporting the outcome with toasts. initViews wires two layout buttons to doOauthVerify, one per
 * platform, and each button has its own UMAuthListener. The platform app's answer returns through
 * onActivityResult, which hands it to UMShareAPI so the verify flow can finish and call the
 * listener. A ListView is also filled from platforms through AuthAdapter. onSaveInstanceState and
 * onDestroy pass those lifecycle events to the same UMShareAPI instance.
 */
package com.dortanex.qts.student;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dortanex.qts.R;
import com.dortanex.qts.student.adapter.AuthAdapter;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.util.ArrayList;
import java.util.Map;

/**
 * 第三方（QQ、微信）授权登录页面
 */
public class LoginOpeanActivity extends Activity {
    /**
     * Filled by initPlatforms before the adapter is built; AuthAdapter receives this same list
     * object.
     */
    public ArrayList<SnsPlatform> platforms=new ArrayList<>();
    private AuthAdapter shareAdapter;
    private ListView listView;
    LinearLayout iv_weixin, ll_qq;  //第三方按钮（两个）
    /**
     * The order of entries here sets the order in which initPlatforms adds them to platforms.
     */
    private SHARE_MEDIA[] list = {SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN};   //要显示的第三方图标


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_opean);

        initViews();

    }



    /**
     * Must run after setContentView, because each findViewById below searches the layout set in
     * onCreate.
     */
    private void initViews() {


        listView = (ListView) findViewById(R.id.list);

        iv_weixin=(LinearLayout)findViewById(R.id.auth_button_weixin);     //显示的微信图标
        ll_qq=(LinearLayout)findViewById(R.id.auth_button);               //显示的qq图标

        // Runs before the adapter is created, so the adapter gets a list that is already filled.
        initPlatforms();

        shareAdapter = new AuthAdapter(this,platforms);
        listView.setAdapter(shareAdapter);

        //微信登录事件
        iv_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            UMShareAPI.get(LoginOpeanActivity.this).doOauthVerify(LoginOpeanActivity.this, SHARE_MEDIA.WEIXIN, authListener);
            }
        });

        //QQ登录
        ll_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMShareAPI.get(LoginOpeanActivity.this).doOauthVerify(LoginOpeanActivity.this, SHARE_MEDIA.QQ, authListenerqq);
            }
        });

    }
    /**
     * Clears first so a second call does not add the same platforms again. An entry is skipped
     * only if its string form equals that of GENERIC; with the current list of QQ and WEIXIN,
     * neither is skipped, so platforms ends with two entries.
     */
    private void initPlatforms() {
        platforms.clear();
        for (SHARE_MEDIA e : list) {
            if (!e.toString().equals(SHARE_MEDIA.GENERIC.toString())) {
                platforms.add(e.toSnsPlatform());
            }
        }
    }

    //微信授权回调借口
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String threeUserId;
            // For WEIXIN the id is read from the "unionid" key and for any other platform from
            // "uid"; if the key is missing, get returns null.
            if (platform == SHARE_MEDIA.WEIXIN)
                threeUserId = data.get("unionid");
            else {
                threeUserId = data.get("uid");
            }
            // Shown before the null check, so a missing id appears as "threeUserId=null".
            Toast.makeText(LoginOpeanActivity.this,"threeUserId="+threeUserId,Toast.LENGTH_SHORT).show();
            // A non-null id is taken as a usable sign-in; a null id gets the "unavailable"
            // message.
            if (threeUserId != null) {

                    Toast.makeText(LoginOpeanActivity.this,"可以使用啊",Toast.LENGTH_SHORT).show();

            } else {

                Toast.makeText(LoginOpeanActivity.this,"暂无法使用该登录方式",Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // The text is built by string concatenation, so a Throwable with no message shows as
            // "失败：null".
            Toast.makeText(LoginOpeanActivity.this, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(LoginOpeanActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    //qq授权回调借口
    UMAuthListener authListenerqq = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String threeUserId;
            // Same id lookup as authListener, but this listener shows only the id and the failure
            // message; it shows nothing extra when the id is present.
            if (platform == SHARE_MEDIA.WEIXIN)
                threeUserId = data.get("unionid");
            else {
                threeUserId = data.get("uid");
            }
            Toast.makeText(LoginOpeanActivity.this,"threeUserId="+threeUserId,Toast.LENGTH_SHORT).show();
            if (threeUserId == null) {

                Toast.makeText(LoginOpeanActivity.this,"暂无法使用该登录方式",Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(LoginOpeanActivity.this, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(LoginOpeanActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };


    /**
     * 将第三方授权返回的结果交给友盟处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to UMShareAPI so it can finish the verify flow that doOauthVerify
        // started and call the matching listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        Log.i("Flag", "resultCode="+resultCode+";requestCode="+requestCode);

    }

    /**
     * Releases UMShareAPI's resources once this activity is destroyed, after the superclass
     * teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //调用release

        UMShareAPI.get(this).release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets UMShareAPI keep its pending-auth state in the same bundle as the activity's own
        // state.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }







}
