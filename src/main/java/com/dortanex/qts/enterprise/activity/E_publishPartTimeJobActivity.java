/*
 * Form screen for publishing a part-time job. Fields are filled by typing or by pickers: a
 * category dialog loaded from the server, a salary-unit list, fixed option lists, a city picker, a
 * date picker, and a separate work-date activity. When the launching intent carries an "id", that
 * job is first fetched and its values copied into the form, and the same id is sent back on
 * publish; without it the form starts with the stored location and address. Every picker field and
 * the publish button are dispatched through one onClick switch. Publishing runs only after
 * filterData finds the required fields non-empty, and the button stays disabled while the request
 * is in flight.
 */
package com.dortanex.qts.enterprise.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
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
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

/**
 * 发布兼职（"id" 为空时新建，否则先取回该岗位再重新发布）
 */
public class E_publishPartTimeJobActivity extends BaseActivity {
    /**
     * Request code for E_DateSelectionActivity; onActivityResult uses a result only when it comes
     * back with this code.
     */
    private static final int WORKDATE = 0x141;
    private EditText et_title, et_postType, et_salary, et_settlement, et_companyAddress, et_detailedAddress,
            et_workDate, et_workTime, et_recruitNum, et_sex, et_interview, et_height, et_stopTime, et_jobContent;
    private TextView tv_salary;
    private TextView tv_post;
    /**
     * Child list of the category group currently shown in the right column of the industry dialog;
     * clicks on the right column index into it.
     */
    private List<String> tempList = null;
    /**
     * Captured once when the activity is created; its year, month and day seed the stop-time
     * picker.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Option lists for itemDialog; the chosen string itself is what gets stored in the field and
     * sent.
     */
    String[] settlementItem = {"日结", "周结", "月结", "完工结"};
    String[] sexItem = {"不限", "男", "女"};
    String[] interviewItem = {"需要面试", "无需面试"};

    @Override
    protected void setMyActionTitle(String title, RelativeLayout rl_action_left, LinearLayout ll_action_right) {
        super.setMyActionTitle("发布兼职", rl_action_left, ll_action_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_parttimejob);
        initWidget();
        // Runs after initWidget because the fetched values overwrite the prefilled fields and need
        // the views to exist.
        getRetransmissionData("edit", "2", getIntent().getStringExtra("id"));
    }

    private void initWidget() {
        et_title = (EditText) findViewById(R.id.et_title);
        et_postType = (EditText) findViewById(R.id.et_postType);
        et_salary = (EditText) findViewById(R.id.et_salary);
        tv_salary = (TextView) findViewById(R.id.tv_salary);
        et_settlement = (EditText) findViewById(R.id.et_settlement);
        et_companyAddress = (EditText) findViewById(R.id.et_companyAddress);
        et_detailedAddress = (EditText) findViewById(R.id.et_detailedAddress);
        et_workDate = (EditText) findViewById(R.id.et_workDate);
        et_workTime = (EditText) findViewById(R.id.et_workTime);
        et_recruitNum = (EditText) findViewById(R.id.et_recruitNum);
        et_sex = (EditText) findViewById(R.id.et_sex);
        et_interview = (EditText) findViewById(R.id.et_interview);
        et_height = (EditText) findViewById(R.id.et_height);
        et_stopTime = (EditText) findViewById(R.id.et_stopTime);
        et_jobContent = (EditText) findViewById(R.id.et_jobContent);

        // Only fields that open pickers get the click listener; title, salary amount, detailed
        // address, work time, headcount, height and content are typed directly.
        et_postType.setOnClickListener(this);
        et_settlement.setOnClickListener(this);
        et_companyAddress.setOnClickListener(this);
        et_workDate.setOnClickListener(this);
        et_sex.setOnClickListener(this);
        et_interview.setOnClickListener(this);
        et_stopTime.setOnClickListener(this);
        // The whole salary row opens the unit list, not only the unit text.
        findViewById(R.id.layout_salary).setOnClickListener(this);
        tv_post = (TextView) findViewById(R.id.tv_post);
        tv_post.setOnClickListener(this);

        // Defaults for a new job come from the stored "location" and "address" preferences, empty
        // if absent; a fetched job replaces them.
        et_companyAddress.setText(QtsApplication.basicPreferences.getString("location", ""));
        et_detailedAddress.setText(QtsApplication.basicPreferences.getString("address", ""));
    }

