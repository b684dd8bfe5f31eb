/*
 * Shows a paged, filterable list of internship posts and opens the detail page of a tapped post.
 * The area, position, sort and screen tabs each change one filter and reload from offset 0. A city
 * picker sets the area label, a two-level dialog sets the position label, a popup list sets the
 * sort code, and a result from the screen activity sets days and cycle. findInternship reads all
 * of these on every call. Pull-to-refresh reloads from 0, load-more asks for the next 20 rows, and
 * the response either rebuilds or extends the list and the parallel typeList.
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.student.activity.S_FindIntershipPopupWindowActivity;
import com.dortanex.qts.student.adapter.FindInternshipAdapter;
import com.dortanex.qts.student.adapter.PopupWindowAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.FindInternshipModel;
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
 * The fragment is the click listener for the four tab layouts and the item listener for both the
 * post list and the sort popup list; onItemClick tells the two lists apart by their parent view.
 */
public class S_FindInternshipFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView tv_area; //区域城市
    private TextView tv_station; //岗位
    private TextView tv_sort; //排序
    private TextView tv_screen; //筛选

    private ImageView image_area; //区域箭头
    private ImageView image_station; //岗位箭头
    private ImageView image_sort; //排序箭头

    private ImageView noDataImage;//没有数据图片
    private PopupWindow mPopup; //排序的popupwindow
    private View mContentView;
    private ListView listview;
    private ListView popupwindowList; //排序的listview
    private TextView partingLine;
    private SwipeRefreshViewV swipeRefreshView;

    /**
     * Declared but never used; the city picker reports its choice through OnPickListener instead
     * of onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_CITY = 277; //城市选择器
    private static final int SCREEN = 278; //筛选的Activity返回值
    private List<String> sortList;
    private FindInternshipModel findInternshipModel;
    private FindInternshipAdapter findptimeAdapter;
    private PopupWindowAdapter allTopicAdapter;
    private List<FindInternshipModel> findInternshipList;
    private List<String> tempList = null;//存放点击哪一个item 后的数据

    /**
     * Each value is sent only when it differs from the catch-all label, so the initial label means
     * no filter; formatOrder holds the server sort code chosen in returnOrderby.
     */
    private String days = "不限", internshipCycle = "不限", formatOrder = "default";
    /**
     * Start offset of the next request. It is 0 for a fresh load and grows by 20 per load-more;
     * onError steps it back when a load-more fails.
     */
    private int refreshNum = 0;
    /**
     * Holds the "type" of the last row parsed from the most recent response.
     */
    private String type;
    /**
     * The "type" of each row, at the same index as its row in findInternshipList; passed to the
     * detail page of the tapped row.
     */
    private List<String> typeList = new ArrayList<>();
    /**
     * Makes sure onActivityCreated triggers the first load only once, even if the fragment goes
     * through that callback again.
     */
    private boolean firstLoading = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads straight away only if the fragment is already the visible page when its activity
        // is created; otherwise setUserVisibleHint starts the load later.
        if (getUserVisibleHint() && firstLoading) {
            firstLoading = false;
            findInternship(refreshNum);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so the widgets, popup and listeners are set up only the
        // first time and the list keeps its state when the view is asked for again.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_student_findpinternship, container, false);
            initWidget(mContentView);
            initData();
            initState(tv_area, image_area);
            initEvent();
        } else {
            // A view can have only one parent, so the cached view is detached from its old
            // container before it is returned; otherwise the new container would throw when adding
            // it.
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
        // onCreateView does not load anything; afterwards, each time the page becomes visible it
        // reloads from offset 0.
        if (isVisibleToUser && isVisible()) {
            refreshNum = 0;
            findInternship(refreshNum);
        }
    }

    /**
     * The order of these labels is the order shown in the sort popup; each must match a case in
     * returnOrderby or the sort code stays unchanged.
     */
    private void initData() {
        refreshNum = 0;
        sortList = new ArrayList<>();
        sortList.add("默认排序");
        sortList.add("离我最近");
        sortList.add("最新发布");
        sortList.add("热门岗位");
        sortList.add("薪资最高");
    }

    /**
     * Resets all three arrows to down and all four tab labels to black, then highlights the given
     * tab. The screen tab passes a null image because it has no arrow.
     */
    private void initState(TextView textView, ImageView imageView) {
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

    /**
     * The four tab containers, not the labels inside them, receive the clicks, so onClick switches
     * on the layout ids.
     */
    private void initWidget(View view) {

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

    // popWindow关闭
    private void dismissPopup() {
        if (mPopup.isShowing() && mPopup != null) {
            mPopup.dismiss();
        }
    }

    /**
     * Must run after initWidget, because it uses popupwindowList and swipeRefreshView, which only
     * exist once the view has been inflated.
     */
    private void initEvent() {
        //初始化PopWindow
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_listview, null);
        // Full-screen popup that holds the sort list. Its item clicks are routed to this
        // fragment's onItemClick.
        mPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupwindowList = view.findViewById(R.id.popupwindowList);
        popupwindowList.setOnItemClickListener(this);
        mPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopup.setOutsideTouchable(false);
        mPopup.setFocusable(false);
        mPopup.setTouchable(true);

        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        // A pull resets the offset, so the response replaces the list instead of appending to it.
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshNum = 0;
                findInternship(refreshNum);
            }
        });
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Assumes pages of 20 rows. The onError rollback subtracts the same 20, so both
                // places must change together.
                refreshNum += 20;
                findInternship(refreshNum);
            }
        });
    }

    /**
     * industryList and childList are parallel: entry i of the left list selects childList.get(i)
     * for the right list. tempList always points to the child list on the right, so a tap on the
     * right indexes into the list the user is actually seeing.
     */
    protected void showIndustryDialog(List<String> industryList, List<ArrayList> childList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_industry, null);
        ListView listViewLeft = (ListView) view.findViewById(R.id.listViewLeft);
        ListView listViewRight = (ListView) view.findViewById(R.id.listViewRight);
        builder.setView(view).create();
        final AlertDialog dia = builder.show();

        // The dialog opens with the first child list, built in getPostTypeData as a single
        // catch-all entry.
        tempList = childList.get(0);
        allTopicAdapter = new PopupWindowAdapter(getActivity(), industryList);
        listViewLeft.setAdapter(allTopicAdapter);

        allTopicAdapter = new PopupWindowAdapter(getActivity(), childList.get(0));
        listViewRight.setAdapter(allTopicAdapter);

        // 左侧列表点击监听
        listViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Swaps in the child list of the tapped category and keeps tempList in step, so
                // the right-hand click handler reads the same list.
                tempList = childList.get(position);
                PopupWindowAdapter adapter = new PopupWindowAdapter(getActivity(), childList.get(position));
                listViewRight.setAdapter(adapter);
            }
        });

        //把选中的子内容传回去
        listViewRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // findInternship reads the position filter from this label, so setting the text is
                // what applies the filter; choosing the catch-all entry sends an empty position.
                tv_station.setText(tempList.get(position));
                dia.dismiss();
                // 加载岗位数据
                refreshNum = 0;
                findInternship(refreshNum);
            }
        });
    }

    /**
     * Maps a sort label to the server order code. A label with no case leaves formatOrder as it
     * was.
     */
    private void returnOrderby(String method) {
        switch (method) {
            case "离我最近":
                formatOrder = "nearest";
                break;
            case "热门岗位":
                formatOrder = "votes";
                break;
            case "薪资最高":
                formatOrder = "salary";
                break;
            case "默认排序":
                formatOrder = "default";
                break;
            case "最新发布":
                formatOrder = "updatetime";
                break;
            default:
                break;
        }
    }

    /**
     * @param numbers 加载的起始位置
     */
    private void findInternship(final int numbers) {
        // Copied into a local that the callback captures, so the callback sees the offset this
        // request used even if refreshNum changes before the reply arrives.
        int count = numbers;
        // Arguments in order: endpoint, start offset as text, stored user name, sort code,
        // position, area, cycle and days. Each filter whose label is the catch-all value is sent
        // as an empty string.
        Constant.findInternship(getContext(), "internshiplist.php", count + "", QtsApplication.basicPreferences.getString("userName", ""), formatOrder,
                !tv_station.getText().toString().equalsIgnoreCase("全部岗位") ? tv_station.getText().toString() : "",
                !tv_area.getText().toString().equalsIgnoreCase("全部区域") ? tv_area.getText().toString() : "",
                !internshipCycle.equalsIgnoreCase("不限") ? internshipCycle : "",
                !days.equalsIgnoreCase("不限") ? days : "",
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        swipeRefreshView.setRefreshing(false);
                        // Rolls back only a failed load-more that is still the latest. For
                        // example, a failure at offset 40 sets refreshNum to 20, so the next
                        // load-more asks for 40 again. If a reset to 0 happened in the meantime,
                        // refreshNum differs from count and is left alone.
                        if (count > 0 && refreshNum == count) {
                            refreshNum = count - 20;
                        }
                        Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        swipeRefreshView.setRefreshing(false);
                        if (!response.isEmpty()) {
                            JSONObject result = JSON.parseObject(response);
                            // A first page builds a new list, typeList and adapter, so stale rows
                            // are dropped even when the server reports no data. Later pages append
                            // to the existing lists.
                            if (count == 0) {
                                findInternshipList = new ArrayList<>();
                                typeList = new ArrayList<>();
                                findptimeAdapter = new FindInternshipAdapter(getActivity(), findInternshipList);
                                listview.setAdapter(findptimeAdapter);
                            }
                            // Each row is appended to findInternshipList and its type to typeList
                            // in the same pass, so both lists keep the same length and order for
                            // skipToWorkWebViewActivity.
                            if ("success".equalsIgnoreCase(result.getString("flag"))) {
                                noDataImage.setVisibility(View.GONE);
                                JSONArray array = JSON.parseArray(result.getString("array"));
                                for (int i = 0; i < array.size(); i++) {
                                    findInternshipModel = new FindInternshipModel();
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    String postId = jsonObject.getString("id");//岗位ID
                                    String title = jsonObject.getString("title");//岗位名称
                                    String salary = jsonObject.getString("salary"); //薪资
                                    String salarytype = jsonObject.getString("salarytype"); //薪资类型
                                    String votes = jsonObject.getString("votes"); //热度
                                    String workplace = jsonObject.getString("workplace");//工作地点
                                    String truename = jsonObject.getString("truename");// 公司名称
                                    String comlogo = jsonObject.getString("comlogo"); //公司图标
                                    String isCollect = jsonObject.getString("iscollect"); //是否收藏
                                    String status = jsonObject.getString("status");
                                    String worktime = jsonObject.getString("worktime");
                                    // The type of each row is kept in typeList at the same index
                                    // as its row in findInternshipList.
                                    type = jsonObject.getString("type");
                                    findInternshipModel.setId(postId);
                                    findInternshipModel.setTitle(title);
                                    findInternshipModel.setSalary(salary);
                                    findInternshipModel.setSalarytype(salarytype);
                                    findInternshipModel.setWorktime(worktime);
                                    findInternshipModel.setVotes(votes);
                                    findInternshipModel.setWorkplace(workplace);
                                    findInternshipModel.setTruename(truename);
                                    findInternshipModel.setComlogo(comlogo);
                                    findInternshipModel.setIscollect(isCollect);
                                    findInternshipModel.setStatus(status);
                                    findInternshipList.add(findInternshipModel);
                                    typeList.add(type);
                                }
                                findptimeAdapter.notifyDataSetChanged();
                            } else {
                                // On a first page, the cleared list is redrawn empty and the
                                // no-data image is shown. On a later page, the existing rows stay
                                // and the server description appears as a toast.
                                if (count == 0) {
                                    findptimeAdapter.notifyDataSetChanged();
                                    noDataImage.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(getActivity(), result.getString("description"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    } //请求网络

    /**
     * 请求岗位信息的接口，
     */
    private void getPostTypeData() {
        // Fetches the position categories and opens the selection dialog only on a success reply;
        // on a failed request nothing is shown.
        Constant.getPostTypeData(getContext(), "companyjob_classlist.php", "f", QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()) {
                    JSONObject result = JSON.parseObject(response);
                    if ("success".equalsIgnoreCase(result.getString("flag"))) {
                        JSONArray array = JSON.parseArray(result.getString("array"));
                        // Index 0 of both lists is a catch-all entry, so category i from the array
                        // sits at index i + 1 of both industryList and childList, which keeps them
                        // aligned for showIndustryDialog.
                        List<ArrayList> childList = new ArrayList<>();
                        List<String> industryList = new ArrayList<>();
                        industryList.add("全部岗位");
                        ArrayList<String> alls = new ArrayList<>();
                        alls.add("全部岗位");
                        childList.add(alls);
                        for (int i = 0; i < array.size(); i++) {
                            ArrayList<String> child = new ArrayList<>(); //子数组
                            industryList.add(array.getJSONObject(i).getString("name"));
                            JSONArray trade = JSON.parseArray(array.getJSONObject(i).getString("trade"));
                            for (int j = 0; j < trade.size(); j++) {
                                child.add(trade.getJSONObject(j).getString("tradename"));
                            }
                            childList.add(child);
                        }
                        // A fresh dialog and fresh lists are built on every tap of the position
                        // tab.
                        showIndustryDialog(industryList, childList);
                    }
                }
            }
        });
    }




    //刷新页面 -- 到getActivity()的finish的时候跳转回来的执行。也就是筛选页面回来的时候
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /**如果用户点击返回并且带着数据*/
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Only the screen activity's result is handled. The city picker reports through its
            // own listener rather than here.
            switch (requestCode) {
                case SCREEN: //筛选后的回调
                    // Both values replace the current filters and the list reloads from offset 0.
                    // findInternship drops either one if it equals the catch-all label.
                    days = data.getStringExtra("days");
                    internshipCycle = data.getStringExtra("internshipCycle");
                    Log.e("days", days);
                    Log.e("internshipCycle", internshipCycle);
                    refreshNum = 0;
                    findInternship(refreshNum);
                    break;

            }
        }
    }

    //根据点击的TextView来初始化状态
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Highlights the area tab and opens the city picker with a fixed set of hot cities and
            // a fixed located city; no location lookup is done.
            case R.id.layout_area:  //选择区域
                initState(tv_area, image_area);

                List<HotCity> hotCities = new ArrayList<>();
                hotCities.add(new HotCity("北京", "北京", "101010100"));
                hotCities.add(new HotCity("上海", "上海", "101020100"));
                hotCities.add(new HotCity("广州", "广东", "101280101"));
                hotCities.add(new HotCity("深圳", "广东", "101280601"));
                hotCities.add(new HotCity("杭州", "浙江", "101210101"));
                CityPicker.from(S_FindInternshipFragment.this)
                        .enableAnimation(true)	//启用动画效果
                        .setLocatedCity(new LocatedCity("长沙", "湖南", null))
                        .setHotCities(hotCities)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                // The chosen city name becomes the area label, which
                                // findInternship sends as the area filter on the reload from
                                // offset 0.
                                String cityName = data.getName();
                                tv_area.setText(cityName);
                                refreshNum = 0;
                                findInternship(refreshNum);
                                Toast.makeText(getContext(), data.getName(), Toast.LENGTH_SHORT).show();
                            }
                            @Override
                            public void onCancel() {
                                Toast.makeText(getContext(), "取消选择", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onLocate() {
                                //定位接口，未实现
                            }
                        }).show();

                break;
            case R.id.layout_station: //选择岗位
                // The dialog is opened later, from the callback in getPostTypeData, after the
                // categories arrive.
                initState(tv_station, image_station);
                getPostTypeData();
                break;
            case R.id.layout_sort: //选择排序
                initState(tv_sort, image_sort);
                // A new adapter is set on every open, so the popup always lists sortList as it is
                // now. The popup appears below partingLine.
                dismissPopup();
                PopupWindowAdapter popupWindowAdapter = new PopupWindowAdapter(getActivity(), sortList);
                popupwindowList.setAdapter(popupWindowAdapter);
                mPopup.showAsDropDown(partingLine);
                break;
            case R.id.layout_screen:  //选择筛选
                initState(tv_screen, null);
                // Passes the current days and cycle values, plus a fixed type extra, to the screen
                // activity. The result comes back in onActivityResult under the SCREEN code.
                Intent intent = new Intent(getActivity(), S_FindIntershipPopupWindowActivity.class);
                intent.putExtra("days", days);
                intent.putExtra("internshipCycle", internshipCycle);
                intent.putExtra("type", "sx");
                startActivityForResult(intent, SCREEN);
                break;
        }
    }

    //跳转到岗位详情页面
    private void skipToWorkWebViewActivity(int position) {
        Intent intent = new Intent(getActivity(), S_WorkWebViewActivity.class);
        // The detail URL is the string resource followed by the post id. The details extra is
        // title, three spaces, then salary joined directly to its salary type.
        intent.putExtra("webUrl", getActivity().getResources().getString(R.string.findInternshipjob) + findInternshipList.get(position).getId());
        intent.putExtra("shareTitle", findInternshipList.get(position).getTruename());
        intent.putExtra("details", findInternshipList.get(position).getTitle() + "   " + findInternshipList.get(position).getSalary() + findInternshipList.get(position).getSalarytype());
        intent.putExtra("shareImg", findInternshipList.get(position).getComlogo());
        intent.putExtra("id", findInternshipList.get(position).getId());
        intent.putExtra("integralType", "");
        intent.putExtra("iscollect", findInternshipList.get(position).getIscollect());
        intent.putExtra("status", findInternshipList.get(position).getStatus());
        // Relies on typeList having the same index order as findInternshipList, which the parsing
        // loop in findInternship keeps.
        intent.putExtra("type", typeList.get(position));
        startActivity(intent);
    }

    //点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The sort popup and the post list share this handler. A sort pick updates the label and
        // formatOrder, closes the popup and reloads from 0, while a post tap opens its detail
        // page.
        if (parent == popupwindowList) { //排序的
            tv_sort.setText(sortList.get(position));
            returnOrderby(sortList.get(position));
            dismissPopup();
            refreshNum = 0;
            findInternship(refreshNum);
        } else if (parent == listview) { //实习列表的listview
            skipToWorkWebViewActivity(position);
        }
    }


}
