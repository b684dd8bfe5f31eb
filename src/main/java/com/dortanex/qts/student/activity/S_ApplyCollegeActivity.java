/*
 * A screen for applying for the club-creation qualification. On creation it fetches the user's
 * authentication record from getreanameauthentinfo.php. It shows one of three states: rejected
 * with the reason, approved, or under review. The approved and under-review states hide the upload
 * entry and list the uploaded pictures in a grid. Tapping the upload entry, if
 * Common.authenticationState allows it, opens a photo picker limited to three images. The chosen
 * paths return through onActivityResult, are encoded by Common.base64Data and are sent with
 * Http.uploadQualification. A successful upload shows the server's description and closes the
 * screen.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.adapter.ImageUrlGridAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.http.Http;
import com.dortanex.qts.student.webview.QuickWebActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zzti.fengyongge.imagepicker.PhotoSelectorActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 申请社团创建资质
 */
public class S_ApplyCollegeActivity extends BaseActivity {

    /**
     * This request code links the photo picker launched in onClick to the handling in
     * onActivityResult.
     */
    public static final int APTITUDE = 0x12;
    private GridView gridViewImg;
    private TextView tv_resume;
    private ImageView qualificationsImage;
    private RelativeLayout postLayout;

    @Override
    protected void setMyActionTitle(String myActionTitle, RelativeLayout myActionLayout, LinearLayout back) {
        super.setMyActionTitle("申请社团创建资质", myActionLayout, back);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_applycollege);
        initWidget();
        getAuthenticationInformation();
    }

    private void initWidget() {
        findViewById(R.id.detailsText).setOnClickListener(this);
        findViewById(R.id.postLayout).setOnClickListener(this);
        qualificationsImage = (ImageView) findViewById(R.id.qualificationsImage);
        gridViewImg = (GridView) findViewById(R.id.gridViewImg);
        postLayout = (RelativeLayout) findViewById(R.id.postLayout);
        tv_resume = (TextView) findViewById(R.id.tv_resume);
    }

    /**
     * The input must be a JSON array of objects, each with a photoUrl field. The URLs keep their
     * array order in the grid.
     */
    private void initshow(String photoUrl) {
        JSONArray jsonArrayImgs = JSON.parseArray(photoUrl);
        List<String> imgs = new ArrayList<>();
        for (int i = 0; i < jsonArrayImgs.size(); i++) {
            JSONObject jsonObject = jsonArrayImgs.getJSONObject(i);
            String Url = jsonObject.getString("photoUrl");
            imgs.add(Url);
        }
        ImageUrlGridAdapter url = new ImageUrlGridAdapter(this, imgs);
        gridViewImg.setAdapter(url);
    }

    /**
     * The three known states are "no", "yes" and "yn". Any other value only hides the status text
     * and leaves the rest of the layout as inflated.
     */
    private void initData(String renameAuth, String refuseReason, String resultPics) {
        switch (renameAuth) {
            case "no":
                // On rejection the grid is hidden and the reason is shown. The upload entry is not
                // hidden here.
                gridViewImg.setVisibility(View.GONE);
                tv_resume.setVisibility(View.VISIBLE);
                tv_resume.setText("（ 认证失败：" + refuseReason + " ）");
                break;
            case "yes":
                postLayout.setVisibility(View.GONE);
                initshow(resultPics);
                tv_resume.setText("已通过");
                break;
            // "yn" is the under-review state. Like "yes", it hides the upload entry and shows the
            // submitted pictures.
            case "yn":
                postLayout.setVisibility(View.GONE);
                tv_resume.setText("审核中，请耐心等待");
                initshow(resultPics);
                break;
            default:
                tv_resume.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 得到身份认证信息
     */
    private void getAuthenticationInformation() {
        // The second argument is the fixed string "qu", and the user is identified by the stored
        // user name.
        Constant.accreditationQualification(this, "getreanameauthentinfo.php", "qu",
                QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
                    // On failure nothing is shown, so the status views keep their layout defaults.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        if (!response.isEmpty()) {
                            Log.e("tag", response);
                            JSONObject jsonObject = JSON.parseObject(response);
                            String flag = jsonObject.getString("flag");

                            if ("success".equalsIgnoreCase(flag)) {
                                // The array field holds a JSON string for a single object that
                                // carries the state and the refusal reason. The picture list,
                                // resultpics, is read from the top-level object instead.
                                JSONObject Array = JSON.parseObject(jsonObject.getString("array"));
                                String renameauth = Array.getString("renameauth");
                                String refusereason = Array.getString("refusereason");
                                String resultPics = jsonObject.getString("resultpics");
                                initData(renameauth, refusereason, resultPics);
                            }
                        }
                    }
                });

    }

    /**
     * This holds the path list from the latest picker result and is passed straight on to the
     * upload.
     */
    private List<String> paths;

    /**
     * 上传资质
     */
    private void uploadQualification(List<String> paths) {
        Http.uploadQualification(QtsApplication.basicPreferences.getString("userName", ""),
                Common.base64Data(paths), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        if (!response.isEmpty()) {
                            Log.e("uploadQualification", response);
                            JSONObject jsonObject = JSON.parseObject(response);
                            String flag = jsonObject.getString("flag");
                            String description = jsonObject.getString("description");
                            Toast.makeText(S_ApplyCollegeActivity.this, description, Toast.LENGTH_SHORT).show();
                            if ("success".equalsIgnoreCase(flag)) {
                                finish();
                            }
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null Intent are checked before the paths are read from
        // the photos extra.
        if (requestCode == APTITUDE && null != data) {
            Bundle bundle = data.getExtras();
            paths = (List<String>) bundle.getSerializable("photos");
            uploadQualification(paths);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.detailsText:
                Common.openWeb(this, QuickWebActivity.class, "社团负责人资质是什么?", "", "", "",
                        getResources().getString(R.string.aboutQualifications), "");
                break;
            case R.id.postLayout:
                // The picker opens only when Common.authenticationState returns true for this
                // activity.
                if (Common.authenticationState(this)) {
                    Intent intent = new Intent(this, PhotoSelectorActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // The limit extra caps the picker at three images per submission.
                    intent.putExtra("limit", 3);
                    startActivityForResult(intent, APTITUDE);
                }
                break;

        }
    }

}
