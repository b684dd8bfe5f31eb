/*
 * Shows a tutor's basic profile and lets the tutor edit and resubmit it. onCreate parses the JSON
 * string from the "tutorDetails" extra into the text fields and avatar. Taps on the choice fields
 * open pickers that write back into those fields: a server-fetched industry list, fixed lists for
 * years, sex and education, and a city picker. Tapping the avatar opens an image picker; the
 * chosen file is uploaded on a background thread, and MyHandler loads the new URL on the looper
 * thread. Save checks every field in a fixed order, then posts them with the uploaded URL in
 * coldimagePathimg, or the server's photoicon if nothing was uploaded.
 */
package com.dortanex.qts.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.adapter.PopupWindowAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.http.Http;
import com.dortanex.qts.utils.CommonUtil;
import com.lljjcoder.city_20170724.CityPickerView;
import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;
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

//教师-基本信息
public class TutorBasicInformationActivity extends BaseActivity {
    /**
     * Request code passed to PictureSelector.forResult in launch() and matched again in
     * onActivityResult.
     */
    private static final int HEADPORTRAIT = 0x117;

    private ImageView headImage;
    private TextView tv_name,tv_type;
    /**
     * The industry, majorAge, education, region and sex fields get click listeners and are filled
     * from dialogs; the others are typed in.
     */
    private EditText et_technicalTitle,et_industry,et_majorAge,et_education,et_workUnit,et_position,et_region,et_introduce,et_sex;

    private List<String> headImagePaths = new ArrayList<>();
    /**
     * Choices for the education dialog, passed to ducationDialog.
     */
    private String[] educationItem = {"大专", "本科", "硕士", "博士"};
    /**
     * Avatar path from the server payload; it may be relative to host_url or a full http(s) URL,
     * and it is the avatar sent on save when no upload replaced it.
     */
    private String photoicon;
    /**
     * Replaced by the picker result; the upload thread reads only its first element.
     */
    private List<LocalMedia> selectLogo;//上传的IP图片数组
    /**
     * Object key of the most recent upload, rebuilt on every call to initOSSConfigimg.
     */
    private String pngimg = "";
    /**
     * URL of the uploaded avatar. It is written on the upload thread and read on the main thread
     * by MyHandler and filteringData; it keeps its initial value until an upload and ACL change
     * both succeed.
     */
    private String coldimagePathimg = "";

    @Override
    protected void setMyActionTitle(String title, RelativeLayout leftMyAction, LinearLayout rightMyAction) {
        // The title argument is ignored and the fixed tutor title is always used.
        super.setMyActionTitle("导师基本信息", leftMyAction, rightMyAction);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initWidget, because its findViewById calls return null
        // otherwise.
        setContentView(R.layout.activity_tutor_basic_info);
        initWidget();
        initData(this.getIntent().getStringExtra("tutorDetails"));
    }

    private void initWidget() {
        // All clickable views route to this activity's onClick, which switches on the view id.
        findViewById(R.id.saveText).setOnClickListener(this);
        headImage = findViewById(R.id.headImage);
        tv_name = findViewById(R.id.tv_name);
        tv_type = findViewById(R.id.tv_type);
        et_technicalTitle = findViewById(R.id.et_technicalTitle);
        et_industry = findViewById(R.id.et_industry);
        et_majorAge = findViewById(R.id.et_majorAge);
        et_education = findViewById(R.id.et_education);
        et_workUnit = findViewById(R.id.et_workUnit);
        et_position = findViewById(R.id.et_position);
        et_region = findViewById(R.id.et_region);
        et_introduce = findViewById(R.id.et_introduce);
        et_sex = findViewById(R.id.et_sex);

        headImage.setOnClickListener(this);
        et_industry.setOnClickListener(this);
        et_majorAge.setOnClickListener(this);
        et_education.setOnClickListener(this);
        et_region.setOnClickListener(this);
        et_sex.setOnClickListener(this);
        selectLogo = new ArrayList<>();
    }

