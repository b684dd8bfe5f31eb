/*
 * Lets a student edit an existing club's profile. On start it queries the club by the "createid"
 * intent extra, then fills the form, the logo view and the photo grid from the response. School
 * comes back from S_SchoolChoiceActivity, type and size from list dialogs, and the logo and photos
 * from PictureSelector. Picked images go to OBS object storage on background threads, and their
 * URLs come back through volatile fields that read null while an upload is still running.
 * Submitting validates the form, waits for those fields, falls back to the stored logo when none
 * was uploaded, and sends an "update" request that closes the screen on success.
 */
package com.dortanex.qts.student.activity;

import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.adapter.GridImageAdapter;
import com.dortanex.qts.student.http.Http;
import com.dortanex.qts.student.http.HttpUtils;
import com.dortanex.qts.student.views.FullyGridLayoutManager;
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

import org.xutils.x;

/**
 * 修改社团资料
 */
public class S_UpdateCommunityActivity extends BaseActivity implements GridImageAdapter.OnItemClickListener {

    private EditText nameEdit, schoolEdit, clubTypeEdit, clubScaleEdit, summaryEdit;
    private ImageView logoImage;
    private RecyclerView recyclerView;
    /**
     * Logo URL from the latest logo upload. It is volatile because an upload thread writes it and
     * the UI thread reads it in screenData. It is null while an upload is pending and empty when
     * none finished.
     */
    private volatile String coldimagePathimg = "";
    /**
     * Object key of the most recent logo upload, reused so the ACL call targets the same object.
     */
    private String pngimg = "";
    /**
     * Object key of the photo currently being uploaded in initOSSConfig.
     */
    private String png = "";
    /**
     * URL of the last photo uploaded successfully; resultpic collects them all.
     */
    private String coldimagePath = "";
    /**
     * Comma-joined photo URLs. It follows the same null-while-pending rule as coldimagePathimg.
     */
    private volatile String resultpic = "";
    /**
     * Request code for the logo picker started in launch.
     */
    private static final int HEADPORTRAIT = 18;
    /**
     * Request code for S_SchoolChoiceActivity.
     */
    private static final int SCHOOL_NAME = 20;
    /**
     * Volatile because upload threads compare their own list argument against these fields to tell
     * whether a newer pick has replaced it.
     */
    private volatile List<LocalMedia> selectList, selectLogo;
    private GridImageAdapter adapter;
    /**
     * Logo and photo values loaded by queryClubData. icon is sent back in screenData when no new
     * logo was uploaded.
     */
    String icon = "", photourl = "";
    /**
     * Built during field initialisation on the thread that creates the activity, so messages are
     * handled on that thread's looper.
     */
    MyHandler handler = new MyHandler(Looper.myLooper(), this);

    @Override
    protected void setMyActionTitle(String title, RelativeLayout layoutActionRt, LinearLayout layoutActionLt) {
        // Always shows the fixed edit title and ignores the title argument.
        super.setMyActionTitle("修改社团资料", layoutActionRt, layoutActionLt);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__create_community);
        initWidget();
        initEvent();
        // The same "createid" extra is sent again in updata, so the query and the update address
        // one club.
        queryClubData(getIntent().getStringExtra("createid"), "query");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The school, type and size fields act as buttons: taps open a picker instead of typing, and
     * onClick dispatches them.
     */
    private void initWidget() {
        findViewById(R.id.postText).setOnClickListener(this);
        nameEdit = findViewById(R.id.nameEdit);
        schoolEdit = findViewById(R.id.schoolEdit);
        clubTypeEdit = findViewById(R.id.clubTypeEdit);
        clubScaleEdit = findViewById(R.id.clubScaleEdit);
        summaryEdit = findViewById(R.id.summaryEdit);
        logoImage = findViewById(R.id.logoImage);
        recyclerView = findViewById(R.id.recyclerView);
        schoolEdit.setOnClickListener(this);
        clubTypeEdit.setOnClickListener(this);
        clubScaleEdit.setOnClickListener(this);
        logoImage.setOnClickListener(this);
    }

