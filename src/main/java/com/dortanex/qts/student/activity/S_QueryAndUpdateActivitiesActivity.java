/*
 * Loads one activity the student already posted, identified by the "actid" intent extra, into the
 * posting form so it can be edited and sent back as an update. onCreate binds the fields, builds
 * the image grid over selectList and then queries the server. The query callback fills the text
 * fields and downloads each stored photo into selectList. Taps on fields open date, city, school
 * and size pickers, and the post button validates the form, encodes selectList on a new thread and
 * posts an update for the same actid; a success flag closes the screen.
 */
package com.dortanex.qts.student.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.dortanex.qts.student.adapter.GridImageAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.views.FullyGridLayoutManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

/**
 * 学生端活动修改,将学生已经发布的活动显示出来让用户修改
 */

public class S_QueryAndUpdateActivitiesActivity extends BaseActivity implements GridImageAdapter.OnItemClickListener {

    /**
     * Several of these EditTexts act as buttons: taps on the two time fields, city, address and
     * people count open pickers in onClick instead of relying on typing.
     */
    private EditText et_title, et_adress, actionTime, stopTime, actionSuggest, et_city, actionNumber; //标题，地址，活动起始时间，结束时间
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    private List<LocalMedia> selectList;
    public static final int IMAGE_PICKER = 23; //图片选取通道
    private static final int REQUEST_CODE_PICK_CITY = 21; //选取城市
    /**
     * Request code for S_SchoolChoiceActivity; onActivityResult reads its "schoolName" extra into
     * et_adress.
     */
    private static final int SCHOOL_NAME = 22; //选取学校
    /**
     * Taken once when the activity is constructed and never updated, so every date picker opens on
     * that day rather than on the date already in the field.
     */
    private Calendar calendar = Calendar.getInstance();   //到日历的映射
    /**
     * Target field for Datelistener; onClick sets it to actionTime or stopTime just before showing
     * the dialog, so the chosen date lands in the field that was tapped.
     */
    private EditText choiceTime;

    @Override
    protected void setMyActionTitle(String titleName, RelativeLayout leftLayout, LinearLayout rightLayout) {
        // The incoming titleName is ignored; this screen always shows the fixed edit title.
        super.setMyActionTitle("修改活动", leftLayout, rightLayout);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call below so MobclickAgent can track this screen's sessions.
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
        // Reuses the posting layout, so editing shows the same widgets as creating an activity.
        setContentView(R.layout.activity_postavtivities);
        // Order matters: fields and recyclerView must be bound first, and initEvent must create
        // selectList and adapter before the query callback fills them.
        initWidget();
        initEvent();
        // The same "actid" extra is read again in postActivitiesData so the update targets the
        // record that was loaded.
        queryActivitiesData(getIntent().getStringExtra("actid"));
    }

    private void initWidget() {

        View postText = this.findViewById(R.id.postText);//发布活动
        // Routed through onClick to filterSelection, which validates before anything is sent.
        postText.setOnClickListener(this);

        et_title = (EditText) this.findViewById(R.id.et_title); //活动标题
        et_city = (EditText) this.findViewById(R.id.et_city); //活动城市
        et_adress = (EditText) this.findViewById(R.id.et_adress);//地点
        actionTime = (EditText) this.findViewById(R.id.actionTime);//起始时间
        stopTime = (EditText) this.findViewById(R.id.stopTime);  //结束时间
        actionSuggest = (EditText) this.findViewById(R.id.actionSuggest);//活动建议
        actionNumber = (EditText) this.findViewById(R.id.actionNumber);//活动人数
        // Opens the numberScale list dialog instead of taking typed input.
        actionNumber.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);//图片展示区

