/*
 * Lets a student submit real-name verification: name, national ID number, a student-card photo and
 * a photo of themselves holding their ID card. On creation it fetches the current verification
 * record and either shows it read-only or leaves the form editable with the refusal reason,
 * depending on its state. Tapping either image opens a single-image picker; the result, matched by
 * request code, is stored and previewed. Submitting validates the form, then a background thread
 * uploads both photos in turn to object storage, each success messaging the main-thread handler,
 * and only after both messages arrive are the form and the two object URLs posted.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.http.Http;
import com.dortanex.qts.student.tools.IDCardUtil;
import com.dortanex.qts.utils.CommonUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;
import com.obs.services.model.AccessControlList;
import com.obs.services.model.GroupGrantee;
import com.obs.services.model.Permission;
import com.obs.services.model.PutObjectResult;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import okhttp3.Call;

/**
 * 实名认证界面
 */
public class S_RealNameAuthenticationActivity extends BaseActivity {

    private EditText nameEdit;
    private EditText idCardEdit;
    private ImageView studentIDCard;
    private ImageView handheldIDCard;

    /**
     * Request codes passed to the picker by launch and matched again in onActivityResult to know
     * which image slot the result belongs to.
     */
    public static final int STUDENTIDCARD = 8;
    public static final int IDCARD = 9;

    /**
     * Picker results for each slot; they stay empty until the user picks an image, and screenData
     * refuses to submit while either is empty.
     */
    private List<LocalMedia> selectStudentID = new ArrayList<>();
    private List<LocalMedia> selectHandheldID = new ArrayList<>();

    /**
     * Object key of the most recent upload; both upload methods overwrite it, one after the other
     * on the same worker thread.
     */
    private String png = "";
    /**
     * Object URLs of the uploaded student-card and hand-held-ID photos, filled in by the two
     * upload methods and read by postData.
     */
    private String coldimagePath = "";
    private String coldimagePathing = "";

