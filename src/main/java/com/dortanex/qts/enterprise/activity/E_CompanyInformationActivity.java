/*
 * Shows the employer's company profile and lets the user change part of it and submit it. Each
 * time the screen resumes, getCompanyInformation requests the profile for the stored userName,
 * parses the fastjson reply and fills the fields through initData. Save sends every field's
 * current text through Constant.getcompanyInfo. On a "success" flag the activity returns RESULT_OK
 * and closes. Taps on the logo, name, industry and both address fields only show a "不可修改" toast,
 * while the scale field opens a fixed list of size ranges.
 */
package com.dortanex.qts.enterprise.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.contant.Constant;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 公司信息
 */
public class E_CompanyInformationActivity extends BaseActivity {

    /**
     * Shows the company logo, filled from the server's "comlogo" value in initData.
     */
    private ImageView headImage;
    /**
     * These fields are filled from the server reply and read back as plain text when the profile
     * is saved.
     */
    private EditText et_companyName,et_scale,et_industry,et_companyAddress,et_detailedAddress,et_personLiable,et_position,et_phoneNumber,et_introduce;

    @Override
    protected void setMyActionTitle(String myActionTitle, RelativeLayout leftBtnLayout, LinearLayout rightBtnLayout) {
        // The title passed in is ignored, so this screen always shows "公司详情".
        super.setMyActionTitle("公司详情", leftBtnLayout, rightBtnLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_information);
        // Only binds views here; the data is loaded in onResume, which runs after onCreate.
        initWidget();
    }
    //企业控件
    private void initWidget(){
        headImage = this.findViewById(R.id.headImage);
        et_companyName = this.findViewById(R.id.et_companyName);
        et_scale = this.findViewById(R.id.et_scale);
        et_industry = this.findViewById(R.id.et_industry);
        et_companyAddress = this.findViewById(R.id.et_companyAddress);
        et_detailedAddress = this.findViewById(R.id.et_detailedAddress);
        et_personLiable = this.findViewById(R.id.et_personLiable);
        et_position = this.findViewById(R.id.et_position);
        et_phoneNumber = this.findViewById(R.id.et_phoneNumber);
        et_introduce = this.findViewById(R.id.et_introduce);

        // The activity is the listener for every view below, so all taps are routed through
        // onClick.
        this.findViewById(R.id.saveText).setOnClickListener(this);

        this.findViewById(R.id.et_scale).setOnClickListener(this);

        this.findViewById(R.id.headImage).setOnClickListener(this);
        this.findViewById(R.id.et_companyName).setOnClickListener(this);
        this.findViewById(R.id.et_industry).setOnClickListener(this);
        this.findViewById(R.id.et_companyAddress).setOnClickListener(this);
        this.findViewById(R.id.et_detailedAddress).setOnClickListener(this);
    }
    /**
     * The parameter order puts industry before scale and detailedAddress before companyAddress,
     * and the caller passes values in exactly this order; reordering one side swaps what the
     * fields show.
     */
    private void initData(String logo,String companyName,String industry,String scale,String detailedAddress,String companyAddress,String personLiable,String position,String phoneNumber,String introduce){
        et_companyName.setText(companyName);
        et_industry.setText(industry);
        et_scale.setText(scale);
        et_companyAddress.setText(companyAddress);
        et_detailedAddress.setText(detailedAddress);
        et_personLiable.setText(personLiable);
        et_position.setText(position);
        et_phoneNumber.setText(phoneNumber);
        et_introduce.setText(introduce);

        // A null or empty logo falls back to the bundled avatar instead of a network load.
        if(logo==null || logo.equals("")){
            headImage.setImageResource(R.mipmap.ic_avatar);
        }else{
            // An absolute URL is loaded as is; a relative path such as "upload/a.png" is loaded
            // from host_url + "upload/a.png". Both are drawn with 5 px rounded corners.
            if(logo.startsWith("http:") || logo.startsWith("https:")){
                Glide.with(this).load(logo).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(headImage);
            }else{
                Glide.with(this).load(getResources().getString(R.string.host_url) + logo).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(headImage);
            }
        }
    }
    //获取公司信息
    private void getCompanyInformation(){
        // The userName stored in basicPreferences identifies the company; "" is sent when none is
        // stored.
        Constant.authenticationState(this,"companyusercenter.php", QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            // A failed request leaves the fields as they are.
            @Override
            public void onError(Call call, Exception e, int id) {

            }
            @Override
            public void onResponse(String response, int id) {
                // An empty reply is ignored, and the fields are filled only when "flag" equals
                // "success" in any letter case.
                if (!response.isEmpty()) {
                    JSONObject basicObject = JSON.parseObject(response);
                    String description = basicObject.getString("description");
                    String flag = basicObject.getString("flag");
                    if ("success".equalsIgnoreCase(flag)) {
                        // "array" holds a JSON object as a string, so it is parsed a second time;
                        // server keys map as truename→name, trade→industry, size→scale,
                        // address→detailed address, location→company address, director→person
                        // liable, mobilephone→phone.
                        JSONObject array = JSON.parseObject(basicObject.getString("array"));

                        String logo = array.getString("comlogo");
                        String companyName = array.getString("truename");
                        String industry = array.getString("trade");
                        String scale = array.getString("size");
                        String detailedAddress = array.getString("address");
                        String companyAddress = array.getString("location");
                        String personLiable = array.getString("director");
                        String position = array.getString("position");
                        String phoneNumber = array.getString("mobilephone");
                        String introduce = array.getString("introduce");

                        initData(logo,companyName,industry,scale,detailedAddress,companyAddress,personLiable,position,phoneNumber,introduce);

                    }

                }
            }
        });
    }
    //提交公司信息
    private void postCompanyInformation(){
        // The detailed address is read once and passed as the fifth value of the update call.
        String address = et_detailedAddress.getText().toString();
        if(address==null || address.equals("")){
            Log.i("Flage","");
        }else{
            Log.i("Flage","");
        }
        // Arguments go in the order name, industry, scale, company address, detailed address,
        // person, position, phone, introduction, then the stored userName and the fixed "android"
        // and "base" values.
        Constant.getcompanyInfo(this,"companyinfoupt.php",et_companyName.getText().toString(),et_industry.getText().toString(),et_scale.getText().toString(),et_companyAddress.getText().toString(),address,et_personLiable.getText().toString(),et_position.getText().toString(),et_phoneNumber.getText().toString(),et_introduce.getText().toString(),QtsApplication.basicPreferences.getString("userName", ""),"android","base", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("Flage",""+e);
            }
            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()) {
                    JSONObject basicObject = JSON.parseObject(response);
                    String description = basicObject.getString("description");
                    String flag = basicObject.getString("flag");
                    // The server's description is shown whether or not the update succeeded.
                    Toast.makeText(E_CompanyInformationActivity.this,description,Toast.LENGTH_SHORT).show();
                    if ("success".equalsIgnoreCase(flag)) {
                        // RESULT_OK tells the calling screen the profile was saved; on failure the
                        // user stays here to retry.
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Because this runs on every resume, a successful fetch overwrites any unsaved edits in
        // the fields, for example after returning from another app.
        getCompanyInformation();
    }
    //选择公司规模
    private void companySize(){
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        // "which" is the index into items, so tapping the third entry sets the scale field to
        // "50-100人".
        final String[] items = {"1-20人","20-50人","50-100人","100-200人","200人以上"};
        ab.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                et_scale.setText(items[which]);

            }
        }).show();

    }
    /**
     * Pairs with MobclickAgent.onResume so analytics can measure time on this screen.
     */
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    public void onClick(View view) {
        // BaseActivity gets the click first, then the ids below are handled here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.saveText: {
                postCompanyInformation();
                break;
            }
            case R.id.et_scale:
                companySize();
                break;
            // These views are display-only here: a tap shows a toast and changes nothing.
            case R.id.headImage:
                Common.toask(E_CompanyInformationActivity.this,"不可修改");
                break;
            case R.id.et_companyName:
                Common.toask(E_CompanyInformationActivity.this,"不可修改");
                break;
            case R.id.et_industry:
                Common.toask(E_CompanyInformationActivity.this,"不可修改");
                break;
            case R.id.et_companyAddress:
                Common.toask(E_CompanyInformationActivity.this,"不可修改");
                break;
            case R.id.et_detailedAddress:
                Common.toask(E_CompanyInformationActivity.this,"不可修改");
                break;
        }
    }
}
