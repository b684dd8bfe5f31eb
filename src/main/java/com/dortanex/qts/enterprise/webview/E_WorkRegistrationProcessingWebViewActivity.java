package com.dortanex.qts.enterprise.webview;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.enterprise.activity.E_ChangeInterviewTimeActivity;
import com.dortanex.qts.enterprise.activity.E_RefusalToEmployActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

public class E_WorkRegistrationProcessingWebViewActivity extends BaseActivity {
    private WebView wb;
    private WebSettings webSettings;
    private static final int REQUEST_CALL_PHONE = 281;
    private String rcid;
    private LinearLayout ll_butOne;
    private TextView tv_butTwo;
    private TextView tv_butThird;
    public static final int REGISTER = 552;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout relativeLayout, LinearLayout linearLayout) {
        super.setMyActionTitle("报名处理", relativeLayout, linearLayout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (wb.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键退回
            wb.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_w_registration_processing);
        initWidget();
        initData();
        initEvent();
    }

    private void initData() {
        rcid =getIntent().getStringExtra("rcid");
        switch (getIntent().getStringExtra("jobStatus")){
            case "tlq" :
                ll_butOne.setVisibility(View.VISIBLE);
                tv_butTwo.setVisibility(View.VISIBLE);
                tv_butThird.setVisibility(View.VISIBLE);
                tv_butTwo.setText("拒绝录用");
                tv_butThird.setText("发offer");
                ll_butOne.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                tv_butTwo.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                tv_butThird.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                break;
            case "tcl" :
                tv_butTwo.setVisibility(View.VISIBLE);
                tv_butThird.setVisibility(View.VISIBLE);
                tv_butTwo.setText("拒 绝");
                tv_butThird.setText("邀请面试");
                tv_butTwo.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                tv_butThird.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2));
                break;
            case "tms" :
                ll_butOne.setVisibility(View.VISIBLE);
                tv_butTwo.setVisibility(View.VISIBLE);
                tv_butTwo.setText("更改面试时间");
                ll_butOne.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                tv_butTwo.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2));
                break;
        }
    }

    private void initWidget() {
        wb = (WebView) findViewById(R.id.webview);
        ll_butOne = (LinearLayout)findViewById(R.id.ll_butOne);
        ll_butOne.setOnClickListener(this);
        tv_butTwo = (TextView)findViewById(R.id.tv_butTwo);
        tv_butThird = (TextView)findViewById(R.id.tv_butThird);
        tv_butTwo.setOnClickListener(this);
        tv_butThird.setOnClickListener(this);
    }

    private void initEvent() {
        wb.setWebViewClient(new MyWebViewClient());
        String webUrl = getIntent().getStringExtra("webUrl");
        if (isWebUrl(webUrl)) {
            wb.loadUrl(webUrl+"&userid="+ QtsApplication.basicPreferences.getString("userName",""));
        }
        webSettings = wb.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void callPhone(String phoneNumber) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int checkPermission = PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                        REQUEST_CALL_PHONE);
            } else {
                //已有拨号权限，直接拨打
                intentCall(phoneNumber);
            }
        } else {
            //sdk<23，直接拨打
            intentCall(phoneNumber);
        }
    }

    private void intentCall(String phoneNumber) {
        if (phoneNumber==null||phoneNumber.isEmpty()){
            return;
        }
        Uri uri = Uri.parse("tel:" + phoneNumber);
        Intent intents = new Intent(Intent.ACTION_CALL, uri);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intents);
    }

    //权限申请结果处理
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CALL_PHONE) {//拨号权限申请值
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE)==PackageManager.PERMISSION_GRANTED) {
                String phoneNumber = getIntent().getStringExtra("telephone");
                callPhone(phoneNumber);
            }else{
                Toast.makeText(this, "此功能需要授权才能使用哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case REGISTER :
                    finish();
                    break;
            }
        }
    }

    private void skipToRefusalToEmployActivity() {
        Intent intent = new Intent(this,E_RefusalToEmployActivity.class);
        intent.putExtra("rcid",rcid);
        startActivityForResult(intent,REGISTER);
    }

    private void skipToChangeInterviewTimeActivity(String update) {
        Intent intent = new Intent(this,E_ChangeInterviewTimeActivity.class);
        intent.putExtra("rcid",rcid);
        intent.putExtra("operationtype",update);
        startActivityForResult(intent,REGISTER);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_butOne:
                String telephone = getIntent().getStringExtra("telephone");
                callPhone(telephone);

                break;
            case R.id.tv_butTwo:
                switch (tv_butTwo.getText().toString()) {
                    case "更改面试时间":
                        skipToChangeInterviewTimeActivity("update");
                        break;
                    case "拒 绝":
                        skipToRefusalToEmployActivity();
                        break;
                    case "拒绝录用":
                        skipToRefusalToEmployActivity();
                        break;
                }
                break;
            case R.id.tv_butThird:
                switch (tv_butThird.getText().toString()) {
                    case "邀请面试":
                        skipToChangeInterviewTimeActivity("invitation");
                        break;
                    case "发offer":
                        skipToChangeInterviewTimeActivity("offer");
                        break;
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        if (wb != null) {
            wb.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        if (wb != null) {
            wb.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A page that is still loading leaves its dialog open; it goes with the screen.
        if (loadingDialog != null) {
            loadingDialog.close();
        }
        if(wb != null) {
            wb.destroy();
            wb = null;
        }
        super.onDestroy();
    }

    /** The dialog of the page that is loading; it is closed at destroy too. */
    private LoadingDialog loadingDialog;

    //Web视图
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (loadingDialog != null) {
                loadingDialog.close();
            }
            loadingDialog = new LoadingDialog(E_WorkRegistrationProcessingWebViewActivity.this);
            loadingDialog.setLoadingText("页面加载中，请稍候……")
                    .show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loadingDialog.close();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (!(url.startsWith("http:") || url.startsWith("https:"))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                view.loadUrl(url);
                return true;
            } catch (Exception e) {
            }
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            handler.cancel(); //证书有误时中止连接
        }
    }
}
