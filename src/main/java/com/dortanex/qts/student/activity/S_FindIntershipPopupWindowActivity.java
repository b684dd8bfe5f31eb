/*
 * Lets the user pick filter values for an internship search or a full-time job search and returns
 * them to the caller. The type extra picks the mode: sx shows the internship section with the days
 * and internship-cycle grids, while qz shows the full-time section with the education, experience
 * and salary grids. Incoming extras preselect the current values, and each tap stores the picked
 * label and refreshes that grid. Save returns the labels through setResult, while back closes
 * without one.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dortanex.qts.R;
import com.dortanex.qts.student.adapter.PartTimeJoblTagsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：  找实习筛选界面
 */
public class S_FindIntershipPopupWindowActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Only the grids of the current mode get an adapter; the others stay empty and produce no item
     * clicks.
     */
    private GridView gridDays;
    private GridView girdInternshipCycle;
    private GridView girdEducation;
    private GridView gridExperience;
    private GridView gridSalary;

    private LinearLayout layoutInternship;
    private LinearLayout layoutFulltime;

    private PartTimeJoblTagsAdapter daysAdapter;
    private PartTimeJoblTagsAdapter internshipCycleAdapter;
    private PartTimeJoblTagsAdapter educationAdapter;
    private PartTimeJoblTagsAdapter experienceAdapter;
    private PartTimeJoblTagsAdapter salaryAdapter;

    private List<String> daysList;
    private List<String> internshipCycleList;
    private List<String> educationList;
    private List<String> experienceList;
    private List<String> salaryList;

    /**
     * The chosen labels, seeded from the intent and overwritten by taps. A value stays null if the
     * caller sent none and the user picks nothing, and it is then returned as null.
     */
    private String days;
    private String internshipCycle;
    private String education;
    private String experience;
    private String salary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popupwindow_findintership);
        // Order matters: initEvent needs the grids bound by initWidget and the option lists filled
        // by initData.
        initWidget();
        initData();
        initEvent();
    }

    private void initWidget(){
        gridDays = (GridView) findViewById(R.id.gridDays);
        girdInternshipCycle = (GridView) findViewById(R.id.girdInternshipCycle);
        girdEducation = (GridView) findViewById(R.id.girdEducation);
        gridExperience = (GridView) findViewById(R.id.gridExperience);
        gridSalary = (GridView) findViewById(R.id.gridSalary);

        layoutInternship = (LinearLayout) findViewById(R.id.layoutInternship);
        layoutFulltime = (LinearLayout) findViewById(R.id.layoutFulltime);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.saveText).setOnClickListener(this);

        gridDays.setOnItemClickListener(this);
        girdInternshipCycle.setOnItemClickListener(this);
        girdEducation.setOnItemClickListener(this);
        gridExperience.setOnItemClickListener(this);
        gridSalary.setOnItemClickListener(this);

        // The type extra must be present, because switching on a null string throws. Any value
        // other than sx or qz toggles no section and reads no extras.
        switch (getIntent().getStringExtra("type")){
            case "sx":
                layoutInternship.setVisibility(View.VISIBLE);
                layoutFulltime.setVisibility(View.GONE);

                days = getIntent().getStringExtra("days");
                internshipCycle = getIntent().getStringExtra("internshipCycle");

                break;
            case "qz":
                layoutInternship.setVisibility(View.GONE);
                layoutFulltime.setVisibility(View.VISIBLE);

                education = getIntent().getStringExtra("education");
                experience = getIntent().getStringExtra("experience");
                salary = getIntent().getStringExtra("salary");
                break;
        }
    }

    private void initData(){
        daysList = new ArrayList<>();
        internshipCycleList = new ArrayList<>();
        educationList = new ArrayList<>();
        experienceList = new ArrayList<>();
        salaryList = new ArrayList<>();

        // Each list starts with the 不限 option. The labels themselves are what gets returned, not
        // their positions.
        daysList.add("不限");
        daysList.add("1天");
        daysList.add("2天");
        daysList.add("3天");
        daysList.add("4天");
        daysList.add("5天");
        daysList.add("6天");
        daysList.add("7天");

        internshipCycleList.add("不限");
        internshipCycleList.add("半个月");
        internshipCycleList.add("1个月");
        internshipCycleList.add("2个月");
        internshipCycleList.add("3个月");
        internshipCycleList.add("4个月");
        internshipCycleList.add("5个月");
        internshipCycleList.add("6个月");
        internshipCycleList.add("6个月+");

        educationList.add("不限");
        educationList.add("中专及以下");
        educationList.add("高中");
        educationList.add("大专");
        educationList.add("本科");
        educationList.add("硕士");
        educationList.add("博士");

        experienceList.add("不限");
        experienceList.add("应届生");
        experienceList.add("一年以内");
        experienceList.add("1-3年");
        experienceList.add("3-5年");
        experienceList.add("5-10年");
        experienceList.add("10年以上");

        salaryList.add("不限");
        salaryList.add("3k以下");
        salaryList.add("3-4.5k");
        salaryList.add("4.5-6k");
        salaryList.add("6-8k");
        salaryList.add("8-10k");
        salaryList.add("10-15k");
        salaryList.add("15-20k");
        salaryList.add("20-30k");
        salaryList.add("30-40k");
        salaryList.add("40-50k");
        salaryList.add("50k以上");

    }

    private void initEvent(){

        switch (getIntent().getStringExtra("type")){
            case "sx":
                daysAdapter = new PartTimeJoblTagsAdapter(this, daysList);
                // Hands the incoming value to the adapter as the selected label, for example 3天
                // for the days grid. The value is read from the intent again here; it is the same
                // one initWidget stored in the field.
                daysAdapter.setSelectedText(getIntent().getStringExtra("days"));
                gridDays.setAdapter(daysAdapter);

                internshipCycleAdapter = new PartTimeJoblTagsAdapter(this, internshipCycleList);
                internshipCycleAdapter.setSelectedText(getIntent().getStringExtra("internshipCycle"));
                girdInternshipCycle.setAdapter(internshipCycleAdapter);
                break;
            case "qz":

                educationAdapter = new PartTimeJoblTagsAdapter(this, educationList);
                educationAdapter.setSelectedText(getIntent().getStringExtra("education"));
                girdEducation.setAdapter(educationAdapter);

                experienceAdapter = new PartTimeJoblTagsAdapter(this, experienceList);
                experienceAdapter.setSelectedText(getIntent().getStringExtra("experience"));
                gridExperience.setAdapter(experienceAdapter);

                salaryAdapter = new PartTimeJoblTagsAdapter(this, salaryList);
                salaryAdapter.setSelectedText(getIntent().getStringExtra("salary"));
                gridSalary.setAdapter(salaryAdapter);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped grid is found by comparing the parent with each grid field. The label at that
        // position is saved and also given to the adapter, which is then told to redraw.
        if (gridDays == parent) {
            days = daysList.get(position);
            daysAdapter.setSelectedText(daysList.get(position));
            daysAdapter.notifyDataSetChanged();
        } else if (girdInternshipCycle == parent) {
            internshipCycle = internshipCycleList.get(position);
            internshipCycleAdapter.setSelectedText(internshipCycleList.get(position));
            internshipCycleAdapter.notifyDataSetChanged();

        } else if (girdEducation == parent) {
            education = educationList.get(position);
            educationAdapter.setSelectedText(educationList.get(position));
            educationAdapter.notifyDataSetChanged();
        } else if (gridExperience == parent) {
            experience = experienceList.get(position);
            experienceAdapter.setSelectedText(experienceList.get(position));
            experienceAdapter.notifyDataSetChanged();
        } else if (gridSalary == parent) {
            salary = salaryList.get(position);
            salaryAdapter.setSelectedText(salaryList.get(position));
            salaryAdapter.notifyDataSetChanged();
        }
    }

    private void backData(){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Only the current mode's keys are written: days and internshipCycle for sx, or education,
        // experience and salary for qz. Each String is stored through putSerializable under the
        // same key the caller sent it with.
        switch (getIntent().getStringExtra("type")){
            case "sx":
                bundle.putSerializable("days", days);
                bundle.putSerializable("internshipCycle", internshipCycle);
                break;
            case "qz":
                bundle.putSerializable("education", education);
                bundle.putSerializable("experience", experience);
                bundle.putSerializable("salary", salary);
                break;
        }
        intent.putExtras(bundle);
        // RESULT_OK is set only here. Leaving through back finishes without calling setResult,
        // which reaches the caller as RESULT_CANCELED.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.saveText:
                backData();
                break;
        }
    }
}
