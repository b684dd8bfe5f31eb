/*
 * Collects the details of a new activity invitation and posts them with Http.postInvitation. The
 * user fills them in through a city picker, a school picker screen, two date dialogs, a head-count
 * dialog and a picture grid. Picked pictures are uploaded on a background thread by initOSSConfig,
 * which writes the joined URLs into resultpic. filterSelection refuses to post while resultpic is
 * null, so a post waits until the latest selection has finished uploading. The date listener fills
 * whichever field choiceTime points to, so onClick must set choiceTime before it opens a date
 * dialog.
 */
package com.dortanex.qts.student.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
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
import com.luck.picture.lib.entity.LocalMedia;
import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;
import com.obs.services.model.AccessControlList;
import com.obs.services.model.GroupGrantee;
import com.obs.services.model.Permission;
import com.obs.services.model.PutObjectResult;
import com.umeng.analytics.MobclickAgent;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import okhttp3.Call;

//发布活动
public class S_InitiatingActivitiesActivity extends BaseActivity implements GridImageAdapter.OnItemClickListener {
    /**
     * Request code for the school picker screen; onActivityResult matches it and copies the
     * returned "schoolName" extra into the place field.
     */
    private static final int SCHOOL_NAME = 22;
    /**
     * Captured once when the activity is created and never updated, so both date dialogs open on
     * that day's year, month and day.
     */
    private Calendar calendar = Calendar.getInstance();
    private EditText et_city,
            et_title, et_adress;
    /**
     * choiceTime is not looked up from the layout; it aliases actionTime or stopTime and tells
     * Datelistener which field to fill.
     */
    private EditText actionTime, stopTime,
            actionSuggest, choiceTime,actionNumber;
    private TextView postText;
    private RecyclerView recyclerView;
    /**
     * Replaced as a whole by each picker result rather than edited in place, so initOSSConfig can
     * compare its argument with this field by reference to tell whether its upload is still the
     * current one.
     */
    private List<LocalMedia> selectList;
    private GridImageAdapter adapter;
    private final static int REQUEST_CODE_PICK_CITY = 21;
    MyHandler handler = new MyHandler(Looper.myLooper(), this);
    /**
     * Object key of the file being uploaded, overwritten for each file; coldimagePath holds the
     * URL of the last successful upload.
     */
    private String png = "";
    private String coldimagePath = "";
    /**
     * Comma-joined URLs of uploaded pictures, sent as the picture field when the invitation is
     * posted. It is rebuilt for each new selection and is null while that selection is uploading.
     */
    private volatile String resultpic = "";
    /**
     * Holds the activity only through a WeakReference, so messages still queued on this handler do
     * not keep a closed screen in memory.
     */
    static class MyHandler extends Handler {
        WeakReference<S_InitiatingActivitiesActivity> mactivity;

        public MyHandler(Looper looper, S_InitiatingActivitiesActivity activity) {
            super(looper);
            mactivity = new WeakReference<S_InitiatingActivitiesActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            int code = msg.what;
        }
    }

    /**
     * Ignores the title passed in and always shows the fixed heading for this screen.
     */
    @Override
    protected void setMyActionTitle(String title, RelativeLayout myActionBack, LinearLayout myActionRight) {
        super.setMyActionTitle("发起活动", myActionBack, myActionRight);
    }


    /**
     * Resume and pause are both reported to MobclickAgent so the analytics session for this screen
     * opens and closes in pairs.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * initWidget must run first, because initData and initEvent use the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postavtivities);
        initWidget();
        initData();
        initEvent();
    }


    /**
     * Prefills city and place from the saved "cityAddress" and "school" preferences; when a key is
     * absent the field stays empty, and filterSelection will then reject the post.
     */
    private void initData() {
        et_city.setText(QtsApplication.basicPreferences.getString("cityAddress", ""));
        et_adress.setText(QtsApplication.basicPreferences.getString("school", ""));
    }