    /**
     * 取回已发布的兼职（handlejobsave.php, action=edit, type=2）填入表单
     */
    private void getRetransmissionData(String handle, String type, String id) {
        // No id means a new job, so nothing is fetched.
        if (id == null || id.isEmpty()) {
            return;
        }
        Constant.getRetransmissionData(this, "handlejobsave.php", handle, type, id, new StringCallback() {
            // A failed fetch is ignored and the form keeps its defaults.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty body, or a flag other than "success" (compared case-insensitively),
                // leaves the form untouched.
                if (!response.isEmpty()) {
                    JSONObject object = JSON.parseObject(response);
                    if ("success".equalsIgnoreCase(object.getString("flag"))) {
                        // "array" is read as a string and parsed again into one job object whose
                        // keys map one-to-one onto the form fields.
                        JSONObject job = JSON.parseObject(object.getString("array"));
                        et_title.setText(job.getString("title"));
                        et_postType.setText(job.getString("posttype"));
                        et_salary.setText(job.getString("salary"));
                        String salarytype = job.getString("salarytype");
                        // Reverses the "元/" prefix added on publish: "元/天" gives substring(2) =
                        // "天". Any other value leaves the unit text as it was.
                        if (salarytype != null && salarytype.startsWith("元/")) {
                            tv_salary.setText(salarytype.substring(2));
                        }
                        et_settlement.setText(job.getString("settlement"));
                        et_companyAddress.setText(job.getString("workplace"));
                        et_detailedAddress.setText(job.getString("address"));
                        et_workDate.setText(job.getString("workdate"));
                        et_workTime.setText(job.getString("worktime"));
                        et_recruitNum.setText(job.getString("recruitnum"));
                        et_sex.setText(job.getString("sexrequire"));
                        et_interview.setText(job.getString("interview"));
                        et_height.setText(job.getString("heightrequire"));
                        et_stopTime.setText(job.getString("stoptime"));
                        et_jobContent.setText(job.getString("jobcontent"));
                    }
                }
            }
        });
    }

    /**
     * 兼职岗位类别（companyjob_classlist.php, type=p）
     */
    private void getPostTypeData() {
        // Sends type "p" with the stored user name; the reply is turned into the two lists the
        // category dialog needs.
        Constant.getPostTypeData(this, "companyjob_classlist.php", "p", QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            // Errors are ignored, so a failed request just shows no dialog.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()) {
                    JSONObject object = JSON.parseObject(response);
                    if ("success".equalsIgnoreCase(object.getString("flag"))) {
                        JSONArray array = JSON.parseArray(object.getString("array"));
                        // Parallel lists: parentItemList.get(i) is the name of entry i, and
                        // childItemList.get(i) holds the "tradename" of each item in that entry's
                        // "trade" array. Two entries with three and one trades give a parent size
                        // of 2 and child sizes of 3 and 1.
                        List<ArrayList> childItemList = new ArrayList<>();
                        List<String> parentItemList = new ArrayList<>();
                        for (int i = 0; i < array.size(); i++) {
                            ArrayList<String> names = new ArrayList<>();
                            parentItemList.add(array.getJSONObject(i).getString("name"));
                            JSONArray tempArray = JSON.parseArray(array.getJSONObject(i).getString("trade"));
                            for (int j = 0; j < tempArray.size(); j++) {
                                names.add(tempArray.getJSONObject(j).getString("tradename"));
                            }
                            childItemList.add(names);
                        }
                        // The dialog reads group 0 at once, so it is opened only when at least one
                        // group came back.
                        if (!parentItemList.isEmpty()) {
                            showIndustryDialog(parentItemList, childItemList);
                        }
                    }
                }
            }
        });
    }

    /**
     * Two-column picker: the left column lists groups, the right lists the trades of the selected
     * group, and picking a trade writes it into et_postType and closes the dialog. Expects one
     * child list per parent item and at least one of each.
     */
    protected void showIndustryDialog(List<String> parentItemList, final List<ArrayList> childItemList) {
        View view = LayoutInflater.from(this).inflate(R.layout.adapter_industry, null);
        ListView listViewLeft = (ListView) view.findViewById(R.id.listViewLeft);
        final ListView listViewRight = (ListView) view.findViewById(R.id.listViewRight);
        final AlertDialog dia = new AlertDialog.Builder(this).setView(view).show();
        // The right column starts on group 0, so tempList must match it before any left click.
        tempList = childItemList.get(0);
        listViewLeft.setAdapter(new PopupWindowAdapter(this, parentItemList));
        listViewRight.setAdapter(new PopupWindowAdapter(this, childItemList.get(0)));
        listViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // tempList and the right adapter are switched together, so right-column positions
                // index the list that is on screen.
                tempList = childItemList.get(position);
                listViewRight.setAdapter(new PopupWindowAdapter(E_publishPartTimeJobActivity.this, childItemList.get(position)));
            }
        });
        listViewRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                et_postType.setText(tempList.get(position));
                dia.dismiss();
            }
        });
    }

    private void openCityPicker() {
        // Builds the province/city/district picker with fixed styling and a preset starting
        // selection; all three levels are shown.
        CityPickerView mPicker = new CityPickerView.Builder(this)
                .textSize(16)
                .title("地址选择")
                .backgroundPop(0xA0000000)
                .titleBackgroundColor("#68C270")
                .titleTextColor("#000000")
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
        // The listener is attached after show(); a selection writes the three names joined with no
        // separator into the work-place field, and cancelling changes nothing.
        mPicker.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                et_companyAddress.setText(province.getName() + city.getName() + district.getName());
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Generic single-choice list: tapping item which writes itemStr[which] into the given field;
     * closing without a choice leaves the field unchanged.
     */
    private void itemDialog(final EditText editText, final String[] itemStr) {
        new AlertDialog.Builder(this).setItems(itemStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editText.setText(itemStr[which]);
            }
        }).show();
    }

    /**
     * 工资单位：列表显示"元/时"等，tv_salary 只保存"时"等，发布时再拼上"元/"
     */
    private void salaryDialog() {
        String[] salaryItem = {"元/时", "元/天", "元/月"};
        // Runs parallel to salaryItem, so picking index 1, "元/天", stores "天".
        final String[] itemStr = {"时", "天", "月"};
        new AlertDialog.Builder(this).setItems(salaryItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dia, int which) {
                tv_salary.setText(itemStr[which]);
            }
        }).show();
    }

    private void stopTimeDialog() {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, hence the +1 before formatting.
                month += 1;
                // Writes year-month-day with two-digit month and day: month index 2 and day 5
                // become "-03-05".
                et_stopTime.setText(year + "-" + (month < 10 ? "0" + month : "" + month) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 发布兼职
     */
    private void postPartTimeJob() {
        // Kept unclickable until the request ends, so repeated taps cannot post twice; both
        // onError and onResponse turn it back on.
        tv_post.setClickable(false);
        // The same id that drove the fetch; null becomes "" so a new job is posted without one.
        String id = getIntent().getStringExtra("id");
        // Values go in the order the call expects; the salary type is rebuilt as "元/" plus the
        // unit, and the client type is fixed as "android".
        Constant.postCompanyparttime(this, "companyparttimejobsave.php", et_title.getText().toString(),
                et_postType.getText().toString(), et_salary.getText().toString(), "元/" + tv_salary.getText().toString(),
                et_settlement.getText().toString(), et_companyAddress.getText().toString(), et_detailedAddress.getText().toString(),
                et_workDate.getText().toString(), et_workTime.getText().toString(), et_recruitNum.getText().toString(),
                et_sex.getText().toString(), et_interview.getText().toString(), et_height.getText().toString(),
                et_stopTime.getText().toString(), et_jobContent.getText().toString(),
                QtsApplication.basicPreferences.getString("userName", ""), "android", id == null ? "" : id,
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        tv_post.setClickable(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        tv_post.setClickable(true);
                        if (!response.isEmpty()) {
                            JSONObject object = JSON.parseObject(response);
                            // The server's "description" is shown whatever the flag is; only
                            // "success" closes the screen.
                            Toast.makeText(E_publishPartTimeJobActivity.this, object.getString("description"), Toast.LENGTH_SHORT).show();
                            if ("success".equalsIgnoreCase(object.getString("flag"))) {
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * Checks required fields in form order and toasts only the first empty one; sex, interview and
     * height are not checked, so they may be sent empty.
     */
    private void filterData() {
        if (et_title.getText().toString().isEmpty()) {
            Common.toask(this, "职位名称为空");
        } else if (et_postType.getText().toString().isEmpty()) {
            Common.toask(this, "职位类型为空");
        } else if (et_salary.getText().toString().isEmpty()) {
            Common.toask(this, "薪资为空");
        } else if (et_settlement.getText().toString().isEmpty()) {
            Common.toask(this, "结算方式为空");
        } else if (et_companyAddress.getText().toString().isEmpty()) {
            Common.toask(this, "工作地点为空");
        } else if (et_detailedAddress.getText().toString().isEmpty()) {
            Common.toask(this, "详细地址为空");
        } else if (et_workDate.getText().toString().isEmpty()) {
            Common.toask(this, "工作日期为空");
        } else if (et_workTime.getText().toString().isEmpty()) {
            Common.toask(this, "工作时间为空");
        } else if (et_recruitNum.getText().toString().isEmpty()) {
            Common.toask(this, "招聘人数为空");
        } else if (et_stopTime.getText().toString().isEmpty()) {
            Common.toask(this, "截止日期为空");
        } else if (et_jobContent.getText().toString().isEmpty()) {
            Common.toask(this, "工作内容为空");
        } else {
            postPartTimeJob();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data from the work-date request is used; its "workdate" extra
        // replaces the field text.
        if (requestCode == WORKDATE && resultCode == RESULT_OK && data != null) {
            et_workDate.setText(data.getStringExtra("workdate"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page's resume and pause to the Umeng analytics agent; the two calls are
        // paired across onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // Base-class click handling runs first; then the view id selects the picker or action for
        // that field.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.et_postType:
                getPostTypeData();
                break;
            case R.id.layout_salary:
                salaryDialog();
                break;
            case R.id.et_settlement:
                itemDialog(et_settlement, settlementItem);
                break;
            case R.id.et_companyAddress:
                openCityPicker();
                break;
            case R.id.et_workDate:
                // The work date comes from a separate activity, not a dialog; the answer arrives
                // in onActivityResult under WORKDATE.
                startActivityForResult(new Intent(this, E_DateSelectionActivity.class), WORKDATE);
                break;
            case R.id.et_sex:
                itemDialog(et_sex, sexItem);
                break;
            case R.id.et_interview:
                itemDialog(et_interview, interviewItem);
                break;
            case R.id.et_stopTime:
                stopTimeDialog();
                break;
            case R.id.tv_post:
                // The publish button goes through validation, never straight to postPartTimeJob.
                filterData();
                break;
        }
    }
}