    /**
     * Completion flags set to "1" by the handler on messages 5 and 6; postData runs only when both
     * are "1".
     */
    private String jump1 = "";
    private String jump2 = "";
    private TextView authenticationText;
    private TextView tv_studentIDCard;
    private TextView tv_handheldIDCard;
    private TextView tv_state;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout layoutMyActionTitle, LinearLayout llReturnArea) {
        // The passed title is ignored so the bar always shows the fixed page title.
        super.setMyActionTitle("实名认证", layoutMyActionTitle, llReturnArea);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported to Baidu statistics under the same page name so the two
        // calls pair up.
        StatService.onPageStart(this, "实名认证");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "实名认证");
    }

    private void initWidget() {
        nameEdit = findViewById(R.id.nameEdit);
        idCardEdit = findViewById(R.id.idCardEdit);
        studentIDCard = findViewById(R.id.studentIDCard);
        handheldIDCard = findViewById(R.id.handheldIDCard);
        authenticationText = findViewById(R.id.authenticationText);
        tv_studentIDCard = findViewById(R.id.tv_studentIDCard);
        tv_handheldIDCard = findViewById(R.id.tv_handheldIDCard);
        tv_state = findViewById(R.id.tv_state);


        // All three views route to this activity's onClick, which tells them apart by view id.
        studentIDCard.setOnClickListener(this);
        handheldIDCard.setOnClickListener(this);
        authenticationText.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks leave the previous selection and preview untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case STUDENTIDCARD:
                    // With maxSelectNum(1) the list holds one entry; the compressed path is shown
                    // because launch turns compression on and the same path is uploaded later.
                    selectStudentID = PictureSelector.obtainMultipleResult(data);
                    studentIDCard.setImageURI(Uri.parse("file://" + selectStudentID.get(0).getCompressPath()));
                    break;
                case IDCARD:
                    selectHandheldID = PictureSelector.obtainMultipleResult(data);
                    handheldIDCard.setImageURI(Uri.parse("file://" + selectHandheldID.get(0).getCompressPath()));
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname_authentication);
        initWidget();
        // Without a stored user name the record query is skipped and the form stays empty and
        // editable.
        if (QtsApplication.basicPreferences.getString("userName", "").isEmpty()) {
            Toast.makeText(this, "网络连接失败，请退出页面后重试", Toast.LENGTH_SHORT).show();
        } else {
            getAuthenticationInformation();
        }
    }

    private void initshow() {
        // Locks the form once a submission exists: the submit text is greyed and unclickable, and
        // neither the fields nor the images can be changed.
        authenticationText.setBackgroundColor(ContextCompat.getColor(this, R.color.colorLine));
        authenticationText.setClickable(false);
        tv_studentIDCard.setText("学生证");
        tv_handheldIDCard.setText("手持身份证");
        nameEdit.setFocusable(false);
        idCardEdit.setFocusable(false);
        studentIDCard.setClickable(false);
        handheldIDCard.setClickable(false);
    }

    private void initDefaultPicture(String idCardFUrl, String idCardRUrl) {
        // The server returns relative paths, so each is prefixed with the host_url string
        // resource; corners are rounded with a 24-pixel radius.
        Glide.with(this).load(this.getResources().getString(R.string.host_url) + idCardFUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(24))).into(studentIDCard);
        Glide.with(this).load(this.getResources().getString(R.string.host_url) + idCardRUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(24))).into(handheldIDCard);
    }

    private void initData(String name, String idCard, String state, String refusereason, String stuphotoUrl, String identphotoUrl) {
        nameEdit.setText(name);
        // Puts the cursor after the last character of the loaded name.
        nameEdit.setSelection(nameEdit.getText().length());
        idCardEdit.setText(idCard);
        initDefaultPicture(stuphotoUrl, identphotoUrl);
        // "yes" and "yn" lock the form, with different button texts; "no" keeps it editable and
        // shows the refusal reason so the user can resubmit. Any other value fills in the fields
        // and pictures but changes nothing else.
        switch (state) {
            case "yes":
                authenticationText.setText("已认证");
                initshow();
                break;
            case "yn":
                authenticationText.setText("审核中，请耐心等待");
                initshow();
                break;
            case "no":
                tv_state.setVisibility(View.VISIBLE);
                tv_state.setText("认证失败：  " + refusereason);
                authenticationText.setText("提交认证");
                break;
        }
    }

    private void getAuthenticationInformation() {
        // Network failures are ignored here, leaving the form empty and editable.
        Http.getAuthenticationInformation(
                "re",
                QtsApplication.basicPreferences.getString("userName", ""),
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response.isEmpty()) {
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(response);
                        if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                            // The record sits under "array" and is parsed from that field's string
                            // into its own object; a flag other than "success" leaves the form
                            // untouched.
                            JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("array"));
                            String name = jsonObject1.getString("truename");
                            String idCard = jsonObject1.getString("identification");
                            String state = jsonObject1.getString("renameauth");
                            String refusereason = jsonObject1.getString("refusereason");
                            String stuphotoUrl = jsonObject1.getString("stuphotoUrl");
                            String identphotoUrl = jsonObject1.getString("identphotoUrl");
                            initData(name, idCard, state, refusereason, stuphotoUrl, identphotoUrl);
                        }
                    }
                }
        );
    }

    private void postData() {
        // Sends the typed name and ID number, the user name and the two object URLs set by the
        // uploads.
        Http.postautonym(
                nameEdit.getText().toString(),
                idCardEdit.getText().toString(),
                QtsApplication.basicPreferences.getString("userName", ""),
                coldimagePath,
                coldimagePathing,
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(S_RealNameAuthenticationActivity.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty reply is ignored without a toast or finishing.
                        if (response.isEmpty()) {
                            return;
                        }
                        Log.i("实名审核=", response);
                        JSONObject jsonObject = JSON.parseObject(response);
                        String description = jsonObject.getString("description");
                        String flag = jsonObject.getString("flag");
                        // The cache directory is cleared and the server's description toasted
                        // whatever the flag; the page closes only when the flag is "success".
                        Common.deleteCacheDirFile(S_RealNameAuthenticationActivity.this);
                        Toast.makeText(S_RealNameAuthenticationActivity.this, description, Toast.LENGTH_SHORT).show();
                        if ("success".equalsIgnoreCase(flag)) {
                            finish();
                        }
                    }
                }
        );
    }

    private void screenData() {
        // Checks run in this order and stop at the first failure, each with its own toast: name,
        // ID-number format, student-card photo, hand-held-ID photo, then a non-empty stored user
        // name.
        if (nameEdit.getText().toString().isEmpty()) {
            Toast.makeText(this, "姓名为空", Toast.LENGTH_SHORT).show();
        } else if (!"YES".equalsIgnoreCase(IDCardUtil.IDCardValidate(idCardEdit.getText().toString()))) {
            Toast.makeText(this, "身份证号不正确", Toast.LENGTH_SHORT).show();
        } else if (selectStudentID.size() == 0) {
            Toast.makeText(this, "学生证为空", Toast.LENGTH_SHORT).show();
        } else if (selectHandheldID.size() == 0) {
            Toast.makeText(this, "手持身份证为空", Toast.LENGTH_SHORT).show();
        } else if (!(QtsApplication.basicPreferences.getString("userName", "") != null & !QtsApplication.basicPreferences.getString("userName", "").isEmpty())) {
            Toast.makeText(this, "用户名未获取，请稍后退出页面重试", Toast.LENGTH_SHORT).show();
        } else {
            // The form is posted from the handler once both uploads have reported (messages 5
            // and 6), so it carries the URLs of this submission's photos.
            jump1 = "";
            jump2 = "";
            // Both uploads run one after the other on one worker thread, so the hand-held-ID
            // upload starts only after the student-card upload has returned, whether it succeeded
            // or not.
            new Thread() {
                @Override
                public void run() {
                    try {
                        initOSSConfig(selectStudentID);
                        initOSSConfiging(selectHandheldID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Created while the activity is constructed, so it is bound to the main looper and
     * handleMessage, and so postData, run on the main thread.
     */
    MyHandler handler = new MyHandler(Looper.myLooper(), this);

    class MyHandler extends Handler {

        WeakReference<S_RealNameAuthenticationActivity> mactivity;

        public MyHandler(Looper looper, S_RealNameAuthenticationActivity activity) {
            super(looper);
            mactivity = new WeakReference<S_RealNameAuthenticationActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any other message code leaves the flags as they are but still rechecks them.
            switch (msg.what) {
                case 5:
                    jump1 = "1";
                    break;
                case 6:
                    jump2 = "1";
                    break;
            }
            if ("1".equals(jump1) && "1".equals(jump2)) {
                postData();
            }
        }
    }

    /**
     * Uploads the selected student-card photo and, on success, stores its URL and sends message 5;
     * every failure path returns without the message, so the form is never posted for that
     * attempt.
     */
    public void initOSSConfig(List<LocalMedia> selectList) {
        ObsClient obsClient = null;
        try {
            obsClient = new ObsClient(QtsApplication.ak, QtsApplication.sk, QtsApplication.endPoint);
            try {
                // An interrupt during this short wait ends the upload without sending message 5.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
            File file = new File(selectList.get(0).getCompressPath());
            // 以东八区时间加随机串作为文件名
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            df.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            png = "jybpic/realname/" + new SimpleDateFormat("yyyy/MM").format(new Date(System.currentTimeMillis())) + "/" + df.format(new Date()) + UUID.randomUUID().toString().replace("-", "") + ".png";
            PutObjectResult putObjectResult = null;
            try {
                try {
                    putObjectResult = obsClient.putObject("picgall-zrscm", png, file);
                } catch (Exception e) {
                    // A failed put shows the error and returns; the finally block still closes the
                    // client.
                    CommonUtil.showToast(this, "Error:" + e, false);
                    return;
                }
                AccessControlList acl = new AccessControlList();
                acl.grantPermission(GroupGrantee.ALL_USERS, Permission.PERMISSION_READ);
                obsClient.setObjectAcl("picgall-zrscm", png, AccessControlList.REST_CANNED_PRIVATE);
                // The URL is taken from the put result, so it names exactly the key just written.
                coldimagePath = putObjectResult.getObjectUrl();
                handler.sendEmptyMessage(5);
            } catch (ObsException e) {
                Log.e("Flage", "返回的数据error=" + e);
            }
        } catch (ObsException e) {
            Log.e("PutObject", "Response Code: " + e.getResponseCode());
            Log.e("PutObject", "Error Message: " + e.getErrorMessage());
            Log.e("PutObject", "Error Code:       " + e.getErrorCode());
            Log.e("PutObject", "Request ID:      " + e.getErrorRequestId());
            Log.e("PutObject", "Host ID:           " + e.getErrorHostId());
        } finally {
            // The client is closed on every path, including early returns, once it has been
            // created.
            if (obsClient != null) {
                try {
                    obsClient.close();
                } catch (IOException e) {
                    Log.e("PutObject", "Host ID:           " + e);
                }
            }
        }

    }

    /**
     * Same upload as initOSSConfig for the hand-held-ID photo, without the initial wait, storing
     * coldimagePathing and sending message 6 on success.
     */
    public void initOSSConfiging(List<LocalMedia> selectList) {
        ObsClient obsClient = null;
        try {
            obsClient = new ObsClient(QtsApplication.ak, QtsApplication.sk, QtsApplication.endPoint);
            File file = new File(selectList.get(0).getCompressPath());
            // 以东八区时间加随机串作为文件名
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            df.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            png = "jybpic/realname/" + new SimpleDateFormat("yyyy/MM").format(new Date(System.currentTimeMillis())) + "/" + df.format(new Date()) + UUID.randomUUID().toString().replace("-", "") + ".png";
            PutObjectResult putObjectResult = null;
            try {
                try {
                    putObjectResult = obsClient.putObject("picgall-zrscm", png, file);
                } catch (Exception e) {
                    CommonUtil.showToast(this, "Error:" + e, false);
                    return;
                }
                AccessControlList acl = new AccessControlList();
                acl.grantPermission(GroupGrantee.ALL_USERS, Permission.PERMISSION_READ);
                obsClient.setObjectAcl("picgall-zrscm", png, AccessControlList.REST_CANNED_PRIVATE);
                coldimagePathing = putObjectResult.getObjectUrl();
                handler.sendEmptyMessage(6);
            } catch (ObsException e) {
                Log.e("Flage", "返回的数据error=" + e);
            }
        } catch (ObsException e) {
            Log.e("PutObject", "Response Code: " + e.getResponseCode());
            Log.e("PutObject", "Error Message: " + e.getErrorMessage());
            Log.e("PutObject", "Error Code:       " + e.getErrorCode());
            Log.e("PutObject", "Request ID:      " + e.getErrorRequestId());
            Log.e("PutObject", "Host ID:           " + e.getErrorHostId());
        } finally {
            if (obsClient != null) {
                try {
                    obsClient.close();
                } catch (IOException e) {
                    Log.e("PutObject", "Host ID:           " + e);
                }
            }
        }
    }

    private void launch(int requestCode) {
        // Opens a one-image gallery that also offers the camera and compresses the result, which
        // is why onActivityResult reads the compressed path.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .compress(true)
                .synOrAsy(false)
                .previewEggs(true)
                .openClickSound(true)
                .minimumCompressSize(100)
                .forResult(requestCode);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; this switch handles only the two images and the
        // submit text.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.studentIDCard:
                launch(STUDENTIDCARD);
                break;
            case R.id.handheldIDCard:
                launch(IDCARD);
                break;
            case R.id.authenticationText:
                screenData();
                break;
        }
    }
}
