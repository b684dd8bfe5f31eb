/*
 * Lets an enterprise user fill in and publish a full-time job posting. On creation it binds the
 * form fields and fills the work place and address from stored preferences. It builds the region
 * picker, then requests the saved posting for the intent's "id"; a success reply overwrites the
 * form through initData. Clicks go through onClick: fixed option lists fill salary, experience and
 * education, the region picker fills the work place, and the post-type field fetches a two-level
 * category list for a linked dialog. Publishing checks that every field is non-empty, disables the
 * post button, sends the form and closes the screen on success.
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

public class E_publishFullTimeJobActivity extends BaseActivity {

    private TextView tv_post;
    private EditText et_jobName,et_jobKind,et_price,et_work,et_address,et_requireYear,et_requireEducation,et_desc;

    /**
     * Holds the right-hand list currently shown in the category dialog; the right-list click
     * handler reads from it by position, so it must be switched every time the right adapter
     * changes, as both places in showIndustryDialog do.
     */
    private List<String> tempList = null;  //临时列表（用于二级联动传递数据）
    private CityPickerView cityPicker;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout layout, LinearLayout layout1) {
        // The incoming title is ignored and the fixed screen title is always used.
        super.setMyActionTitle("发布全职", layout, layout1);
    }

    private void initWidget() {
        tv_post = (TextView) findViewById(R.id.tv_post);
        // The post button and the picker fields below all register this activity, so every click
        // lands in onClick and is dispatched by view id.
        tv_post.setOnClickListener(this);

        //工作职位有关的输入
        et_jobName =  (EditText) findViewById(R.id.et_title);
        et_jobKind = (EditText) findViewById(R.id.et_postType);
        et_price =  (EditText) findViewById(R.id.et_salaryRange);
        et_work = (EditText) findViewById(R.id.et_companyAddress);

        et_address =  (EditText) findViewById(R.id.et_detailedAddress);
        et_requireYear =  (EditText) findViewById(R.id.et_experience);
        et_requireEducation = (EditText) findViewById(R.id.et_education);
        et_desc = (EditText) findViewById(R.id.et_jobContent);


        // These fields open a dialog when clicked; the job name, detailed address and description
        // get no listener and are plain typed input.
        et_jobKind.setOnClickListener(this);
        et_price.setOnClickListener(this);
        et_work.setOnClickListener(this);

        et_requireYear.setOnClickListener(this);
        et_requireEducation.setOnClickListener(this);

        // 区域初始化设置
        et_work.setText( QtsApplication.basicPreferences.getString("location",""));
        et_address.setText(QtsApplication.basicPreferences.getString("address",""));

    }


    /**
     * The chosen label text itself is written into the field and later sent to the server, so
     * these strings are the values the server receives.
     */
    String[] price = new String[]{"3k以下", "3-4.5k", "4.5-6k", "6-8k","8-10k","10-15k","15-20k","20-30k","30-40k","40-50k","50k以上"};
    String[] requireYear = new String[]{"不限","应届生","一年以内","1-3年","3-5年","5-10年","10年以上"};
    String[] requireEducation = new String[]{"不限","中专及以下","高中","大专","本科","硕士","博士"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_fulltimejob);
        initWidget();
        // The picker must exist before the work place field can be clicked, because onClick calls
        // cityPicker.show() without a check.
        openCityPicker();
        // Loads the posting for the intent's id with operator "edit" and job type "1"; the same id
        // is also sent when publishing.
        getRetransmissionData("edit", "1", getIntent().getStringExtra("id"));
    }

    /**
     * 显示二级联动Dialog
     *
     * @param industry 左侧分类列表
     * @param list     每个分类对应的右侧列表
     */
    protected void showIndustryDialog(List<String> industry, List<ArrayList> list) {

        AlertDialog.Builder industryDialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View industryView = inflater.inflate(R.layout.adapter_industry, null);
        ListView listViewLeft = (ListView) industryView.findViewById(R.id.listViewLeft);
        final ListView listViewRight = (ListView) industryView.findViewById(R.id.listViewRight);
        industryDialog.setView(industryView).create();
        // show() creates and displays the dialog; the returned dialog is kept so a right-list pick
        // can dismiss it.
        final AlertDialog dia = industryDialog.show();

        //指向索引0的数据列表
        final List<ArrayList> maternal = list;
        // Needs at least one category: with an empty list get(0) throws IndexOutOfBoundsException
        // before the dialog is filled.
        tempList = list.get(0);

        PopupWindowAdapter windowAdapter = new PopupWindowAdapter(this, industry);
        listViewLeft.setAdapter(windowAdapter);

        final PopupWindowAdapter rAdapter = new PopupWindowAdapter(E_publishFullTimeJobActivity.this, list.get(0));
        listViewRight.setAdapter(rAdapter);
        // ListView左边的点击监听事件
        listViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                //更新数据列表
                tempList = maternal.get(arg2);
                PopupWindowAdapter rAdapter = new PopupWindowAdapter(E_publishFullTimeJobActivity.this, maternal.get(arg2));
                listViewRight.setAdapter(rAdapter);
            }
        });

        // ListView右边的点击监听事件
        listViewRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Only the right-hand entry is stored; the left category name is not written to
                // the form.
                String a = tempList.get(arg2);
                et_jobKind.setText(a);
                dia.dismiss();
            }
        });

    }
    /*
      根据服务器获取的数据来初始化展示
     */
    private void initData(String title, String type, String salary, String workLocation, String address,
                          String requireYear, String requireEducation, String desc){
        // Parameters map in order to title, type, salary, work place, address, experience,
        // education and description; callers must keep that order.
        et_jobName.setText(title);
        et_jobKind.setText(type);
        et_price.setText(salary);
        et_work.setText(workLocation);

        et_address.setText(address);
        et_requireYear.setText(requireYear);
        et_requireEducation.setText(requireEducation);
        et_desc.setText(desc);

    }

    /*
     获取重新传播字段，接口调用handlejobsave.php
    */
    private void getRetransmissionData(String operator, String jobType, String jobId) {
        Constant.getRetransmissionData(this, "handlejobsave.php", operator, jobType, jobId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty body or a flag other than "success" leaves the form unchanged.
                if (!response.isEmpty()) {
                    JSONObject jsonObjFlag = JSON.parseObject(response);
                    if ("success".equalsIgnoreCase(jsonObjFlag.getString("flag"))) {
                        // "array" carries a JSON object encoded as a string, so it is parsed a
                        // second time.
                        JSONObject object = JSON.parseObject(jsonObjFlag.getString("array"));
                        String address = object.getString("address");
                        String education = object.getString("education");
                        String experience = object.getString("experience");
                        String introduce = object.getString("introduce");
                        object.getString("jobid");
                        object.getString("joblight");
                        String postType = object.getString("posttype");
                        object.getString("recruitnum");
                        String salaryRange = object.getString("salaryrange");
                        object.getString("sexrequire");
                        object.getString("stoptime");
                        String title = object.getString("title");
                        String address1 = object.getString("workplace");
                        // "workplace" fills the work place field, "address" the detailed address,
                        // "experience" the years field and "introduce" the description.
                        initData(title, postType, salaryRange, address1, address, experience, education, introduce);
                    }
                }
            }
        });
    }

    /*
        岗位类型（二级联动）接口--companyjob_classlist.php，传value=f
     */
    private void getPostTypeData() {
        // Sends value "f" and the stored user name; nothing is cached, so each tap on the
        // post-type field issues a new request.
        Constant.getPostTypeData(this, "companyjob_classlist.php", "f", QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                if (response.isEmpty()) {
                    return;
                }
                JSONObject jsonObjFlag = JSON.parseObject(response);
                if ("success".equalsIgnoreCase(jsonObjFlag.getString("flag"))) {
                    JSONArray array = JSON.parseArray(jsonObjFlag.getString("array"));
                    // Builds parallel lists: tradeList[i] is category i's name and industryList[i]
                    // its tradename entries, e.g.
                    // [{name:"A",trade:[{tradename:"x"},{tradename:"y"}]}] gives ["A"] and
                    // [["x","y"]].
                    List<List<String>> industryList = new ArrayList<List<String>>();
                    List<String> tradeList = new ArrayList<String>();
                    for (int i = 0; i < array.size(); i++) {
                        List<String> rightList = new ArrayList<String>();
                        tradeList.add(array.getJSONObject(i).getString("name"));
                        JSONArray rArray = JSON.parseArray(array.getJSONObject(i).getString("trade"));
                        for (int j = 0; j < rArray.size(); j++) {
                            rightList.add(rArray.getJSONObject(j).getString("tradename"));
                        }
                        industryList.add(rightList);
                    }
                    // Raw cast because showIndustryDialog takes List<ArrayList>; every inner list
                    // here is an ArrayList, so the elements fit.
                    showIndustryDialog(tradeList, (List) industryList);
                }
            }
        });
    }

    /*
     发布全职
     */
    private void postFullTimeJob() {
        // Sends the eight form fields in fixed order, then the stored user name, the intent id and
        // the platform string "android".
        Constant.postFullTimeJob(this, "companyfulltimejobsave.php",
                et_jobName.getText().toString(), et_jobKind.getText().toString(), et_price.getText().toString(), et_work.getText().toString(),
                et_address.getText().toString(), et_requireYear.getText().toString(), et_requireEducation.getText().toString(),
                et_desc.getText().toString(), QtsApplication.basicPreferences.getString("userName", ""), getIntent().getStringExtra("id"),
                "android", new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Undoes the setClickable(false) from filterData so the user can retry
                        // after a failed request.
                        tv_post.setClickable(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Re-enabled on every reply, including empty ones, so the button never
                        // stays disabled after the server answers.
                        tv_post.setClickable(true);
                        if (response.isEmpty()) {



                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(response);
                        // The server's description is shown for success and failure alike; only
                        // success closes the screen.
                        Toast.makeText(E_publishFullTimeJobActivity.this, jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                        if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                            finish();
                        }
                    }
                });
    }

    //非空校验
    private void filterData() {
        // Checks run in form order and stop at the first empty field, showing one message; values
        // are not trimmed, so whitespace-only text passes.
        if (et_jobName.getText().toString().isEmpty()) {
            Common.toask(this, "职位名称为空");
        } else if (et_jobKind.getText().toString().isEmpty()) {
            Common.toask(this, "职位类型为空");
        } else if (et_price.getText().toString().isEmpty()) {
            Common.toask(this, "薪资范围为空");
        } else if (et_work.getText().toString().isEmpty()) {
            Common.toask(this, "工作为空");
        } else if (et_address.getText().toString().isEmpty()) {
            Common.toask(this, "详细地址为空");
        } else if (et_requireYear.getText().toString().isEmpty()) {
            Common.toask(this, "经验要求为空");
        } else if (et_requireEducation.getText().toString().isEmpty()) {
            Common.toask(this, "最低学历为空");
        } else if (et_desc.getText().toString().isEmpty()) {
            Common.toask(this, "职位描述为空");
        } else {
            // Disabled before sending so repeated taps cannot submit the same posting again while
            // the request is pending.
            tv_post.setClickable(false);
            postFullTimeJob();

        }
    }

    private void itemDialog(final EditText et, final String[] items) {
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped index into items, e.g. index 3 of the salary list stores
                // "6-8k".
                et.setText(items[which]);
            }
        }).show();
    }

    // 选择地区
    private void openCityPicker() {


        // Preselects a fixed province, city and district; the province wheel wraps around while
        // city and district do not.
        cityPicker = new CityPickerView.Builder(this)
                .textSize(16)
                .title("地址选择")
                .backgroundPop(0xa0000000)
                .titleBackgroundColor("#68C270")
                .titleTextColor("#000000")
                .backgroundPop(0xa0000000)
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

        cityPicker.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Names are joined with no separator, and the result replaces the preference value
                // shown in the field.
                et_work.setText(province.getName() + city.getName() + district.getName());
            }

            @Override
            public void onCancel() {
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking; the onResume and onPause calls must stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks on ids not listed below fall through the switch and do nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_post:  //发布
                filterData();
                break;

            case R.id.et_postType: //工作岗位类型 二级联动选择Dialog
                getPostTypeData();
                break;
            case R.id.et_salaryRange: // 工资水平Dialog
                itemDialog(et_price, price);
                break;
            case R.id.et_companyAddress: // 工作地点Dialog
                cityPicker.show();
                break;
            case R.id.et_experience: //经验Dialog
                itemDialog(et_requireYear, requireYear);
                break;
            case R.id.et_education: // 学历Dialog
                itemDialog(et_requireEducation, requireEducation);
                break;
        }
    }
}
