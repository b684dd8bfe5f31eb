/*
 * Shows the collected clubs as a paged list, with pull-to-refresh and load-more and offsets that
 * step by 20. getUsercollectlist sends the offset, the type "a" and the stored user name through
 * Constant.getUsercollectlist. Its callback replaces clubList and the adapter on offset 0 and
 * appends rows on later offsets. refreshNum is shared by the lifecycle, refresh, load-more and
 * error paths, so each path sets it before calling the loader. Tapping a row opens the club web
 * view for that entry.
 */
package com.dortanex.qts.student.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.adapter.HotClubAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.HotClubModel;
import com.dortanex.qts.student.webview.S_ClubWebViewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我收藏的社团
 */
public class S_MyCollectionClubFragment extends Fragment implements AdapterView.OnItemClickListener {


    private SmartRefreshLayout swipeRefreshView;
    private ListView listView;
    /**
     * Hidden in initWidget; nothing else in this class shows it.
     */
    private RelativeLayout actionLayout;
    private ImageView noDataImage;
    /**
     * Starts as an empty list rather than null and is replaced by a new list on every offset-0
     * response.
     */
    private List<HotClubModel> clubList = new ArrayList<>();
    /**
     * Created together with each new clubList in onResponse.
     */
    private HotClubAdapter mHotClubAdapter;
    /**
     * Offset of the last block requested: 0, 20, 40 and so on.
     */
    private int refreshNum = 0;
    /**
     * Makes onActivityCreated start the first load at most once for this instance.
     */
    private boolean firstLoading = true;
    /**
     * Root view cached so the loaded list survives when the view is recreated.
     */
    private View mContentView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here only if this page is visible when its activity is created.
        if (getUserVisibleHint()) {
            if (firstLoading) {
                firstLoading = false;
                getUsercollectlist("a", refreshNum);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and wires the layout only once; later calls return the cached view.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_my_sign_up_activity, container, false);
            initWidget(mContentView);
            initEvent();
        } else {
            // The cached view is detached from any old parent first, because Android throws when a
            // view that already has a parent is added again.
            ViewGroup group = (ViewGroup) mContentView.getParent();
            if (group != null) {
                group.removeView(mContentView);
            }
        }
        return mContentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This reloads from the first page when the page becomes visible again after its first
        // display.
        if (isVisibleToUser && isVisible()){
            refreshNum = 0;
            getUsercollectlist("a", refreshNum);
        }
    }

    private void initWidget(View view) {
        swipeRefreshView = (SmartRefreshLayout) view.findViewById(R.id.swipeRefreshView);
        listView = (ListView) view.findViewById(R.id.listView);
        noDataImage = (ImageView) view.findViewById(R.id.noDataImage);
        actionLayout = (RelativeLayout) view.findViewById(R.id.actionLayout);
        actionLayout.setVisibility(View.GONE);
        // Makes this fragment the handler for row taps.
        listView.setOnItemClickListener(this);
    }

    /**
     * 加载社团
     */
    private void getUsercollectlist(String type, final int num) {
        // The offset is sent as a decimal string, "a" selects the club collection, and the user
        // name comes from preferences, defaulting to "" when it is absent. Errors leave the list
        // unchanged and give a failed load-more's offset back.
        Constant.getUsercollectlist(getContext(), "usercollectlist.php", String.valueOf(num), type,
                QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeRefreshView.finishRefresh();
                swipeRefreshView.finishLoadMore();
                // Gives the offset back only if no newer request has moved it since. For example,
                // a failed 40 with refreshNum still at 40 drops it to 20, but if a refresh has
                // already reset it to 0 it stays at 0.
                if (num > 0 && refreshNum == num) {
                    refreshNum -= 20;
                }
                // A callback that arrives after the fragment is detached has no activity, so it
                // skips the toast.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String json, int i) {
                swipeRefreshView.finishRefresh();
                swipeRefreshView.finishLoadMore();
                // Without an activity there is nothing to build an adapter or a toast from, so
                // parsing is skipped. The indicators have already been stopped.
                if (getActivity() == null) {
                    return;
                }
                if (!json.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(json);
                    String flag = jsonObject.getString("flag");
                    String description = jsonObject.getString("description");
                    // Offset 0 builds a fresh list and adapter before the flag is checked, so a
                    // failed first page still clears the old rows.
                    if (num == 0){
                        clubList = new ArrayList<>();
                        mHotClubAdapter = new HotClubAdapter(getActivity(), clubList);
                        listView.setAdapter(mHotClubAdapter);
                    }
                    // Success hides the empty image and appends rows. Otherwise the first page
                    // shows the empty image, and a later page shows the server's description.
                    if ("success".equalsIgnoreCase(flag)) {
                        noDataImage.setVisibility(View.GONE);
                        JSONArray array = JSON.parseArray(jsonObject.getString("array"));
                        // Each array element becomes a HotClubModel filled from the keys read
                        // below. setIntroduce runs twice, so the value read from "introduce" is
                        // the one kept.
                        for (int i1 = 0; i1 < array.size(); i1++) {
                            HotClubModel mHotClubModel = new HotClubModel();
                            JSONObject joo = array.getJSONObject(i1);
                            String id = joo.getString("id");
                            String icon = joo.getString("icon");
                            String association = joo.getString("title");
                            String introduce = joo.getString("workdate");
                            String school = joo.getString("salary");
                            String position = joo.getString("asstype");
                            String inTime = joo.getString("introduce");
                            String webUrl = joo.getString("official");
                            mHotClubModel.setId(id);
                            mHotClubModel.setIcon(icon);
                            mHotClubModel.setAssociation(association);
                            mHotClubModel.setIntroduce(introduce);
                            mHotClubModel.setSchool(school);
                            mHotClubModel.setAsstype(position);
                            mHotClubModel.setIntroduce(inTime);
                            mHotClubModel.setOfficial(webUrl);
                            clubList.add(mHotClubModel);
                        }
                        // The adapter redraws from the list once, after all rows have been added.
                        mHotClubAdapter.notifyDataSetInvalidated();
                    }else {
                        if (num == 0){
                            mHotClubAdapter.notifyDataSetInvalidated();
                            noDataImage.setVisibility(View.VISIBLE);
                        }else {
                            Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets the refresh header and load-more footer styles, then the two listeners that drive
     * refreshNum.
     */
    private void initEvent() {
        swipeRefreshView.setRefreshHeader(new BezierRadarHeader(getContext()).setEnableHorizontalDrag(true));
        swipeRefreshView.setRefreshFooter(new BallPulseFooter(getContext()).setSpinnerStyle(SpinnerStyle.Scale));
        swipeRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down restarts from offset 0, which makes onResponse rebuild the list.
                refreshNum = 0;
                getUsercollectlist("a", refreshNum);
            }
        });
        swipeRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Each pull-up moves on by 20, for example from 0 to 20; onError moves it back if
                // that request fails.
                refreshNum = refreshNum + 20;
                getUsercollectlist("a", refreshNum);
            }
        });
    }

    /**
     * Opens the club web view with the tapped club's name, icon, introduce text, the clubDetails
     * string and the club id.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Common.openWeb(getActivity(), S_ClubWebViewActivity.class, "我收藏的社团", clubList.get(position).getAssociation(), clubList.get(position).getIcon(), clubList.get(position).getIntroduce(),
                getResources().getString(R.string.clubDetails), clubList.get(position).getId());
    }
}
