/*
 * Collects and submits a job-search subsidy application. Name, contact number and university are
 * prefilled from stored preferences. Tapping nation, education, declaration type, bank or
 * university opens S_SubsidyChoiceActivity with request codes 1 to 5, and onActivityResult writes
 * the chosen "result" back to the matching field. postData checks the fields in order and stops at
 * the first failure with a toast. postToApply sends everything and closes the page only when the
 * server reports success.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.tools.IDCardUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 职业补贴页
 */
public class S_jobSubsidiesActivity extends BaseActivity {

    private TextView sendText;
    /**
     * Fields filled through the picker also have click listeners; the others take typed input.
     */
    private EditText nameEdit, IDEdit, nationEdit, nameOfUniversityEdit,
                    educationEdit, typeOfDeclarationEdit, openingBankEdit,
                    bankCardNumberEdit, homeAddressEdit, contactNumberEdit,
                    emailEdit, qqNumberEdit;

    @Override
    protected void setMyActionTitle(String TitleStr, RelativeLayout TitleRelativeLayout, LinearLayout LeftLinearLayout) {
        super.setMyActionTitle("求职补贴申请", TitleRelativeLayout, LeftLinearLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobsubsidies);
        initWidget();
        initData();
    }

    /**
     * The contact number is prefilled from the stored "userName" value, so postData's
     * mobile-number check applies to that value unless it is edited.
     */
    private void initData(){
        nameEdit.setText(QtsApplication.basicPreferences.getString("trueName", ""));
        contactNumberEdit.setText(QtsApplication.basicPreferences.getString("userName", ""));
        nameOfUniversityEdit.setText(QtsApplication.basicPreferences.getString("school", ""));
    }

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
     * Must run before initData, because initData writes into the fields looked up here.
     */
    private void initWidget(){
        sendText = (TextView)findViewById(R.id.sendText);
        sendText.setOnClickListener(this);

        nameEdit = (EditText)findViewById(R.id.nameEdit);
        IDEdit = (EditText)findViewById(R.id.IDEdit);
        nationEdit = (EditText)findViewById(R.id.nationEdit);
        nameOfUniversityEdit = (EditText)findViewById(R.id.nameOfUniversityEdit);
        educationEdit = (EditText)findViewById(R.id.educationEdit);
        typeOfDeclarationEdit = (EditText)findViewById(R.id.typeOfDeclarationEdit);
        openingBankEdit = (EditText)findViewById(R.id.openingBankEdit);
        bankCardNumberEdit = (EditText)findViewById(R.id.bankCardNumberEdit);
        homeAddressEdit = (EditText)findViewById(R.id.homeAddressEdit);
        contactNumberEdit = (EditText)findViewById(R.id.contactNumberEdit);
        emailEdit = (EditText)findViewById(R.id.emailEdit);
        qqNumberEdit = (EditText)findViewById(R.id.qqNumberEdit);

        nationEdit.setOnClickListener(this);
        educationEdit.setOnClickListener(this);
        typeOfDeclarationEdit.setOnClickListener(this);
        openingBankEdit.setOnClickListener(this);
        nameOfUniversityEdit.setOnClickListener(this);

        //卡号编辑框监听器
        Common.bankCardNumAddSpace(bankCardNumberEdit);//添加银行卡监听器
    }