    private void initData(String tutorDetails) {
        // Only a non-empty payload is parsed, and the fields are filled only when its "flag" is
        // "success"; otherwise they stay as laid out.
        if (!tutorDetails.isEmpty()) {
            JSONObject jsonObject = JSON.parseObject(tutorDetails);
            if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                // "array" holds a nested JSON object, read as a string and parsed a second time.
                JSONObject object = JSON.parseObject(jsonObject.getString("array"));
                String age = object.getString("age");
                String technicaltitle = object.getString("technicaltitle");
                String trade = object.getString("trade");
                String profyears = object.getString("profyears");
                String education = object.getString("education");
                String tutorpost = object.getString("tutorpost");
                String workunit = object.getString("workunit");
                String location = object.getString("location");
                String introduce = object.getString("introduce");
                photoicon = object.getString("photoicon");
                String fans = object.getString("fans");
                String usersex = object.getString("usersex");
                String level = object.getString("level");
                String truename = object.getString("truename");
                String tutortype = object.getString("tutortype");
                String photourl = object.getString("photourl");


                tv_name.setText(truename);
                // Type and level joined by a padded bar, so type A and level B show "A  |  B".
                tv_type.setText(tutortype + "  |  " + level);
                et_technicalTitle.setText(technicaltitle);
                et_sex.setText(usersex);
                et_industry.setText(trade);
                et_majorAge.setText(profyears);
                et_education.setText(education);
                et_workUnit.setText(workunit);
                et_position.setText(tutorpost);
                et_region.setText(location);
                et_introduce.setText(introduce);

                // The avatar is loaded only when the payload has a non-empty photoicon.
                if (photoicon != null && !photoicon.equals("")){
                    // A value without an http: or https: prefix, such as "/img/a.png", is loaded
                    // as host_url + "/img/a.png"; a full URL is loaded unchanged.
                    if(photoicon!=null&&!photoicon.startsWith("http:")&&!photoicon.startsWith("https:")){
                        Glide.with(this).load(getResources().getString(R.string.host_url)+photoicon).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(headImage);
                    }else if(photoicon!=null) {
                        Glide.with(this).load(photoicon).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(headImage);
                    }
                }

            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        // A null intent skips all handling, and resultCode is not checked.
        if (dataIntent != null)
            switch (requestCode) {
                case HEADPORTRAIT://头像
                    selectLogo = PictureSelector.obtainMultipleResult(dataIntent);
                    // The upload runs on a new thread because the OBS calls block on the network;
                    // any exception it throws is caught and printed here.
                    if (selectLogo.size() > 0) {
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    initOSSConfigimg(selectLogo);
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                    break;
            }
    }
    /**
     * The field initializer runs when the activity is constructed, so the handler binds to that
     * thread's looper, which is the main thread for activities.
     */
    MyHandler handler = new MyHandler(Looper.myLooper(), this);//子线程发送数据给主线程的消息传递者

    class MyHandler extends Handler {
        WeakReference<TutorBasicInformationActivity> mactivity;

        public MyHandler(Looper looper, TutorBasicInformationActivity activity) {
            super(looper);
            this.mactivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            TutorBasicInformationActivity activity = mactivity.get();
            // Only message 6 is handled, which initOSSConfigimg sends from its finally block.
            if (msg.what == 6 && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                // As an inner class the handler still holds a strong reference to the activity;
                // mactivity is read to skip an activity that is already gone.
                Glide.with(activity).load(coldimagePathimg).into(headImage);
            }
        }
    }

    //上传图片,更新头像逻辑
    public void initOSSConfigimg(List<LocalMedia> cameraPics) {
        // It stays null if the constructor fails, so the finally block then neither sends message
        // 6 nor closes the client.
        ObsClient obsClient=null;
        try {
            String endPoint = QtsApplication.endPoint;
            // 创建ObsClient实例
            obsClient = new ObsClient(QtsApplication.ak, QtsApplication.sk, endPoint);
            // 上传文件
            File file = new File(cameraPics.get(0).getPath());

            // Fourteen-digit timestamp, year down to second, formatted in GMT+08 for the file-name
            // part of the key.
            SimpleDateFormat format =new SimpleDateFormat("yyyyMMddHHmmss");
            format.setTimeZone(TimeZone.getTimeZone("GMT+08"));//把时区设置成东8区
            String da=format.format(new Date());
            // The object key combines a year/month folder with a second-resolution timestamp and a
            // random suffix, so two uploads in the same second get different keys. The folder part
            // is formatted in the device's default time zone and the file name in GMT+08, so near
            // midnight at a month boundary they can name different months.
            pngimg = "jybpic/tutoricon/" + new SimpleDateFormat("yyyy/MM").format(new Date(System.currentTimeMillis())) + "/" + da + "_" + UUID.randomUUID().toString() + ".png";

            PutObjectResult putObjectResult = null;
            try {
                // On failure a toast is attempted and the method returns. The finally block still
                // sends message 6, so the handler reloads whatever coldimagePathimg already held.
                putObjectResult = obsClient.putObject("picgall-zrscm", pngimg, file);
            } catch (Exception e) {
                CommonUtil.showToast(this, "Error:" + e, false);
                return;
            }
            try {
                AccessControlList acl = new AccessControlList();
                acl.grantPermission(GroupGrantee.ALL_USERS, Permission.PERMISSION_READ);
                // 设置对象访问权限公共读
                obsClient.setObjectAcl("picgall-zrscm", pngimg, AccessControlList.REST_CANNED_PUBLIC_READ);
                // The URL is stored only after the ACL call returns; if setObjectAcl throws, the
                // previous URL stays in place.
                coldimagePathimg=putObjectResult.getObjectUrl();
            } catch (ObsException e) {
                Log.e("Flage", "返回的数据error=" + e);
            }
        } catch (ObsException ex) {
            Log.e("PutObject", "Response Code: " + ex.getResponseCode());
            Log.e("PutObject", "Error Message: " + ex.getErrorMessage());
            Log.e("PutObject", "Error Code:       " + ex.getErrorCode());
            Log.e("PutObject", "Request ID:      " + ex.getErrorRequestId());
            Log.e("PutObject", "Host ID:           " + ex.getErrorHostId());
        } finally {
            if (obsClient != null) {
                try {
                    // Message 6 is sent whenever a client was created, success or not, so the
                    // avatar view is refreshed from the current coldimagePathimg on every upload
                    // attempt.
                    handler.sendEmptyMessage(6);
                    obsClient.close();
                } catch (IOException e) {
                    Log.e("PutObject", "Host ID:           " + e);
                }
            }
        }
    }

    /**
     * 显示行业信息选择的弹窗
     *
     */
    protected void showIndustryDialog(List<String> nameList) {
        // 获取到布局控制器的操作类
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The inflated layout has two lists; the right one is hidden and only the left one is used
        // for a flat industry list.
        View inflate = LayoutInflater.from(this).inflate(R.layout.adapter_industry2, null);// 获取布局
        ListView listViewLeft = inflate.findViewById(R.id.listViewLeft);
        ListView listViewRight = inflate.findViewById(R.id.listViewRight);
        listViewRight.setVisibility(View.GONE);
        // 通过布局创建dialog
        builder.setView(inflate).create();

        // 将dialog显示在界面上
        AlertDialog dia = builder.show();

        // 填充数据
        listViewLeft.setAdapter(new PopupWindowAdapter(this, nameList));
        // 添加点击事件
        listViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap writes the chosen name into the industry field and closes the dialog.
                et_industry.setText(nameList.get(position));
                dia.dismiss();
            }
        });
    }

    /**
     * 获取行业信息列表
     */
    private void initIndustry() {
        // Requests the industry list for the stored userName, or an empty string if none is saved.
        // A failed request does nothing, so the dialog simply does not appear.
        Constant.authenticationState(this, "companytradelist.php", QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // The dialog opens only for a "success" flag, with names in the order the
                    // server sent them.
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                        List<String> nameList = new ArrayList<>();
                        JSONArray array = jsonObject.getJSONArray("array");
                        for (int i = 0; i < array.size(); i++) {
                            List<String> list = new ArrayList<>();
                            String name = array.getJSONObject(i).getString("name");
                            nameList.add(name);
                        }
                        showIndustryDialog(nameList);
                    }
                }
            }
        });
    }

    private void majorAgeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Fixed year ranges; which is the tapped index into items.
        final String[] items = { "1-3年", "3-5年", "5-10年","10年以上"};

        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                et_majorAge.setText(items[which]);
            }
        }).show();
    }

    private void sexDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String[] items = { "男","女"};

        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                et_sex.setText(items[which]);
            }
        }).show();
    }

    /**
     * General single-choice dialog that writes the tapped entry of itemName into et; used here for
     * education.
     */
    private void ducationDialog(EditText et, String[] itemName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText text = et;
        final String[] items = itemName;

        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                text.setText(items[which]);
            }
        }).show();
    }

    private void openCityPicker() {
        // The picker opens preselected on 湖南省 / 长沙市 / 天心区 with a semi-transparent background.
        CityPickerView cityPickerView = new CityPickerView.Builder(this)
            .textSize(16)
            .title("地址选择")
            .backgroundPop(0xA0000000)
            .titleBackgroundColor("#68C270")
            .titleTextColor("#000000")
            .backgroundPop(0xA0000000)
            .confirTextColor("#000000")
            .cancelTextColor("#000000")
            .province("湖南省")
            .city("长沙市")
            .district("天心区")
            .textColor(Color.parseColor("#000000"))
            .provinceCyclic(true)
            .cityCyclic(false)
            .districtCyclic(false)
            .visibleItemsCount(6)
            .itemPadding(5)
            .onlyShowProvinceAndCity(false)
            .build();

        // The listener is set after show(); onSelected fires later, when the user confirms.
        cityPickerView.show();

// 监听选择点击事件及返回结果
        cityPickerView.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Province, city and district names are joined without separators.
                et_region.setText(province.getName()+city.getName()+district.getName());
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 教师基本信息
     */
    private void pullTutorDetails(String imageUrl) {
        // The image URL is sent first, followed by nine field values in a fixed order that must
        // match the parameter order of Http.pullTutorDetails.
        Http.pullTutorDetails(imageUrl, et_technicalTitle.getText().toString(), et_industry.getText().toString(), et_majorAge.getText().toString(), et_education.getText().toString(),
                et_workUnit.getText().toString(), et_position.getText().toString(), et_region.getText().toString(), et_introduce.getText().toString(),et_sex.getText().toString(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The server's description is shown whatever the flag says. Only a
                        // "success" flag sets RESULT_OK and closes the screen.
                        if (!response.isEmpty()) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            Toast.makeText(TutorBasicInformationActivity.this,
                                    jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                            if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * Checks run top to bottom; the first failure shows its toast and stops, so at most one
     * message appears per tap.
     */
    private void filteringData(){
        // The avatar counts as missing only when the server gave no photoicon and coldimagePathimg
        // still holds its initial empty literal.
        if (photoicon==null&&coldimagePathimg==""){
            Toast.makeText(this, "头像为空", Toast.LENGTH_SHORT).show();
        }else if (et_sex.getText().toString().isEmpty()){
            Toast.makeText(this, "性别为空", Toast.LENGTH_SHORT).show();
        }else if (et_technicalTitle.getText().toString().isEmpty()){
            Toast.makeText(this, "技术职称为空", Toast.LENGTH_SHORT).show();
        }else if (et_industry.getText().toString().isEmpty()){
            Toast.makeText(this, "专业行业为空", Toast.LENGTH_SHORT).show();
        }else if (et_majorAge.getText().toString().isEmpty()){
            Toast.makeText(this, "专业年限为空", Toast.LENGTH_SHORT).show();
        }else if (et_education.getText().toString().isEmpty()){
            Toast.makeText(this, "最高学历为空", Toast.LENGTH_SHORT).show();
        }else if (et_workUnit.getText().toString().isEmpty()){
            Toast.makeText(this, "工作单位为空", Toast.LENGTH_SHORT).show();
        }else if (et_position.getText().toString().isEmpty()){
            Toast.makeText(this, "职务为空", Toast.LENGTH_SHORT).show();
        }else if (et_region.getText().toString().isEmpty()){
            Toast.makeText(this, "所在地区为空", Toast.LENGTH_SHORT).show();
        }else if (et_introduce.getText().toString().isEmpty()){
            Toast.makeText(this, "导师简介为空", Toast.LENGTH_SHORT).show();
        }else {
            // The request is started from a fresh thread, and the EditText values are read on that
            // thread inside pullTutorDetails.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A new upload URL takes priority over the avatar from the server payload.
                    if (coldimagePathimg!=""){
                        pullTutorDetails(coldimagePathimg);
                    }else {
                        pullTutorDetails(photoicon);
                    }
                }
            }).start();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts and ends page-time tracking for analytics, paired with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * Opens the gallery with a camera option for one image. Images under 100 KB are not
     * compressed, and the result arrives in onActivityResult under HEADPORTRAIT.
     */
    private void launch() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)// 最大图片选择数量 int
                .selectionMode(PictureConfig.SINGLE)// 单选 or 多选 int
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .compress(true)// 是否压缩 true or false
                .synOrAsy(false)//同步true或异步false 压缩 默认同步
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .openClickSound(true)// 是否开启点击声音 true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(HEADPORTRAIT);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this switch adds screen-specific actions.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.linearBack:
                // Only the cancel result is set here; nothing in this method finishes the
                // activity.
                setResult(RESULT_CANCELED);
                break;

            case R.id.headImage:
                launch();
                break;

            case R.id.et_industry:
                initIndustry();
                break;

            case R.id.et_majorAge:
                majorAgeDialog();
                break;

            case R.id.et_sex:
                sexDialog();
                break;

            case R.id.et_education:
                ducationDialog(et_education, educationItem);
                break;

            case R.id.et_region:
                openCityPicker();
                break;

            case R.id.saveText:
                // Saving always goes through validation; a request is sent only when every check
                // passes.
                filteringData();
                break;
        }
    }
}
