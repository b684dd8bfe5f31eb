/*
 * Shows the user's clubs in a pull-to-refresh list that pages by offset in steps of 20, fetched
 * from userassocinfolist.php through Constant.recruitinfolist with the stored user name. The
 * content view is inflated once and reused, detached from any earlier parent before it is returned
 * again. The first load runs in onActivityCreated when the page is already visible to the user;
 * later loads run when the page becomes visible again, on pull-down and on load-more. An offset of
 * 0 replaces the list and adapter, while larger offsets append to clubList. Tapping a row opens
 * the club detail web page with that row's data.
 */
package com.dortanex.qts.student.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.adapter.HotClubAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.HotClubModel;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.dortanex.qts.student.webview.S_ClubWebViewActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 社团
 */
public class S_MyCircleFragment extends Fragment implements AdapterView.OnItemClickListener {

    private SwipeRefreshViewV swipeRefreshView;
    private ListView listView;
    private ImageView noDataImage;
    private HotClubAdapter mHotClubAdapter;
    private List<HotClubModel> clubList;
    private View mContentView;
    /**
     * Offset of the last page requested: 0, 20, 40 and so on. A failed load-more moves it back one
     * step.
     */
    private int refreshNum = 0;
    /**
     * Ensures onActivityCreated starts the initial load only once per fragment instance.
     */
    private boolean firstLoading = true;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //getUserVisibleHint() 返回的是一个boolean类型 如果对用户可见就返回true 否则就返回false
        if (getUserVisibleHint() && firstLoading) {
            // If the page is not yet visible, nothing loads here and setUserVisibleHint does the
            // first load later.
            firstLoading = false;
            gethotClubData(refreshNum);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept across view recreation so the list is not rebuilt; a View can have only
        // one parent, so a reused one must first leave its old container.
        if (null == mContentView) {
            mContentView = inflater.inflate(R.layout.fragment_mycircle, container, false);
            initWidget(mContentView);
            initEvent();
        } else {
            ViewGroup group = (ViewGroup) mContentView.getParent();
            if (null != group) {
                group.removeView(mContentView);
            }
        }
        return mContentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Later loads run when the user switches to this page and it is already shown. They
        // reload from offset 0.
        if (isVisibleToUser && isVisible()) {
            // isVisible is false before the view is attached, so a hint that arrives before
            // creation does not load, and onActivityCreated covers that case.
            refreshNum = 0;
            gethotClubData(refreshNum);
        }
    }

    /**
     * 初始化布局
     */
    private void initWidget(View v) {
        swipeRefreshView = v.findViewById(R.id.swipeRefreshView);
        listView = v.findViewById(R.id.listView);
        noDataImage = v.findViewById(R.id.noDataImage);

        listView.setOnItemClickListener(this);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        // 设置圆圈的背景颜色
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        // 设置下拉刷新监听
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshNum = 0;
                gethotClubData(refreshNum);
            }
        });

        // 设置加载更多监听
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more asks for the next 20 rows; after two load-more calls the offset
                // is 40.
                refreshNum += 20;
                gethotClubData(refreshNum);
            }
        });
    }

    /**
     * 获取我的社团列表
     */
    private void gethotClubData(final int nums) {

            // Passes the offset as a string and the user name from basicPreferences, with "" if
            // none is stored.
            Constant.recruitinfolist(getContext(), "userassocinfolist.php", String.valueOf(nums), QtsApplication.basicPreferences.getString("userName",""), new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    // The spinner is stopped first so it ends whatever the response holds.
                    swipeRefreshView.setRefreshing(false);
                    if (!response.isEmpty()) {
                        Log.e("result===", response);
                        JSONObject jsonObject = JSON.parseObject(response);
                        String description = jsonObject.getString("description");
                        String flag = jsonObject.getString("flag");
                        // Offset 0 replaces the list and adapter before the flag is checked, so a
                        // failing first page still clears old rows. Larger offsets depend on
                        // clubList created by an earlier offset-0 load.
                        if (nums == 0) {
                            clubList = new ArrayList<>();
                            mHotClubAdapter = new HotClubAdapter(getActivity(), clubList);
                            listView.setAdapter(mHotClubAdapter);
                        }
                        if ("success".equalsIgnoreCase(flag)) {
                            noDataImage.setVisibility(View.GONE);
                            JSONArray array = JSON.parseArray(jsonObject.getString("array"));
                            for (int i = 0; i < array.size(); i++) {
                                HotClubModel hotClubModel = new HotClubModel();
                                JSONObject array1 = array.getJSONObject(i);
                                String associd = array1.getString("associd");
                                String icon = array1.getString("icon");
                                String assocname = array1.getString("assocname");
                                String introduce = array1.getString("introduce");
                                String school = array1.getString("school");
                                String flag1 = array1.getString("flag");
                                hotClubModel.setId(associd);
                                hotClubModel.setIcon(icon);
                                hotClubModel.setAssociation(assocname);
                                hotClubModel.setIntroduce(introduce);
                                hotClubModel.setSchool(school);
                                hotClubModel.setFlag(flag1);
                                clubList.add(hotClubModel);
                            }
                            mHotClubAdapter.notifyDataSetInvalidated();
                        } else {
                            // A non-success first page shows the empty image; a non-success later
                            // page only shows the server's description as a toast.
                            if (nums == 0) {
                                mHotClubAdapter.notifyDataSetInvalidated();
                                noDataImage.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    swipeRefreshView.setRefreshing(false);
                    // Undoes the step taken by load-more: a failed load of offset 40 sets
                    // refreshNum to 20, so the next load-more asks for 40 again.
                    if (nums > 0) {
                        refreshNum = nums - 20;
                    }
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FragmentActivity activity = getActivity();
        // Reads the tapped row from clubList by position and passes the school and club name
        // joined by a space, plus the icon, introduction, the clubDetails string resource and the
        // club id, to Common.openWeb.
        Common.openWeb(activity, S_ClubWebViewActivity.class, "社团详情", clubList.get(position).getSchool() + " " + clubList.get(position).getAssociation(), clubList.get(position).getIcon(), clubList.get(position).getIntroduce(), getActivity().getResources().getString(R.string.clubDetails), clubList.get(position).getId());
    }

}