        actionTime.setOnClickListener(this);
        stopTime.setOnClickListener(this);
        et_city.setOnClickListener(this);
        et_adress.setOnClickListener(this);

    }

    private void initEvent() {
        //  创建新的图片选择器
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        // FullyGridLayoutManager is created with 4 columns, vertical and not reversed.
        recyclerView.setLayoutManager(manager);
        selectList = new ArrayList<>();
        // The adapter and later image downloads both work against selectList, and 6 is passed to
        // Common.initPictureSelector along with it.
        adapter = new GridImageAdapter(this, Common.initPictureSelector(this, selectList, 6));
        adapter.setList(selectList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position, View v) {
        // 预览图片
        PictureSelector.create(S_QueryAndUpdateActivitiesActivity.this)
                .themeStyle(R.style.picture_default_style)
                .openExternalPreview(position, selectList);
    }

    /**
     * 下载图片并且显示到表格
     *
     * @param photoUrls
     */
    private void showPhoneGird(String photoUrls) {
        // Expects a JSON array of objects that each carry a "photoUrl" key. A missing list leaves
        // the grid empty, and a non-array string fails inside JSON.parseArray.
        JSONArray photoUrlArray = JSON.parseArray(photoUrls);
        // JSON.parseArray gives null for a null input, so an activity with no stored photos simply
        // keeps an empty grid.
        if (photoUrlArray == null) {
            return;
        }
        for (int i = 0; i < photoUrlArray.size(); i++) {
            JSONObject object = photoUrlArray.getJSONObject(i);
            String photoUrl = object.getString("photoUrl"); //获取每张照片的存放位置
            // Passes the loop index so each downloaded image goes into its own slot in selectList.
            // A relative photoUrl gets the host_url resource in front; OBS URLs are absolute.
            Common.downloadImagesByUrl(this, i, selectList, adapter,
                    photoUrl.startsWith("http") ? photoUrl : getResources().getString(R.string.host_url) + photoUrl);
        }
    }

    /**
     * 发送查询数据
     *
     * @param actid
     */
    private void queryActivitiesData(String actid) {
        // Falls back to an empty string when no "userName" was saved.
        String userNumber = QtsApplication.basicPreferences.getString("userName", ""); //获取用户的工号
        // Sends the "query" action to useractivitysave.php with the activity id and user number;
        // the result arrives asynchronously in onResponse.
        Constant.queryActivitiesData(S_QueryAndUpdateActivitiesActivity.this,
                "useractivitysave.php",
                "query",
                actid,
                userNumber,
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body or a flag other than "success" leaves the form unfilled
                        // with no message.
                        if (!response.isEmpty()) {
                            JSONObject responseObject = JSON.parseObject(response);
                            if ("success".equalsIgnoreCase(responseObject.getString("flag"))) {
                                // 填充数据
                                String array = responseObject.getString("array");   //声明数组
                                // The "array" field holds a nested JSON object serialized as a
                                // string, so it is parsed a second time.
                                JSONObject arrayObject = JSON.parseObject(array);
                                String title = arrayObject.getString("title");  //标题
                                String city = arrayObject.getString("city");  //城市
                                String place = arrayObject.getString("place"); //地点
                                String time = arrayObject.getString("time"); //开始时间
                                String stoptime = arrayObject.getString("stoptime"); //结束时间
                                String type = arrayObject.getString("type");   //活动类型
                                String introduce = arrayObject.getString("introduce"); //介绍
                                String photourls = arrayObject.getString("photourl"); //图片存放的位置
                                String cnum = arrayObject.getString("cnum"); //人数

                                //显示数据
                                et_title.setText(title);
                                et_city.setText(city);
                                et_adress.setText(place);
                                actionTime.setText(time);
                                stopTime.setText(stoptime);
                                actionSuggest.setText(introduce);
                                actionNumber.setText(cnum);
                                //图片需要把它下载下来转化成bitmap图片才可以显示
                                showPhoneGird(photourls);
                            }
                        }
                    }
                }
        );
    }

    /**
     * 发送修改数据
     *
     * @param images
     */
    private void postActivitiesData(String images) {
        String userNumber = QtsApplication.basicPreferences.getString("userName", ""); //获取用户的工号
        // Posts to the same script as the query but with the "update" action and the original
        // actid, so the existing record is changed rather than a new one created.
        Constant.postActivitiesData(S_QueryAndUpdateActivitiesActivity.this,
                "useractivitysave.php", //请求php
                "android", //客户端类型
                actionSuggest.getText().toString(), //活动描述
                images, //图片
                actionTime.getText().toString(), //开始时间
                stopTime.getText().toString(), //结束时间
                et_title.getText().toString(), //标题
                userNumber,
                et_city.getText().toString(),
                et_adress.getText().toString(),
                actionNumber.getText().toString(), //人数
                "update", //修改活动
                getIntent().getStringExtra("actid"),
                new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!response.isEmpty()) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            String descriptionContent = jsonObject.getString("description");
                            String flag = jsonObject.getString("flag");
                            // The cache directory is cleared on any non-empty reply, whether or
                            // not the update succeeded.
                            Common.deleteCacheDirFile(S_QueryAndUpdateActivitiesActivity.this);
                            Toast.makeText(S_QueryAndUpdateActivitiesActivity.this, descriptionContent, Toast.LENGTH_SHORT).show();
                            if ("success".equalsIgnoreCase(flag)) {
                                // Only a "success" flag closes the screen; on failure the server's
                                // description is shown and the form stays open for another try.
                                finish();
                            }
                        }
                    }
                }
        );
    }

    /**
     * 筛选框
     */
    private void filterSelection() {
        // Checks run in a fixed order and only the first empty field is reported; for example,
        // with a title but no city the user sees only the city message and nothing is sent.
        if (et_title.getText().toString().isEmpty()) {
            Toast.makeText(this, "活动标题为空", Toast.LENGTH_SHORT).show();
        } else if (et_city.getText().toString().isEmpty()) {
            Toast.makeText(this, "所在城市为空", Toast.LENGTH_SHORT).show();
        } else if (et_adress.getText().toString().isEmpty()) {
            Toast.makeText(this, "所在地点为空", Toast.LENGTH_SHORT).show();
        } else if (actionNumber.getText().toString().isEmpty()) {
            Toast.makeText(this, "未选择活动人数", Toast.LENGTH_SHORT).show();
        } else if (actionSuggest.getText().toString().isEmpty()) {
            Toast.makeText(this, "活动介绍为空", Toast.LENGTH_SHORT).show();
        } else if (actionTime.getText().toString().isEmpty()) {
            Toast.makeText(this, "活动时间为空", Toast.LENGTH_SHORT).show();
        } else if (stopTime.getText().toString().isEmpty()) {
            Toast.makeText(this, "活动结束时间为空", Toast.LENGTH_SHORT).show();
        } else {
            //  提交数据到服务器
            new Thread(new Runnable() {
                @Override
                public void run() {
                    postActivitiesData(Common.base64DataNew(selectList));
                }
            }).start();

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results without data are ignored, so fields keep their previous
        // values.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST:
                        // 图片选择结果回调
                        selectList = PictureSelector.obtainMultipleResult(data);
                        adapter.setList(selectList);
                        adapter.notifyDataSetChanged();

                        break;
                    case SCHOOL_NAME:
                        String schoolName = data.getStringExtra("schoolName");
                        et_adress.setText(schoolName);
                        break;
                }
            }
        }

    }

    /**
     * The five size options shown by numberScale; the chosen label is stored as text, including
     * the last, non-numeric one.
     */
    private String[] items = new String[]{"50",
            "100", "200", "300", "不限"};

    /**
     * 人数规模
     */
    private void numberScale() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row index, so row 2 writes "200" into actionNumber.
                actionNumber.setText(items[which]);
            }
        }).show();

    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; this switch only handles this screen's ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.stopTime:
                choiceTime = stopTime;
                // Calendar months are zero-based, matching what DatePickerDialog expects, so the
                // month is passed through unchanged.
                new DatePickerDialog(this, new Datelistener(), calendar.get(Calendar.YEAR), calendar.get
                        (Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.actionTime:
                choiceTime = actionTime;
                new DatePickerDialog(this, new Datelistener(), calendar.get(Calendar.YEAR), calendar.get
                        (Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.postText:
                filterSelection();
                break;
            case R.id.et_city:
                // The hot-city list is rebuilt on every tap of the city field.
                List<HotCity> hotCities = new ArrayList<>();
                hotCities.add(new HotCity("北京", "北京", "101010100"));
                hotCities.add(new HotCity("上海", "上海", "101020100"));
                hotCities.add(new HotCity("广州", "广东", "101280101"));
                hotCities.add(new HotCity("深圳", "广东", "101280601"));
                hotCities.add(new HotCity("杭州", "浙江", "101210101"));

                CityPicker.from(S_QueryAndUpdateActivitiesActivity.this) //activity或者fragment
                        .enableAnimation(true)    //启用动画效果，默认无
                        .setLocatedCity(new LocatedCity("长沙", "湖南", null))  //APP自身已定位的城市，传null会自动定位（默认）
                        .setHotCities(hotCities) //指定热门城市
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                // Only the city name is stored; the picked City's other fields are
                                // dropped.
                                String cityName = data.getName();
                                et_city.setText(cityName);
                                Toast.makeText(S_QueryAndUpdateActivitiesActivity.this
                                        .getApplicationContext(), data.getName(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel() {
                                Toast.makeText(S_QueryAndUpdateActivitiesActivity.this
                                        .getApplicationContext(), "取消选择", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onLocate() {
                                //定位接口，需要APP自身实现
                            }
                        })
                        .show();


                break;
            case R.id.et_adress:
                //  选取学校
                startActivityForResult(new Intent(S_QueryAndUpdateActivitiesActivity.this, S_SchoolChoiceActivity.class),
                        SCHOOL_NAME);
                break;
            case R.id.actionNumber:
                //  选取规模
                numberScale();
                break;
        }
    }

    /**
     * 活动时间的回调
     */
    class Datelistener implements DatePickerDialog.OnDateSetListener {
        /**
         * params：view：该事件关联的组件
         * params：myyear：当前选择的年
         * params：monthOfYear：当前选择的月
         * params：dayOfMonth：当前选择的日
         */
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {
            // Builds a zero-padded year-month-day string; for example, monthOfYear 2 and
            // dayOfMonth 5 in year Y give "Y-03-05".
            String showMonth = "";
            // monthOfYear is zero-based, so 1 is added before the padding check and before
            // display.
            if ((monthOfYear + 1) < 10) {
                showMonth = "0" + (monthOfYear + 1) + "";
            } else {
                showMonth = (monthOfYear + 1) + "";
            }
            String showDay = "";
            if (dayOfMonth < 10) {
                showDay = "0" + dayOfMonth;
            } else {
                showDay = dayOfMonth + "";
            }
            // Writes to whichever field onClick last stored in choiceTime.
            choiceTime.setText(myyear + "-" + showMonth + "-" + showDay);
        }
    }
}
