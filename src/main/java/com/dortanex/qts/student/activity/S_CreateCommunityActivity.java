/*
 * Lets a student create a club: a form gathers the club's name, school, type, size, summary, a
 * single logo picture and up to three style pictures. Picking pictures starts background threads
 * that upload each file to an OBS bucket with public-read access and keep the returned URLs in
 * shared volatile fields. Tapping the post button checks the fields in order and sends the create
 * request only when both uploads have finished. The club type list is fetched from the server each
 * time its dialog opens, and the school comes back from a separate picker screen through
 * onActivityResult.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dortanex.qts.student.adapter.DialogItemsAdapter;
import com.dortanex.qts.student.adapter.GridImageAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.http.Http;
import com.dortanex.qts.student.model.ClubMarketModel;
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
import com.umeng.analytics.MobclickAgent;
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
 * Also serves as the grid adapter's item listener, so tapping a chosen style picture opens a
 * full-screen preview of it.
 */
public class S_CreateCommunityActivity extends BaseActivity implements GridImageAdapter.OnItemClickListener {
    // 选择图片
    private static final int HEADPORTRAIT = 16;
    /**
     * Request code for the school picker; onActivityResult reads the "schoolName" extra for this
     * code.
     */
    private static final int SCHOOL_NAME = 18;
    private EditText nameEdit;
    private EditText schoolEdit;
    private EditText clubTypeEdit;
    /**
     * Holds the type code (assoctype) of the chosen club type, not the shown text; it stays null
     * until a type is picked, and that null is passed to the create request.
     */
    private String clubTypeEditnus;
    private EditText clubScaleEdit;
    private EditText summaryEdit;
    private ImageView logoImage;

    /**
     * Replaced on the main thread by each new selection and read by the upload thread, which
     * compares its own list against this field before publishing its result.
     */
    private volatile List<LocalMedia> selectList; //图片集合
    private List<LocalMedia> selectLogo; //图片集合
    private RecyclerView recyclerView; // 显示选择图片的控件
    private GridImageAdapter adapter;
    private String coldimagePath;
    /**
     * URL of the uploaded logo; reset to null when a new logo is picked and set only after a
     * successful put, so screenData blocks while it is null.
     */
    private volatile String coldimagePathimg;
    private String png, pngimg;

    DialogItemsAdapter adapterclub;
    private List<ClubMarketModel.ArrayBean> list3 = new ArrayList<>();

    /**
     * Comma-joined URLs of the uploaded style pictures, with a trailing comma after each one. For
     * example, two uploads give "u1,u2,". It is rebuilt for each new selection and is null while
     * that selection is uploading.
     */
    private volatile String resultpic = "";


    /**
     * Bound to the looper of the thread that builds the activity, which is the main thread for an
     * activity field.
     */
    MyHandler handler = new MyHandler(Looper.myLooper(), this);

    /**
     * Holds the activity only through a weak reference, so a message still queued does not keep a
     * finished screen in memory.
     */
    static class MyHandler extends Handler {
        WeakReference<S_CreateCommunityActivity> mactivity;

        public MyHandler(Looper mainLooper, S_CreateCommunityActivity s_createCommunityActivity) {
            super(mainLooper);
            mactivity = new WeakReference<S_CreateCommunityActivity>(s_createCommunityActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message, including the 5 and 6 sent after uploads, falls to the default branch
            // and does nothing.
            switch (msg.what) {
                default:
                    break;

            }
        }
    }


