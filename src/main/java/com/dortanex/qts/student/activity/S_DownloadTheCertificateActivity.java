/*
 * Displays a certificate web page whose address comes in the "webUrl" extra, and lets the user
 * save an image from it or copy that address. The page loads only when the extra starts with http:
 * or https:. MyWebViewClient keeps later http and https links inside the WebView and hands other
 * schemes to the system. A long press opens a two-item menu: saving fetches the pressed image on a
 * worker thread and stores it in the gallery, and copying puts the launch address on the
 * clipboard. The WebView follows the activity's resume and pause, and in onDestroy it is destroyed
 * and then nulled.
 */
package com.dortanex.qts.student.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dortanex.qts.R;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.utils.CommonUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

/**
 * 证书网页显示
 * */
public class S_DownloadTheCertificateActivity extends BaseActivity implements View.OnLongClickListener{

    /**
     * Set in onCreate and set to null in onDestroy; the lifecycle methods check for null before
     * touching it.
     */
    private WebView wb;

    @Override
    protected void setMyActionTitle(String headerTitle, RelativeLayout titleLayout, LinearLayout normalLayout) {
        super.setMyActionTitle("下载证书", titleLayout, normalLayout);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_certificate);
        wb=(WebView)findViewById(R.id.wv);
        initEvent();
    }

    private void initEvent() {
        wb.setWebViewClient(new MyWebViewClient());
        String webUrl = getIntent().getStringExtra("webUrl");
        // A missing extra, or any other scheme such as file:, leaves the WebView blank instead of
        // loading it.
        if (webUrl != null && (webUrl.startsWith("http:") || webUrl.startsWith("https:"))) {
            wb.loadUrl(webUrl);//加载证书网址
        }
        // Together these fit the page to the screen width: a wide viewport is scaled down in
        // overview mode.
        wb.getSettings().setUseWideViewPort(true);
        wb.getSettings().setLoadWithOverviewMode(true);
        wb.getSettings().setJavaScriptEnabled(true);//启用JS
        wb.getSettings().setAllowFileAccess(true); // 设置允许访问文件数据
        // Long presses go to onLongClick, which opens the save-or-copy menu.
        wb.setOnLongClickListener(this);
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(S_DownloadTheCertificateActivity.this);
        if (wb != null) {
            // Resumes the WebView's paused processing together with the activity, matching the
            // onPause call below.
            wb.onResume();
        }
        super.onResume();

    }
    @Override
    protected void onPause() {
        MobclickAgent.onPause(S_DownloadTheCertificateActivity.this);
        if (wb != null) {
            wb.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (wb != null) {
            // Destroying the WebView frees its resources; nulling the field stops the null-checked
            // lifecycle methods from touching a destroyed view.
            wb.destroy();
            wb = null;
        }
        super.onDestroy();
        // Releases the share SDK's hold on this activity once the screen is gone.
        UMShareAPI.get(this).release();
    }

    /**
     * Handles link clicks in shouldOverrideUrlLoading; the page start and finish callbacks do
     * nothing.
     */
    class MyWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {//非http链接（打电话、发邮件、发短信等）交给系统处理
            try {
                // If starting the system activity throws, for instance when no app handles the
                // scheme, the catch swallows it and the method returns false.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                view.loadUrl(url);
            } catch (Exception e) {
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

    }
    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so the WebView's own long-press handling does
        // not also run.
        showAlertDialog();
        return true;
    }
    /**
     * Copies the given text to the system clipboard as an unlabeled plain-text clip and confirms
     * with a toast.
     */
    public void setClipboard(String content){
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, content));
        if (cmb.hasPrimaryClip()) {
            cmb.getPrimaryClip().getItemAt(0).getText();
        }
        Toast.makeText(S_DownloadTheCertificateActivity.this, "证书链接已拷贝", Toast.LENGTH_LONG).show();
    }
    /**
     * 长按菜单：存储图像或拷贝链接
     */
    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(S_DownloadTheCertificateActivity.this);
        // The chosen index arrives as which: 0 saves the pressed image and 1 copies the link.
        builder.setItems(new String[] { "存储图像", "拷贝" },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case 0:
                                // The hit test reports the element under the last touch, which is
                                // the one long-pressed to open this menu.
                                final WebView.HitTestResult htr = wb.getHitTestResult();// 获取所点击的内容

                                // Only an image hit is saved; any other element, such as a link or
                                // plain text, closes the menu with no feedback.
                                if (htr.getType() == WebView.HitTestResult.IMAGE_TYPE) {

                                    // For an image hit the extra is the image's URL, which the
                                    // worker thread downloads.
                                    final String imgurl = htr.getExtra();
                                    // Fetching the image runs on a background thread so the
                                    // network read does not block the UI thread. The toast comes
                                    // once the fetch and save are done, and tells how they went.
                                    new Thread(
                                            new Runnable() {
                                                public void run() {
                                                    boolean saved = Common.saveImageToGallery(S_DownloadTheCertificateActivity.this, Common.getBitMBitmap(imgurl));
                                                    CommonUtil.showToast(S_DownloadTheCertificateActivity.this, saved ? "保存到相册成功" : "保存到相册失败", false);
                                                }
                                            }).start();
                                }
                                break;
                            case 1:
                                // Copies the address the screen was launched with, not the page
                                // now shown, even after the user has followed links.
                                setClipboard(getIntent().getStringExtra("webUrl"));
                                break;
                        }
                    }
                }).show();
    }
}
