/*
 * Shows the signed-in student's own auctions as a paged list that can be swiped to refresh or
 * pulled to load more. Every load goes through pullMyAuctionData with an offset kept in
 * refreshNum: offset 0 builds a fresh list and adapter, and larger offsets append 20 at a time.
 * The first fetch happens in onActivityCreated or in setUserVisibleHint, whichever finds the
 * fragment visible with its view ready. The inflated view is cached in mContentView and reused, so
 * the widgets are looked up and the listeners are wired only once per fragment instance. Tapping a
 * row opens AuctionDetailsActivity for that auction's id.
 */
package com.dortanex.qts.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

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
 * Description  学生端我的拍卖列表
 */
public class MyAuctionFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Cached root view; it outlives view recreation so widgets, listeners and the loaded list
     * survive.
     */
    private View mContentView;
    private ListView listView;
    private Spinner spinner;
    /**
     * Rows shown by the list; replaced with a new list on every offset-0 response and filled in
     * place on later pages.
     */
    private List<AllAuctionModel> auctionList;
    /**
     * Scratch holder; each parsed item gets a new instance, so earlier rows are not overwritten.
     */
    private AllAuctionModel allAuctionModel;
    private ImageView noDataImage;
    private SwipeRefreshViewV swipeRefreshView;
    private AllAuctionAdapter auctionAdapter;
    /**
     * Paging offset sent to the server, moving in steps of 20, e.g. 0, 20, 40; refresh resets it
     * to 0.
     */
    private int refreshNum = 0;          // 刷新请求参数
    /**
     * Ensures onActivityCreated triggers the initial load at most once.
     */
    private boolean firstLoading = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers the case where the fragment is already visible when created: a visibility hint
        // that arrived earlier found no view yet (isVisible() false) and loaded nothing.
        if (getUserVisibleHint() && firstLoading) {
            firstLoading = false;
            pullMyAuctionData(refreshNum);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and wire up only on the first call; later calls reuse the same view tree.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_my_auction, container, false);
            initWidget(mContentView);
            initEvent();
        } else {
            // A View can have only one parent, so the cached view is detached from its old
            // container before it is returned again.
            ViewGroup p = (ViewGroup) mContentView.getParent();
            if (p != null) {
                p.removeView(mContentView);
            }
        }
        return mContentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false until the view is attached, which keeps this from touching widgets
        // that are not yet created. It restarts from offset 0, so the list is rebuilt rather than
        // appended to.
        if (isVisibleToUser && isVisible()) {
            refreshNum = 0;
            pullMyAuctionData(refreshNum);
        }
    }

    private void initWidget(View view) {
        listView = (ListView) view.findViewById(R.id.listView);
        spinner = (Spinner) view.findViewById(R.id.spinner);
        // The shared layout includes a filter spinner, which this list does not use.
        spinner.setVisibility(View.GONE);
        noDataImage = (ImageView) view.findViewById(R.id.noDataImage);
        swipeRefreshView = (SwipeRefreshViewV) view.findViewById(R.id.swipeRefreshView);
        listView.setOnItemClickListener(this);
    }

    private void initEvent() {
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh discards the paging position and reloads from the first page.
                refreshNum = 0;
                pullMyAuctionData(refreshNum);
            }
        });
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more advances one page of 20 before requesting; a failed request steps it
                // back.
                refreshNum += 20;
                pullMyAuctionData(refreshNum);
            }
        });
    }

    /**
     * Fetches one page at offset num. With num 0 it replaces the list; with any other value it
     * appends to the existing one. A failed request leaves the list as it is and steps the offset
     * back.
     */
    private void pullMyAuctionData(final int num) {
        // Sends the endpoint name, the offset as text and the stored userName (empty string if
        // none saved).
        Constant.getRecommendList(getContext(), "myauctionlist.php",
                String.valueOf(num), QtsApplication.basicPreferences.getString("userName", ""),
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        swipeRefreshView.setRefreshing(false);
                        // Rewinds using the request's own offset, so a failure at 40 sets
                        // refreshNum to 20 and the next load-more asks for 40 again; offset 0
                        // needs no rewind.
                        if (num > 0) {
                            refreshNum = num - 20;
                        }
                        Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        swipeRefreshView.setRefreshing(false);
                        // An empty body changes nothing: the list stays as it was and only the
                        // spinner stops.
                        if (!response.isEmpty()) {
                            JSONObject responseObj = JSON.parseObject(response);
                            // A first page always starts from a new empty list and adapter, even
                            // when the response carries no data.
                            if (num == 0) {
                                auctionList = new ArrayList<>();
                                auctionAdapter = new AllAuctionAdapter(auctionList, "person", getActivity());
                                listView.setAdapter(auctionAdapter);
                            }
                            // The flag is compared ignoring case; only "success" carries an array
                            // of items.
                            if (("success").equalsIgnoreCase(responseObj.getString("flag"))) {
                                noDataImage.setVisibility(View.GONE);
                                JSONArray jsonArray = JSON.parseArray(responseObj.getString("array"));
                                // Each array element is copied field by field into a model and
                                // added after the existing rows.
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    allAuctionModel = new AllAuctionModel();
                                    JSONObject object = jsonArray.getJSONObject(i);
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
                                // On the first page, a non-success flag means no auctions: the
                                // list is left empty and the no-data image is shown; on later
                                // pages the server's description is shown as a toast and the rows
                                // already loaded are kept.
                                if (num == 0) {
                                    auctionAdapter.notifyDataSetChanged();
                                    noDataImage.setVisibility(View.VISIBLE);
                                } else
                                    Toast.makeText(getActivity(), responseObj.getString("description"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), AuctionDetailsActivity.class);
        // The row position indexes auctionList directly, so the list and the adapter must hold the
        // same rows in the same order.
        intent.putExtra("id", auctionList.get(position).getId());
        intent.putExtra("type", "personal");
        startActivity(intent);
    }

}
