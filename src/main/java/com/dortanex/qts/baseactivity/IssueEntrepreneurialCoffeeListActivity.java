/*
 * Form for publishing an entrepreneurship request: name, city, industry, contact person, contact
 * info, description, resource-type checkboxes and a grid of picked images. onCreate binds the
 * views, prefills the city and contact fields from the application's basic preferences and sets up
 * the image grid; the views must exist before the other two steps run. Tapping the city or
 * industry field opens a region picker or a server-fetched industry list. The send button runs
 * filterData, which validates in order and only then calls pushECoffee to post to
 * entrep_cu_save.php. selectList is shared by the grid adapter, the picker result and the image
 * preview.
 */
package com.dortanex.qts.baseactivity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.adapter.GridImageAdapter;
import com.dortanex.qts.student.adapter.PopupWindowAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.views.FullyGridLayoutManager;
import com.dortanex.qts.view.NoMenuEditText;
import com.lljjcoder.city_20170724.CityPickerView;
import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @描述: 发布创业需求
 */
public class IssueEntrepreneurialCoffeeListActivity extends BaseActivity implements GridImageAdapter.OnItemClickListener {

    private NoMenuEditText et_name, ev_city, et_industry, et_contacts, et_contactInfor, et_describe;
    private CheckBox cb_personnel, cb_investment, cb_cooperation;
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    private List<LocalMedia> selectList;

    @Override
    protected void setMyActionTitle(final String pageName, RelativeLayout backImg, LinearLayout backLayout) {
        // Ignores pageName and always passes the fixed title.
        super.setMyActionTitle("创业需求", backImg, backLayout);
    }

    private void initWidget() {
        // sendText, ev_city and et_industry are routed to onClick below, which this class
        // overrides from BaseActivity.
        findViewById(R.id.sendText).setOnClickListener(this);
        et_name = (NoMenuEditText) findViewById(R.id.et_name);
        ev_city = (NoMenuEditText) findViewById(R.id.ev_city);
        et_industry = (NoMenuEditText) findViewById(R.id.et_industry);
        et_contacts = (NoMenuEditText) findViewById(R.id.et_contacts);
        et_contactInfor = (NoMenuEditText) findViewById(R.id.et_contactInfor);
        et_describe = (NoMenuEditText) findViewById(R.id.et_describe);
        cb_personnel = (CheckBox) findViewById(R.id.cb_personnel);
        cb_investment = (CheckBox) findViewById(R.id.cb_investment);
        cb_cooperation = (CheckBox) findViewById(R.id.cb_cooperation);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        //点击事件
        ev_city.setOnClickListener(this);
        et_industry.setOnClickListener(this);
    }

    private void initData() {
        // Prefills from values stored at sign-in; the stored "userName" becomes the default
        // contact info.
        ev_city.setText(QtsApplication.basicPreferences.getString("cityAddress", ""));
        et_contacts.setText(QtsApplication.basicPreferences.getString("trueName", ""));
        et_contactInfor.setText(QtsApplication.basicPreferences.getString("userName", ""));
        // Puts the cursor after the prefilled contact name.
        et_contacts.setSelection(et_contacts.getText().length());
    }

    private void initEvent() {
        // Four-column vertical grid for the picked images.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // selectList is created first and given both to the picker setup and to the adapter, so
        // all three share one list until onActivityResult replaces it.
        selectList = new ArrayList<>();
        adapter = new GridImageAdapter(IssueEntrepreneurialCoffeeListActivity.this, Common.initPictureSelector(this, selectList, 6));
        adapter.setList(selectList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_entrepreneurial_coffee_list);
        initWidget();
        initData();
        initEvent();
    }

