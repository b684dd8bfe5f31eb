/*
 * Lets a student view, edit and submit the basic details of their resume. On create it binds the
 * form and then loads the saved resume for the stored user name, filling the fields from the JSON
 * reply. Tapping a selector field opens a choice dialog, a city picker, the school-choice screen
 * or a two-level industry list fetched from the server, and each one writes the pick back into its
 * field. Employment willingness is kept in the intention field rather than in a view. Save runs
 * resumePost's checks in order, and only if every check passes does it post all values, closing
 * the screen on a success flag.
 */
package com.dortanex.qts.student.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.adapter.PopupWindowAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.http.Http;
import com.umeng.analytics.MobclickAgent;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class S_BasicDataActivity extends BaseActivity {

    /**
     * Form inputs, bound once in initWidget. They are filled by initData from the server reply and
     * read back as text by resumePost and userdetailinfosave.
     */
    private EditText realNameEdit, sexEdit, schoolEdit, classEdit, ageEdit, heightEdit, educationStateEdit,
            cityEdit, contactNumberEdit, emailEdit, et_organization, et_politicalOutlook, et_workDemand,et_expectedPlace,et_expectedPost;

    /**
     * Request code checked in onActivityResult. The city fields themselves use CityPicker
     * listeners and do not go through this code.
     */
    private static final int REQUEST_CODE_PICK_CITY = 3;
    private static final int REQUEST_CODE_PICK_CITY2 = 37;
    /**
     * Request code for S_SchoolChoiceActivity; the school name comes back in the "schoolName"
     * extra.
     */
    private static final int SCHOOL_NAME = 18;
    /**
     * Has no view of its own. It is set by the education-state dialogs or by the loaded jobstatus,
     * and it is sent unchanged on save. It stays "" if neither source sets it.
     */
    private String intention = "";//就业意愿
    /**
     * Holds the right-hand industry list that is currently shown, so a tap position on the right
     * list can be turned back into a trade name.
     */
    private List<String> tempList = null;
    /**
     * Row holding the class input. It is shown for 在读 (still studying) and hidden for 已毕业
     * (graduated), because the class is required only while studying.
     */
    private LinearLayout ll_class;
    @Override
    protected void setMyActionTitle(String title, RelativeLayout bar_right, LinearLayout ll_title) {
        bar_right.setVisibility(View.GONE);
        super.setMyActionTitle("基本信息", bar_right, ll_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 确保正确的应用程序统计数据被追踪
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 确保正确的应用程序统计数据被追踪
        MobclickAgent.onPause(this);

    }


    /**
     * Must run after setContentView, since every findViewById here depends on the inflated layout.
     */
    private void initWidget() {
        findViewById(R.id.back).setOnClickListener(this);//返回
        realNameEdit = (EditText) findViewById(R.id.realNameEdit);//真实姓名
        et_organization = (EditText) findViewById(R.id.et_organization);//籍贯
        et_politicalOutlook = (EditText) findViewById(R.id.et_politicalOutlook);//政治面貌
        et_workDemand = (EditText) findViewById(R.id.et_workDemand);//工作需求
        et_expectedPlace = (EditText)findViewById(R.id.et_expectedPlace);//期待工作地点
        et_expectedPost = (EditText)findViewById(R.id.et_expectedPost);//期待行业和岗位
        sexEdit = (EditText) findViewById(R.id.sexEdit);//性别
        schoolEdit = (EditText) findViewById(R.id.schoolEdit);//学校
        classEdit = (EditText) findViewById(R.id.classEdit);//班级
        ageEdit = (EditText) findViewById(R.id.ageEdit);//年纪
        heightEdit = (EditText) findViewById(R.id.heightEdit);//身高
        educationStateEdit = (EditText) findViewById(R.id.educationStateEdit);//教育状态
        cityEdit = (EditText) findViewById(R.id.cityEdit);//所在城市
        contactNumberEdit = (EditText) findViewById(R.id.contactNumberEdit);//联系电话
        emailEdit = (EditText) findViewById(R.id.emailEdit);//邮箱号
        ll_class = (LinearLayout)findViewById(R.id.ll_class);
        // These fields open pickers instead of taking typed text; onClick routes each one by its
        // view id.
        schoolEdit.setOnClickListener(this);
        educationStateEdit.setOnClickListener(this);
        cityEdit.setOnClickListener(this);
        et_politicalOutlook.setOnClickListener(this);//政治面貌
        et_workDemand.setOnClickListener(this);//工作要求
        et_expectedPost.setOnClickListener(this);//期望工作和岗位
        et_expectedPlace.setOnClickListener(this);//期待工作地点
        sexEdit.setOnClickListener(this);
        findViewById(R.id.saveText).setOnClickListener(this);
        // Fills the hot-city list shared by both city pickers. Because initWidget runs once per
        // onCreate, the list ends up with these five entries.
        hotCities.add(new HotCity("北京", "北京", "101010100"));
        hotCities.add(new HotCity("上海", "上海", "101020100"));
        hotCities.add(new HotCity("广州", "广东", "101280101"));
        hotCities.add(new HotCity("深圳", "广东", "101280601"));
        hotCities.add(new HotCity("杭州", "浙江", "101210101"));
    }

    /**
     * Declared with an initializer, so the list exists before onCreate calls initWidget to add to
     * it.
     */
    List<HotCity> hotCities = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: the layout must exist before initWidget binds views, and the views
        // must be bound before the resume reply can write into them.
        setContentView(R.layout.activity_basicdata);
        initWidget();
        userresumeinfo();//简历信息
    }

    /**
     * Copies the parsed resume values into the matching inputs, one setText per field.
     */
    private void initData(String realNameText, String sexText, String schoolText, String classText, String ageEditText, String heightText, String educationeState, String cityText,
                          String contactNumber, String emailText,String photoUrl,String describeText,String personal_tags,
                          String organi,String political,String workDemand,String expectedPlace,String expectedPost) {
        realNameEdit.setText(realNameText);
        sexEdit.setText(sexText);
        schoolEdit.setText(schoolText);
        classEdit.setText(classText);
        ageEdit.setText(ageEditText);
        heightEdit.setText(heightText);
        educationStateEdit.setText(educationeState);
        cityEdit.setText(cityText);
        contactNumberEdit.setText(contactNumber);
        emailEdit.setText(emailText);
        et_organization.setText(organi);
        et_politicalOutlook.setText(political);
        et_workDemand.setText(workDemand);
        et_expectedPlace.setText(expectedPlace);
        et_expectedPost.setText(expectedPost);
    }




    /**
     * Both choices start a follow-up dialog and toggle the class row. 在读 goes straight to the
     * willingness list. 已毕业 first asks for employment status.
     */
    private void educationStateDialog() {
        new AlertDialog.Builder(S_BasicDataActivity.this)
                .setItems(new String[]{"在读", "已毕业"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0://在读
                                educationStateEdit.setText("在读");
                                // Opens on top of the closing picker, so choosing 在读 always leads
                                // to a willingness pick.
                                educationStateHandDialog();
                                ll_class.setVisibility(View.VISIBLE);
                                break;
                            case 1://已毕业
                                educationStateEdit.setText("已毕业");
                                educationStateGraduationDialog();
                                ll_class.setVisibility(View.GONE);
                                break;
                        }

                    }
                }).show();

    }

    /**
     * 已就业 (employed) stores that label itself as the intention. 未就业 (not employed) opens the
     * willingness list, and the pick made there replaces the intention.
     */
    private void educationStateGraduationDialog() {//毕业为是否就业
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("就业状态");
        final String[] items = new String[]{
                "已就业",
                "未就业"};

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Switches on the label rather than the index, so the cases must match the items
                // array text exactly.
                switch (items[which]) {
                    case "已就业":
                        intention = items[which];
                        break;
                    case "未就业":
                        educationStateHandDialog();
                        break;
                }

            }


        });
        builder.show();
    }

    //就业意愿
    private void educationStateHandDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("就业意愿");
        final String[] items = new String[]{
                "继续深造",
                "创业",
                "自由职业",
                "党政机关",
                "事业单位",
                "国有企业",
                "外资企业",
                "民营企业",
                "都可以",
                "暂未考虑"};

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                intention = items[which];
            }
        });
        builder.show();
    }

    /**
     * 学生选择性别
     */
    private void educationStateSex() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"男", "女"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                sexEdit.setText("男");
                                break;
                            case 1:
                                sexEdit.setText("女");
                                break;
                        }
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        // BaseActivity handles the click first; the switch below then acts on the ids registered
        // in initWidget.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.saveText://保存
                resumePost();//提交简历
                break;
            case R.id.sexEdit://选择性别
                educationStateSex();
                break;
            case R.id.schoolEdit:
                // The result arrives in onActivityResult under SCHOOL_NAME.
                startActivityForResult(new Intent(this, S_SchoolChoiceActivity.class), SCHOOL_NAME);
                break;
            case R.id.educationStateEdit://教育状态
                educationStateDialog();
                break;
            case R.id.cityEdit:
                // The located city is a fixed entry rather than a lookup. The pick writes only the
                // city name into cityEdit and shows it as a toast. Cancelling leaves the field
                // unchanged.
                CityPicker.from(this).enableAnimation(true)
                        .setLocatedCity(new LocatedCity("长沙", "湖南", null))
                        .setHotCities(hotCities)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                cityEdit.setText(data.getName());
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
            case R.id.et_expectedPost://期待行业和岗位
                initIndustry();
                break;
            case R.id.et_expectedPlace://期望工作地点
                // Same picker setup as cityEdit, but the chosen name goes into et_expectedPlace.
                CityPicker.from(this).enableAnimation(true)
                        .setLocatedCity(new LocatedCity("长沙", "湖南", null))
                        .setHotCities(hotCities)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                et_expectedPlace.setText(data.getName());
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

            case R.id.et_politicalOutlook://政治面貌
                politicalOutlookDialog();
                break;
            case R.id.et_workDemand://工作需求
                // Starts the multi-choice dialog with no item pre-checked.
                checkedChoice(false);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch acts only when the result is RESULT_OK and data is present. Cancelled or
        // empty results are ignored.
        switch (requestCode) {
            case REQUEST_CODE_PICK_CITY://城市
                if (data != null && resultCode == RESULT_OK) {
                    Log.e("数据", data.getDataString());
                }
                break;
            case SCHOOL_NAME:
                if (data != null && resultCode == RESULT_OK) {
                    // Overwrites the school field with the name sent back by the school-choice
                    // screen.
                    schoolEdit.setText(data.getStringExtra("schoolName"));
                }
                break;
            default:
                break;
        }
    }

    //用户简历信息
    private void userresumeinfo() {
        // Looks up the resume by the userName saved in preferences, or by "" if none is stored. On
        // error nothing happens, and the form keeps whatever it held.
        Http.userresumeinfo(QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // The reply must be a JSON object whose flag is "success" (any case). The record
                // itself sits under "array" and is read as text and then parsed again as an
                // object.
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    String flag = jsonObject.getString("flag");
                    if ("success".equalsIgnoreCase(flag)) {
                        JSONObject object = JSON.parseObject(jsonObject.getString("array"));
                        String truename = object.getString("truename");//姓名
                        String usersex = object.getString("usersex");//性别
                        String school = object.getString("school");//学校
                        String classname = object.getString("classname");//班级
                        String age = object.getString("age");//年龄
                        String height = object.getString("height");//身高
                        String edustatus = object.getString("edustatus");//教育状态
                        String jobstatus = object.getString("jobstatus");//就业意愿
                        // Keeps the current intention when the record has no jobstatus, so a
                        // missing key does not replace it with null.
                        if (jobstatus != null) {
                            intention = jobstatus;
                        }
                        String location = object.getString("location");//所在城市
                        String phone = object.getString("phone");//联系电话
                        String useremail = object.getString("useremail");//邮箱
                        String introduce = object.getString("introduce");
                        String personal_tags = object.getString("personal_tags");
                        String photoUrl = object.getString("photoUrl");
                        String organi = object.getString("native_place");//籍贯
                        String political = object.getString("political_status");//政治面貌
                        String workDemand = object.getString("job_demand");
                        String expectedPlace = object.getString("expect_place");//期望工作地点
                        String expectedPost = object.getString("expect_post");//期望工作和岗位

                        // Values for keys missing from the record come back as null from getString
                        // and are passed on as they are.
                        initData(truename, usersex, school, classname, age, height, edustatus, location,
                                phone, useremail,photoUrl,introduce,personal_tags,organi,political,
                                workDemand,expectedPlace,expectedPost);
                    }
                }
            }
        });
    }

    //简历保存
    private void userdetailinfosave() {
        // Argument order follows Http.getSaveText's parameters. Age comes first, the userName from
        // preferences goes between phone and email, and intention comes before the newer fields.
        Http.getSaveText(ageEdit.getText().toString(), sexEdit.getText().toString(),
                educationStateEdit.getText().toString(), schoolEdit.getText().toString(), classEdit.getText().toString(),
                heightEdit.getText().toString(), cityEdit.getText().toString(),
                contactNumberEdit.getText().toString(), QtsApplication.basicPreferences.getString("userName", ""), emailEdit.getText().toString(),intention,
                et_organization.getText().toString(),et_politicalOutlook.getText().toString(),et_workDemand.getText().toString(),
                et_expectedPlace.getText().toString(),et_expectedPost.getText().toString(),new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The server's description is shown whatever the flag says. The screen
                        // closes only when flag equals "success" ignoring case, so on failure the
                        // user stays on the form with the values they entered.
                        if (!response.isEmpty()) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            String flag = jsonObject.getString("flag");
                            String description = jsonObject.getString("description");
                            Toast.makeText(S_BasicDataActivity.this, description, Toast.LENGTH_SHORT).show();
                            if ("success".equalsIgnoreCase(flag)) {
                                finish();
                            }
                        }
                    }
                });
    }


    /**
     * 学生项目填写完整性检查
     */
    private void resumePost() {
        if (sexEdit.getText().toString().isEmpty()) {//性别
            Toast.makeText(this, "性别为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if(et_organization.getText().toString().isEmpty()){//籍贯
            Toast.makeText(this, "籍贯为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if(et_politicalOutlook.getText().toString().isEmpty()){//政治面貌
            Toast.makeText(this, "政治面貌为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (schoolEdit.getText().toString().isEmpty()) {//学校
            Toast.makeText(this, "学校为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Class is required only when the state is exactly 在读. The row is made visible again in
        // case it was hidden, so the user can fill it in.
        if (educationStateEdit.getText().toString().equals("在读")) {//在读
            if(classEdit.getText().toString().isEmpty()){//班级
                ll_class.setVisibility(View.VISIBLE);
                Toast.makeText(this, "班级为空", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Age and height are checked only for being non-empty here. Their content is not parsed.
        if (ageEdit.getText().toString().isEmpty()) {//年龄
            Toast.makeText(this, "年龄为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (heightEdit.getText().toString().isEmpty()) {//身高
            Toast.makeText(this, "身高为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (educationStateEdit.getText().toString().isEmpty()) {//教育状态
            Toast.makeText(this, "教育状态为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (et_workDemand.getText().toString().isEmpty()) {//工作需求
            Toast.makeText(this, "工作需求为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (cityEdit.getText().toString().isEmpty()) {//所在城市
            Toast.makeText(this, "所在城市为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if(et_expectedPlace.getText().toString().isEmpty()){//期待工作地点
            Toast.makeText(this, "期待工作地点为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if(et_expectedPost.getText().toString().isEmpty()){//期待行业和岗位
            Toast.makeText(this, "期待行业和岗位为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Phone and email are not checked for emptiness on their own. They must pass
        // Common.isMobileNO and Common.checkEmail, so whether an empty value is accepted depends
        // on those helpers.
        if (!Common.isMobileNO(contactNumberEdit.getText().toString())) {//联系电话
            Toast.makeText(this, "联系电话错误", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Common.checkEmail(emailEdit.getText().toString())) {//邮箱
            Toast.makeText(this, "邮箱格式错误", Toast.LENGTH_SHORT).show();
            return;
        }
        userdetailinfosave();

    }

    //行业dialog
    protected void showIndustryDialog(final List<String> title, final List<ArrayList> data) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.adapter_industry, null);
        ListView listViewLeft = (ListView) view.findViewById(R.id.listViewLeft);
        final ListView listViewRight = (ListView) view.findViewById(R.id.listViewRight);
        builder.setView(view).create();
        // Keeps the shown dialog so a pick on the right can dismiss it.
        final AlertDialog dialog = builder.show();
        // tempList always points at the list behind the right adapter, so tempList.get(position)
        // returns the tapped name.
        tempList = data.get(0);
        listViewLeft.setAdapter(new PopupWindowAdapter(S_BasicDataActivity.this, title));
        listViewRight.setAdapter(new PopupWindowAdapter(S_BasicDataActivity.this, data.get(0)));
        listViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switching groups updates tempList together with the adapter. Without this, a
                // right-hand tap would read from the previous group.
                tempList = data.get(position);
                listViewRight.setAdapter(new PopupWindowAdapter(S_BasicDataActivity.this, data.get(position)));

            }
        });

        listViewRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the trade name is stored; the group it came from is not kept.
                et_expectedPost.setText(tempList.get(position));
                dialog.dismiss();
            }
        });
    }

    /**
     * Fetches the industry tree and opens the picker only on a "success" flag. An empty reply or
     * an error leaves nothing shown.
     */
    private void initIndustry() {//获取行业
        String url = "companytradelist.php";
        Constant.getFours(S_BasicDataActivity.this, url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()) {
                    Log.e("tag", response);
                    JSONObject jsonObject = JSON.parseObject(response);
                    String flag = jsonObject.getString("flag");
                    if ("success".equalsIgnoreCase(flag)) {
                        List<ArrayList> childList = new ArrayList<ArrayList>();
                        List<String> groupList = new ArrayList<String>();                        //一级菜单的数据源
                        JSONArray jsonArray = jsonObject.getJSONArray("array");
                        // Builds parallel lists. For group i, its "name" goes into groupList and
                        // every "tradename" under its "trade" goes into childList at the same
                        // index. Example: [{name:A, trade:[{tradename:x},{tradename:y}]}] gives
                        // groupList [A] and childList [[x, y]].
                        for (int i = 0; i < jsonArray.size(); i++) {
                            List<String> childListSon = new ArrayList<String>();
                            JSONObject json = jsonArray.getJSONObject(i);
                            groupList.add(json.getString("name"));
                            // "trade" is read as text and parsed again, so it is handled the same
                            // way whether it was sent as a nested array or as a JSON string.
                            JSONArray companyTrade = JSON.parseArray(json.getString("trade"));
                            for (int j = 0; j < companyTrade.size(); j++) {
                                JSONObject jsonTradev = companyTrade.getJSONObject(j);
                                childListSon.add(jsonTradev.getString("tradename"));
                            }
                            childList.add((ArrayList) childListSon);
                        }
                        showIndustryDialog(groupList, childList);
                    }
                }
            }
        });

    }

    //政治面貌
    private void politicalOutlookDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("政治面貌");
        final String[] items = new String[]{
                "中共党员",
                "中共预备党员",
                "共青团员",
                "民革党员",
                "民盟盟员",
                "民建会员",
                "民进会员",
                "农工党党员",
                "致公党党员",
                "九三学社社员",
                "台盟盟员",
                "无党派人士",
                "群众"};

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                et_politicalOutlook.setText(items[which]);
            }
        });
        builder.show();
    }

    //工作需求 兼职 全职 实习 无需求
    public void checkedChoice(boolean item) {//开启提示对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("您的工作需求是什么？");
        final String[] mlist = {"兼职", "实习", "全职", "无需求"};
        //用布尔类型的数组来表示哪一项要显示“√”哪一项不显示。只有“无需求”一项由参数决定。
        boolean[] isSelected = {false, false, false, item};
        final List<String> selected = new ArrayList<String>();
        //这里是循环这个记录状态的数组。若某一项为true,则初始化时就把它添加到选择列表中。
        for (int i = 0; i < mlist.length; i++) {
            if (isSelected[i]) {
                selected.add(mlist[i]);
            }
        }
        //然后指定选项显示这个数组和记录选项。最后返回的isSelected中记录了点击后的状态，true或false.
        builder.setMultiChoiceItems(mlist, isSelected, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which,
                                boolean isChecked) {
                // Check and uncheck events keep selected in step with the boxes, in the order the
                // user clicks.
                if (isChecked) {//若果状态是选中，则加入列表
                    selected.add(mlist[which]);
                } else {//若果状态是取消，则移除列表
                    selected.remove(mlist[which]);
                }
                // While 无需求 is in the list, any click closes this dialog and opens a new one with
                // only 无需求 checked, so other needs cannot be kept alongside it.
                for (int i = 0; i < selected.size(); i++) {
                    if ("无需求".equalsIgnoreCase(selected.get(i))) {
                        checkedChoice(true);
                        dialog.dismiss();
                    }
                }

            }
        });

        //设置选取按钮处理事件
        builder.setNegativeButton("选取", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuilder stringBuilder = new StringBuilder();
                // Each item gets a trailing comma, and the last comma is cut off below. For
                // example, [兼职, 全职] becomes "兼职,全职,", which becomes "兼职,全职".
                for (int ss = 0; ss < selected.size(); ss++) {
                    stringBuilder.append(selected.get(ss)+",");
                }
                String result = "";
                // With nothing selected the builder is empty and result stays "", which clears
                // et_workDemand.
                if (stringBuilder.length() > 0) {
                    result = stringBuilder.substring(0, stringBuilder.length()-1);
                }
                et_workDemand.setText(result);
            }
        });
        //设置取消按钮处理事件
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

}
