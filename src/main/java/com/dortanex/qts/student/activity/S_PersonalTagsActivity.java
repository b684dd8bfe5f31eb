/*
 * Lets the user toggle personal tags in three fixed groups (character, skills, looks) and saves
 * the chosen set to the server. All three adapters share one list, flagList. It starts with the
 * tags passed in the "personal_tags" extra and holds every selected tag, in the order it was
 * selected. A grid tap toggles that tag's text in flagList, and all adapters are then rebuilt to
 * redraw the highlights. Save joins the list with commas and posts it, and the screen closes only
 * when the server reports success.
 */
package com.dortanex.qts.student.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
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

public class S_PersonalTagsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private GridView characterGird,skillGird,appearanceGird;//性格、技能、外表
    private PersonalTagsAdapter characterAdapter,skillAdapter,appearanceAdapter;//适配器
    /**
     * flagList is the selection for all three grids together, so a tag is marked selected in
     * whichever grid contains its text.
     */
    private List<String> characterList,skillList,appearanceList,flagList;

    @Override
    protected void setMyActionTitle(String titleContent, RelativeLayout layout, LinearLayout backLayout) {
        super.setMyActionTitle(titleContent, layout, backLayout);
        // The base class sets up the title bar first, then this screen hides it. The back and save
        // views are wired in initWidget instead.
        layout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personaltags);
        // initWidget finds the grids, initData fills the lists, and initEvent then builds adapters
        // over both.
        initWidget();
        initData();
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initData(){
        characterList=new ArrayList<String>();
        skillList=new ArrayList<String>();
        appearanceList=new ArrayList<String>();
        flagList=new ArrayList<String>();
        //性格数据添加
        characterList.add("吃苦耐劳");
        characterList.add("团队协作");
        characterList.add("内向安静");
        characterList.add("善于沟通");
        characterList.add("外向开朗");
        characterList.add("认真负责");
        //技能数据添加
        skillList.add("数理化");
        skillList.add("手绘");
        skillList.add("街舞");
        skillList.add("十佳歌手");
        skillList.add("乐器");
        skillList.add("游戏达人");
        skillList.add("英语");
        skillList.add("文笔出众");
        skillList.add("销售精英");
        skillList.add("PS达人");
        skillList.add("摄影达人");
        //外表数据添加
        appearanceList.add("声音好听");
        appearanceList.add("模特身材");
        appearanceList.add("礼仪气质");
        appearanceList.add("颜值上镜");
        // Tags saved earlier arrive as one comma-separated string and start out selected.
        String savedTags=getIntent().getStringExtra("personal_tags");
        if (savedTags!=null){
            for (String tag:savedTags.split(",")){
                if (!tag.isEmpty()){
                    flagList.add(tag);
                }
            }
        }
    }

    private void initWidget(){
        findViewById(R.id.saveText).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        characterGird=(GridView)findViewById(R.id.characterGird);
        skillGird=(GridView)findViewById(R.id.skillGird);
        appearanceGird=(GridView)findViewById(R.id.appearanceGird);

        characterGird.setOnItemClickListener(this);
        skillGird.setOnItemClickListener(this);
        appearanceGird.setOnItemClickListener(this);
    }

    private void initEvent(){
        // Every adapter gets the same flagList instance, so one selection change affects all three
        // grids. Calling this method again creates fresh adapters, which is how a tap is redrawn.
        characterAdapter=new PersonalTagsAdapter(this,characterList,flagList);
        characterGird.setAdapter(characterAdapter);
        skillAdapter=new PersonalTagsAdapter(this,skillList,flagList);
        skillGird.setAdapter(skillAdapter);
        appearanceAdapter=new PersonalTagsAdapter(this,appearanceList,flagList);
        appearanceGird.setAdapter(appearanceAdapter);
    }

    /**
     * Toggles one tag: it is added if absent and removed if present. For example, tapping "手绘"
     * once selects it and tapping it again deselects it, so taps never add a duplicate.
     */
    private void setSelectChangeColor(String dataFlag){
        if (flagList.size()!=0){
            boolean same = false;
            for (int i=0;i<flagList.size();i++){
                // The presence test ignores case, while the removal looks up the exact text
                // through indexOf.
                if (flagList.get(i).equalsIgnoreCase(dataFlag)){
                    same = true;
                    break;
                }
            }
            if (same) {
                flagList.remove(flagList.indexOf(dataFlag));
            }
            else {
                flagList.add(dataFlag);
            }
        }
        else
            flagList.add(dataFlag);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any click whose parent is neither the character grid nor the skill grid falls to the
        // last branch and is treated as the looks grid.
        if (characterGird==parent){
            setSelectChangeColor(this.characterList.get(position));
            //通知刷新数据
            initEvent();
        }
        else if (skillGird==parent){
            setSelectChangeColor(this.skillList.get(position));
            //通知刷新数据
            initEvent();
        }
        else{
            setSelectChangeColor(this.appearanceList.get(position));
            //通知刷新数据
            initEvent();
        }
    }

    private String saveData(){
        StringBuilder nextString=new StringBuilder();
        for (int i=0;i<flagList.size();i++){
            // Each tag is followed by a comma. For example, ["团队协作","手绘"] builds "团队协作,手绘," before
            // the trim below.
            nextString.append(flagList.get(i)+",");
        }
        // Drops the trailing comma, giving "团队协作,手绘". An empty list gives "".
        String str=nextString.length()>0?nextString.substring(0,nextString.length()-1):"";
        return str;
    }

    private void postPersonalTags(){
        Constant.postPersonalTags(this, "userdetailinfosave.php", QtsApplication.basicPreferences.getString("userName", ""),
                "tags", "android", saveData(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!response.isEmpty()) {
                            JSONObject obj = JSON.parseObject(response);
                            // The server's description is shown whatever the flag says, so failure
                            // messages reach the user too.
                            Toast.makeText(S_PersonalTagsActivity.this,obj.getString("description"),Toast.LENGTH_SHORT).show();
                            String flag=obj.getString("flag");
                            if ("success".equalsIgnoreCase(flag)) {
                                // The screen closes only on success. On any other flag it stays
                                // open so the user can try again.
                                finish();
                            }
                        }
                    }
                });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.saveText:
                // An empty selection never reaches the server. The user sees a "none selected"
                // toast instead.
                if (!saveData().isEmpty()){

                    postPersonalTags();
                }
                else
                    Toast.makeText(S_PersonalTagsActivity.this,"无选中",Toast.LENGTH_SHORT).show();
                break;
            case R.id.back:
                finish();
                break;
        }
    }
}