    /**
     * 接口
     * 发布创业咖啡需求
     */
    private void pushECoffee() {
        // Posts the form: "android" is sent as a fixed field, the resource types as checkBoxText's
        // comma list, and the stored "userName" identifies the poster. The server's description is
        // shown whatever the outcome; only flag "success" clears the cache directory through
        // Common and closes the form. Network errors are ignored.
        Constant.pushECoffee(IssueEntrepreneurialCoffeeListActivity.this, "entrep_cu_save.php", "android", ev_city.getText().toString(),
                et_contacts.getText().toString(), et_contactInfor.getText().toString(),
                et_describe.getText().toString(), checkBoxText(), et_name.getText().toString(),
                et_industry.getText().toString(), QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!response.isEmpty()) {
                            JSONObject getStringJson = JSON.parseObject(response);
                            String description = getStringJson.getString("description");
                            Toast.makeText(IssueEntrepreneurialCoffeeListActivity.this, description, Toast.LENGTH_SHORT).show();
                            if ("success".equalsIgnoreCase(getStringJson.getString("flag"))) {
                                Common.deleteCacheDirFile(IssueEntrepreneurialCoffeeListActivity.this);
                                IssueEntrepreneurialCoffeeListActivity.this.finish();
                            }
                        }
                    }
                });
    }

    /**
     * 过滤输入数据
     */
    private void filterData() {
        // Checks run in this order and stop at the first failure with a single toast; pushECoffee
        // runs only when all of them pass.
        if (et_name.getText().toString().isEmpty()) {
            Toast.makeText(this, "名称为空", Toast.LENGTH_SHORT).show();
        } else if (checkBoxText().isEmpty()) {
            Toast.makeText(this, "请选择资源类型", Toast.LENGTH_SHORT).show();
        } else if (ev_city.getText().toString().isEmpty()) {
            Toast.makeText(this, "城市为空", Toast.LENGTH_SHORT).show();
        } else if (et_industry.getText().toString().isEmpty()) {
            Toast.makeText(this, "行业为空", Toast.LENGTH_SHORT).show();
        } else if (et_contacts.getText().toString().isEmpty()) {
            Toast.makeText(this, "联系人为空", Toast.LENGTH_SHORT).show();
        } else if ((!Common.isMobileNO(et_contactInfor.getText().toString())) && (!Common.checkEmail(et_contactInfor.getText().toString()))) {
            Toast.makeText(this, "联系方式不正确", Toast.LENGTH_SHORT).show();
        } else if (et_describe.getText().toString().length() < 10) {
            Toast.makeText(this, "描述文字过短", Toast.LENGTH_SHORT).show();
        } else {
            pushECoffee();
        }
    }

    /**
     * 打开地址选择器
     */
    private void openCityPicker() {
        // The wheels start at 湖南省 / 长沙市 / 天心区; only the province wheel wraps around, and six items
        // are visible.
        CityPickerView mPicker = new CityPickerView.Builder(this)
                .textSize(16).title("地址选择").backgroundPop(0xa0000000).titleBackgroundColor("#68C270").
                        titleTextColor("#000000").backgroundPop(0xa0000000).confirTextColor("#000000")
                .cancelTextColor("#000000").province("湖南省").city("长沙市").district("天心区").textColor(Color.parseColor("#000000")).
                        provinceCyclic(true).cityCyclic(false).districtCyclic(false).visibleItemsCount(6)
                .itemPadding(5).onlyShowProvinceAndCity(false).build();

        mPicker.show();
        //监听选择点击事件及返回结果
        mPicker.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Names are joined without separators: 湖南省 + 长沙市 + 天心区 gives 湖南省长沙市天心区. Cancel
                // leaves the field unchanged.
                ev_city.setText(province.getName() + city.getName() + district.getName());
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 显示行业选择框
     *
     * @param list 行业名称列表
     */
    protected void showIndustryDialog(List<String> list) {
        // Shows the industry names as a single list with the right-hand list hidden; picking one
        // writes it into et_industry and closes the dialog.
        final List<String> nameList = list;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.adapter_industry2, null);
        ListView listViewLeft = (ListView) dialogView.findViewById(R.id.listViewLeft);
        ListView listViewRight = (ListView) dialogView.findViewById(R.id.listViewRight);
        listViewRight.setVisibility(View.GONE);
        Dialog dialog = builder.setView(dialogView).create();
        // builder.show() builds and shows a dialog of its own; that shown dialog replaces the
        // variable, so it is the one dismissed when an item is picked.
        dialog = builder.show();
        PopupWindowAdapter adapterLeft = new PopupWindowAdapter(this, nameList);
        listViewLeft.setAdapter(adapterLeft);
        final Dialog finalDialog = dialog;
        listViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                et_industry.setText(nameList.get(position));
                finalDialog.dismiss();
            }
        });
    }

    /**
     * 获取行业列表并传入行业选择框
     */
    private void initIndustry() {
        // Fetches the industry list from companytradelist.php on every tap of the industry field
        // and then opens the chooser; a non-success flag, an empty reply or an error shows
        // nothing.
        Constant.authenticationState(this, "companytradelist.php", QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()) {
                    JSONObject getStringJson = JSON.parseObject(response);
                    String flag = getStringJson.getString("flag");
                    if ("success".equalsIgnoreCase(flag)) {
                        List<String> nameList = new ArrayList<>();
                        JSONArray jsonArray = getStringJson.getJSONArray("array");
                        // Each array element contributes its "name" in server order, which is the
                        // order shown in the list.
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String name = jsonObject.getString("name");
                            nameList.add(name);
                        }
                        showIndustryDialog(nameList);
                    }
                }
            }
        });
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 图片、视频、音频选择结果回调
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled, and only picture-selector results with request code
        // PictureConfig.CHOOSE_REQUEST replace the current selection.
        switch (resultCode) {
            case RESULT_OK:
                // 图片选择结果回调
                if (data != null) {
                    switch (requestCode) {
                        case PictureConfig.CHOOSE_REQUEST:
                            // Replacing selectList and handing the same list to the adapter keeps
                            // the grid and onItemClick's preview on one list.
                            selectList = PictureSelector.obtainMultipleResult(data);
                            adapter.setList(selectList);
                            adapter.notifyDataSetChanged();
                            break;

                    }
                }
                break;
        }
    }

    /**
     * 创业资源类型判断/返回
     *
     * @return 以逗号分隔的已选资源类型
     */
    private String checkBoxText() {
        //返回创业资源类型
        String resources = "";
        //创业人员
        if (cb_personnel.isChecked()) {
            // Adds ",label" for each checked box, then drops the leading comma: with personnel and
            // cooperation checked and labels P and C, ",P,C" becomes "P,C". With none checked the
            // result is empty, which filterData rejects. This first step uses = rather than +=,
            // which gives the same result because resources starts empty.
            resources = "," + cb_personnel.getText();
        }
        //创业投资
        if (cb_investment.isChecked()) {
            resources += "," + cb_investment.getText();
        }
        //合作伙伴
        if (cb_cooperation.isChecked()) {
            resources += "," + cb_cooperation.getText();
        }
        //去掉开头的逗号
        if (!resources.isEmpty()) {
            resources = resources.substring(1, resources.length());
        }
        return resources;
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so BaseActivity still handles its own views before the form's
        // cases.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sendText:
                filterData();
                break;
            case R.id.ev_city:
                openCityPicker();
                break;
            case R.id.et_industry:
                initIndustry();
                break;
        }
    }

    @Override
    public void onItemClick(int position, View v) {
        // Opens a full-screen preview of selectList starting at the tapped image's position.
        PictureSelector.create(IssueEntrepreneurialCoffeeListActivity.this).themeStyle(R.style.picture_default_style)
        .openExternalPreview(position, selectList);
    }
}