    private void initEvent() {
        // Four-column grid for the club photos.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Starts empty; queryClubData later passes it to Common.downloadImagesByUrl together with
        // the stored logo.
        selectLogo = new ArrayList<>();
        selectList = new ArrayList<>();
        adapter = new GridImageAdapter(this, Common.initPictureSelector(this, selectList, 6));
        // The adapter and the selectList field point to one list. onActivityResult calls setList
        // again whenever it replaces the field.
        adapter.setList(selectList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    private void communityType() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The chosen label is written straight into the field. Dismissing the dialog leaves the
        // old text.
        final String[] items = new String[]{"实践类", "公益类", "学习类", "兴趣类", "其他类"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clubTypeEdit.setText(items[which]);
            }
        }).show();
    }

    private void clubScale() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String[] items = new String[]{"少于50人", "50-100人", "100-200人", "200-500人", "500人以上"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clubScaleEdit.setText(items[which]);
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing intent changes nothing, so earlier values and upload
        // states stay as they were.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case HEADPORTRAIT:
                    // Only one image can come back, since launch sets single selection.
                    selectLogo = PictureSelector.obtainMultipleResult(data);
                    // The upload runs on a plain background thread because the OBS client does
                    // blocking network I/O. coldimagePathimg stays null until it finishes, and
                    // screenData waits for it before submitting.
                    coldimagePathimg = null;
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                initOSSConfigimg(selectLogo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    // The grid shows the new selection straight away, but resultpic stays null
                    // until all of its images are uploaded, and screenData waits for it.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    resultpic = null;
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                initOSSConfig(selectList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    break;
                case SCHOOL_NAME:
                    // S_SchoolChoiceActivity returns the name in the "schoolName" extra.
                    String schoolname = data.getStringExtra("schoolName");
                    schoolEdit.setText(schoolname);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Checks run in order, and only the first failing check shows a toast. For example, with the
     * name filled and the school empty, only the school toast appears and nothing is sent.
     */
    private void screenData() {
        if (nameEdit.getText().toString().isEmpty()) {
            Toast.makeText(this, "社团名称为空", Toast.LENGTH_SHORT).show();
        } else if (schoolEdit.getText().toString().isEmpty()) {
            Toast.makeText(this, "学校为空", Toast.LENGTH_SHORT).show();
        } else if (clubTypeEdit.getText().toString().isEmpty()) {
            Toast.makeText(this, "社团类型为空", Toast.LENGTH_SHORT).show();
        } else if (clubScaleEdit.getText().toString().isEmpty()) {
            Toast.makeText(this, "社团规模为空", Toast.LENGTH_SHORT).show();
        } else if (summaryEdit.getText().toString().isEmpty()) {
            Toast.makeText(this, "社团简介为空", Toast.LENGTH_SHORT).show();
        } else if (coldimagePathimg == null || resultpic == null) {
            Toast.makeText(this, "图片未上传完成", Toast.LENGTH_SHORT).show();
        } else if (coldimagePathimg.equals("") && coldimagePathimg.isEmpty()) {
            // icon is still empty when queryClubData never succeeded; then the submit is blocked.
            if (icon.equals("") && icon.isEmpty()) {
                Toast.makeText(this, "LOGO为空", Toast.LENGTH_SHORT).show();
            } else {
                // The stored logo is copied in so updata sends it unchanged.
                coldimagePathimg = icon;
                updata();
            }
        } else {
            // If no new photos were picked, resultpic keeps its initial empty value and is sent
            // that way.
            updata();
        }
    }

    /**
     * 上传图片到obs
     */
    public void initOSSConfigimg(List<LocalMedia> selectList) {
        // Runs on the background thread started in onActivityResult. It uploads the compressed
        // first image and records its URL for the logo.
        ObsClient obsClient = null;
        String logo = "";
        try {
            //创建ObsClient实例
            obsClient = new ObsClient(QtsApplication.ak, QtsApplication.sk, QtsApplication.endPoint);

            // getCompressPath relies on compress(true) in launch.
            File file = new File(selectList.get(0).getCompressPath());
            Log.e("Flage", "返回的数据" + selectList.get(0).getCompressPath());
            // The object key comes from the current time at second precision in GMT+08 plus a
            // UUID, for example 20240105143012_<uuid>.png under the yyyy/MM folder, so two uploads
            // in the same second get different keys.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            String format = sdf.format(new Date());
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM");
            String nowString = sdf1.format(new Date(System.currentTimeMillis()));
            // Key layout: jybpic/headicon/yyyy/MM/timestamp_uuid.png.
            pngimg = "jybpic/headicon/" + nowString + "/" + format + "_" + UUID.randomUUID().toString() + ".png";
            // 首先创建名称为jybpic的文件夹，然后创建下一级文件headicon，最后设置文件名称为时间+.png
            try {
                PutObjectResult putObjectResult = null;
                try {
                    putObjectResult = obsClient.putObject("picgall-zrscm", pngimg, file);
                } catch (Exception e) {
                    CommonUtil.showToast(this, "Error:" + e, false);
                }
                AccessControlList acl = new AccessControlList();
                acl.grantPermission(GroupGrantee.ALL_USERS, Permission.PERMISSION_READ);
                // Marks the object public-read so the returned URL can be loaded without
                // credentials.
                obsClient.setObjectAcl("picgall-zrscm", pngimg, AccessControlList.REST_CANNED_PUBLIC_READ);   //将桶中的文件设置为公开
                Log.i("Flage", "=" + putObjectResult.getObjectUrl());
                // The URL is held locally and copied into coldimagePathimg in the finally block,
                // which runs whether or not an exception was thrown.
                logo = putObjectResult.getObjectUrl();
                // Shows the uploaded image in the logo view through xUtils image binding.
                x.image().bind(logoImage, logo);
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
            // Only the latest pick's upload sets the logo; a failed one leaves it empty, so the
            // club's current logo is sent.
            if (selectList == selectLogo) {
                coldimagePathimg = logo;
            }
            // The client is closed only if its constructor succeeded.
            if (obsClient != null) {
                try {
                    /*
                     * Close obs client
                     */
                    handler.sendEmptyMessage(6);
                    obsClient.close();
                } catch (IOException e) {
                    Log.e("PutObject", "Host ID:           " + e);
                }
            }
        }
    }

    /**
     * 上传图片数据 OBJ
     */
    public void initOSSConfig(List<LocalMedia> selectList) {
        // Uploads every image of a grid selection in order. The URLs of the successful uploads are
        // joined into resultpic once the loop ends.
        ObsClient obsClient = null;
        String pics = "";
        try {
            //创建ObsClient实例
            obsClient = new ObsClient(QtsApplication.ak, QtsApplication.sk, QtsApplication.endPoint);
            // Iterating in selection order keeps the URLs in resultpic in the grid's order.
            for (int i = 0; i < selectList.size(); i++) {
                // Uses the original path, not the compressed one that the logo upload uses.
                File file = new File(selectList.get(i).getPath());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
                try {
                    // Sleeping 500 ms between files spaces out the timestamps used in the keys;
                    // the UUID suffix keeps images uploaded in the same second apart. An
                    // interrupt stops the remaining uploads.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    break;
                }
                String format = sdf.format(new Date());
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM");
                String nowstring = sdf1.format(new Date(System.currentTimeMillis()));
                // Key layout: jybpic/teamstyle/yyyy/MM/timestamp_uuid.png.
                png = "jybpic/teamstyle" + "/" + nowstring + "/" + format + "_" + UUID.randomUUID().toString() + ".png";
                try {
                    PutObjectResult putObjectResult = null;
                    try {
                        putObjectResult = obsClient.putObject("picgall-zrscm", png, file);
                    } catch (Exception e) {
                        CommonUtil.showToast(this, "Error:" + e, false);
                        // A failed put skips the ACL and URL steps for that file only. The file is
                        // left out of pics, and later files still upload.
                        continue;
                    }
                    AccessControlList acl = new AccessControlList();
                    acl.grantPermission(GroupGrantee.ALL_USERS, Permission.PERMISSION_READ);
                    obsClient.setObjectAcl("picgall-zrscm", png, AccessControlList.REST_CANNED_PUBLIC_READ);   //将桶中的文件设置为公开
                    Log.i("CreatePostSignature", "\t" + putObjectResult.getObjectUrl());
                    // Each successful URL is appended with a trailing comma. For two images
                    // resultpic becomes "url1,url2,". Only the latest selection's upload sets
                    // resultpic, so a new selection replaces the earlier URLs.
                    coldimagePath = putObjectResult.getObjectUrl();
                    pics += coldimagePath + ",";
                    Log.e("Flage", "拼接的数据" + pics);
                } catch (ObsException e) {
                    Log.e("Flage", "返回的数据error=" + e);
                }
            }
        } catch (ObsException e) {
            Log.e("PutObject", "Response Code: " + e.getResponseCode());
            Log.e("PutObject", "Error Message: " + e.getErrorMessage());

            Log.e("PutObject", "Error Code:       " + e.getErrorCode());
            Log.e("PutObject", "Request ID:      " + e.getErrorRequestId());
            Log.e("PutObject", "Host ID:           " + e.getErrorHostId());
        } finally {
            // The qualified field is needed because the parameter shadows selectList.
            if (selectList == S_UpdateCommunityActivity.this.selectList) {
                resultpic = pics;
            }
            if (obsClient != null) {
                try {
                    /*
                     * Close obs client
                     */
                    handler.sendEmptyMessage(5);
                    obsClient.close();
                } catch (IOException e) {
                    Log.e("PutObject", "Host ID:           " + e);
                }
            }
        }
    }

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a finished
     * activity reachable.
     */
    static class MyHandler extends Handler {

        WeakReference<S_UpdateCommunityActivity> mactivity;

        public MyHandler(Looper mainLooper, S_UpdateCommunityActivity activity) {
            super(mainLooper);
            mactivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 5:
                    break;
                case 6:
                    break;
            }
        }

    }

    private void updata() {
        // Argument order: name, logo URL, photo URLs, size, type, platform, summary, school,
        // action, club id, and the stored userName (empty if absent).
        Http.createClub(nameEdit.getText().toString(),
                coldimagePathimg, resultpic, clubScaleEdit.getText().toString(),
                clubTypeEdit.getText().toString(),
                "android", summaryEdit.getText().toString(),
                schoolEdit.getText().toString(),
                "update", getIntent().getStringExtra("createid"),
                QtsApplication.basicPreferences.getString("userName", ""),
                new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Network failures are only logged; the screen stays open so the user can
                        // submit again.
                        Log.i("Flag", "错误=" + e);
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        // An empty body is ignored with no toast.
                        if (!response.isEmpty()) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            String description = jsonObject.getString("description");
                            String flag = jsonObject.getString("flag");
                            // The cache directory is cleared on every non-empty reply, whether it
                            // reports success or not.
                            Common.deleteCacheDirFile(S_UpdateCommunityActivity.this);
                            Toast.makeText(S_UpdateCommunityActivity.this, description, Toast.LENGTH_SHORT).show();
                            // The screen finishes only when flag equals "success", ignoring case;
                            // otherwise the server's description is the only feedback.
                            if ("success".equalsIgnoreCase(flag)) {
                                finish();
                            }
                        }
                    }
                });
    }

    //显示网络图片
    private void showPhoneGird(String response) {
        // Expects a JSON array of objects that each have a photoUrl. When no array is parsed, the
        // method does nothing.
        JSONArray jsonArray = JSON.parseArray(response);
        if (jsonArray == null) {
            return;
        }
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            final String phoneurl = jsonObject.getString("photoUrl");
            // Entries with no or empty photoUrl are skipped but keep their index. For example,
            // [{"photoUrl":"a"},{"photoUrl":""}] passes only index 0.
            if (phoneurl != null && !phoneurl.isEmpty()) {
                Common.downloadImagesByUrl(this, i, selectList, adapter,phoneurl);
            }
        }
    }

    private void createClub(String photourl) {
    }

    private void queryClubData(String associationId, String flage) {
        // A non-empty id triggers the query; otherwise a toast is shown and the form stays blank.
        if (!associationId.isEmpty() && !associationId.equals("")) {
            Http.updataclub(flage, associationId, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    Log.i("Flga", "失败=" + e);
                }

                @Override
                public void onResponse(String response, int i) {
                    if (!response.isEmpty()) {
                        Log.e("queryClubData", response);
                        JSONObject jsonObject = JSON.parseObject(response);
                        String description = jsonObject.getString("description");
                        String flag = jsonObject.getString("flag");
                        if ("success".equalsIgnoreCase(flag)) {
                            // The "array" field holds JSON text and is parsed a second time to get
                            // the club object.
                            JSONObject array = JSON.parseObject(jsonObject.getString("array"));
                            String association = array.getString("association");
                            String school = array.getString("school");
                            String asstype = array.getString("asstype");
                            String asssize = array.getString("asssize");
                            String introduce = array.getString("introduce");
                            // Kept in fields: screenData falls back to icon, and photourl feeds
                            // the photo grid.
                            icon = array.getString("icon");
                            photourl = array.getString("photourl");
                            showPhoneGird(photourl);
                            nameEdit.setText(association);
                            schoolEdit.setText(school);
                            clubTypeEdit.setText(asstype);
                            clubScaleEdit.setText(asssize);
                            summaryEdit.setText(introduce);
                            x.image().bind(logoImage, icon);
                            // The logo URL is built by prefixing the host_url string resource to
                            // icon, while the view binding above uses icon alone.
                            Common.downloadImagesByUrl(S_UpdateCommunityActivity.this, 1024, selectLogo, adapter, getResources().getString(R.string.host_url) + icon);
                        } else {
                            Toast.makeText(S_UpdateCommunityActivity.this, description, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            Toast.makeText(this, "你还没有成功创建过社团呢，快来创建吧", Toast.LENGTH_SHORT).show();
        }


    }

    private void launch() {
        // Opens the gallery for one image, with camera capture allowed. Compression runs
        // synchronously, and the result comes back with the HEADPORTRAIT code.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .compress(true)
                .synOrAsy(false)//同步false或异步true 压缩 默认同步
                .previewEggs(true)//预览选中list的时候会显示 图片右边有个小圆点，可以选择图片，还可以拖拽顺序，看大家需求
                .openClickSound(true)// 是否开启点击声音
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(HEADPORTRAIT);//结果回调onActivityResult code
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.postText:   //提交社团资料
                // screenData runs only when HttpUtils.isFastClick() returns true for this tap.
                if (HttpUtils.isFastClick()) {
                    screenData();
                }
                break;
            case R.id.schoolEdit:  //学校
                Intent intent = new Intent(this, S_SchoolChoiceActivity.class);
                // The chosen school returns in onActivityResult under SCHOOL_NAME.
                startActivityForResult(intent, SCHOOL_NAME);
                break;
            case R.id.clubTypeEdit: //社团性质
                communityType();
                break;
            case R.id.clubScaleEdit: //社团规模
                clubScale();
                break;
            case R.id.logoImage: //上传图片
                launch();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int position, View v) {
        // Previews the current selectList starting at the tapped grid position.
        PictureSelector.create(this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
    }
}
