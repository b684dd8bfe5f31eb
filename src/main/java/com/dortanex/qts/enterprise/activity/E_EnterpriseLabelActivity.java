/*
 * Lets a company pick benefit tags from four fixed grids (salary, welfare, subsidy, other) and
 * upload its picks. All four grids share one selection list, flagList. A tap toggles the tapped
 * text in that list, then initEvent rebuilds all four adapters so every grid redraws against the
 * new selection. Saving joins the selection into one comma-separated string and posts it with the
 * action "tags" and the stored user name; a "success" flag in the reply closes the screen.
 * onCreate must run initWidget and initData before initEvent, because the adapters need both the
 * grids and the lists.
 */
package com.dortanex.qts.enterprise.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.adapter.PersonalTagsAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 企业标签
 */
public class E_EnterpriseLabelActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private GridView achievementsGird, welfareGird, subsidyGird,otherGrid;//薪资 、福利 、补贴、其他
    private List<String> welfareList, otherList,subsidyList,achievementsList;
    /**
     * Every adapter and saveData read this same list. It holds the selected tag texts in the order
     * they were tapped, and the toggle keeps each text in it at most once.
     */
    private List<String> flagList;//被选中的text要修改颜色
    /**
     * characterAdapter backs the salary grid, skillAdapter the welfare grid, appearanceAdapter the
     * subsidy grid and otherAdapter the other grid, as wired in initEvent.
     */
    private PersonalTagsAdapter skillAdapter, characterAdapter, appearanceAdapter,otherAdapter;

    @Override
    protected void setMyActionTitle(String titleStr, RelativeLayout leftFunctionBtn, LinearLayout rightFunctionBtn) {
        super.setMyActionTitle(titleStr, leftFunctionBtn, rightFunctionBtn);
        // The built-in left button is hidden, so this screen is left through the layout's own back
        // view, which onClick handles.
        leftFunctionBtn.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_label);
        initWidget();
        initData();
        initEvent();
    }

    private void initData() {
        // No text appears in two of the four lists, so a text in flagList always names exactly one
        // tile.
        achievementsList=new ArrayList<>();
        welfareList = new ArrayList<>();
        subsidyList = new ArrayList<>();
        otherList  =new ArrayList<>();
        flagList=new ArrayList<>();

        //薪资
        achievementsList.add("带薪年假");
        achievementsList.add("五险一金");
        achievementsList.add("年底双薪");
        achievementsList.add("年终奖金");
        achievementsList.add("全勤奖");
        achievementsList.add("定期调薪");

        //福利
        welfareList.add("周末双休");
        welfareList.add("免费班车");
        welfareList.add("定期体检");
        welfareList.add("专业培训");
        welfareList.add("包吃包住");
        welfareList.add("落户办理");
        welfareList.add("员工旅游");
        welfareList.add("健身俱乐部");
        welfareList.add("探亲假");
        //补贴
        subsidyList.add("加班补贴");
        subsidyList.add("交通补贴");
        subsidyList.add("出差补贴");
        subsidyList.add("住房补贴");
        subsidyList.add("通讯补贴");
        subsidyList.add("餐饮补贴");
        subsidyList.add("高温补贴");
        //其他
        otherList.add("股票期权");
        otherList.add("弹性工作");
        otherList.add("出国机会");
        otherList.add("团队聚餐");
        otherList.add("免息房贷");
        otherList.add("员工宿舍");

    }

    private void initWidget() {
        // setOnClickListener(this) compiles only because BaseActivity supplies
        // View.OnClickListener; these clicks arrive in the onClick override below.
        findViewById(R.id.saveText).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        achievementsGird= (GridView) findViewById(R.id.achievementsGird);
        welfareGird = (GridView) findViewById(R.id.welfareGird);
        subsidyGird=(GridView)findViewById(R.id.subsidyGird);
        otherGrid =(GridView)findViewById(R.id.otherGrid);

        achievementsGird.setOnItemClickListener(this);
        welfareGird.setOnItemClickListener(this);
        subsidyGird.setOnItemClickListener(this);
        otherGrid.setOnItemClickListener(this);

    }

    /**
     * Runs once at start-up and again after every tap. It replaces each grid's adapter with a
     * fresh one over the same list and the same flagList, and that is how a selection change gets
     * drawn.
     */
    private void initEvent() {
        characterAdapter = new PersonalTagsAdapter(this, achievementsList, flagList);
        achievementsGird.setAdapter(characterAdapter);

        skillAdapter = new PersonalTagsAdapter(this, welfareList, flagList);
        welfareGird.setAdapter(skillAdapter);

        appearanceAdapter = new PersonalTagsAdapter(this, subsidyList, flagList);
        subsidyGird.setAdapter(appearanceAdapter);

        otherAdapter=new PersonalTagsAdapter(this,otherList,flagList);
        otherGrid.setAdapter(otherAdapter);
    }

    /**
     * 切换text的选中状态：已选中则移除，否则加入
     */

    private void setSelectChangeColor(String str) {
        //被选中的text修改颜色
        if (flagList.size() != 0) {
            // Example: tapping 全勤奖 once adds it, and tapping it again finds it (case is ignored)
            // and removes it, leaving flagList as it was. An empty list skips the scan and adds
            // the text directly.
            boolean isHas = false;
            for (int i = 0; i < flagList.size(); i++) {
                if (flagList.get(i).equalsIgnoreCase(str)) {
                    isHas = true;
                    break;
                }
            }
            if (isHas) {
                flagList.remove(flagList.indexOf(str));
            } else {
                flagList.add(str);
            }
        } else {
            flagList.add(str);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parent tells which grid was tapped, and position indexes that grid's own list. After
        // the toggle all four adapters are rebuilt, not only the tapped one.
        if (achievementsGird == parent) {
            setSelectChangeColor(achievementsList.get(position));
            initEvent();
        } else if (welfareGird ==parent) {
            setSelectChangeColor(welfareList.get(position));
            initEvent();
        } else if (subsidyGird==parent){
            setSelectChangeColor(subsidyList.get(position));
            initEvent();
        }else if (otherGrid ==parent){
            setSelectChangeColor(otherList.get(position));
            initEvent();
        }
    }

    private String saveData(){
        // Appends a comma after each item, then drops the last character, the trailing comma.
        // Example: [全勤奖, 加班补贴] builds "全勤奖,加班补贴," and returns "全勤奖,加班补贴". An empty selection
        // returns "" first, since substring(0, -1) would throw.
        StringBuilder builder=new StringBuilder();
        for (int i=0;i<flagList.size();i++){
           builder .append(flagList.get(i)+",");
        }
        if (builder.length() == 0) {
            return "";
        }
        return builder.substring(0,builder.length()-1);
    }

    private void postCompanyTags(String actionId, String parts) {
        // The reply's description is toasted whatever the flag says, and only "success" finishes
        // the activity. An empty reply is dropped silently, and a request error is only logged.
        Constant.postCompanyTags(this, "companyinfoupt.php", "android", actionId,
                QtsApplication.basicPreferences.getString("userName",""),parts, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("Flage", "" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response.isEmpty()){
                            return;
                        }
                        JSONObject jb = JSON.parseObject(response);
                        Toast.makeText(E_EnterpriseLabelActivity.this, jb.getString("description"), Toast.LENGTH_SHORT).show();
                        if ("success".equalsIgnoreCase(jb.getString("flag"))) {
                            finish();
                        }
                    }
                });
    }



    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so Umeng analytics can time this page while
        // it is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.saveText:
                // saveData rebuilds the string from flagList on each call, so all three calls here
                // give the same result. With no tag chosen nothing is posted and a "none selected"
                // toast is shown.
                saveData();
                if (!saveData().isEmpty()){
                    postCompanyTags("tags", saveData());
                }else {
                    Toast.makeText(this,"无选中",Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

}
