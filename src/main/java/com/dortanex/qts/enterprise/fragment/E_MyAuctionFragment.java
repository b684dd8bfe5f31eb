/*
 * Shows a paged, filterable list of auction entries for the stored user and opens a details screen
 * when a row is tapped. Each load goes through pullMyAuctionData, which sends an offset, a filter
 * code derived from the spinner label and the stored userName, then parses the JSON reply into
 * AllAuctionModel rows. Offset 0 rebuilds the list and adapter, while larger offsets append to
 * them. Pull-to-refresh, becoming visible and a spinner change all reset the offset to 0, and
 * load-more advances it by 20. The content view is inflated once and reused across onCreateView
 * calls.
 */
package com.dortanex.qts.enterprise.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.student.activity.AuctionDetailsActivity;
import com.dortanex.qts.student.adapter.AllAuctionAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.AllAuctionModel;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as its own spinner listener and its own row-click listener, so both callbacks share the
 * list and filter state kept in the fields below.
 */
public class E_MyAuctionFragment extends Fragment implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
    private View mContentView;
    private ListView listView;
    private ImageView noDataImage;
    private Spinner spinner;
    private List<String> data_list;
    private ArrayAdapter<String> arr_adapter;
    private AllAuctionAdapter auctionAdapter;
    private List<AllAuctionModel> auctionList;
    private AllAuctionModel allAuctionModel;
    private SwipeRefreshViewV swipeRefreshView;
    /**
     * Offset of the next page sent to the server. It moves in steps of 20 and is reset to 0 before
     * any full reload.
     */
    private int refreshNum = 0;
    /**
     * Makes the load in onActivityCreated happen at most once for this instance.
     */
    private boolean firstLoading = true;
    /**
     * Holds the selected spinner label rather than a server value. The starting value equals the
     * first entry in data_list.
     */
    private String spinnerValue = "全部";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers the case where the fragment is already the visible one when it is created. Later
        // visibility changes are handled by setUserVisibleHint.
        if (getUserVisibleHint() && firstLoading) {
            firstLoading = false;
            pullMyAuctionData(0);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept in a field and reused. On reuse it is detached from its old parent
        // first, because a View that still has a parent cannot be added to a new container.
        // Widgets, spinner data and listeners are therefore set up only on the first inflate.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_my_auction, container, false);
            initWidget(mContentView);
            initData();
            initEvent();
        } else {
            ViewGroup viewGroup = (ViewGroup) mContentView.getParent();
            if (null != viewGroup) {
                viewGroup.removeView(mContentView);
            }
        }
        return mContentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false until the fragment is added and its view is attached, so a hint
        // that arrives before creation does not start a load here.
        if (isVisibleToUser && isVisible()) {
            refreshNum = 0;
            pullMyAuctionData(0);
        }
    }

    private void initWidget(View view) {
        listView = (ListView) view.findViewById(R.id.listView);
        noDataImage = (ImageView) view.findViewById(R.id.noDataImage);
        spinner = (Spinner) view.findViewById(R.id.spinner);
        swipeRefreshView = (SwipeRefreshViewV) view.findViewById(R.id.swipeRefreshView);
        listView.setOnItemClickListener(this);
    }

    private void initData() {
        //将可选内容与ArrayAdapter连接起来
        data_list = new ArrayList<String>();
        data_list.add("全部");
        data_list.add("进行中");
        data_list.add("已成交");
        data_list.add("已结束");
        //适配器
        arr_adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_dropdown, data_list);
        //设置样式
        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //加载适配器
        spinner.setAdapter(arr_adapter);
        spinner.setOnItemSelectedListener(this);
    }

    /**
     * Translates the stored label into the filter value sent with the request. A label that is not
     * in the switch falls to the default and gets the same value as the first label.
     */
    private String spinnerValue() {
        String spiValue = "";
        switch (spinnerValue) {
            case "全部":
                spiValue = "";
                break;
            case "进行中":
                spiValue = "st1";
                break;
            case "已成交":
                spiValue = "st2";
                break;
            case "已结束":
                spiValue = "st3";
                break;
            default:
                spiValue = "";
                break;
        }
        return spiValue;
    }

    private void initEvent() {
        //设置背景为白色
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //设置进度指示器的颜色
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshNum = 0;
                pullMyAuctionData(refreshNum);
            }
        });
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, after a refresh and two load-mores the offset is 40, so the third
                // page is requested from 40.
                refreshNum = refreshNum + 20;
                pullMyAuctionData(refreshNum);
            }
        });
    }

    private void pullMyAuctionData(final int num) {
        // The offset is sent as a string together with the filter code and the stored userName,
        // which defaults to empty when none is saved.
        Constant.getWorkList(getContext(), "myauction_c.php", String.valueOf(num), spinnerValue(), QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeRefreshView.setRefreshing(false);

            }

            @Override
            public void onResponse(String result, int id) {
                swipeRefreshView.setRefreshing(false);
                // An empty body leaves the list as it was, after the refresh indicator has been
                // stopped above.
                if (!result.isEmpty()) {
                    JSONObject json = JSON.parseObject(result);

                    // A first-page response replaces both the list and the adapter, so rows from
                    // the previous filter or refresh are dropped. Later pages append to this same
                    // list.
                    if (num == 0) {
                        auctionList = new ArrayList<AllAuctionModel>();
                        // Uses the same "person" value that onItemClick later sends as the type
                        // extra.
                        auctionAdapter = new AllAuctionAdapter(auctionList, "person", getActivity());
                        listView.setAdapter(auctionAdapter);
                    }

                    // The flag is compared without regard to case. On success, each array entry
                    // becomes one model whose fields are all copied as strings.
                    if ("success".equalsIgnoreCase(json.getString("flag"))) {
                        noDataImage.setVisibility(View.GONE);
                        JSONArray array = JSONArray.parseArray(json.getString("array"));
                        JSONObject object;
                        for (int i = 0; i < array.size(); i++) {
                            allAuctionModel = new AllAuctionModel();
                            object = array.getJSONObject(i);
                            allAuctionModel.setPhotoUrl(object.getString("photoUrl"));
                            allAuctionModel.setUname(object.getString("uname"));
                            allAuctionModel.setSchool(object.getString("school"));
                            allAuctionModel.setUid(object.getString("uid"));
                            allAuctionModel.setUserid(object.getString("userid"));
                            allAuctionModel.setCounts(object.getString("counts"));
                            allAuctionModel.setId(object.getString("id"));
                            allAuctionModel.setTags(object.getString("tags"));
                            allAuctionModel.setPrice(object.getString("price"));
                            allAuctionModel.setPrice_one(object.getString("price_one"));
                            allAuctionModel.setState(object.getString("state"));
                            allAuctionModel.setChangetime(object.getString("changetime"));
                            allAuctionModel.setNote(object.getString("note"));
                            allAuctionModel.setHits(object.getString("hits"));
                            allAuctionModel.setStatus(object.getString("status"));
                            allAuctionModel.setUpdatetime(object.getString("updatetime"));
                            auctionList.add(allAuctionModel);
                        }
                        auctionAdapter.notifyDataSetChanged();
                    } else {
                        // On the first page the adapter is notified of the fresh empty list and
                        // the no-data image is shown. On later pages the rows already loaded stay,
                        // and the server description is shown as a toast.
                        if (num == 0) {
                            auctionAdapter.notifyDataSetChanged();
                            noDataImage.setVisibility(View.VISIBLE);
                        } else
                            Toast.makeText(getActivity(), json.getString("description"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), AuctionDetailsActivity.class);
        // position indexes auctionList directly, because that list backs the adapter attached to
        // listView.
        intent.putExtra("id", auctionList.get(position).getId());
        intent.putExtra("type", "person");
        startActivity(intent);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Keeps the label and then reloads from offset 0. refreshNum is reset too, so the
        // next load-more continues from the first page of the new filter.
        spinnerValue = data_list.get(position);
        refreshNum = 0;
        pullMyAuctionData(0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
