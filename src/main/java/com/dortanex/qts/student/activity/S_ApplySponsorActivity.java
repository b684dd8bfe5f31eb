/*
 * Shows a paged, filterable list of sponsorship listings loaded from the server, and opens a web
 * detail page for a tapped listing. Three filter bars (category, area and budget) all feed one
 * request method. Category and budget are chosen from fixed lists in a shared popup, and area is
 * chosen with a city picker. Every filter change and every pull-to-refresh reloads from offset 0,
 * while load-more moves the offset forward by 20. The filter text views hold the current filter
 * state, and each "all" label is sent to the server as an empty string.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.adapter.ApplySponsorAdapter;
import com.dortanex.qts.student.adapter.PopupWindowAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.ApplySponsorModel;
import com.dortanex.qts.student.webview.S_SponsorWebViewActivity;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 说明：商业活动
 */
public class S_ApplySponsorActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    /**
     * popupwindowList is the list inside the popup and is shared by the category and budget menus.
     * onItemClick tells it apart from noScrollListview by comparing the two views by identity.
     */
    private ListView noScrollListview, popupwindowList;
    private MaterialRefreshLayout materialRefreshLayout;
    private ImageView noDataImage, categoryImage, areaImage, budgetImage;
    /**
     * selectText is the filter label whose popup menu is open. partingLine is the view the popup
     * drops down below.
     */
    private TextView categoryText, areaText, budgetText, partingLine, selectText;

    private PopupWindow mPopup;

    /**
     * Holds the listings shown by applySponsorAdapter. It is created anew by each response to an
     * offset-0 request, and later pages are appended to it.
     */
    private List<ApplySponsorModel> applySponsorList;
    /**
     * A popup position indexes these lists directly, so their order must match the order of the
     * menu rows.
     */
    private List<String> categoryList = new ArrayList<>();
    private List<String> budgetList = new ArrayList<>();

    private ApplySponsorAdapter applySponsorAdapter;
    private PopupWindowAdapter adapterPopupWindow;

    /**
     * Offset of the most recent page request. It stays a multiple of 20: 0 for the first page,
     * then 20, 40 and so on.
     */
    private int refreshNum = 0;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout title_layout, LinearLayout seconed_layout) {
        // Hides the shared title bar before the base class applies the title.
        title_layout.setVisibility(View.GONE);
        super.setMyActionTitle(title, title_layout, seconed_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 百度统计
        StatService.onPageStart(this, "商业活动");
    }

    @Override
    public void onPause() {
        super.onPause();
        // 百度统计
        StatService.onPageEnd(this, "商业活动");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_sponsor);
        // initWidget must run before initEvent, because initEvent registers its listener on
        // materialRefreshLayout, which initWidget looks up. The first load then uses empty filters
        // at offset 0.
        initData();
        initWidget();
        initEvent();
        sponsorshipList("", "", "", 0);
    }

    private void initData() {
        // The last entry of each list is its "all" label, which the request code turns into an
        // empty filter.
        categoryList.add("物资赞助");
        categoryList.add("现金赞助");
        categoryList.add("现金+物资");
        categoryList.add("全部类别");

        budgetList.add("0-5千元");
        budgetList.add("5千-1万元");
        budgetList.add("1万-2万元");
        budgetList.add("2万-5万元");
        budgetList.add("5万-10万元");
        budgetList.add("10万-20万元");
        budgetList.add("20万-200万元");
        budgetList.add("200万元以上");
        budgetList.add("全部预算");
    }

    private void initWidget() {
        // The back button, the add button and the three filter bars are handled in onClick. Taps
        // on listings go to onItemClick.
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.addImage).setOnClickListener(this);
        findViewById(R.id.categoryLayout).setOnClickListener(this);
        findViewById(R.id.areaLayout).setOnClickListener(this);
        findViewById(R.id.budgetLayout).setOnClickListener(this);

        noDataImage = (ImageView) findViewById(R.id.noDataImage);
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.materialRefreshLayout);
        noScrollListview = (ListView) findViewById(R.id.noScrollListview);
        noScrollListview.setOnItemClickListener(this);

        categoryText = (TextView) findViewById(R.id.categoryText);
        areaText = (TextView) findViewById(R.id.areaText);
        budgetText = (TextView) findViewById(R.id.budgetText);
        partingLine = (TextView) findViewById(R.id.partingLine);

        categoryImage = (ImageView) findViewById(R.id.categoryImage);
        areaImage = (ImageView) findViewById(R.id.areaImage);
        budgetImage = (ImageView) findViewById(R.id.budgetImage);
    }

    /**
     * 恢复筛选栏控件的初始状态，并高亮选中项
     * @param textView
     * @param imageView
     */
    private void initState(TextView textView, ImageView imageView) {
        // Every arrow and label is reset first, so only the pair passed in ends up highlighted. A
        // null argument leaves that part in its default state.
        categoryImage.setImageResource(R.mipmap.ic_arrow_down2);
        areaImage.setImageResource(R.mipmap.ic_arrow_down2);
        budgetImage.setImageResource(R.mipmap.ic_arrow_down2);

        if(imageView != null) {
            imageView.setImageResource(R.mipmap.ic_arrow_up2);
        }

        categoryText.setTextColor(ContextCompat.getColor(this, R.color.colorTextBlack));
        areaText.setTextColor(ContextCompat.getColor(this, R.color.colorTextBlack));
        budgetText.setTextColor(ContextCompat.getColor(this, R.color.colorTextBlack));

        if(textView != null) {
            textView.setTextColor(ContextCompat.getColor(this, R.color.btn_green_noraml));
        }
    }

    /**
     * 初始化popupWindow及刷新监听
     */
    private void initEvent() {
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_listview, null);
        // The popup fills the screen below its anchor. The shared menu list inside it is looked up
        // once here and reused for both the category and budget menus.
        mPopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,   WindowManager.LayoutParams.MATCH_PARENT,true);

        popupwindowList = (ListView) view.findViewById(R.id.popupwindowList);
        popupwindowList.setOnItemClickListener(this);

        mPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));// 空白背景
        // Outside touches don't close the popup, and setFocusable(false) overrides the focusable
        // flag given to the constructor. In this code the popup is closed only through
        // dismissPopup.
        mPopup.setOutsideTouchable(false);
        mPopup.setFocusable(false);
        mPopup.setTouchable(true);

        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh restarts at offset 0 and keeps the current filters, which are
                // read back from the three labels.
                refreshNum = 0;
                sponsorshipList(
                        "全部类别".equalsIgnoreCase(categoryText.getText().toString())?"":categoryText.getText().toString(),
                        "全部区域".equalsIgnoreCase(areaText.getText().toString())?"":areaText.getText().toString(),
                        "全部预算".equalsIgnoreCase(budgetText.getText().toString())?"":budgetText.getText().toString(), refreshNum);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Load-more moves the offset forward one page of 20 before sending the request. If
                // the request fails, onError moves it back.
                refreshNum += 20;
                sponsorshipList(
                        "全部类别".equalsIgnoreCase(categoryText.getText().toString())?"":categoryText.getText().toString(),
                        "全部区域".equalsIgnoreCase(areaText.getText().toString())?"":areaText.getText().toString(),
                        "全部预算".equalsIgnoreCase(budgetText.getText().toString())?"":budgetText.getText().toString(), refreshNum);
            }
        });
    }

    /**
     * 关闭popupWindow
     */
    private void dismissPopup() {
        // Closing the popup before it is reopened lets the menu show its new adapter from a clean
        // state.
        if (mPopup.isShowing()) {
            if (mPopup != null) {
                mPopup.dismiss();
            }
        }
    }

    /**
     * 赞助商列表
     * @param type
     * @param place
     * @param paymentCategory
     * @param stortNum
     */
    private void sponsorshipList(String type, String place, String paymentCategory, final int stortNum) {
        // The offset is sent as a string, together with the stored userName ("" if none is
        // stored). Both callbacks stop both spinners, so neither a refresh nor a load-more stays
        // stuck.
        Constant.sponsorshipList(this, "sponsorlist.php", type, place, paymentCategory, String.valueOf(stortNum),
                QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
                // The offset is rolled back only when the failed call was a load-more and
                // refreshNum hasn't moved since. For example, a failed request at 40 with
                // refreshNum still 40 resets it to 20. If a refresh has already set it to 0, it is
                // left alone.
                if(stortNum > 0 && refreshNum == stortNum) {
                    refreshNum = stortNum - 20;
                }
                Toast.makeText(S_ApplySponsorActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int i) {
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
                // An empty body is ignored, so the list is left as it was.
                if(!response.isEmpty()) {
                    Log.e("Tag", response);
                    JSONObject jsonObject = JSON.parseObject(response);
                    String description = jsonObject.getString("description");
                    String flag = jsonObject.getString("flag");
                    // An offset-0 response replaces the list and the adapter before the flag is
                    // checked. So a new filter that returns nothing clears the old results.
                    if(stortNum == 0) {
                        applySponsorList = new ArrayList<>();
                        applySponsorAdapter = new ApplySponsorAdapter(S_ApplySponsorActivity.this, applySponsorList);
                        noScrollListview.setAdapter(applySponsorAdapter);
                    }
                    // On success every element of "array" becomes one model. On later pages these
                    // are appended after the rows already shown.
                    if("success".equalsIgnoreCase(flag)) {
                        noDataImage.setVisibility(View.GONE);
                        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("array"));
                        for(int i1 = 0; i1 < jsonArray.size(); i1++) {
                            JSONObject posterObject = jsonArray.getJSONObject(i1);
                            ApplySponsorModel applySponsorModel = new ApplySponsorModel();

                            String id = posterObject.getString("id");
                            String username = posterObject.getString("username");
                            String truename = posterObject.getString("truename");
                            String photoUrl = posterObject.getString("photoUrl");
                            String title = posterObject.getString("title");
                            String posttype = posterObject.getString("posttype");
                            String city = posterObject.getString("city");
                            String sponsortime = posterObject.getString("sponsortime");
                            String stoptime = posterObject.getString("stoptime");
                            String sponsoropport = posterObject.getString("sponsoropport");
                            String actregion = posterObject.getString("actregion");
                            String updatetime = posterObject.getString("updatetime");
                            String userapply = posterObject.getString("userapply");

                            applySponsorModel.setId(id);
                            applySponsorModel.setUsername(username);
                            applySponsorModel.setTruename(truename);
                            applySponsorModel.setPhotoUrl(photoUrl);
                            applySponsorModel.setTitle(title);
                            applySponsorModel.setPosttype(posttype);
                            applySponsorModel.setCity(city);
                            applySponsorModel.setSponsortime(sponsortime);
                            applySponsorModel.setStoptime(stoptime);
                            applySponsorModel.setSponsoropport(sponsoropport);
                            applySponsorModel.setActregion(actregion);
                            applySponsorModel.setUpdatetime(updatetime);
                            applySponsorModel.setUserapply(userapply);

                            applySponsorList.add(applySponsorModel);
                        }
                        applySponsorAdapter.notifyDataSetChanged();
                    } else {
                        // A non-success first page shows the no-data image over the emptied list.
                        // On a later page, the server's description is shown and the loaded rows
                        // are kept. The image is hidden again only by a successful response.
                        if(stortNum == 0) {
                            applySponsorAdapter.notifyDataSetChanged();
                            noDataImage.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(S_ApplySponsorActivity.this, description, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.addImage:// 发起赞助活动
                // A new sponsorship can be started only when both checks in Common pass. Otherwise
                // the tap does nothing here.
                if(Common.authenticationState(this)) {
                    if(Common.isHeadOfTheCommunity(this)) {
                        Log.e("sssss", Common.isHeadOfTheCommunity(this) + "");
                        startActivity(new Intent(this, S_ApplyPostSponsorActivity.class));
                    }
                }
                break;
            case R.id.categoryLayout:// 赞助类别
                // selectText is set before the popup opens so that onItemClick reads from
                // categoryList. A new adapter is built each time because the same popup list also
                // shows the budget menu.
                selectText = categoryText;
                dismissPopup();// 刷新popupWindow里面的Layout，之前有的话先关闭
                initState(categoryText, categoryImage);
                adapterPopupWindow = new PopupWindowAdapter(this, categoryList);
                popupwindowList.setAdapter(adapterPopupWindow);
                mPopup.showAsDropDown(partingLine);
                break;
            case R.id.areaLayout:// 活动区域
                // selectText is not changed here, because the area choice comes back through
                // onPick and not through the popup list.
                dismissPopup();// 刷新popupWindow里面的Layout，之前有的话先关闭
                initState(areaText, areaImage);

                List<HotCity> hotCities = new ArrayList<>();
                // These hot cities are quick choices in the picker. The located city is a fixed
                // value and is not read from the device.
                hotCities.add(new HotCity("北京", "北京", "101010100"));
                hotCities.add(new HotCity("上海", "上海", "101020100"));
                hotCities.add(new HotCity("广州", "广东", "101280101"));
                hotCities.add(new HotCity("深圳", "广东", "101280601"));
                hotCities.add(new HotCity("杭州", "浙江", "101210101"));
                CityPicker.from(this)
                        .enableAnimation(true)
                        .setLocatedCity(new LocatedCity("长沙", "湖南", null))
                        .setHotCities(hotCities)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                String text = data.getName();
                                // The picked name becomes the area filter for every later request,
                                // and the list reloads from offset 0.
                                areaText.setText(text);
                                refreshNum = 0;
                                sponsorshipList(
                                        "全部类别".equalsIgnoreCase(categoryText.getText().toString())?"":categoryText.getText().toString(),
                                        "全部区域".equalsIgnoreCase(areaText.getText().toString())?"":areaText.getText().toString(),
                                        "全部预算".equalsIgnoreCase(budgetText.getText().toString())?"":budgetText.getText().toString(), 0);
                                Toast.makeText(getApplicationContext(), data.getName(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onLocate() {

                            }

                            @Override
                            public void onCancel() {
                                // Cancelling keeps the previous area filter and doesn't reload the
                                // list.
                                Toast.makeText(getApplicationContext(), "取消选择", Toast.LENGTH_SHORT).show();
                            }
                        }).show();
                break;
            case R.id.budgetLayout:// 赞助预算
                // Works the same as the category case, but with budgetList as the menu.
                selectText = budgetText;
                dismissPopup();// 刷新popupWindow里面的Layout，之前有的话先关闭
                initState(budgetText, budgetImage);
                adapterPopupWindow = new PopupWindowAdapter(this, budgetList);
                popupwindowList.setAdapter(adapterPopupWindow);
                mPopup.showAsDropDown(partingLine);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if(adapterView == noScrollListview) {
            // The detail URL is built from the host_url resource, the listing id and the stored
            // user name. position indexes applySponsorList directly, because the adapter was built
            // on that same list.
            Intent detail_intent = new Intent(this, S_SponsorWebViewActivity.class);
            detail_intent.putExtra("webUrl", this.getResources().getString(R.string.host_url)
                    + "sponsorinfo.php?id=" + applySponsorList.get(position).getId()
                    + "&uid=" + QtsApplication.basicPreferences.getString("userName", ""));
            detail_intent.putExtra("type", "立即申请");
            detail_intent.putExtra("userapply", applySponsorList.get(position).getUserapply());
            detail_intent.putExtra("id", applySponsorList.get(position).getId());
            detail_intent.putExtra("title", applySponsorList.get(position).getTitle());
            detail_intent.putExtra("them", applySponsorList.get(position).getPhotoUrl());
            this.startActivity(detail_intent);
        } else {
            dismissPopup();// 刷新popupWindow里面的Layout，之前有的话先关闭
            // Any popup tap that isn't for the category menu is treated as a budget choice. Area
            // never opens the popup, so only these two cases can occur.
            if(selectText == categoryText) {
                selectText.setText(categoryList.get(position));
            } else {
                selectText.setText(budgetList.get(position));
            }
            // A filter change restarts at offset 0 and resets refreshNum to match.
            refreshNum = 0;
            // The literal 0 makes the request replace the list with the first page.
            sponsorshipList(
                    "全部类别".equalsIgnoreCase(categoryText.getText().toString())?"":categoryText.getText().toString(),
                    "全部区域".equalsIgnoreCase(areaText.getText().toString())?"":areaText.getText().toString(),
                    "全部预算".equalsIgnoreCase(budgetText.getText().toString())?"":budgetText.getText().toString(), 0);
        }
    }
}