    /**
     * Ignores the passed title and always shows the fixed create-club title.
     */
    @Override
    protected void setMyActionTitle(String title, RelativeLayout myActionTitleLayout, LinearLayout backgroundLayout) {
        super.setMyActionTitle("创建社团", myActionTitleLayout, backgroundLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each onResume call to the analytics agent is paired with the onPause call below, so page
        // time is measured per visit.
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
        setContentView(R.layout.activity__create_community);
        // initWidget must run first because initEvent uses the recyclerView it looks up.
        initWidget();
        initEvent();
    }

    private void initWidget() {
        // The post button and the four form views all route to this activity's onClick, which
        // switches on the view id.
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
        // Four columns per row with at most three pictures; the picture selector set up here
        // returns its result under PictureConfig.CHOOSE_REQUEST.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        int maxImgCount = 3;
        selectLogo = new ArrayList<>();
        selectList = new ArrayList<>();
        // The adapter starts with the same empty list that selectList holds; onActivityResult
        // later replaces both.
        adapter = new GridImageAdapter(this, Common.initPictureSelector(S_CreateCommunityActivity.this, selectList, maxImgCount));
        adapter.setList(selectList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    /**
     * 社团类型
     */
    private void communityType() {
        showMyDialog();
    }

    private void showMyDialog() {
        // The list view is created empty and shown in the dialog at once; the adapter is only
        // attached when the server reply arrives.
        ListView listView = new ListView(this);
        //为列表设置Adapter
        Constant.getFours(S_CreateCommunityActivity.this, "assocmenulist.php", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty reply leaves the dialog with no rows, and a request error is ignored in
                // the same way.
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    String description = jsonObject.getString("description");
                    String flag = jsonObject.getString("flag");
                    if ("success".equalsIgnoreCase(flag)) {
                        JSONArray array = JSON.parseArray(jsonObject.getString("array"));
                        // Both branches rebuild list3 in the server's order, one branch after
                        // clearing the old rows, so a row's position in the dialog matches its
                        // index in list3.
                        if (!list3.isEmpty() & !list3.equals("")) {
                            list3.clear();
                            for (int i = 0; i < array.size(); i++) {
                                ClubMarketModel.ArrayBean arrayBean = JSONObject.parseObject(array.getJSONObject(i).toString(), ClubMarketModel.ArrayBean.class);
                                list3.add(arrayBean);
                            }
                            adapterclub = new DialogItemsAdapter(S_CreateCommunityActivity.this, list3);
                            listView.setAdapter(adapterclub);
                        } else {
                            for (int i = 0; i < array.size(); i++) {
                                ClubMarketModel.ArrayBean arrayBean = JSONObject.parseObject(array.getJSONObject(i).toString(), ClubMarketModel.ArrayBean.class);
                                list3.add(arrayBean);
                            }
                            adapterclub = new DialogItemsAdapter(S_CreateCommunityActivity.this, list3);
                            listView.setAdapter(adapterclub);
                        }
                    } else {
                        // When the flag is not "success", the server's description is shown and
                        // the dialog stays empty.
                        Toast.makeText(S_CreateCommunityActivity.this, description, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        //创建对话框
        final AlertDialog alertDialog = new AlertDialog
                .Builder(S_CreateCommunityActivity.this)
                .create();
        // Touching outside the dialog does not close it; it only closes when a type is picked.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setTitle("选择社团类型");
        alertDialog.setView(listView);
        alertDialog.show();

        //添加列表Item监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The shown text is read from the tapped row's view, while the code sent to the
                // server comes from list3 at the same position.
                TextView textView = view.findViewById(R.id.text_item);
                clubTypeEdit.setText(textView.getText().toString());
                // The type code of the picked row (assoctype from assocmenulist.php) is sent.
                clubTypeEditnus = list3.get(position).getAssoctype();
                alertDialog.cancel();
            }
        });
    }

    /**
     * 社团规模
     */
    private void clubScale() {
        String items[] = new String[]{"少于50人", "50-100人", "100-200人",
                "200-500人", "500人以上"};
        AlertDialog.Builder builder = new AlertDialog.Builder(S_CreateCommunityActivity.this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stores the label itself, for example "50-100人", and that text is what createClub
                // sends as the size.
                clubScaleEdit.setText(items[which]);
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result with no data leaves the form unchanged.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    // Uploads are network I/O and must stay off the main thread. resultpic stays
                    // null until this upload finishes, and screenData waits for it before posting.
                    resultpic = null;
                    new Thread() {
                        public void run() {
                            try {
                                initOSSConfig(selectList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    break;
                case HEADPORTRAIT:
                    // Only the first entry is uploaded, since launch allows a single picture.
                    selectLogo = PictureSelector.obtainMultipleResult(data);
                    coldimagePathimg = null;
                    new Thread() {
                        public void run() {
                            try {
                                initOSSConfigimg(selectLogo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();

                    break;
                case SCHOOL_NAME:
                    // The school is shown as returned; a missing extra sets empty text and the
                    // required-field check then fails.
                    String text1 = data.getStringExtra("schoolName");
                    schoolEdit.setText(text1);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 获取屏幕数据开始创建
     */
    private void screenData() {
        // The fields are checked in order and only the first empty one is reported. The request is
        // only sent once the logo URL and the style picture URLs are available.
        if (nameEdit.getText().toString().isEmpty()) {
            Toast.makeText(S_CreateCommunityActivity.this, "社团名称为空", Toast.LENGTH_SHORT).show();
        } else if (schoolEdit.getText().toString().isEmpty()) {
            Toast.makeText(S_CreateCommunityActivity.this, "学校为空", Toast.LENGTH_SHORT).show();
        } else if (clubTypeEdit.getText().toString().isEmpty()) {
            Toast.makeText(S_CreateCommunityActivity.this, "社团类型为空", Toast.LENGTH_SHORT).show();
        } else if (clubScaleEdit.getText().toString().isEmpty()) {
            Toast.makeText(S_CreateCommunityActivity.this, "社团规模为空", Toast.LENGTH_SHORT).show();
        } else if (summaryEdit.getText().toString().isEmpty()) {
            Toast.makeText(S_CreateCommunityActivity.this, "社团简介为空", Toast.LENGTH_SHORT).show();
        } else if (selectLogo.size() == 0) {
            Toast.makeText(S_CreateCommunityActivity.this, "LOGO为空", Toast.LENGTH_SHORT).show();
        } else if (coldimagePathimg == null || resultpic == null) {
            Toast.makeText(S_CreateCommunityActivity.this, "图片未上传完成", Toast.LENGTH_SHORT).show();
        } else {
            createClub("add");
        }
    }

    /**
     * 创建社团的网络请求
     *
     * @param operation
     */
    private void createClub(String operation) {
        // Sends the logo URL, the joined style picture URLs, the size label, the type code,
        // "android", the summary, the school, the operation and the stored user name, or "" when
        // no user name is stored.
        Http.createcommunt(nameEdit.getText().toString(), coldimagePathimg, resultpic, clubScaleEdit.getText().toString(), clubTypeEditnus,
                "android", summaryEdit.getText().toString(), schoolEdit.getText().toString(), operation, QtsApplication.basicPreferences.getString("userName", ""),
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request is only logged; the user gets no message and the form
                        // stays open for another try.
                        Log.i("Flag", "失败=" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!response.isEmpty()) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            String description = jsonObject.getString("description");
                            String flag = jsonObject.getString("flag");
                            //删除压缩后的图片
                            Common.deleteCacheDirFile(S_CreateCommunityActivity.this);

                            Toast.makeText(S_CreateCommunityActivity.this, description, Toast.LENGTH_SHORT).show();
                            if ("success".equalsIgnoreCase(flag)) {
                                // The screen closes only on success, so after a failure the filled
                                // form and uploaded URLs can be posted again.
                                finish();
                            }
                        }
                    }
                });

    }

    private void launch() {
        // Opens the gallery for one compressed picture, with the camera allowed, and returns it
        // under HEADPORTRAIT, which triggers the logo upload.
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
                .forResult(HEADPORTRAIT);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first so the base activity can handle its own views before the form
        // ids are checked.
        switch (v.getId()) {
            case R.id.postText:
                screenData();
                break;
            case R.id.clubScaleEdit:
                clubScale();
                break;
            case R.id.clubTypeEdit:
                communityType();
                break;
            case R.id.schoolEdit:
                Intent intent = new Intent(S_CreateCommunityActivity.this, S_SchoolChoiceActivity.class);
                // The picked school comes back through onActivityResult under SCHOOL_NAME.
                startActivityForResult(intent, SCHOOL_NAME);
                break;
            case R.id.logoImage:
                launch();
                break;

            default:
                break;
        }
    }

    /**
     * 上传头像文件
     *
     * @param selectList
     */
    public void initOSSConfigimg(List<LocalMedia> selectList) {
        // Runs on a background thread started from onActivityResult; it writes coldimagePathimg
        // and shows the uploaded logo in logoImage.
        ObsClient obsClient = null;
        try {
            // 创建ObsClient实例
            obsClient = new ObsClient(QtsApplication.ak, QtsApplication.sk, QtsApplication.endPoint);

            // The compressed path exists because launch turns compression on.
            final File file = new File(selectList.get(0).getCompressPath());
            Log.e("Flage", "返回的数据"+selectList.get(0).getCompressPath());
            SimpleDateFormat sdfp = new SimpleDateFormat("yyyyMMddHHmmss");
            // The object name is the time down to the second in GMT+08 plus a UUID, for example
            // 20240105093015_<uuid>.png. The yyyy/MM folder uses the device's default zone, so near
            // a month boundary the folder and the file name can disagree.
            sdfp.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            //图片名称
            String logosimgs = sdfp.format(new Date());
            String s2 = new SimpleDateFormat("yyyy/MM").format(new Date(System.currentTimeMillis()));
            pngimg = "jybpic/headicon/" + s2 + "/" + logosimgs + "_" + UUID.randomUUID().toString() + ".png";
            PutObjectResult result = null;
            try {
                try {
                    // If the put fails, the error is shown and the upload stops, leaving
                    // coldimagePathimg null so that the club is not created without a logo.
                    result = obsClient.putObject("picgall-zrscm", pngimg, file);
                } catch (Exception e) {
                    CommonUtil.showToast(S_CreateCommunityActivity.this, "Error:" + e, false);
                    // The finally block still runs after this return, so the client is closed and
                    // coldimagePathimg stays null.
                    return;
                }
                // 设置访问权限为公开读
                AccessControlList acl = new AccessControlList();
                acl.grantPermission(GroupGrantee.ALL_USERS, Permission.PERMISSION_READ);
                obsClient.setObjectAcl("picgall-zrscm", pngimg, AccessControlList.REST_CANNED_PUBLIC_READ);
                Log.i("Flage", "=" + result.getObjectUrl());
                // Setting the URL here is what lets screenData send the request.
                coldimagePathimg = result.getObjectUrl();
                //显示
                x.image().bind(logoImage, coldimagePathimg);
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
            // Closing happens whether the upload succeeded, failed or returned early, as long as
            // the client was created.
            if (obsClient != null) {
                try {
                    handler.sendEmptyMessage(6);
                    obsClient.close();
                } catch (IOException e) {
                    Log.e("PutObject", "Host ID:           " + e);
                }
            }
        }

    }

    //多张照片
    public void initOSSConfig(List<LocalMedia> selectList) {
        ObsClient obsClient = null;
        // Collects the URL of each successful upload followed by a comma; failed pictures add
        // nothing, so three picks with one failure give two URLs.
        String pics = "";
        try {
            // 创建ObsClient实例
            obsClient = new ObsClient(QtsApplication.ak, QtsApplication.sk, QtsApplication.endPoint);

            for (int i = 0; i < selectList.size(); i++) {
                // Uploads the original path rather than a compressed one.
                final File file = new File(selectList.get(i).getPath());
                SimpleDateFormat sdfppp = new SimpleDateFormat("yyyyMMddHHmmss");
                sdfppp.setTimeZone(TimeZone.getTimeZone("GMT+08"));
                //图片名称
                Thread.sleep(500);
                String logosimg = sdfppp.format(new Date());
                String s2 = new SimpleDateFormat("yyyy/MM").format(new Date(System.currentTimeMillis()));
                png = "jybpic/teamstyle/" + s2 + "/" + logosimg + "_" + UUID.randomUUID().toString() + ".png";
                try {
                    PutObjectResult result = null;
                    try {
                        result = obsClient.putObject("picgall-zrscm", png, file);
                    } catch (Exception e) {
                        CommonUtil.showToast(S_CreateCommunityActivity.this, "Error:" + e, false);
                        // A failed put skips only this picture and moves on to the next one.
                        continue;
                    }
                    // 设置访问权限为公开读
                    AccessControlList acl = new AccessControlList();
                    acl.grantPermission(GroupGrantee.ALL_USERS, Permission.PERMISSION_READ);
                    obsClient.setObjectAcl("picgall-zrscm", png, AccessControlList.REST_CANNED_PUBLIC_READ);
                    Log.i("CreatePostSignature", "\t" + result.getObjectUrl());
                    coldimagePath = result.getObjectUrl();
                    // For example, after the first picture pics is "u1," and after the second
                    // "u1,u2,".
                    pics = pics + coldimagePath + ",";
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
        } catch (InterruptedException e) {
            // 被中断时停止上传剩余图片
        } finally {
            // An upload of an older selection that ends after a newer one was picked does not
            // overwrite resultpic, which stays null until the newest upload finishes.
            if (selectList == S_CreateCommunityActivity.this.selectList) {
                resultpic = pics;
            }
            if (obsClient != null) {
                try {
                    handler.sendEmptyMessage(5);
                    obsClient.close();
                } catch (IOException e) {
                    Log.e("PutObject", "Host ID:           " + e);
                }
            }
        }

    }

    /**
     * Previews the picture at the tapped position within the current selection.
     */
    @Override
    public void onItemClick(int position, View v) {
        // 预览图片
        PictureSelector.create(this)
                .themeStyle(R.style.picture_default_style)
                .openExternalPreview(position, selectList);
    }
}
