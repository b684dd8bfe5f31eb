/*
 * Edits one stored delivery address made of a consignee name, phone number, region and street
 * detail, kept in the ReceivingAddress preferences under four fixed keys. On creation the fields
 * are bound and filled from those keys. Tapping the region field opens a province-city-district
 * picker that writes its choice back into the field. Save checks the fields in a fixed order and
 * stops at the first failure with a toast; otherwise it writes all four values and closes the
 * screen. Usage analytics are resumed and paused with the activity.
 */
package com.dortanex.qts.student.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.common.Common;
import com.lljjcoder.city_20170724.CityPickerView;
import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的收货地址
 */
public class S_DeliveryAddressActivity extends BaseActivity {

    /**
     * The four input fields are bound in initWidget and hold the values read from and saved under
     * the consignee keys.
     */
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText locationEdit;
    private EditText detailedAddress;
    @Override
    protected void setMyActionTitle(String headerTitle, RelativeLayout titleLayout, LinearLayout normalLayout) {
        super.setMyActionTitle("我的收货地址", titleLayout, normalLayout);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化控件
     */
    private void initWidget() {
        nameEdit=(EditText) findViewById(R.id.nameEdit);//收货人
        phoneEdit=(EditText) findViewById(R.id.phoneEdit);//联系方式
        locationEdit=(EditText) findViewById(R.id.locationEdit);//所在地区
        detailedAddress=(EditText) findViewById(R.id.detailedAddress);//详细地址
        findViewById(R.id.saveText).setOnClickListener(this);
        // The region field opens the picker on tap, so the region normally comes from the picker
        // rather than from typing.
        locationEdit.setOnClickListener(this);
    }

    /**
     * 打开城市选择框
     */
    private void openCityPicker(){
        // The picker opens with Hunan, Changsha and Tianxin preselected, shows six rows per wheel,
        // and lets only the province wheel wrap around.
        CityPickerView mPicker=new CityPickerView.Builder(this)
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
        mPicker.show();
        mPicker.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Joins the three names with no separator, so 湖南省, 长沙市 and 天心区 give 湖南省长沙市天心区,
                // replacing whatever the field held.
                locationEdit.setText(province.getName()+city.getName()+district.getName());
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 获取收货人储存数据
     */
    private void getconsigneeData(){
        // The fields are loaded once, when the screen is created, so unsaved typing survives a
        // pause and resume.
        SharedPreferences preferences=QtsApplication.ReceivingAddress;
        // A key that was never saved reads as an empty string, so a first visit shows a blank
        // form.
        nameEdit.setText(preferences.getString("consigneeName",""));//收货人名称
        phoneEdit.setText(preferences.getString("consigneePhone",""));//收货人联系方式
        locationEdit.setText(preferences.getString("consigneeLocation",""));//收货人所在地区
        detailedAddress.setText(preferences.getString("consigneeDetailedAddress",""));//收货人详细地址
    }

    /**
     * 保存收货人信息
     */
    private void saveConsigneeData(){
        // Checks run in the order name, phone, region, detail; only the first failure is toasted
        // and nothing is stored until all pass. Text is not trimmed, so a name of only spaces
        // passes the empty check.
        if(nameEdit.getText().toString().isEmpty()){
            Toast.makeText(S_DeliveryAddressActivity.this,"收货人不能为空",Toast.LENGTH_SHORT).show();
        }else if(!Common.isMobileNO(phoneEdit.getText().toString())){
            Toast.makeText(S_DeliveryAddressActivity.this,"手机号码错误",Toast.LENGTH_SHORT).show();
        }else if(locationEdit.getText().toString().isEmpty()){
            Toast.makeText(S_DeliveryAddressActivity.this,"所在地区不能为空",Toast.LENGTH_SHORT).show();
        }else if(detailedAddress.getText().toString().isEmpty()){
            Toast.makeText(S_DeliveryAddressActivity.this,"详细地址不能为空",Toast.LENGTH_SHORT).show();
        }else{
            //数据储存
            SharedPreferences.Editor editor=QtsApplication.ReceivingAddress.edit();
            editor.putString("consigneeName",nameEdit.getText().toString());
            editor.putString("consigneePhone",phoneEdit.getText().toString());
            editor.putString("consigneeLocation",locationEdit.getText().toString());
            editor.putString("consigneeDetailedAddress",detailedAddress.getText().toString());
            // commit writes synchronously, so the values are stored before finish closes the
            // screen; its boolean result is not checked.
            editor.commit();
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(S_DeliveryAddressActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliveryaddress);
        initWidget();
        // Runs after initWidget, which binds the fields.
        getconsigneeData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.saveText:
                saveConsigneeData();
                break;
            case R.id.locationEdit://所在地区
                openCityPicker();
                break;
        }
    }
}
