/*
 * Lets an employer turn down an applicant with a reason, either typed or picked from five preset
 * phrases in a grid. Tapping a preset copies it into the editable field. Submitting a non-empty
 * field posts it with the "rcid" extra and the stored account name. A success flag closes the
 * screen with RESULT_OK.
 */
package com.dortanex.qts.enterprise.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.enterprise.adapter.RefusalToEmployAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class E_RefusalToEmployActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView gridView;
    private List<String> reasonList;
    private EditText et_reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window pans instead of resizing when the keyboard
        // covers the reason field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refusal_to_employ);

        // initWidget must come first, because initData sets the adapter on gridView, which is null
        // until it is found.
        initWidget();
        initData();
    }

    @Override
    protected void setMyActionTitle(String myActionTitle, RelativeLayout topRelativeLayout, LinearLayout linearBack) {
        myActionTitle = "拒绝录用";
        super.setMyActionTitle(myActionTitle, topRelativeLayout, linearBack);
    }

    private void initWidget(){
        gridView = (GridView) findViewById(R.id.gridView);
        et_reason = (EditText) findViewById(R.id.et_reason);

        gridView.setOnItemClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    private void initData(){
        // The order of this list fixes the grid positions that onItemClick maps back to text.
        reasonList = new ArrayList<>();

        reasonList.add("任职条件不够。");
        reasonList.add("形象气质不符。");
        reasonList.add("价值观不匹配。");
        reasonList.add("岗位已招满。");
        reasonList.add("因为公司计划有变，职位暂时取消。");

        gridView.setAdapter(new RefusalToEmployAdapter(reasonList, this));
    }

    /*
    * 拒绝录用学生
    * */
    private void refuseStudent(String userType, String reason, String rcid){
        // Account name from shared preferences, or "" when none is saved.
        String joinQUid = QtsApplication.basicPreferences.getString("userName", "");

        // Sends "false" as the user type together with the reason, the application id and the
        // account name to handlejobssave.php.
        Constant.refuseStudent(this, "handlejobssave.php",userType,reason,rcid, joinQUid,new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()){
                    JSONObject object = JSON.parseObject(response);
                    // The server description is shown whatever the flag, so refusals that fail are
                    // reported as well.
                    Toast.makeText(E_RefusalToEmployActivity.this, object.getString("description"), Toast.LENGTH_SHORT).show();

                    if ("success".equalsIgnoreCase(object.getString("flag"))){
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }

            // Network errors produce no message and leave the screen open for another try.
            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs first for shared views; here the back image only marks the
        // result as canceled.
        super.onClick(v);
        switch (v.getId()){
            case R.id.backImage:
                setResult(RESULT_CANCELED);
                break;
            case R.id.tv_submit:
                // Only an empty field is rejected, so a reason made of spaces still gets sent.
                if (!et_reason.getText().toString().isEmpty()){
                    refuseStudent("false",et_reason.getText().toString(),getIntent().getStringExtra("rcid"));

                }else{
                    Toast.makeText(this, "请输入拒绝原因", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        et_reason.setText(reasonList.get(position));
        // The cursor moves to the end of the copied text so the user can keep typing after it.
        et_reason.setSelection(et_reason.getText().length());
    }
}