    /**
     * Tappable fields send their clicks to onClick below, which opens the matching picker or
     * dialog instead of relying on typing.
     */
    private void initWidget() {
        postText = (TextView) findViewById(R.id.postText);
        postText.setOnClickListener(this);
        actionNumber = (EditText) findViewById(R.id.actionNumber);
        actionNumber.setOnClickListener(this);
        et_title = (EditText) findViewById(R.id.et_title);//标题
        et_city = (EditText) findViewById(R.id.et_city);//城市
        et_adress = (EditText) findViewById(R.id.et_adress);//地点
        actionTime = (EditText) findViewById(R.id.actionTime);//活动时间
        stopTime = (EditText) findViewById(R.id.stopTime);//活动结束时间
        actionSuggest = (EditText) findViewById(R.id.actionSuggest);//活动简介
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        actionTime.setOnClickListener(this);
        stopTime.setOnClickListener(this);
        et_city.setOnClickListener(this);
        et_adress.setOnClickListener(this);
    }

    /**
     * Four-column vertical picture grid. The adapter starts on the same empty selectList; after
     * each picker result onActivityResult hands it the new list.
     */
    private void initEvent() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(S_InitiatingActivitiesActivity.this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        selectList = new ArrayList<>();
        adapter = new GridImageAdapter(S_InitiatingActivitiesActivity.this, Common.initPictureSelector(this, selectList, 6));
        adapter.setList(selectList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    /**
     * Opens a full-screen preview at the tapped position, over the current selection.
     */
    @Override
    public void onItemClick(int position, View v) {

        //预览图片
        PictureSelector.create(S_InitiatingActivitiesActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
    }

    //发布邀请函
    private void postInvitation() {
        // Sends resultpic as the finished upload built it. "add" is the action value for this
        // request.
        Http.postInvitation(actionSuggest.getText().toString(), resultpic, actionTime.getText().toString(), stopTime.getText().toString(),
                et_title.getText().toString(), et_city.getText().toString(), et_adress.getText().toString(),actionNumber.getText().toString(), "add", new StringCallback() {
                    // A network failure is only logged; the screen stays open and the user can tap
                    // post again.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("Flag","失败"+e);
                    }

                    // For any non-empty reply the cache directory is cleared and the server's
                    // description is shown, whatever the outcome. The screen closes only when flag
                    // equals "success", ignoring case. An empty body is ignored with no message.
                    @Override
                    public void onResponse(String response, int id) {
                        if (!response.isEmpty()) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            Common.deleteCacheDirFile(S_InitiatingActivitiesActivity.this);
                            Toast.makeText(S_InitiatingActivitiesActivity.this, jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                            if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                                finish();

                            }
                        }

                    }
                });


    }
    //判断提交活动数据是否完整
    private void filterSelection(){
        // Fields are checked in this order and only the first empty one is reported. The post is
        // sent only when every field is non-empty and the picked pictures are uploaded.
        if (et_title.getText().toString().isEmpty()){
            Toast.makeText(S_InitiatingActivitiesActivity.this, "活动标题为空", Toast.LENGTH_SHORT).show();
        }else if (et_city.getText().toString().isEmpty()){
            Toast.makeText(S_InitiatingActivitiesActivity.this, "所在城市为空", Toast.LENGTH_SHORT).show();
        }else if (et_adress.getText().toString().isEmpty()){
            Toast.makeText(S_InitiatingActivitiesActivity.this, "所在地点为空", Toast.LENGTH_SHORT).show();
        } else if (actionNumber.getText().toString().isEmpty()){
            Toast.makeText(S_InitiatingActivitiesActivity.this, "未选择活动人数", Toast.LENGTH_SHORT).show();
        }else if (actionSuggest.getText().toString().isEmpty()){
            Toast.makeText(S_InitiatingActivitiesActivity.this, "活动介绍为空", Toast.LENGTH_SHORT).show();
        }else if (actionTime.getText().toString().isEmpty()){
            Toast.makeText(S_InitiatingActivitiesActivity.this, "活动时间为空", Toast.LENGTH_SHORT).show();
        }else if (stopTime.getText().toString().isEmpty()){
            Toast.makeText(S_InitiatingActivitiesActivity.this, "活动结束时间为空", Toast.LENGTH_SHORT).show();
        }else if (resultpic == null){
            Toast.makeText(S_InitiatingActivitiesActivity.this, "图片未上传完成", Toast.LENGTH_SHORT).show();
        }else {
            postInvitation();
        }
    }

    /**
     * Only successful results that carry data are handled; a cancelled picker leaves the fields
     * and the picture selection unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case SCHOOL_NAME:
                    et_adress.setText(data.getStringExtra("schoolName"));
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // Set to null before the upload thread starts, so the post button is held back
                    // until this selection's upload completes. The upload runs on its own thread
                    // because Android forbids network calls on the main thread.
                    resultpic = null;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            initOSSConfig(selectList);
                        }
                    }).start();
                    // The grid shows the new pictures at once, while their upload is still
                    // running.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    Log.e("getCompressPath", selectList.get(0).getCompressPath());
                    break;
            }
        }
    }


    /**
     * Uploads every picked file in list order to the "picgall-zrscm" bucket and joins the object
     * URLs into resultpic once all are done, unless a newer selection has replaced this one. It
     * runs off the main thread.
     */
    public void initOSSConfig(List<LocalMedia> path) {
        // pics gets "url," appended for each file that uploads and gets its access setting; for
        // example, two good files give "u1,u2," with a trailing comma.
        ObsClient obsClient = null; //创建ObsClient实例
        String pics = "";

        try {
            // If the client cannot be built, the outer catch logs the error and the finally block
            // still publishes pics, which is then empty.
            obsClient = new ObsClient(QtsApplication.ak, QtsApplication.sk, QtsApplication.endPoint);


            Log.i("CreatePostSignature", "图片" + path);

            // Files are processed in list order, one at a time, on this background thread.
            for (int i = 0; i < path.size(); i++) {
                File file = new File(path.get(i).getPath());
                // A new formatter is built for each file, with its zone set explicitly to GMT+08.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
                try {
                    // Half-second pause before each upload. An interrupt returns at once, and the
                    // finally block still publishes the URLs collected so far.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return;
                }
                String datetime = sdf.format(new Date());
                // Key layout is jybpic/activity/<yyyy/MM>/<14-digit timestamp>_<random>.png. The
                // month folder uses the device time zone, but the file name uses GMT+08.
                png = "jybpic/activity/" + new SimpleDateFormat("yyyy/MM").format(new Date(System.currentTimeMillis())) + "/" + datetime + "_" + UUID.randomUUID().toString() + ".png";
                try {
                    PutObjectResult putObjectResult = null;
                    try {
                        // A failed upload shows a toast and moves on to the next file, so that
                        // file's URL is missing from the result.
                        putObjectResult = obsClient.putObject("picgall-zrscm", png, file);
                    } catch (Exception e) {
                        CommonUtil.showToast(this, "Error:" + e, false);
                        continue;
                    }


                    //设置权限
                    AccessControlList acl = new AccessControlList();
                    acl.grantPermission(GroupGrantee.ALL_USERS, Permission.PERMISSION_READ);
                    // The uploaded object is made publicly readable with the canned setting, so
                    // its plain object URL can be opened without a signature.
                    obsClient.setObjectAcl("picgall-zrscm", png, AccessControlList.REST_CANNED_PUBLIC_READ);
                    Log.i("CreatePostSignature", "\t" + putObjectResult.getObjectUrl());
                    coldimagePath = putObjectResult.getObjectUrl();
                    // The URL is appended only after the access setting succeeds; if setObjectAcl
                    // throws, the catch below logs the error and this file is left out.
                    pics = pics + coldimagePath + ",";

                    Log.e("Flage", "拼接的数据" + pics);
                } catch (ObsException e) {

                    Log.e("Flage", "返回的数据error=" + e);
                }
            }


            Log.e("Flage", "返回的数据error=" + pics);
        } catch (ObsException e) {
            //	创建ObSClient实例失败
            Log.e("PutObject", "Response Code: " + e.getResponseCode());
            Log.e("PutObject", "Error Message: " + e.getErrorMessage());
            Log.e("PutObject", "Error Code:       " + e.getErrorCode());
            Log.e("PutObject", "Request ID:      " + e.getErrorRequestId());
            Log.e("PutObject", "Host ID:           " + e.getErrorHostId());
        } finally {
            //关闭obsClient
            if (path == selectList) {
                resultpic = pics;
            }
            if (obsClient != null) {
                try {
                    // Message 5 is sent only when the client was created, just before the client
                    // is closed.
                    handler.sendEmptyMessage(5);
                    obsClient.close();
                } catch (IOException e) {
                    Log.e("PutObject", "Host ID:           " + e);
                }
            }
        }

    }



    //活动人数选择
    private void numberScale(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The chosen label is stored as text, so "不限" is sent to the server as written rather than
        // as a number.
        final String[] items = new String[]{"50","100","200","300","不限"};
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                actionNumber.setText(items[i]);
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.et_city://选择城市
                // The hot-city list is rebuilt on each tap. The picker's located entry is a fixed
                // city with no code, not one detected from the device.
                final List<HotCity> hotCities = new ArrayList<>();
                hotCities.add(new HotCity("北京", "北京", "101010100"));
                hotCities.add(new HotCity("上海", "上海", "101020100"));
                hotCities.add(new HotCity("广州", "广东", "101280101"));
                hotCities.add(new HotCity("深圳", "广东", "101280601"));
                hotCities.add(new HotCity("杭州", "浙江", "101210101"));
                CityPicker.from(S_InitiatingActivitiesActivity.this)
                        .enableAnimation(true)
                        .setLocatedCity(new LocatedCity("长沙", "湖南", null))
                        .setHotCities(hotCities)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                // The picked city name replaces the field text and is echoed in a
                                // toast.
                                String city = data.getName();
                                et_city.setText(city);
                                Toast.makeText(getApplicationContext(), data.getName(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel() {
                                Toast.makeText(getApplicationContext(), "取消选择", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onLocate() {
                            }
                        })
                        .show();
                break;
            case R.id.et_adress://地点
                startActivityForResult(new Intent(S_InitiatingActivitiesActivity.this, S_SchoolChoiceActivity.class), SCHOOL_NAME);
                break;
            case R.id.actionTime: //活动时间
                // choiceTime is set before the dialog appears, so the shared listener writes the
                // chosen date into the start-time field.
                choiceTime = actionTime;
                new DatePickerDialog(S_InitiatingActivitiesActivity.this,
                        new Datelistener(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.stopTime://活动结束时间
                // Same dialog as above, pointed at the end-time field instead.
                choiceTime = stopTime;
                new DatePickerDialog(S_InitiatingActivitiesActivity.this,
                        new Datelistener(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();

                break;
            case R.id.actionNumber://活动人数选择
                numberScale();
                break;
            case R.id.postText://发布
                // Validation and posting run only when HttpUtils.isFastClick() returns true.
                if (HttpUtils.isFastClick()){
                    filterSelection();
                }

                break;
        }
    }

    /**
     * Writes the chosen date as year-month-day with two-digit month and day. The picker's month is
     * zero-based, so index 0 becomes "01", and day 5 becomes "05".
     */
    class Datelistener implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
            String month = (i1 + 1) < 10 ? "0" + (i1 + 1) : "" + (i1 + 1);
            String day = i2 < 10 ? "0" + i2 : "" + i2;
            choiceTime.setText(i + "-" + month + "-" + day);
        }
    }
}
