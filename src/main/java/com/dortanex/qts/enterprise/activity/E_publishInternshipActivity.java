/*
 * Screen where an enterprise user edits and republishes an internship posting. onCreate binds the
 * views and prefills the two address fields from stored preferences. It then asks the server for
 * the posting named by the intent's "id" extra and, on a success flag, overwrites the form with
 * the returned values. Taps on the fields open pickers: a two-pane category dialog built from a
 * server request, a region picker, fixed option lists and a salary-unit list. The publish button
 * checks all nine fields, disables itself, submits the form, is re-enabled by either callback, and
 * closes the screen on a success reply.
 */
package com.dortanex.qts.enterprise.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.adapter.PopupWindowAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.lljjcoder.city_20170724.CityPickerView;
import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 发布实习活动
 */
public class E_publishInternshipActivity extends BaseActivity {
    /**
     * Only et_title, et_salary, et_detailedAddress and et_jobContent are left for typing; the
     * other EditTexts get click listeners in initWidget that fill them from dialogs.
     */
    private EditText et_title;                  //职位名称
    private EditText et_postType;               //职位类别
    private EditText et_salary;                  //薪资待遇
    private EditText et_companyAddress;          //公司地址
    private EditText et_detailedAddress;         //详细地址
    private EditText et_internshipDays;          //实习周期
    private EditText et_workingHours;            //每周工作天数
    private EditText et_education;               //学历
    private EditText et_jobContent;              //工作内容
    private TextView tv_salary;                 //工资类型
    private TextView tv_post;                   //发布
    /**
     * Child list of the category currently shown in the right pane of showIndustryDialog; both
     * list listeners share it so a right-pane position resolves against the list that is on
     * screen.
     */
    private List<String> tempList = null;

    /**
     * itemDialog copies the chosen string into the field as it is, so these exact texts are what
     * the server receives.
     */
    String[] daysItem = {"其它", "半个月", "1个月", "2个月", "3个月", "4个月", "5个月", "6个月", "半年以上"};
    String[] workingHoursItem = {"1天", "2天", "3天", "4天", "5天", "6天", "7天"};
    String[] educationItem = {"不限", "中专及以下", "高中", "大专", "本科", "硕士", "博士"};

    /**
     * The title argument is ignored, so this screen always shows the fixed heading.
     */
    @Override
    protected void setMyActionTitle(String title, RelativeLayout rl_action_left, LinearLayout ll_action_right) {
        super.setMyActionTitle("发布实习", rl_action_left, ll_action_right);
    }

