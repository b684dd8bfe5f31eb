/*
 * Shows a paged, filterable list of auctions, with three filter headers for area, job type and
 * price, each of which opens its own picker. Every load goes through pullAuctionData. It reads the
 * current texts of the three header TextViews, turns them into server parameters, and calls
 * auctionlist.php through Constant. A zero offset rebuilds the list, while offsets 20, 40 and so
 * on append to it. The state these paths share is the header texts, refreshNum as the paging
 * offset, and auctionList with its adapter; tapping a row opens AuctionDetailsActivity for that
 * row's id.
 */
package com.dortanex.qts.student.fragment;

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
import com.dortanex.qts.student.activity.AuctionDetailsActivity;
import com.dortanex.qts.student.adapter.AllAuctionAdapter;
import com.dortanex.qts.student.adapter.PopupWindowAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.AllAuctionModel;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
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
 * All auction
 */
public class AllAuctionFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Inflated view kept across onCreateView calls, so widgets, listeners and the popup are built
     * only once per fragment instance.
     */
    private View mContentView;
    private ImageView noDataImage;
    private ListView listView;
    private PopupWindow mPopup;
    private TextView tv_price, tv_station, tv_area, partingLine;
    private ImageView image_price, image_station, image_area;
    private ListView popupwindowList;
    private SwipeRefreshViewV swipeRefreshView;
    /**
     * Offset of the last requested page; 0 means the first page.
     */
    private int refreshNum = 0;
    private LinearLayout ll_area, ll_station, ll_price;
    /**
     * Lets onActivityCreated start the initial load at most once.
     */
    private boolean firstLoading = true;
    private List<String> sortList;
    private static final int REQUEST_CODE_PICK_CITY = 308;
    /**
     * Right-hand column list currently shown in the job dialog, so a tap on the right column can
     * be turned back into its label.
     */
    private List<String> tempList = null;
    /**
     * Replaced with a new list, not cleared, on every zero-offset response, and a new adapter is
     * built around it each time.
     */
    private List<AllAuctionModel> auctionList;
    /**
     * Reused as the loop variable while parsing rows; each row gets a fresh instance before it is
     * added.
     */
    private AllAuctionModel allAuctionModel;
    private AllAuctionAdapter auctionAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers the page that is visible when the fragment is first created; later visibility
        // changes load through setUserVisibleHint instead.
        if (getUserVisibleHint() && firstLoading){
            firstLoading=false;
            pullAuctionData(tv_area.getText().toString(),tv_station.getText().toString(),tv_price.getText().toString(),0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates and wires everything; later calls return the cached view.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_all_auction, container, false);
            initWidget(mContentView);
            initData();
            initEvent();
        } else {
            // A cached view can still be attached to its previous container, and Android throws if
            // a view that already has a parent is added to another, so it is detached first.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    // get data after view has been create
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false until the fragment is added and its view is shown, which keeps this
        // from reading the header TextViews before initWidget has set them.
        if (isVisibleToUser && isVisible()){
            pullAuctionData(tv_area.getText().toString(),tv_station.getText().toString(),tv_price.getText().toString(),0);
        }
    }

    //Initial data
    private void initData() {
        // These labels are both shown in the price popup and matched by returnOrderby, so any text
        // changed here must also be changed there.
        sortList = new ArrayList<>();
        sortList.add("全部价格");
        sortList.add("4000-6000");
        sortList.add("6000-8000");
        sortList.add("8000-10000");
        sortList.add("10000以上");
    }
    //return search condition
    private String returnOrderby(String type) {
        String orderby;
        // Maps a price label to a code from "0" to "4"; for example "6000-8000" gives "2". Any
        // other text, including "全部价格", gives "0".
        switch (type) {
            case "全部价格":
                orderby = "0";
                break;
            case "4000-6000":
                orderby = "1";
                break;
            case "6000-8000":
                orderby = "2";
                break;
            case "8000-10000":
                orderby = "3";
                break;

            case "10000以上":
                orderby = "4";
                break;
            default:
                orderby = "0";
                break;
        }
        return orderby;
    }

    //initial widget
    private void initWidget(View view) {
        listView = view.findViewById(R.id.listView);
        noDataImage = view.findViewById(R.id.noDataImage);
        swipeRefreshView = view.findViewById(R.id.swipeRefreshView);
        partingLine = view.findViewById(R.id.partingLine);
        image_area = view.findViewById(R.id.image_area);
        image_station = view.findViewById(R.id.image_station);
        image_price = view.findViewById(R.id.image_price);
        ll_area = view.findViewById(R.id.ll_area);
        ll_station = view.findViewById(R.id.ll_station);
        ll_price = view.findViewById(R.id.ll_price);
        tv_price = view.findViewById(R.id.tv_price);
        tv_station = view.findViewById(R.id.tv_station);
        tv_area = view.findViewById(R.id.tv_area);
        ll_area.setOnClickListener(this);
        ll_station.setOnClickListener(this);
        ll_price.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // One popup list is inflated here and reused for every price choice; only its adapter is
        // replaced when it opens.
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_listview, null);
        mPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupwindowList = popupView.findViewById(R.id.popupwindowList);
        popupwindowList.setOnItemClickListener(this);
        // A background made from a null bitmap draws nothing, so only the popup's own layout is
        // visible.
        mPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Focus set in the constructor is turned off here and outside touches are ignored, so the
        // popup stays up until a price is picked and onItemClick calls dismissPopup.
        mPopup.setOutsideTouchable(false);
        mPopup.setFocusable(false);
        mPopup.setTouchable(true);
    }

    //initial event
    private void initEvent() {
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before reloading so the next load-more asks for offset 20 again.
                refreshNum = 0;
                pullAuctionData(tv_area.getText().toString(),tv_station.getText().toString(),tv_price.getText().toString(),refreshNum);
            }
        });
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more moves the offset forward by 20, so the pages asked for are 0, 20,
                // 40 and so on; it is reset whenever a load starts from offset 0.
                refreshNum = refreshNum + 20;
                pullAuctionData(tv_area.getText().toString(),tv_station.getText().toString(),tv_price.getText().toString(),refreshNum);
            }
        });
    }

    /**
     * @param area    city
     * @param station job type
     * @param price   price type
     * @param num     number
     * pull auction data from server
     */
    private void pullAuctionData(String area,String station,String price,final int num) {
        // Any zero-offset load, including one started by a filter change, restarts paging so the
        // next load-more begins at 20.
        if (num == 0) {
            refreshNum = 0;
        }
        String areaStr = area;
        String stationStr = station;
        // The catch-all labels are sent as empty strings, so the query is not narrowed by area or
        // job type.
        if ("全国".equalsIgnoreCase(area) || "全部区域".equalsIgnoreCase(area)){
            areaStr = "";
        }
        if ("全部岗位".equalsIgnoreCase(station)){
            stationStr = "";
        }
        // Arguments are the script name, area, job type, price code, offset as text and the stored
        // userName, which is "" when none is saved.
        Constant.pullAuctionData(getContext(), "auctionlist.php", areaStr, stationStr, returnOrderby(price),
                String.valueOf(num), QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only stops the spinner; the rows already shown stay.
                        swipeRefreshView.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        swipeRefreshView.setRefreshing(false);
                        // An empty body leaves the list and the placeholder exactly as they were.
                        if (!response.isEmpty()) {
                            Log.e("ddd",response);
                            JSONObject jsonObject = JSON.parseObject(response);
                            // For the first page, the list and adapter are replaced before the
                            // flag is checked, so a failed first page still clears the old rows.
                            if (num == 0) {
                                auctionList = new ArrayList<>();
                                auctionAdapter = new AllAuctionAdapter(auctionList,"all",getActivity());
                                listView.setAdapter(auctionAdapter);
                            }
                            // On success, rows are appended to auctionList. On offset 0 this fills
                            // the fresh list; on a later offset it extends the existing one, so 20
                            // rows followed by a page of 20 gives 40.
                            if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                                noDataImage.setVisibility(View.GONE);
                                JSONArray array = JSON.parseArray(jsonObject.getString("array"));
                                // Every field is copied as a string, whatever type it has in the
                                // JSON.
                                for (int i = 0; i < array.size(); i++) {
                                    allAuctionModel = new AllAuctionModel();
                                    JSONObject obj = array.getJSONObject(i);
                                    allAuctionModel.setPhotoUrl(obj.getString("photoUrl"));
                                    allAuctionModel.setUname(obj.getString("uname"));
                                    allAuctionModel.setSchool(obj.getString("school"));
                                    allAuctionModel.setUid(obj.getString("uid"));
                                    allAuctionModel.setUserid(obj.getString("userid"));
                                    allAuctionModel.setCounts(obj.getString("counts"));
                                    allAuctionModel.setId(obj.getString("id"));
                                    allAuctionModel.setTags(obj.getString("tags"));
                                    allAuctionModel.setPrice(obj.getString("price"));
                                    allAuctionModel.setPrice_one(obj.getString("price_one"));
                                    allAuctionModel.setState(obj.getString("state"));
                                    allAuctionModel.setChangetime(obj.getString("changetime"));
                                    allAuctionModel.setNote(obj.getString("note"));
                                    allAuctionModel.setReason(obj.getString("reason"));
                                    allAuctionModel.setHits(obj.getString("hits"));
                                    allAuctionModel.setStatus(obj.getString("status"));
                                    allAuctionModel.setUpdatetime(obj.getString("updatetime"));
                                    auctionList.add(allAuctionModel);
                                }
                                auctionAdapter.notifyDataSetChanged();
                            } else if (num == 0) {
                                auctionAdapter.notifyDataSetChanged();
                                noDataImage.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(getActivity(), jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Puts all three headers back to the down arrow and default colour, then highlights the given
     * header; either argument may be null, which leaves nothing highlighted.
     */
    private void initState(TextView currentTv, ImageView currentIv) {
        image_area.setImageResource(R.mipmap.ic_arrow_down2);
        image_station.setImageResource(R.mipmap.ic_arrow_down2);
        image_price.setImageResource(R.mipmap.ic_arrow_down2);
        if (currentIv != null) {
            currentIv.setImageResource(R.mipmap.ic_arrow_up2);
        }
        tv_area.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextBlack));
        tv_station.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextBlack));
        tv_price.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextBlack));
        if (currentTv != null) {
            currentTv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorActionbar));
        }
    }

    /**
     * @param maternal job list
     * @param leftList left listView
     *                 show job  dialog
     */
    protected void showIndustryDialog(List<String> leftList, final List<ArrayList> maternal) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_industry, null);
        ListView left = view.findViewById(R.id.listViewLeft);
        final ListView right = view.findViewById(R.id.listViewRight);
        builder.setView(view).create();
        final AlertDialog dia = builder.show();

        // Kept in step with the right adapter so a right-column position indexes the list that is
        // actually on screen.
        tempList = maternal.get(0);
        left.setAdapter(new PopupWindowAdapter(getActivity(), leftList));
        right.setAdapter(new PopupWindowAdapter(getActivity(), maternal.get(0)));
        left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tempList = maternal.get(position);
                right.setAdapter(new PopupWindowAdapter(getActivity(), maternal.get(position)));
            }
        });
        right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked label becomes the job-type header text, and the list is reloaded from
                // offset 0 with it.
                tv_station.setText(tempList.get(position));
                dia.dismiss();
                pullAuctionData(tv_area.getText().toString(),tv_station.getText().toString(),tv_price.getText().toString(),0);
            }
        });
    }

    //get industry type
    private void getPostTypeData() {
        // Fetches the categories again each time the job-type header is tapped, builds the aligned
        // lists and opens the dialog. An error or a non-success response opens no dialog.
        Constant.getTypeData(getContext(), "companyjob_classlist.php", "f", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                        JSONArray array = JSON.parseArray(jsonObject.getString("array"));
                        List<ArrayList> maternal = new ArrayList<>();
                        List<String> leftList = new ArrayList<>();
                        List<String> listAllSite = new ArrayList<>();
                        // Both columns start with "全部岗位", which pullAuctionData sends as an empty
                        // job type. For two categories A and B, leftList becomes ["全部岗位", A, B],
                        // and maternal gets three lists, index 1 holding A's "tradename" values.
                        leftList.add("全部岗位");
                        listAllSite.add("全部岗位");
                        // The cast holds because listAllSite was created as an ArrayList.
                        ArrayList arrayList = (ArrayList) listAllSite;
                        maternal.add(arrayList);
                        for (int a = 0; a < array.size(); a++) {
                            List<String> listRightSite = new ArrayList<>();
                            leftList.add(array.getJSONObject(a).getString("name"));
                            JSONArray array2 = JSON.parseArray(array.getJSONObject(a).getString("trade"));
                            for (int b = 0; b < array2.size(); b++) {
                                listRightSite.add(array2.getJSONObject(b).getString("tradename"));
                            }
                            ArrayList arrayList1 = (ArrayList) listRightSite;
                            maternal.add(arrayList1);
                        }
                        showIndustryDialog(leftList, maternal);
                    }
                }
            }
        });
    }

    //dismiss popupWindow
    private void dismissPopup() {
        // Dismisses only a popup that is showing.
        if (mPopup.isShowing()) {
            if (mPopup != null) {
                mPopup.dismiss();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_area:
                initState(tv_area, image_area);
                List<HotCity> hotCities = new ArrayList<>();
                hotCities.add(new HotCity("北京", "北京", "101010100"));
                hotCities.add(new HotCity("上海", "上海", "101020100"));
                hotCities.add(new HotCity("广州", "广东", "101280101"));
                hotCities.add(new HotCity("深圳", "广东", "101280601"));
                hotCities.add(new HotCity("杭州", "浙江", "101210101"));
                // Opens CityPicker with a fixed located city and five hot cities. Picking a city
                // writes its name into the area header and reloads from offset 0, while cancelling
                // only shows a toast.
                CityPicker.from(this)
                        .enableAnimation(true)
                        .setLocatedCity(new LocatedCity("长沙", "湖南", null))
                        .setHotCities(hotCities)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                String area = data.getName();
                                tv_area.setText(area);
                                pullAuctionData(tv_area.getText().toString(),tv_station.getText().toString(),tv_price.getText().toString(),0);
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
            case R.id.ll_station:
                initState(tv_station, image_station);
                getPostTypeData();
                break;
            case R.id.ll_price:
                initState(tv_price, image_price);
                // Closes any popup already showing before it is shown again with a newly built
                // adapter over sortList.
                dismissPopup();

                PopupWindowAdapter adapter = new PopupWindowAdapter(getActivity(), sortList);
                popupwindowList.setAdapter(adapter);
                // Dropped down below partingLine so the filter headers stay visible above it.
                mPopup.showAsDropDown(partingLine);
                break;
        }
    }

    // listView click event
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One handler serves both lists, told apart by which view raised the click.
        if (parent == popupwindowList) {
            // The popup adapter is built from sortList, so the position indexes it directly.
            tv_price.setText(sortList.get(position));
            dismissPopup();
            pullAuctionData(tv_area.getText().toString(),tv_station.getText().toString(),tv_price.getText().toString(),0);
        }else if (parent == listView){
            Intent intent = new Intent(getActivity(), AuctionDetailsActivity.class);
            // The adapter on listView is built on auctionList, so the clicked position picks the
            // matching row's id.
            intent.putExtra("id", auctionList.get(position).getId());
            intent.putExtra("type", "all");
            startActivity(intent);
        }
    }
}
