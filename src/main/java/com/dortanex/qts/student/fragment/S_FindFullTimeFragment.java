/*
 * Shows a pageable, filterable list of full-time jobs on a ViewPager page and opens a detail web
 * page when a row is tapped. Choices made from four header tabs (area, position category, sort
 * order, screening) each update a filter, reset the offset to 0 and call findFullTime.
 * findFullTime sends every filter to the server and either rebuilds the list (offset 0) or appends
 * a page (offset above 0). Pull-to-refresh restarts at 0, and load-more advances the offset by 20.
 * The filters live in fields and TextView labels that findFullTime reads at call time, so a label
 * must be set before the request is issued.
 */
package com.dortanex.qts.student.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import com.dortanex.qts.student.adapter.FindFullTimeAdapter;
import com.dortanex.qts.student.adapter.PopupWindowAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.FindFullTimeModel;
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
 * 找工作--全职
 */

public class S_FindFullTimeFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * Inflated once and kept for the fragment's lifetime; onCreateView returns this same view on
     * later calls instead of inflating again.
     */
    private View mContentView;     //  全局 View
    private static final int REQUEST_CODE_PICK_CITY = 0x115;
    /**
     * Sort option labels in display order; the sort popup shows them, and onItemClick maps a
     * tapped position back to the label and then to formatOrder via returnOrderby.
     */
    private List<String> sortList;
    /**
     * Tracks the child list drawn on the right side of the category dialog, so a right-side click
     * index reads from the same list it was drawn from.
     */
    private List<String> tempList = null;       // 当前选中的一级行业下的子类列表
    private PopupWindow mPopup;
    private ListView popupwindowList;       // PopupWindow 的 listview
    private ListView listview;
    private ImageView image_area, image_station, image_sort, noDataImage;
    /**
     * Sort key sent with each request; returnOrderby sets it from a sort label and keeps the
     * previous value for an unknown label.
     */
    private String formatOrder = "default";
    private TextView tv_area, tv_station, tv_sort, tv_screen;
    private TextView partingLine;

    // 全职任职要求
    private String education = "不限";       // 学历要求
    /**
     * For all three requirement fields, 不限 is sent to the server as an empty string; the screening
     * activity receives and returns them through intent extras of the same names.
     */
    private String experience = "不限";      // 工作经验
    private String salary = "不限";          // 薪资

    private SwipeRefreshViewV swipeRefreshView;
    /**
     * Offset of the first row to request: 0 rebuilds the list and each load-more adds 20, so the
     * third page is requested at 40.
     */
    private int refreshNum = 0;             // 请求数据的起始位置
    /**
     * Backing list of the adapter; replaced by a new empty list on every offset-0 response and
     * appended to on later pages. Row positions in listview index into it.
     */
    private List<FindFullTimeModel> fullTimeList;
    private FindFullTimeModel fullTimeModel;
    private FindFullTimeAdapter fullTimeAdapter;

    /**
     * Written for each parsed row, so after a response it holds the last row's type.
     */
    private String typese;
    private static final int SCREEN = 0x116;  // 筛选界面的 requestCode

    /**
     * Cleared the first time onActivityCreated starts a load and never set back, so that method
     * loads at most once per fragment instance.
     */
    private boolean firstLoading = true;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        /**
         * 当fragment存在于ViewPager中时，切换显示界面就会就会执行setUserVisibleHint这个方法，
         * 此时我们可在setUserVisibleHint中添加请求网络方法。
         * 但是既然在setUserVisibleHint中已加载网络，那么我们在onActivityCreated方法中就不应该再加载网络,
         * 所以添加了 firstLoading 作为能否加载的标记......
         */
        if (getUserVisibleHint() && firstLoading) {
            firstLoading = false;
            findFullTime(refreshNum);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On the first call the view is inflated, then widgets, sort labels, tab state and
        // listeners are set up in that order; initState and initEvent use the widgets found by
        // initWidget.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_student_findjob, container, false);
            initWidget(mContentView);
            initData();
            // Starts with the area tab highlighted.
            initState(tv_area, image_area);
            initEvent();
        } else {
            // A reused view may still be attached to an earlier container; a view can have only
            // one parent, so it is detached before being returned for re-adding.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }


    /**
     * 当fragment存在于ViewPager中时，切换显示界面就会执行此方法
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false until the fragment is added and its view is attached and shown, so
        // findFullTime, which reads tv_station and tv_area, runs only after initWidget has set
        // them. Each time the page becomes visible again, the list restarts from offset 0.
        if (isVisibleToUser && isVisible()) {
            // 此时 mContentView 不为空
            refreshNum = 0;
            findFullTime(refreshNum);
        }
    }


    /**
     * The label texts must match the cases in returnOrderby, or choosing one leaves formatOrder
     * unchanged.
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
     * 根据排序文字设置对应的 formatOrder
     */
    private void returnOrderby(String strings) {
        // Matches by label text, not by position, so reordering sortList does not change the
        // mapping. Example: 最新发布 gives updatetime.
        switch (strings) {
            case "默认排序":
                formatOrder = "default";
                break;
            case "最新发布":
                formatOrder = "updatetime";
                break;
            case "热门岗位":
                formatOrder = "votes";
                break;
            case "离我最近":
                formatOrder = "nearest";
                break;
            case "薪资最高":
                formatOrder = "salary";
                break;
            // An unknown label keeps the previous sort key.
            default:
                break;
        }
    }


    /**
     * 初始化4个文字颜色和图标
     */
    private void initState(TextView textView, ImageView imageView) {
        // 向下的图片
        image_area.setImageResource(R.mipmap.ic_arrow_down2);
        image_station.setImageResource(R.mipmap.ic_arrow_down2);
        image_sort.setImageResource(R.mipmap.ic_arrow_down2);

        // 向上的图片
        if (imageView != null) {
            // A null imageView, as the screen tab passes, leaves all three arrows pointing down,
            // since that tab has no arrow.
            imageView.setImageResource(R.mipmap.ic_arrow_up2);
        }

        // 文字颜色默认为黑色
        tv_area.setTextColor(ContextCompat.getColor(getContext(),
                R.color.colorTextBlack));
        tv_station.setTextColor(ContextCompat.getColor(getContext(),
                R.color.colorTextBlack));
        tv_sort.setTextColor(ContextCompat.getColor(getContext(),
                R.color.colorTextBlack));
        tv_screen.setTextColor(ContextCompat.getColor(getContext(),
                R.color.colorTextBlack));

        // 选中状态颜色
        if (textView != null) {
            // Only the given label is recolored after all four are reset, so exactly one tab is
            // highlighted when textView is non-null.
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorActionbar));
        }
    }

    /**
     * Binds the four header tab containers to onClick and the job list to onItemClick; the fields
     * found here are used by every later method, so this must run before initState, initEvent and
     * any request.
     */
    private void initWidget(View mContentView) {
        mContentView.findViewById(R.id.layout_area).setOnClickListener(this);
        mContentView.findViewById(R.id.layout_station).setOnClickListener(this);
        mContentView.findViewById(R.id.layout_sort).setOnClickListener(this);
        mContentView.findViewById(R.id.layout_screen).setOnClickListener(this);

        listview = (ListView) mContentView.findViewById(R.id.listview);
        listview.setOnItemClickListener(this);

        swipeRefreshView = (SwipeRefreshViewV) mContentView.findViewById(R.id.swipeRefreshView);

        tv_area = (TextView) mContentView.findViewById(R.id.tv_area);
        tv_station = (TextView) mContentView.findViewById(R.id.tv_station);
        tv_sort = (TextView) mContentView.findViewById(R.id.tv_sort);
        tv_screen = (TextView) mContentView.findViewById(R.id.tv_screen);

        image_area = (ImageView) mContentView.findViewById(R.id.image_area);
        image_station = (ImageView) mContentView.findViewById(R.id.image_station);
        image_sort = (ImageView) mContentView.findViewById(R.id.image_sort);

        // Anchor below which the sort popup drops down.
        partingLine = (TextView) mContentView.findViewById(R.id.partingLine);

        // Shown when an offset-0 request returns a non-success flag and hidden on any success.
        noDataImage = (ImageView) mContentView.findViewById(R.id.noDataImage);
    }


    /**
     * PopupWindow 消失
     */
    private void dismissPopup() {
        // Called before the sort popup is shown again and after a sort choice.
        if (mPopup.isShowing() && mPopup != null) {
            mPopup.dismiss();
        }
    }

    /**
     * Builds the single sort PopupWindow reused by every sort-tab click and wires the swipe view's
     * refresh and load-more callbacks; popupwindowList shares this fragment's onItemClick with the
     * job list.
     */
    private void initEvent() {
        View m_contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_listview, null);
        mPopup = new PopupWindow(m_contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupwindowList = (ListView) m_contentView.findViewById(R.id.popupwindowList);
        popupwindowList.setOnItemClickListener(this);
        mPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopup.setOutsideTouchable(false);          // 点击外部不可取消
        mPopup.setFocusable(false);        // 不获取焦点
        mPopup.setTouchable(true);         // 可触摸

        // 下拉刷新
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimary, R.color.colorPrimaryDark);

        // 刷新监听。
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at offset 0, so the response replaces the list rather
                // than appending to it.
                refreshNum = 0;
                findFullTime(refreshNum);
            }
        });

        // 加载监听。
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances by 20 rows per page; if this request fails, onError in findFullTime
                // moves the offset back.
                refreshNum = refreshNum + 20;
                findFullTime(refreshNum);
            }
        });
    }


    /**
     * 显示自定义行业分类
     *
     * @param MainList     左边行业
     * @param childListAll 父类下面的子类
     */
    protected void showIndustryDialog(final List<String> MainList, final List<ArrayList> childListAll) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_industry, null);
        ListView listViewLeft = (ListView) view.findViewById(R.id.listViewLeft);
        ListView listViewRight = (ListView) view.findViewById(R.id.listViewRight);

        builder.setView(view);
        builder.create();
        // show() builds and displays the dialog and returns it; the reference is kept so a
        // right-side pick can dismiss it.
        final AlertDialog dia = builder.show();

        // Index 0 of childListAll is shown first; getPostTypeData puts a one-item list holding
        // 全部岗位 there, so childListAll is never empty when called from that method.
        tempList = childListAll.get(0);

        listViewLeft.setAdapter(new PopupWindowAdapter(getActivity(), MainList));
        listViewRight.setAdapter(new PopupWindowAdapter(getActivity(), childListAll.get(0)));

        listViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Left and right lists are aligned by index: a position in MainList selects the
                // same index in childListAll, and tempList follows it so right-side clicks read
                // the list being shown.
                tempList = childListAll.get(position);
                listViewRight.setAdapter(new PopupWindowAdapter(getActivity(), childListAll.get(position)));
            }
        });

        listViewRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing 全部岗位 puts that label on the tab, which findFullTime turns into an empty
                // position filter; any other child name is sent as is. The list then reloads from
                // offset 0.
                String s = tempList.get(position);
                tv_station.setText(s);
                dia.dismiss();
                refreshNum = 0;
                findFullTime(refreshNum);
            }
        });
    }

    /**
     * 找寻全职工作
     *
     * @param nums 请求数据的起始位置
     */
    private void findFullTime(final int nums) {
        // Each label or filter equal to its catch-all text (全部岗位, 全部区域, 不限) is sent as an empty
        // string, along with the offset, the userName value from basicPreferences (empty if unset)
        // and formatOrder. Example: area 全部区域 with salary 不限 sends empty area and salary values.
        Constant.findFullTime(getContext(), "fulltimejoblist.php",
                !(tv_station.getText().toString().equalsIgnoreCase("全部岗位")) ? tv_station.getText().toString() : "",
                !(tv_area.getText().toString().equalsIgnoreCase("全部区域")) ? tv_area.getText().toString() : "",
                String.valueOf(nums), QtsApplication.basicPreferences.getString("userName", ""),
                formatOrder,
                !education.equalsIgnoreCase("不限") ? education : "",
                !experience.equalsIgnoreCase("不限") ? experience : "",
                !salary.equalsIgnoreCase("不限") ? salary : "",
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The refresh spinner is stopped on both outcomes.
                        swipeRefreshView.setRefreshing(false);
                        // 加载更多失败时退回起始位置，下次仍请求同一页
                        if (nums > 0 && nums == refreshNum) {
                            // Example: a load-more at 40 fails while refreshNum is still 40, so it
                            // drops back to 20 and the next load-more asks for 40 again; if
                            // another request has changed refreshNum meanwhile, it is left alone.
                            refreshNum = nums - 20;
                        }
                        Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        swipeRefreshView.setRefreshing(false);
                        // An empty body is ignored; the list and the empty image stay as they
                        // were.
                        if (!response.isEmpty()) {
                            JSONObject object = JSON.parseObject(response);
                            // An offset-0 response replaces the list and adapter before parsing,
                            // so a refresh or a new filter drops all earlier rows even if the
                            // server then reports no data.
                            if (nums == 0) {
                                fullTimeList = new ArrayList<>();
                                fullTimeAdapter = new FindFullTimeAdapter(getActivity(), fullTimeList);
                                listview.setAdapter(fullTimeAdapter);
                            }
                            // Rows are appended to fullTimeList at any offset, so a later page
                            // follows the rows already shown.
                            if ("success".equalsIgnoreCase(object.getString("flag"))) {
                                noDataImage.setVisibility(View.GONE);
                                JSONArray jsonArray = JSON.parseArray(object.getString("array"));
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    fullTimeModel = new FindFullTimeModel();
                                    JSONObject object1 = jsonArray.getJSONObject(i);
                                    String status = object1.getString("status");     // 状态
                                    String iscollect = object1.getString("iscollect");      // 是否收藏
                                    String jobId = object1.getString("id");      // job 主键
                                    String truename = object1.getString("truename"); // 公司名
                                    String cid = object1.getString("cid");       //cid
                                    String title = object1.getString("title");       //职位名
                                    String jobcontent = object1.getString("jobcontent");    // 工作内容
                                    String comlogo = object1.getString("comlogo");        //公司logo url
                                    String salaryrange = object1.getString("salaryrange");     // 薪资区间
                                    // These locals shadow the experience and education filter
                                    // fields, so row values never change the filters sent in later
                                    // requests.
                                    String experience = object1.getString("experience");       //工作经验
                                    String education = object1.getString("education");      //最低学历
                                    String votes = object1.getString("votes");      //热门值
                                    // The row's type is stored in its model, which the detail
                                    // screen of the clicked row reads.
                                    typese = object1.getString("type");      // 类型
                                    String updatetime = object1.getString("updatetime");      //发布时间
                                    String workplace = object1.getString("workplace");      // 上班地点

                                    fullTimeModel.setStatus(status);
                                    fullTimeModel.setIscollect(iscollect);
                                    fullTimeModel.setId(jobId);
                                    fullTimeModel.setTruename(truename);
                                    fullTimeModel.setCid(cid);
                                    fullTimeModel.setTitle(title);
                                    fullTimeModel.setJobcontent(jobcontent);
                                    fullTimeModel.setComlogo(comlogo);
                                    fullTimeModel.setSalaryrange(salaryrange);
                                    fullTimeModel.setExperience(experience);
                                    fullTimeModel.setEducation(education);
                                    fullTimeModel.setVotes(votes);
                                    fullTimeModel.setType(typese);
                                    fullTimeModel.setUpdatetime(updatetime);
                                    fullTimeModel.setWorkplace(workplace);

                                    fullTimeList.add(fullTimeModel);
                                }
                                fullTimeAdapter.notifyDataSetChanged();

                            } else {
                                if (nums == 0) { // 代表是第一次加载数据，所以刷新
                                    // The list was just replaced by an empty one above, so this
                                    // clears the screen before the empty image is shown.
                                    fullTimeAdapter.notifyDataSetChanged();
                                    noDataImage.setVisibility(View.VISIBLE);
                                } else {   // 如果是加载更多的情况，就提示
                                    // For a later page the current rows stay, and the server's
                                    // description is shown.
                                    Toast.makeText(getActivity(), object.getString("description"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    }


    /**
     * 获取公司任职的类别
     */
    private void getPostTypeData() {
        // Fetches the position categories each time the station tab is tapped and opens a new
        // category dialog on a success response.
        Constant.getPostTypeData(getActivity(), "companyjob_classlist.php", "f", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()) {
                    JSONObject object = JSON.parseObject(response);
                    if ("success".equalsIgnoreCase(object.getString("flag"))) {

                        JSONArray jsonArray = JSON.parseArray(object.getString("array"));

                        List<ArrayList> industryListName = new ArrayList<>();           // 父类下面的子类
                        List<String> industryList = new ArrayList<>();

                        // MainList holds the left-side names, and industryListName holds the
                        // matching child lists at the same indexes; both start with a 全部岗位 entry,
                        // so the dialog's first row clears the position filter.
                        final List<String> MainList = new ArrayList<>();     // 主界面展现的行业

                        MainList.add("全部岗位");
                        industryList.add("全部岗位");
                        industryListName.add((ArrayList<String>) industryList);

                        for (int i = 0; i < jsonArray.size(); i++) {
                            List<String> industryListName1 = new ArrayList<>();
                            String name = jsonArray.getJSONObject(i).getString("name");     // 父类岗位
                            MainList.add(name);

                            // Each category's trade array supplies its child names from tradename;
                            // a category with an empty array gets an empty child list.
                            JSONArray array = JSON.parseArray(jsonArray.getJSONObject(i).getString("trade"));
                            for (int j = 0; j < array.size(); j++) {
                                industryListName1.add(array.getJSONObject(j).getString("tradename"));  // 子类数据
                            }
                            // The cast holds because each list here is created as an ArrayList.
                            industryListName.add((ArrayList<String>) industryListName1);
                        }
                        showIndustryDialog(MainList, industryListName);
                    }
                }
            }
        });
    }


    // 筛选界面返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with data is handled; cancelling the screening screen keeps the current
        // filters.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case SCREEN:     // 筛选
                    // The three returned values replace the filters, and the list reloads from
                    // offset 0.
                    education = data.getStringExtra("education");      // 获取筛选后的学历
                    experience = data.getStringExtra("experience");    // 获取筛选后的工作经验
                    salary = data.getStringExtra("salary");            // 薪资
                    refreshNum = 0;
                    findFullTime(refreshNum);
                    break;

                default:
                    break;
            }
        }

    }


    // 点击监听
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_area:
                // The area tab opens a city picker; picking a city puts its name on the tab, which
                // findFullTime then sends as the area filter, and reloads from offset 0.
                initState(tv_area, image_area);     // 初始化文字和图片
                // 热门城市
                List<HotCity> hotCities = new ArrayList<>();
                hotCities.add(new HotCity("北京", "北京", "101010100"));
                hotCities.add(new HotCity("上海", "上海", "101020100"));
                hotCities.add(new HotCity("广州", "广东", "101280101"));
                hotCities.add(new HotCity("深圳", "广东", "101280601"));
                hotCities.add(new HotCity("杭州", "浙江", "101210101"));
                CityPicker.from(this) //activity或者fragment
                        .enableAnimation(true)    //启用动画效果
                        .setLocatedCity(new LocatedCity("长沙", "湖南", null))
                        .setHotCities(hotCities)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                String name = data.getName();
                                tv_area.setText(name);
                                refreshNum = 0;
                                findFullTime(refreshNum);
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
                initState(tv_station, image_station);
                // The category dialog appears only after the category request returns, from within
                // getPostTypeData.
                getPostTypeData();
                break;

            case R.id.layout_sort:
                initState(tv_sort, image_sort);
                // The one popup is dismissed if it is showing, given a fresh adapter over sortList
                // and dropped below partingLine; a pick is handled in onItemClick.
                dismissPopup();
                PopupWindowAdapter adapter = new PopupWindowAdapter(getActivity(), sortList);
                popupwindowList.setAdapter(adapter);
                mPopup.showAsDropDown(partingLine);
                break;

            case R.id.layout_screen:
                // The screen tab has no arrow, so null is passed for the image.
                initState(tv_screen, null);
                Intent intent_loc = new Intent(getActivity(), S_FindIntershipPopupWindowActivity.class);
                intent_loc.putExtra("education", education);
                intent_loc.putExtra("experience", experience);
                intent_loc.putExtra("salary", salary);
                // The current filters are passed in so the screening screen starts from them, and
                // the type extra is set to qz; the result returns in onActivityResult under
                // SCREEN.
                intent_loc.putExtra("type", "qz");
                startActivityForResult(intent_loc, SCREEN);
                break;

            default:
                break;
        }
    }


    /**
     * 加载html页面
     *
     * @param position
     */
    private void skipToWorkWebViewActivity(int position) {
        // The detail URL is the fullTimejob string resource with the row's job id appended; the
        // row's company name, logo, id, collect flag, status and type travel as extras.
        Intent intent = new Intent(getActivity(), S_WorkWebViewActivity.class);
        intent.putExtra("webUrl", getActivity().getResources().getString(R.string.fullTimejob) + fullTimeList.get(position).getId());   // 加载 url

        // 设置分享标题
        intent.putExtra("shareTitle", fullTimeList.get(position).getTruename());  // 标题
        // details reads as the title, three spaces, the salary range, a newline, then the job
        // content.
        intent.putExtra("details", fullTimeList.get(position).getTitle() + "   " + fullTimeList.get(position).getSalaryrange()
                + "\n" + fullTimeList.get(position).getJobcontent());   // 详情
        intent.putExtra("shareImg", fullTimeList.get(position).getComlogo());  // 图片

        // 设置是否收藏更新
        intent.putExtra("id", fullTimeList.get(position).getId());   // job_id
        intent.putExtra("integralType", "");   // integralType
        intent.putExtra("iscollect", fullTimeList.get(position).getIscollect());  // 是否收藏
        intent.putExtra("status", fullTimeList.get(position).getStatus());    // 状态
        intent.putExtra("type", fullTimeList.get(position).getType());    // type
        startActivity(intent);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves both lists, told apart by which AdapterView sent the click: the sort
        // popup or the job list.
        if (parent == popupwindowList) {
            // The label is looked up in sortList by position, shown on the sort tab and mapped to
            // formatOrder before the list reloads from offset 0.
            String title = sortList.get(position);
            tv_sort.setText(title);
            returnOrderby(title);
            dismissPopup();
            refreshNum = 0;
            findFullTime(refreshNum);

        } else if (parent == listview) {
            skipToWorkWebViewActivity(position);
        }
    }


}
