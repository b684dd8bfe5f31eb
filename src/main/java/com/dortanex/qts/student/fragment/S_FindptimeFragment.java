/*
 * Shows a paged list of part-time jobs from the server and lets the user narrow it by area,
 * position, sort order and extra screening values. The filters live in fragment state: the area
 * and position header texts, formatOrder, settlement and sexrequire. After each filter change the
 * code resets the offset refreshNum to 0 and calls findPTime, which reads all of them at call
 * time. Pull-to-refresh also restarts at offset 0, while load-more adds 20 and appends rows. The
 * area comes from a city picker, the position from a two-level dialog built from a second request,
 * the sort from a drop-down popup, and the screen values from an activity that returns a result.
 */
package com.dortanex.qts.student.fragment;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.student.activity.S_PartTimeJobPopupWindowActivity;
import com.dortanex.qts.student.adapter.FindptimeAdapter;
import com.dortanex.qts.student.adapter.PopupWindowAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.FindPTimeModel;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.dortanex.qts.student.webview.S_WorkWebViewActivity;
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
 * Serves as the click listener for the four filter headers and as the item-click listener for both
 * the job list and the sort popup list; onItemClick tells those two apart by the AdapterView it
 * receives.
 */
public class S_FindptimeFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final int REQUEST_CODE_PICK_CITY = 277;
    /**
     * Request code for the screening activity; onActivityResult only updates the screen values for
     * results carrying this code.
     */
    private static final int SCREEN = 278;
    /**
     * Inflated once and kept for the fragment's life, so the widgets and listeners set up in
     * onCreateView survive when the fragment's view is rebuilt.
     */
    private View mContentView;

    private LinearLayout layout_area;
    private LinearLayout layout_station;
    private LinearLayout layout_sort;
    private LinearLayout layout_screen;
    private TextView tv_area;
    private TextView tv_station;
    private TextView tv_sort;
    private TextView tv_screen;
    private ImageView image_area;
    private ImageView image_station;
    private ImageView image_sort;
    private ImageView noDataImage;
    private TextView partingLine;
    /**
     * Single full-size popup reused for the sort menu; it is created in initEvent, which
     * onCreateView runs before any header click can reach dismissPopup.
     */
    private PopupWindow mPopup;
    private ListView listview;
    private ListView popupwindowList;
    private SwipeRefreshViewV swipeRefreshView;
    private FindPTimeModel pTimeModel;
    /**
     * Rows shown by findptimeAdapter; replaced by a new list on each offset-0 load and appended to
     * on later pages.
     */
    private List<FindPTimeModel> pTimeModelList;
    private FindptimeAdapter findptimeAdapter;
    private String typese;
    /**
     * Job type of each loaded row, passed on as the "type" extra when that row is opened.
     */
    private List<String> typeList = new ArrayList<>();

    /**
     * Holds the sub-list currently shown in the right-hand list of the position dialog, so a
     * right-hand tap reads its label from the same list the user sees.
     */
    private List<String> tempList = null;   // 选择岗位用

    /**
     * "不限" is the no-filter value: findPTime sends an empty string in its place, and the screening
     * activity can replace both fields through onActivityResult.
     */
    private String settlement = "不限";
    private String sexrequire = "不限";
    /**
     * Server-side sort key; changed only through returnOrderby, so an unmatched label leaves the
     * previous key in place.
     */
    private String formatOrder = "default";
    private List<String> sortList;
    /**
     * Offset of the first row to request, not a page number: 0 for a fresh list, then 20, 40 and
     * so on as load-more adds 20 each time.
     */
    private int refreshNum = 0;
    /**
     * Lets onActivityCreated trigger the first load at most once per fragment instance.
     */
    private boolean firstLoading = true;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 懒加载
        if (getUserVisibleHint() && firstLoading) {
            firstLoading = false;
            findPTime(refreshNum);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the view only the first time; initWidget must run before initState and initEvent,
        // because both use the widgets it looks up.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_student_findptime, container, false);
            initWidget(mContentView);
            initData();
            // Starts with the area header highlighted.
            initState(tv_area, image_area);
            initEvent();
        } else {
            // A reused view may still be attached to the previous container, and Android refuses
            // to add a view that already has a parent, so it is detached first.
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
        // isVisible() is false until the view is attached, so a hint that arrives before
        // onCreateView does nothing here and the first load is left to onActivityCreated.
        if (isVisibleToUser && isVisible()) {
            refreshNum = 0;
            findPTime(refreshNum);
        }
    }

    private void initData() {
        refreshNum = 0;
        // Display labels for the sort popup; each must match a case in returnOrderby, or choosing
        // it keeps the old sort key.
        sortList = new ArrayList<>();
        sortList.add("默认排序");
        sortList.add("离我最近");
        sortList.add("最新发布");
        sortList.add("热门岗位");
        sortList.add("薪资最高");
    }

    private void returnOrderby(String orderby) {
        // Maps a sort label to the key sent as the order parameter, for example "最新发布" becomes
        // "updatetime".
        switch (orderby) {
            case "默认排序":
                formatOrder = "default";
                break;
            case "离我最近":
                formatOrder = "nearest";
                break;
            case "最新发布":
                formatOrder = "updatetime";
                break;
            case "热门岗位":
                formatOrder = "votes";
                break;
            case "薪资最高":
                formatOrder = "salary";
                break;
            default:
                break;
        }
    }

    /**
     * 初始化选择项状态
     */
    private void initState(TextView textView, ImageView imageView) {
        // Resets every header to the normal arrow and black text first, then highlights only the
        // pair passed in; a null argument skips that part, as the screen header has no arrow
        // image.
        image_area.setImageResource(R.mipmap.ic_arrow_down2);
        image_station.setImageResource(R.mipmap.ic_arrow_down2);
        image_sort.setImageResource(R.mipmap.ic_arrow_down2);
        if (imageView != null) {
            imageView.setImageResource(R.mipmap.ic_arrow_up2);
        }
        tv_area.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextBlack));
        tv_station.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextBlack));
        tv_sort.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextBlack));
        tv_screen.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextBlack));
        if (textView != null) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorActionbar));
        }
    }

    private void initWidget(View view) {
        // The header layouts are only looked up to attach listeners; their clicks reach onClick,
        // which dispatches by view id.
        view.findViewById(R.id.layout_area).setOnClickListener(this);
        view.findViewById(R.id.layout_station).setOnClickListener(this);
        view.findViewById(R.id.layout_sort).setOnClickListener(this);
        view.findViewById(R.id.layout_screen).setOnClickListener(this);
        listview = (ListView) view.findViewById(R.id.listview);
        listview.setOnItemClickListener(this);
        swipeRefreshView = (SwipeRefreshViewV) view.findViewById(R.id.swipeRefreshView);
        tv_area = (TextView) view.findViewById(R.id.tv_area);
        tv_station = (TextView) view.findViewById(R.id.tv_station);
        tv_sort = (TextView) view.findViewById(R.id.tv_sort);
        tv_screen = (TextView) view.findViewById(R.id.tv_screen);

        image_area = (ImageView) view.findViewById(R.id.image_area);
        image_station = (ImageView) view.findViewById(R.id.image_station);
        image_sort = (ImageView) view.findViewById(R.id.image_sort);
        partingLine = (TextView) view.findViewById(R.id.partingLine);
        noDataImage = (ImageView) view.findViewById(R.id.noDataImage);
    }

    private void dismissPopup() {
        if (mPopup.isShowing()) {
            if (mPopup != null) {
                mPopup.dismiss();
            }
        }
    }

    private void initEvent() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_listview,
                null);
        // 新建一个弹出窗口，宽和高为填充父布局
        mPopup = new PopupWindow(v, -1, -1, true);
        popupwindowList = (ListView) v.findViewById(R.id.popupwindowList);
        // Shares onItemClick with the job list; the parent check there keeps sort picks apart from
        // row taps.
        popupwindowList.setOnItemClickListener(this);
        // A BitmapDrawable built from a null bitmap gives the popup a background that draws
        // nothing.
        mPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopup.setOutsideTouchable(false);
        mPopup.setFocusable(false);
        mPopup.setTouchable(true);

        // 设置进度圈的背景色    android.R.color.white set background Color
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置进度圈的颜色（循环）                        任意  多色可变化
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);

        // 下拉刷新回调
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from offset 0, which makes findPTime replace the list
                // rather than append to it.
                refreshNum = 0;
                findPTime(refreshNum);
            }
        });
        // 上拉加载回调
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more asks for the next 20 rows: after two pulls the offset is 40 and
                // the results are appended to the existing list.
                refreshNum += 20;
                findPTime(refreshNum);
            }
        });
    }

    /**
     * 显示岗位选择栏
     */
    protected void showIndustryDialog(List<String> one, final List<ArrayList> two) {
        // one holds the category labels and two the matching sub-lists by index, so two.get(i)
        // lists the positions under one.get(i); the right-hand list starts on two.get(0).
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_industry, null);
        final ListView listViewLeft = (ListView) view.findViewById(R.id.listViewLeft);
        final ListView listViewRight = (ListView) view.findViewById(R.id.listViewRight);
        builder.setView(view).create();
        // builder.show() creates and shows the dialog; its return value is kept so that a
        // right-hand pick can close it.
        final AlertDialog dialog = builder.show();
        tempList = two.get(0);
        PopupWindowAdapter onewindowAdapter = new PopupWindowAdapter(getActivity(), one);
        PopupWindowAdapter twowindowAdapter = new PopupWindowAdapter(getActivity(), two.get(0));
        listViewLeft.setAdapter(onewindowAdapter);
        listViewRight.setAdapter(twowindowAdapter);
        listViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps tempList in step with the right-hand adapter; otherwise a later tap would
                // read its label from the sub-list shown before.
                tempList = two.get(position);
                PopupWindowAdapter twowindowAdapter = new PopupWindowAdapter(getActivity(), two.get(position));
                listViewRight.setAdapter(twowindowAdapter);
            }
        });
        listViewRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen label becomes the position filter; picking "全部岗位" from the first
                // group makes findPTime send an empty position.
                tv_station.setText(tempList.get(position));
                dialog.dismiss();
                refreshNum = 0;
                findPTime(refreshNum);
            }
        });
    }

    /**
     * 显示兼职列表
     */
    private void findPTime(int nums) {
        // Filter values are read from the headers at call time: the default labels "全部岗位" and
        // "全部区域", and "不限" for the screen values, are sent as empty strings, and nums is sent as
        // text.
        Constant.findPTime(getContext(),
                "parttimejoblist.php",
                !tv_station.getText().toString().equalsIgnoreCase("全部岗位") ? tv_station.getText().toString() : "",
                !tv_area.getText().toString().equalsIgnoreCase("全部区域") ? tv_area.getText().toString() : "",
                String.valueOf(nums),
                QtsApplication.basicPreferences.getString("userName", ""),
                formatOrder,
                !settlement.equalsIgnoreCase("不限") ? settlement : "",
                !sexrequire.equalsIgnoreCase("不限") ? sexrequire : "",
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Stops the refresh spinner; on a network error the list is not touched.
                        swipeRefreshView.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        swipeRefreshView.setRefreshing(false);
                        // An empty body is ignored, and a failed request leaves the current list
                        // as it is.
                        if (!response.isEmpty()) {
                            Log.e("findPTime===", response);
                            JSONObject obj = JSON.parseObject(response);
                            // For offset 0 the list, typeList and adapter are all replaced before
                            // the flag is checked, so a non-success reply to a fresh load leaves
                            // an empty list.
                            if (nums == 0) {
                                pTimeModelList = new ArrayList<>();
                                typeList = new ArrayList<>();
                                findptimeAdapter = new FindptimeAdapter(getActivity(), pTimeModelList);
                                listview.setAdapter(findptimeAdapter);
                            }
                            if ("success".equalsIgnoreCase(obj.getString("flag"))) {
                                noDataImage.setVisibility(View.GONE);
                                // Each element of the array becomes one FindPTimeModel, appended
                                // after any rows from earlier pages.
                                JSONArray array = JSON.parseArray(obj.getString("array"));
                                for (int j = 0; j < array.size(); j++) {
                                    // A new model per row; the pTimeModel field only holds the row
                                    // being built.
                                    pTimeModel = new FindPTimeModel();
                                    String id = array.getJSONObject(j).getString("id");
                                    String title = array.getJSONObject(j).getString("title");
                                    String salary = array.getJSONObject(j).getString("salary");
                                    String salarytype = array.getJSONObject(j).getString("salarytype");
                                    String workdate = array.getJSONObject(j).getString("workdate");
                                    String votes = array.getJSONObject(j).getString("votes");
                                    String workplace = array.getJSONObject(j).getString("workplace");
                                    String truename = array.getJSONObject(j).getString("truename");
                                    String comlogo = array.getJSONObject(j).getString("comlogo");
                                    String iscollect = array.getJSONObject(j).getString("iscollect");
                                    String status = array.getJSONObject(j).getString("status");
                                    String tag_icon = array.getJSONObject(j).getString("tag_icon");
                                    // The type of each row is kept in typeList at the same index
                                    // as its row in pTimeModelList.
                                    typese = array.getJSONObject(j).getString("type");
                                    pTimeModel.setTag_icon(tag_icon);
                                    pTimeModel.setId(id);
                                    pTimeModel.setTitle(title);
                                    pTimeModel.setSalary(salary);
                                    pTimeModel.setSalarytype(salarytype);
                                    pTimeModel.setWorkdate(workdate);
                                    pTimeModel.setVotes(votes);
                                    pTimeModel.setWorkplace(workplace);
                                    pTimeModel.setTruename(truename);
                                    pTimeModel.setComlogo(comlogo);
                                    pTimeModel.setIscollect(iscollect);
                                    pTimeModel.setStatus(status);
                                    pTimeModelList.add(pTimeModel);
                                    typeList.add(typese);
                                }
                                findptimeAdapter.notifyDataSetChanged();
                            } else {
                                // A non-success reply on the first page shows the no-data image
                                // over the now-empty list; on a later page only the server's
                                // description is shown, and the loaded rows stay.
                                if (nums == 0) {
                                    findptimeAdapter.notifyDataSetChanged();
                                    noDataImage.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(getActivity(), obj.getString("description"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 获取岗位数据
     */
    private void getPostTypeData() {
        // Fetches the position categories and opens the position dialog only on success; errors
        // and non-success replies show nothing.
        Constant.getPostTypeData(
                getContext(),
                "companyjob_classlist.php",
                "p",
                QtsApplication.basicPreferences.getString("userName", ""),
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        if (!response.isEmpty()) {
                            JSONObject obj = JSON.parseObject(response);
                            if ("success".equalsIgnoreCase(obj.getString("flag"))) {
                                JSONArray array = JSON.parseArray(obj.getString("array"));
                                List<String> one = new ArrayList<>();
                                List<ArrayList> two = new ArrayList<>();
                                // Local list that shadows the tempList field; it is the
                                // single-item group paired with the leading "全部岗位" entry.
                                ArrayList tempList = new ArrayList();
                                // The "全部岗位" entry goes into both lists so indexes stay aligned:
                                // with two categories from the server, one holds 3 labels and two
                                // holds 3 sub-lists.
                                one.add("全部岗位");
                                tempList.add("全部岗位");
                                two.add(tempList);
                                for (int j = 0; j < array.size(); j++) {
                                    one.add(array.getJSONObject(j).getString("name"));
                                    // Each category's "trade" array gives the position names shown
                                    // on the right when that category is picked.
                                    JSONArray tradeArray = JSON.parseArray(array.getJSONObject(j).getString("trade"));

                                    ArrayList addTwo = new ArrayList();
                                    for (int k = 0; k < tradeArray.size(); k++) {
                                        addTwo.add(tradeArray.getJSONObject(k).getString("tradename"));
                                    }
                                    two.add(addTwo);
                                }
                                showIndustryDialog(one, two);
                            }
                        }
                    }
                });
    }

    // 筛选条件返回后刷新列表
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with RESULT_OK, data and the SCREEN request code changes the screen
        // values; any other result keeps them.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == SCREEN) {
                settlement = data.getStringExtra("settlement");
                sexrequire = data.getStringExtra("sexrequire");
                Log.e("settlement", settlement);
                Log.e("sexrequire", sexrequire);
                // Both values are stored before the reload from offset 0, so the new request
                // carries the updated filters.
                refreshNum = 0;
                findPTime(refreshNum);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the city picker; a picked city's name becomes the area text, which findPTime
            // then sends as the area filter.
            case R.id.layout_area:
                initState(tv_area, image_area);
                List<HotCity> hotCities = new ArrayList<>();
                hotCities.add(new HotCity("北京", "北京", "101010100"));
                hotCities.add(new HotCity("上海", "上海", "101020100"));
                hotCities.add(new HotCity("广州", "广东", "101280101"));
                hotCities.add(new HotCity("深圳", "广东", "101280601"));
                hotCities.add(new HotCity("杭州", "浙江", "101210101"));

                // The located city is a fixed entry and onLocate has an empty body.
                CityPicker.from(this) //activity或者fragment
                        .enableAnimation(true)    //启用动画效果，默认无
                        .setLocatedCity(new LocatedCity("长沙", "湖南", null))
                        .setHotCities(hotCities)    //指定热门城市
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                String city = data.getName();
                                tv_area.setText(city);
                                refreshNum = 0;
                                findPTime(refreshNum);
                                Toast.makeText(getContext(), data.getName(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel() {
                                Toast.makeText(getContext(), "取消选择", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onLocate() {
                            }
                        })
                        .show();
                break;
            case R.id.layout_station:
                // The position dialog appears only after the category request succeeds.
                initState(tv_station, image_station);
                getPostTypeData();
                break;
            case R.id.layout_sort:
                initState(tv_sort, image_sort);
                // Closes the sort popup if it is showing before binding a fresh adapter and
                // showing it again below partingLine.
                dismissPopup();
                PopupWindowAdapter sortwindowAdapter = new PopupWindowAdapter(getActivity(), sortList);
                popupwindowList.setAdapter(sortwindowAdapter);
                mPopup.showAsDropDown(partingLine);  //显示
                break;
            case R.id.layout_screen:
                initState(tv_screen, null);
                // Passes the current screen values to the activity; the new values come back
                // through onActivityResult under SCREEN.
                Intent intent = new Intent(getActivity(), S_PartTimeJobPopupWindowActivity.class);
                intent.putExtra("settlement", settlement);
                intent.putExtra("sexrequire", sexrequire);
                startActivityForResult(intent, SCREEN);
                break;
            default:
                break;
        }
    }

    private void skipToWorkWebViewActivity(int position) {
        Intent intent = new Intent(getActivity(), S_WorkWebViewActivity.class);
        // The detail URL is the PartTimejob string resource with the row id appended.
        intent.putExtra("webUrl", getActivity().getResources().getString(R.string.PartTimejob) + pTimeModelList.get(position).getId());
        intent.putExtra("shareTitle", pTimeModelList.get(position).getTruename());
        // Joins title, three spaces, then salary and salary type with no gap, for example
        // "Waiter", "100" and "/day" give "Waiter   100/day".
        intent.putExtra("details", pTimeModelList.get(position).getTitle() + "   " + pTimeModelList.get(position).getSalary() + pTimeModelList.get(position).getSalarytype());
        intent.putExtra("shareImg", pTimeModelList.get(position).getComlogo());
        intent.putExtra("id", pTimeModelList.get(position).getId());
        intent.putExtra("integralType", "");
        intent.putExtra("iscollect", pTimeModelList.get(position).getIscollect());
        intent.putExtra("status", pTimeModelList.get(position).getStatus());
        // Reads typeList at the same position as pTimeModelList, which holds because findPTime
        // adds to both in the same loop.
        intent.putExtra("type", typeList.get(position));
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both the sort popup list and the job list report here; the parent decides which path
        // runs.
        if (parent == popupwindowList) {
            // Shows the chosen label in the sort header and maps it to the order key before
            // reloading from offset 0.
            tv_sort.setText(sortList.get(position));
            returnOrderby(sortList.get(position));
            dismissPopup();
            refreshNum = 0;
            findPTime(refreshNum);
        } else if (parent == listview) {
            skipToWorkWebViewActivity(position);
        }
    }
}
