/*
 * Shows a pageable, filterable list of sponsorship entries fetched from the server. Category and
 * budget are chosen from a drop-down popup list, and area from a city picker. A filter change,
 * pull-to-refresh or becoming visible resets the offset to 0 and calls sponsorshipList with the
 * current label texts, while load-more advances the offset by 20. refreshNum, selectText and the
 * three filter labels are the state that the listeners, the popup and the request callback share.
 * Tapping a list row opens a web view activity for that entry.
 */
package com.dortanex.qts.enterprise.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.student.adapter.ApplySponsorAdapter;
import com.dortanex.qts.student.adapter.PopupWindowAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.ApplySponsorModel;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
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

/**推荐赞助商列表*/
public class E_RecommendSponsorFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * List inside the popup, shared by the category and budget filters; onClick swaps its adapter.
     * Its item clicks also reach onItemClick, which tells it apart from noScrollListview by object
     * identity.
     */
    private ListView popupwindowList;
    /**
     * Root view, inflated once and kept across onCreateView calls, so widgets and listeners are
     * set up only on the first call.
     */
    private View mContentView;
    private ListView noScrollListview;
    private TextView partingLine;
    private PopupWindow mPopup;
    /**
     * Label the popup writes its pick into, either categoryText or budgetText; the area filter
     * never sets it.
     */
    private TextView selectText;
    /**
     * These labels are both the display and the filter state: their current text is what each
     * request sends.
     */
    private TextView categoryText, areaText, budgetText;
    private ImageView categoryImage, areaImage, budgetImage;
    private ApplySponsorAdapter applySponsorAdapter;
    /**
     * Rebuilt, together with its adapter, on every non-empty response for offset 0; later pages
     * append to it, and row taps index into it by position.
     */
    private List<ApplySponsorModel> applySponsorList;
    private PopupWindowAdapter adapterPopupWindow;
    private List<String> categoryList, budgetList;
    private final static int REQUEST_CODE_PICK_CITY = 0x102;
    private ImageView noDataImage;
    private SwipeRefreshViewV swipeRefreshView;
    /**
     * Offset of the latest requested page, in steps of 20; e.g. after two load-mores it is 40. A
     * failed page request rolls it back by 20.
     */
    private int refreshNum = 0;
    private boolean firstLoading = true;
    private String title_t;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here only if the fragment is already marked visible, with no filters
        // and offset 0; firstLoading stops it from running again.
        if (getUserVisibleHint() && firstLoading) {
            // 初始化数据的代码,只执行一次
            firstLoading = false;
            sponsorshipList("", "", "", refreshNum);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_enterp_sponsor, container, false);
            initWidget(mContentView);
            initEvent();
        } else {
            // A cached view still attached to its old container must be detached first, because
            // Android throws when a view that already has a parent is added to another one.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false until the view is attached, so a hint that arrives before creation
        // does not start a request. The offset is reset, and the current filters are applied on
        // this path.
        if (isVisibleToUser && isVisible()) {
            refreshNum = 0;
            // A label still showing its "all" entry is sent as an empty string; any other label
            // text is sent as it is.
            sponsorshipList("全部类别".equalsIgnoreCase(categoryText.getText().toString()) ? "" : categoryText.getText().toString(),
                    "全部区域".equalsIgnoreCase(areaText.getText().toString()) ? "" : areaText.getText().toString(),
                    "全部预算".equalsIgnoreCase(budgetText.getText().toString()) ? "" : budgetText.getText().toString(),
                    refreshNum);
        }
    }

    /**
     * The last entry of each list is the "all" label that the request builders turn into an empty
     * string. onItemClick reads these lists by position, so this order must match the order the
     * popup shows.
     */
    private void initData() {
        categoryList = new ArrayList<>();
        budgetList = new ArrayList<>();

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

    /**
     * Must run before initEvent, which sets listeners on swipeRefreshView found here. initData is
     * called from here, so the filter lists exist before any popup opens.
     */
    private void initWidget(View view) {
        view.findViewById(R.id.categoryLayout).setOnClickListener(this);
        view.findViewById(R.id.areaLayout).setOnClickListener(this);
        view.findViewById(R.id.budgetLayout).setOnClickListener(this);
        noDataImage = (ImageView) view.findViewById(R.id.noDataImage);
        swipeRefreshView = (SwipeRefreshViewV) view.findViewById(R.id.swipeRefreshView);
        noScrollListview = (ListView) view.findViewById(R.id.noScrollListview);
        noScrollListview.setOnItemClickListener(this);
        categoryText = (TextView) view.findViewById(R.id.categoryText);
        areaText = (TextView) view.findViewById(R.id.areaText);
        budgetText = (TextView) view.findViewById(R.id.budgetText);
        partingLine = (TextView) view.findViewById(R.id.partingLine);
        categoryImage = (ImageView) view.findViewById(R.id.categoryImage);
        areaImage = (ImageView) view.findViewById(R.id.areaImage);
        budgetImage = (ImageView) view.findViewById(R.id.budgetImage);
        initData();
    }

    /**
     * Sets all three arrows to down and all three labels to black, then marks the given pair as
     * active; null arguments leave every filter in the reset state.
     */
    private void initState(TextView textView, ImageView imageView) {
        categoryImage.setImageResource(R.mipmap.ic_arrow_down2);
        areaImage.setImageResource(R.mipmap.ic_arrow_down2);
        budgetImage.setImageResource(R.mipmap.ic_arrow_down2);
        if (imageView != null) {
            imageView.setImageResource(R.mipmap.ic_arrow_up2);
        }

        categoryText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextBlack));
        areaText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextBlack));
        budgetText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextBlack));

        if (textView != null) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.btn_green_noraml));
        }
    }

    private void initEvent() {
        // The popup and its list are built once per view and reused for both the category and
        // budget filters.
        View popupWindowView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_listview, null);
        mPopup = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        popupwindowList = (ListView) popupWindowView.findViewById(R.id.popupwindowList);
        popupwindowList.setOnItemClickListener(this);
        // Gives the popup a background drawable, with no bitmap, together with outside-touch
        // dismissal.
        mPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopup.setOutsideTouchable(true);
        // Overrides the focusable value passed to the constructor.
        mPopup.setFocusable(false);
        mPopup.setTouchable(true);

        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);// 设置进度View的背景
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);// 设置进度View下拉的颜色

        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from the first page with the current filters.
                refreshNum = 0;

                sponsorshipList("全部类别".equalsIgnoreCase(categoryText.getText().toString()) ? "" : categoryText.getText().toString(),
                        "全部区域".equalsIgnoreCase(areaText.getText().toString()) ? "" : areaText.getText().toString(),
                        "全部预算".equalsIgnoreCase(budgetText.getText().toString()) ? "" : budgetText.getText().toString(),
                        refreshNum);
            }
        });

        //设置加载更多监听器
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset is advanced before the request is sent; e.g. from 0 to 20, which asks
                // for the second page.
                refreshNum += 20;

                sponsorshipList("全部类别".equalsIgnoreCase(categoryText.getText().toString()) ? "" : categoryText.getText().toString(),
                        "全部区域".equalsIgnoreCase(areaText.getText().toString()) ? "" : areaText.getText().toString(),
                        "全部预算".equalsIgnoreCase(budgetText.getText().toString()) ? "" : budgetText.getText().toString(),
                        refreshNum);
            }
        });
    }

    private void dismissPopup() {
        if (mPopup.isShowing()) {
            if (mPopup != null) {
                mPopup.dismiss();
            }
        }
    }

    //获取全部赞助信息列表
    private void sponsorshipList(String category, String area, String budget, final int num) {
        // Sends the three filters, the offset as a decimal string and the stored userName, which
        // is empty when none is saved.
        Constant.sponsorshipList(getContext(), "usersponsorlist.php",
                category,
                area,
                budget,
                String.valueOf(num),
                QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        swipeRefreshView.setRefreshing(false);
                        // Rollback happens only if this failed request is still the latest page.
                        // E.g. refreshNum 40 and num 40 fails, so refreshNum becomes 20 and the
                        // next load-more asks for 40 again. After a refresh has reset it to 0,
                        // refreshNum != num and it is left alone; offset 0 is never rolled back.
                        if (num > 0 && refreshNum == num) {
                            refreshNum -= 20;
                        }
                        // The callback may arrive after the fragment has left its activity, when
                        // getActivity() returns null.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        swipeRefreshView.setRefreshing(false);
                        // An empty body only stops the spinner; the list and the no-data image
                        // stay as they were.
                        if (!response.isEmpty()) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            Log.e("sponsorshipList", response);
                            String description = jsonObject.getString("description");
                            String flag = jsonObject.getString("flag");

                            // The first page replaces the list before the flag is checked, so a
                            // failed first page leaves an empty list rather than stale rows.
                            if (num == 0) {
                                applySponsorList = new ArrayList<>();
                                applySponsorAdapter = new ApplySponsorAdapter(getActivity(), applySponsorList);
                                noScrollListview.setAdapter(applySponsorAdapter);
                            }

                            // The flag is compared ignoring case; only "success" adds rows.
                            if ("success".equalsIgnoreCase(flag)) {
                                noDataImage.setVisibility(View.GONE);

                                // The entries arrive as a JSON array under "array", read as a
                                // string and parsed again.
                                JSONArray jsonArray = JSON.parseArray(jsonObject.getString("array"));
                                for (int i1 = 0; i1 < jsonArray.size(); i1++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i1);
                                    ApplySponsorModel applySponsorModel = new ApplySponsorModel();
                                    String id = jsonObject1.getString("id");
                                    String username = jsonObject1.getString("username");
                                    String truename = jsonObject1.getString("truename");
                                    String photoUrl = jsonObject1.getString("photoUrl");
                                    String title = jsonObject1.getString("title");
                                    // Several JSON keys differ from the model fields they fill:
                                    // applytype goes into posttype, acttime into sponsortime and
                                    // comapply into userapply.
                                    String posttype = jsonObject1.getString("applytype");
                                    String city = jsonObject1.getString("city");
                                    String sponsortime = jsonObject1.getString("acttime");
                                    String stoptime = jsonObject1.getString("stoptime");
                                    String sponsoropport = jsonObject1.getString("sponsoropport");
                                    String actregion = jsonObject1.getString("actregion");
                                    String updatetime = jsonObject1.getString("updatetime");
                                    String userapply = jsonObject1.getString("comapply");
                                    title_t = title;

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
                                // New rows are appended after the ones already shown, so pages
                                // build up in request order.
                                applySponsorAdapter.notifyDataSetChanged();
                            } else if (num == 0) {
                                // Failure on the first page: the list just emptied is redrawn and
                                // the no-data image is shown.
                                applySponsorAdapter.notifyDataSetChanged();
                                noDataImage.setVisibility(View.VISIBLE);
                            } else {
                                // Failure on a later page keeps the rows already loaded and shows
                                // the server's description; refreshNum stays at the advanced
                                // offset.
                                Toast.makeText(getActivity(), jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.categoryLayout:
                // selectText is set before the popup opens, so onItemClick knows which label to
                // update.
                selectText = categoryText;
                dismissPopup();
                initState(categoryText, categoryImage);
                adapterPopupWindow = new PopupWindowAdapter(getActivity(), categoryList);
                popupwindowList.setAdapter(adapterPopupWindow);
                mPopup.showAsDropDown(partingLine);
                break;
            case R.id.areaLayout:
                dismissPopup();
                initState(areaText, areaImage);
                // The hot-city list is rebuilt on each click of the area filter.
                final List<HotCity> hotCities = new ArrayList<>();
                hotCities.add(new HotCity("北京", "北京", "101010100"));
                hotCities.add(new HotCity("上海", "上海", "101020100"));
                hotCities.add(new HotCity("广州", "广东", "101280101"));
                hotCities.add(new HotCity("深圳", "广东", "101280601"));
                hotCities.add(new HotCity("杭州", "浙江", "101210101"));

                // The picker is shown from this fragment; the located city is a fixed name with no
                // code, not a detected location.
                CityPicker.from(this)
                        .enableAnimation(true)
                        .setLocatedCity(new LocatedCity("长沙", "湖南", null))
                        .setHotCities(hotCities)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                String CityName = data.getName();
                                // The picked name becomes the area label, and the request below
                                // reads it back from that label.
                                areaText.setText(CityName);

                                // The offset is passed as a literal 0 and refreshNum is reset, so a
                                // load-more after a new city is picked continues from 20.
                                refreshNum = 0;
                                sponsorshipList("全部类别".equalsIgnoreCase(categoryText.getText().toString()) ? "" : categoryText.getText().toString(),
                                        "全部区域".equalsIgnoreCase(areaText.getText().toString()) ? "" : areaText.getText().toString(),
                                        "全部预算".equalsIgnoreCase(budgetText.getText().toString()) ? "" : budgetText.getText().toString(),
                                        0);
                                Toast.makeText(getContext(), data.getName(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onLocate() {

                            }

                            @Override
                            public void onCancel() {
                                // Cancelling only shows a toast; the area label and the list stay
                                // as they were.
                                Toast.makeText(getContext(), "取消选择", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .show();
                break;
            case R.id.budgetLayout:
                selectText = budgetText;
                dismissPopup();
                initState(budgetText, budgetImage);
                adapterPopupWindow = new PopupWindowAdapter(getActivity(), budgetList);
                popupwindowList.setAdapter(adapterPopupWindow);
                // Both popups drop down from partingLine, so they open at the same place under the
                // filter bar.
                mPopup.showAsDropDown(partingLine);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks from the popup list change a filter; clicks from the entry list open details.
        if (parent != noScrollListview) {
            dismissPopup();
            // Any selectText other than categoryText is taken as the budget label, and position
            // indexes the list that the current adapter was built from.
            if (selectText == categoryText) {
                selectText.setText(categoryList.get(position));
            } else {
                selectText.setText(budgetList.get(position));
            }
            // The request below passes a literal 0; refreshNum is reset so the next load-more asks
            // for 20.
            refreshNum = 0;

            sponsorshipList("全部类别".equalsIgnoreCase(categoryText.getText().toString()) ? "" : categoryText.getText().toString(),
                    "全部区域".equalsIgnoreCase(areaText.getText().toString()) ? "" : areaText.getText().toString(),
                    "全部预算".equalsIgnoreCase(budgetText.getText().toString()) ? "" : budgetText.getText().toString(),
                    0);
        } else {
            Intent intent = new Intent(getActivity(), S_SponsorWebViewActivity.class);
            // The detail page URL joins the host_url string resource, the entry id and the stored
            // userName as uid.
            intent.putExtra("webUrl", getResources().getString(R.string.host_url) + "usersponsorinfo.php?id=" + applySponsorList.get(position).getId() + "&uid=" +
                    QtsApplication.basicPreferences.getString("userName", ""));
            intent.putExtra("type", "立即赞助");
            // The remaining extras copy fields of the tapped entry so the opened activity has them
            // without a second request.
            intent.putExtra("userapply", applySponsorList.get(position).getUserapply());
            intent.putExtra("id", applySponsorList.get(position).getId());
            intent.putExtra("title", applySponsorList.get(position).getTitle());
            intent.putExtra("them", applySponsorList.get(position).getPhotoUrl());
            startActivity(intent);
        }
    }

}