    /**
     * Title and action tell the picker what to list. The request code comes back in
     * onActivityResult and selects the field to fill.
     */
    private void startSubsidyChoiceActivity(String title, String action, int requestCode){
        Intent intent = new Intent(this, S_SubsidyChoiceActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("action", action);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Request codes here must match onClick. For example, tapping educationEdit sends code 2, and
     * an OK result puts its "result" string into educationEdit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker leaves the field unchanged, because only RESULT_OK reads the returned
        // extras.
        if(resultCode==RESULT_OK){ //结果码等于 RESULT_OK
            Bundle bundle=data.getExtras(); //拿到结果数据
            String reqData=bundle.getString("result"); //获取返回的字符
            switch (requestCode){
                case 1: //选择民族
                    nationEdit.setText(reqData);
                    break;
                case 2: //选择学历
                    educationEdit.setText(reqData);
                    break;
                case 3: //选择申报类型
                    typeOfDeclarationEdit.setText(reqData);
                    break;
                case 4: //选择开户银行
                    openingBankEdit.setText(reqData);
                    break;
                case 5: //高校名字
                    nameOfUniversityEdit.setText(reqData);
                    break;
            }
        }
    }

    /**
     * Checks run in form order, so with both name and ID wrong only "姓名不能为空" is shown. Submission
     * happens only when every check passes.
     */
    private void postData(){

        if (nameEdit.getText().toString().isEmpty()){
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // IDCardUtil.IDCardValidate returns a string, and only "YES", compared case-insensitively,
        // counts as valid.
        if (!"YES".equalsIgnoreCase(IDCardUtil.IDCardValidate(IDEdit.getText().toString()))){
            Toast.makeText(this, "身份证号不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        if (nationEdit.getText().toString().isEmpty()){
            Toast.makeText(this, "民族不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (nameOfUniversityEdit.getText().toString().isEmpty()){
            Toast.makeText(this, "高校名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (educationEdit.getText().toString().isEmpty()){
            Toast.makeText(this, "学历不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (typeOfDeclarationEdit.getText().toString().isEmpty()){
            Toast.makeText(this, "申报类型不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (openingBankEdit.getText().toString().isEmpty()){
            Toast.makeText(this, "开户银行不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Spaces are removed before validation, in the same form the number is later sent in.
        if (!Common.isBankNumber(bankCardNumberEdit.getText().toString().replaceAll(" ", ""))){
            Toast.makeText(this, "银行卡号不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        if (homeAddressEdit.getText().toString().isEmpty()){
            Toast.makeText(this, "家庭住址不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The phone field needs a valid mobile number, but email and QQ are only checked for being
        // non-empty.
        if (!Common.isMobileNO(contactNumberEdit.getText().toString())){
            Toast.makeText(this, "手机号码错误", Toast.LENGTH_SHORT).show();
            return;
        }
        if (emailEdit.getText().toString().isEmpty()){
            Toast.makeText(this, "电子邮箱不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (qqNumberEdit.getText().toString().isEmpty()){
            Toast.makeText(this, "QQ号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }


        postToApply();
    }

    /**
     * Sends the stored userName, the platform string "android", then the twelve form values in a
     * fixed order that Constant.postToApply receives.
     */
    private void postToApply(){

        // Values are sent as typed, except that the bank card number has its display spaces removed.
        Constant.postToApply(this, "employsubsave.php",
                QtsApplication.basicPreferences.getString("userName", ""),
                "android",
                nameEdit.getText().toString(), //姓名
                IDEdit.getText().toString(), //证件号
                nationEdit.getText().toString(), //民族
                nameOfUniversityEdit.getText().toString(), //高校名称
                educationEdit.getText().toString(), //学历
                typeOfDeclarationEdit.getText().toString(), //申报类型
                openingBankEdit.getText().toString(), //开户银行
                bankCardNumberEdit.getText().toString().replaceAll(" ", ""), //银行卡号
                homeAddressEdit.getText().toString(), //家庭地址
                contactNumberEdit.getText().toString(), //手机号码
                emailEdit.getText().toString(), //电子邮箱
                qqNumberEdit.getText().toString(), //QQ号码
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!response.isEmpty()){
                            JSONObject obj = JSON.parseObject(response);
                            String description = obj.getString("description");
                            String flag = obj.getString("flag");

                            // The server's description is shown for success and failure alike.
                            Toast.makeText(S_jobSubsidiesActivity.this, description, Toast.LENGTH_SHORT).show();
                            // The page closes only on success; on failure the form stays filled so
                            // the user can correct it.
                            if ("success".equalsIgnoreCase(flag)){
                                finish();
                            }

                        }
                    }
                });

    }

    /**
     * Picker fields open S_SubsidyChoiceActivity with their own request code, and the submit
     * button runs postData; other clicks go to BaseActivity.onClick first.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.nationEdit: //民族
                startSubsidyChoiceActivity("选择民族", "nationEdit", 1);
                break;
            case R.id.educationEdit: //学历
                startSubsidyChoiceActivity("选择学历", "educationEdit", 2);
                break;
            case R.id.typeOfDeclarationEdit: //申报类型
                startSubsidyChoiceActivity("选择申报类型", "typeOfDeclarationEdit", 3);
                break;
            case R.id.openingBankEdit: //开户银行
                startSubsidyChoiceActivity("选择开户银行", "openingBankEdit", 4);
                break;
            case R.id.sendText: // 确定
                postData();
                break;
            case R.id.nameOfUniversityEdit: //高校名称
                startSubsidyChoiceActivity("选择高校名称", "nameOfUniversityEdit", 5);
                break;

        }
    }
}