    /**
     * Must run after setContentView, since every lookup searches the inflated layout; all click
     * listeners are this activity, and onClick dispatches on the view id.
     */
    private void initWidget() {
        et_title = (EditText) findViewById(R.id.et_title);
        et_postType = (EditText) findViewById(R.id.et_postType);
        et_salary = (EditText) findViewById(R.id.et_salary);
        et_companyAddress = (EditText) findViewById(R.id.et_companyAddress);
        et_detailedAddress = (EditText) findViewById(R.id.et_detailedAddress);
        et_internshipDays = (EditText) findViewById(R.id.et_internshipDays);
        et_workingHours = (EditText) findViewById(R.id.et_workingHours);
        et_education = (EditText) findViewById(R.id.et_education);
        et_jobContent = (EditText) findViewById(R.id.et_jobContent);
        tv_salary = (TextView) findViewById(R.id.tv_salary);


        et_postType.setOnClickListener(this);
        et_companyAddress.setOnClickListener(this);
        et_internshipDays.setOnClickListener(this);
        et_workingHours.setOnClickListener(this);
        et_education.setOnClickListener(this);
        findViewById(R.id.layout_salary).setOnClickListener(this);

        tv_post = (TextView) findViewById(R.id.tv_post);
        tv_post.setOnClickListener(this);

        // Prefill from preferences, defaulting to empty text; a later successful response from
        // getRetransmissionData replaces both values.
        et_companyAddress.setText(QtsApplication.basicPreferences.getString("location", ""));
        et_detailedAddress.setText(QtsApplication.basicPreferences.getString("address", ""));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_internship);
        initWidget();
        // postFullTimeJob reads this same extra again, so the record loaded here is the one saved
        // later.
        String id = getIntent().getStringExtra("id");
        // Runs after initWidget so that initData has bound views to write into when the response
        // arrives.
        getRetransmissionData("edit", "3", id);
    }

    /**
     * 能左右滑动选择类别对话框
     *
     * @param parentItemList
     * @param childItemList
     */
    protected void showIndustryDialog(List<String> parentItemList,
                                      List<ArrayList> childItemList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.adapter_industry, null);
        ListView listViewLeft = (ListView) view.findViewById(R.id.listViewLeft);
        final ListView listViewRight = (ListView) view.findViewById(R.id.listViewRight);
        builder.setView(view).create();
        final AlertDialog dia = builder.show();
        // Starts on the first category so right-pane taps before any left-pane tap still match;
        // this needs childItemList to hold at least one entry.
        tempList = childItemList.get(0);
        listViewLeft.setAdapter(new PopupWindowAdapter(this, parentItemList));
        listViewRight.setAdapter(new PopupWindowAdapter(this, childItemList.get(0)));

        listViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // tempList is updated together with the right adapter, keeping position lookups in
                // line with the rows shown; e.g. tapping the left row at index 2 makes a right tap
                // at index 0 pick childItemList.get(2).get(0).
                tempList = childItemList.get(position);
                listViewRight.setAdapter(new PopupWindowAdapter(E_publishInternshipActivity.this, childItemList.get(position)));
            }

        });

        listViewRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Writes the chosen subcategory text only; the parent category name is not stored
                // anywhere.
                et_postType.setText(tempList.get(position));
                dia.dismiss();
            }

        });
    }

    private void initData(String title, String postType, String companyAddress,
                          String detailedAddress, String education, String jobContent,
                          String salary, String internshipDays, String workingHours) {
        et_title.setText(title);
        et_postType.setText(postType);
        et_companyAddress.setText(companyAddress);
        et_detailedAddress.setText(detailedAddress);
        et_education.setText(education);
        et_jobContent.setText(jobContent);
        et_salary.setText(salary);
        et_internshipDays.setText(internshipDays);
        et_workingHours.setText(workingHours);
    }

    /**
     * 取数据
     *
     * @param handle
     * @param type
     * @param id
     */
    private void getRetransmissionData(final String handle, final String type, String id) {
        Constant.getRetransmissionData(this, "handlejobsave.php", handle, type, id, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // An empty body, or a flag other than "success" (compared ignoring case), leaves
                // the form as prefilled; "array" holds a JSON string that is parsed a second time
                // as an object.
                if (!response.isEmpty()) {
                    JSONObject object = JSON.parseObject(response);
                    if ("success".equalsIgnoreCase(object.getString("flag"))) {
                        JSONObject jsonObject = JSON.parseObject(object.getString("array"));
                        String address = jsonObject.getString("address");    //详细地址
                        String education = jsonObject.getString("education");        //学历
                        String jobcontent = jsonObject.getString("jobcontent");     //工作内容
                        String jobid = jsonObject.getString("jobid");
                        String joblight = jsonObject.getString("joblight");
                        String posttype = jsonObject.getString("posttype");         //职位类别
                        String salay = jsonObject.getString("salary");              //工资
                        String salarytype = jsonObject.getString("salarytype");     //工资类型
                        String stoptime = jsonObject.getString("stoptime");
                        String title = jsonObject.getString("title");               //职位
                        String workplace = jsonObject.getString("workplace");       //工作地点
                        String workdate = jsonObject.getString("workdate");         //实习天数
                        String worktime = jsonObject.getString("worktime");         //每周工作天数

                        // salarytype is read but not passed on, so tv_salary keeps its layout text
                        // after loading.
                        initData(title, posttype, workplace, address, education, jobcontent, salay, workdate, worktime);
                    }
                }
            }
        });
    }

    /**
     * Requests the category tree on every tap of the category field and opens the dialog only on a
     * success flag.
     */
    private void getPostTypeData() {
        Constant.getPostTypeData(this, "companyjob_classlist.php", "f", QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()) {
                    JSONObject object = JSON.parseObject(response);
                    if ("success".equalsIgnoreCase(object.getString("flag"))) {
                        JSONArray array = JSON.parseArray(object.getString("array"));
                        List<ArrayList> childItemList = new ArrayList<>();
                        List<String> parentItemList = new ArrayList<>();
                        // Each element gives one left-pane entry from "name" and one child list
                        // from its "trade" array's "tradename" values; e.g. [{name:A,
                        // trade:[{tradename:a1},{tradename:a2}]}] yields parents [A] and children
                        // [[a1, a2]], keeping both lists index-aligned.
                        for (int i = 0; i < array.size(); i++) {
                            // This local shadows the tempList field; the field is set only inside
                            // showIndustryDialog.
                            List<String> tempList = new ArrayList<>();
                            parentItemList.add(array.getJSONObject(i).getString("name"));
                            JSONArray tempArray = JSON.parseArray(array.getJSONObject(i).getString("trade"));
                            for (int j = 0; j < tempArray.size(); j++) {
                                tempList.add(tempArray.getJSONObject(j).getString("tradename"));
                            }
                            // The cast succeeds because the list was created as an ArrayList just
                            // above.
                            childItemList.add((ArrayList) tempList);
                        }
                        showIndustryDialog(parentItemList, childItemList);
                    }
                }
            }
        });
    }

    /**
     * A new picker is built on each tap, preset to a default province, city and district.
     */
    private void openCityPicker() {
        CityPickerView mPicker = new CityPickerView.Builder(this)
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
        mPicker.show();

        mPicker.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {

                // Names are joined with no separator, so the field holds province, city and
                // district as one run of text.
                et_companyAddress.setText(province.getName() + city.getName() + district.getName());
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * which is the tapped row's index into itemStr, and the dialog shows itemStr itself, so row
     * and text always line up.
     */
    private void itemDialog(final EditText editText, final String[] itemStr) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(itemStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editText.setText(itemStr[which]);
            }
        }).show();
    }

    private void salaryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The labels show the full unit, but tv_salary gets only its last character from itemStr
        // at the same index; e.g. tapping the second row stores "月".
        String[] salaryItem = {"元/天", "元/月"};
        final String[] itemStr = {"天", "月"};
        builder.setItems(salaryItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dia, int which) {
                tv_salary.setText(itemStr[which]);
            }
        }).show();
    }

    /**
     * Sends the nine field values plus the intent "id", the stored "userName" and the literal
     * "android"; the salary unit is rebuilt by prefixing "元/" to tv_salary, so "月" is sent as
     * "元/月".
     */
    private void postFullTimeJob() {
        Constant.EpostCompanyparttime(this, "companyinternshipsave.php", et_title.getText().toString(),
                et_postType.getText().toString(), et_companyAddress.getText().toString(),
                et_detailedAddress.getText().toString(), et_education.getText().toString(),
                et_jobContent.getText().toString(), et_salary.getText().toString(), "元/" + tv_salary.getText().toString(),
                et_internshipDays.getText().toString(), et_workingHours.getText().toString(), getIntent().getStringExtra("id"), QtsApplication.basicPreferences.getString("userName", ""), "android",
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Re-enables the button that filterData disabled, so a failed request can
                        // be retried.
                        tv_post.setClickable(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        tv_post.setClickable(true);
                        if (!response.isEmpty()) {
                            JSONObject object = JSON.parseObject(response);
                            // The server's "description" is shown whatever the flag; only a
                            // "success" flag closes the screen.
                            Toast.makeText(E_publishInternshipActivity.this, object.getString("description"), Toast.LENGTH_SHORT).show();
                            if ("success".equalsIgnoreCase(object.getString("flag"))) {
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * Fields are checked in a fixed order and only the first empty one is reported; text made only
     * of spaces passes.
     */
    private void filterData() {
        if (et_title.getText().toString().isEmpty()) {
            Common.toask(this, "职位名称为空");
        } else if (et_postType.getText().toString().isEmpty()) {
            Common.toask(this, "职位类型为空");
        } else if (et_salary.getText().toString().isEmpty()) {
            Common.toask(this, "薪资为空");
        } else if (et_companyAddress.getText().toString().isEmpty()) {
            Common.toask(this, "工作地点为空");
        } else if (et_detailedAddress.getText().toString().isEmpty()) {
            Common.toask(this, "详细地址为空");
        } else if (et_internshipDays.getText().toString().isEmpty()) {
            Common.toask(this, "实习周期为空");
        } else if (et_workingHours.getText().toString().isEmpty()) {
            Common.toask(this, "每周工作时间为空");
        } else if (et_education.getText().toString().isEmpty()) {
            Common.toask(this, "学历为空");
        } else if (et_jobContent.getText().toString().isEmpty()) {
            Common.toask(this, "职位描述为空");
        } else {
            // Disabling the button before sending blocks repeat submissions until one of the
            // callbacks in postFullTimeJob re-enables it.
            tv_post.setClickable(false);
            postFullTimeJob();
        }
    }

    @Override
    public void onResume() {
        // Paired with the onPause call below so the analytics library can bound each visit to this
        // screen.
        super.onResume();
//        友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
//        友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first, then this switch handles the form's ids;
        // any other id falls through to default and is ignored.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.et_postType:  //职位类型
                getPostTypeData();
                break;
            case R.id.et_companyAddress:
                openCityPicker();
                break;
            case R.id.et_internshipDays: //实习周期
                itemDialog(et_internshipDays, daysItem);
                break;
            case R.id.et_workingHours:   //每周工作天数
                itemDialog(et_workingHours, workingHoursItem);
                break;
            case R.id.et_education:  //学历
                itemDialog(et_education, educationItem);
                break;
            case R.id.layout_salary: //工资类型
                salaryDialog();
                break;
            case R.id.tv_post:   //发布
                filterData();
                break;
            default:
                break;
        }
    }
}
