/*
 * Lists the stored user's managed part-time job postings in pages of 20 and opens a web management
 * screen for a tapped row. getWorkList sends an offset, a fixed filter value and the stored
 * userName, then turns the JSON reply into AdminiWorkModel rows. Offset 0 rebuilds the list and
 * adapter, and other offsets append. Refresh and becoming visible reset the offset, while
 * load-more advances it by 20. The content view is inflated once and reused, and the first load
 * waits for onActivityCreated when the fragment is already visible.
 */
package com.dortanex.qts.enterprise.fragment;

import android.content.Intent;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.enterprise.adapter.AdminiWorkAdapter;
import com.dortanex.qts.enterprise.model.AdminiWorkModel;
import com.dortanex.qts.enterprise.webview.ManagementPositionWebViewActivity;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The fragment handles its own row clicks, which are passed on to openManagementWeb.
 */
public class E_PartTimeJobFragment extends Fragment implements AdapterView.OnItemClickListener {
    private View mContentView;
    private AdminiWorkAdapter workAdapter;
    private ListView workListView;
    private List<AdminiWorkModel> workList;
    private AdminiWorkModel workModel;
    private SwipeRefreshViewV swipeRefreshView;
    /**
     * Offset of the next page. It starts at 0, grows by 20 on each load-more and is reset to 0 on
     * refresh or when the fragment becomes visible.
     */
    private int refreshNum = 0;
    private ImageView noDataImage;
    /**
     * Keeps the load in onActivityCreated from running more than once for this instance.
     */
    private boolean firstLoading = true;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads only if the fragment is visible at creation. Otherwise setUserVisibleHint starts
        // the load when it becomes visible.
        if (getUserVisibleHint() && firstLoading) {
            firstLoading = false;
            getWorkList(refreshNum);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the cached view and detaches it from its old parent, since a view can only have
        // one parent. Widgets and listeners are bound only on the first inflate.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_admini_work, container, false);
            initWidget(mContentView);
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
        // Reloads from offset 0, which rebuilds the list.
        if (isVisibleToUser && isVisible()) {
            refreshNum = 0;
            getWorkList(refreshNum);
        }
    }

    private void initWidget(View view) {
        swipeRefreshView = (SwipeRefreshViewV) view.findViewById(R.id.swipeRefreshView);
        noDataImage = (ImageView) view.findViewById(R.id.noDataImage);
        workListView = (ListView) view.findViewById(R.id.workListView);
        workListView.setOnItemClickListener(this);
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
                getWorkList(refreshNum);
            }
        });
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, a refresh followed by one load-more requests offset 20.
                refreshNum = refreshNum + 20;
                getWorkList(refreshNum);
            }
        });
    }

    private void getWorkList(final int nums) {
        // The filter argument is always "2" here, unlike the auction list where it comes from the
        // spinner.
        Constant.getWorkList(getContext(), "jobmanagelist.php", String.valueOf(nums), "2", QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeRefreshView.setRefreshing(false);
                Log.e("getWorkList", "result");
            }

            @Override
            public void onResponse(String result, int requestId) {
                swipeRefreshView.setRefreshing(false);
                // Returns once the fragment is no longer attached to an activity, because the
                // adapter and toast below both need one. The refresh indicator has already been
                // stopped.
                if (getActivity() == null) {
                    return;
                }
                if (!result.isEmpty()) {
                    JSONObject object = JSON.parseObject(result);
                    Log.e("getWorkList", result);
                    // A first-page reply replaces the list and adapter, discarding earlier rows.
                    // Later offsets append to the existing list.
                    if (nums == 0) {
                        workList = new ArrayList<>();
                        workAdapter = new AdminiWorkAdapter(getActivity(), workList);
                        workListView.setAdapter(workAdapter);
                    }

                    if ("success".equalsIgnoreCase(object.getString("flag"))) {
                        noDataImage.setVisibility(View.GONE);
                        // Reads the array as a JSON array directly. Each entry's twelve fields are
                        // copied as strings into a new model.
                        JSONArray array = object.getJSONArray("array");
                        JSONObject workObject;
                        String id, title, isoverdue, comlogo, salary, salarytype, votes, type, updatetime, counts, end, stop;
                        for (int i = 0; i < array.size(); i++) {
                            workModel = new AdminiWorkModel();
                            workObject = array.getJSONObject(i);
                            id = workObject.getString("id");
                            title = workObject.getString("title");
                            isoverdue = workObject.getString("isoverdue");
                            comlogo = workObject.getString("comlogo");
                            salary = workObject.getString("salary");
                            salarytype = workObject.getString("salarytype");
                            votes = workObject.getString("votes");
                            type = workObject.getString("type");
                            updatetime = workObject.getString("updatetime");
                            counts = workObject.getString("counts");
                            end = workObject.getString("end");
                            stop = workObject.getString("stop");

                            workModel.setId(id);
                            workModel.setTitle(title);
                            workModel.setIsoverdue(isoverdue);
                            workModel.setComlogo(comlogo);
                            workModel.setSalary(salary);
                            workModel.setSalarytype(salarytype);
                            workModel.setVotes(votes);
                            workModel.setType(type);
                            workModel.setUpdatetime(updatetime);
                            workModel.setCounts(counts);
                            workModel.setEnd(end);
                            workModel.setStop(stop);
                            workList.add(workModel);
                        }
                        workAdapter.notifyDataSetChanged();
                    } else {
                        // A failure on the first page shows the empty list with the no-data image.
                        // On later pages it keeps the loaded rows and shows the server description
                        // as a toast.
                        if (nums == 0) {
                            workAdapter.notifyDataSetChanged();
                            noDataImage.setVisibility(View.VISIBLE);
                        } else
                            Toast.makeText(getActivity(), object.getString("description"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void openManagementWeb(int position) {
        Intent intent = new Intent(getActivity(), ManagementPositionWebViewActivity.class);
        // The URL is the PartTimejob string resource with the job id appended. The same id is also
        // sent as both itemID and id.
        intent.putExtra("webUrl", getActivity().getResources().getString(R.string.PartTimejob) + workList.get(position).getId());
        intent.putExtra("itemID", workList.get(position).getId());
        intent.putExtra("requestType", "jz");
        intent.putExtra("shareTitle", workList.get(position).getTitle());
        // details and integralType are sent as empty strings, while shareTitle and shareImg come
        // from the row's title and logo.
        intent.putExtra("details", "");
        intent.putExtra("shareImg", workList.get(position).getComlogo());
        intent.putExtra("id", workList.get(position).getId());
        intent.putExtra("integralType", "");
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openManagementWeb(position);
    }
}
