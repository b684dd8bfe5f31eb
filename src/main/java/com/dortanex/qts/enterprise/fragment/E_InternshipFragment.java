/*
 * Shows the logged-in user's list from the jobmanagelist.php endpoint in a ListView, with
 * pull-to-refresh and load-more paging. refreshNum holds the server offset: 0 rebuilds the list
 * and adapter, and each load-more adds 20 and appends rows. The content view is inflated once and
 * reused across view re-creations. The first fetch runs in onActivityCreated if the page is
 * visible then, and each later visibility hint reloads from offset 0. Tapping a row opens
 * ManagementPositionWebViewActivity for that item.
 */
package com.dortanex.qts.enterprise.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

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

public class E_InternshipFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Set to false before the first fetch, so onActivityCreated loads at most once for this
     * fragment instance.
     */
    private boolean firstLoading = true;
    private View mContentView;
    private SwipeRefreshViewV swipeRefreshView;
    /**
     * Offset sent to the server. For example, 0 gives the first page, and two load-mores give 20
     * and then 40.
     */
    private int refreshNum = 0;
    private ListView workListView;
    private AdminiWorkAdapter workAdapter;
    /**
     * Shared by reference with workAdapter, so appending here and calling notifyDataSetChanged
     * updates the list. Every offset-0 response replaces it, and openManagementWeb indexes it by
     * row position.
     */
    private List<AdminiWorkModel> workList;
    private AdminiWorkModel workModel;
    private ImageView noDataImage;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fetches only if the page is visible at this point. Otherwise the first load waits for
        // setUserVisibleHint once the view is shown.
        if (getUserVisibleHint() && firstLoading) {
            firstLoading = false;
            getWorkList(refreshNum);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Widgets and listeners are wired only on the first inflate. Later calls return the same
        // view and its current list.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_admini_work, container, false);
            initWidget(mContentView);
            initEvent();
        } else {
            // A View can have only one parent, so it is detached from its old container before the
            // fragment returns it again.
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

        // isVisible() is false until the view is attached, so a hint that arrives early loads
        // nothing here and onActivityCreated handles it. Each later return to this page reloads
        // from the first page.
        if (isVisibleToUser && isVisible()) {
            refreshNum = 0;
            getWorkList(refreshNum);
        }
    }

    private void initWidget(View view){
        swipeRefreshView = view.findViewById(R.id.swipeRefreshView);

        noDataImage = view.findViewById(R.id.noDataImage);
        workListView = view.findViewById(R.id.workListView);
        workListView.setOnItemClickListener(this);
    }

    private void initEvent(){
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes onResponse discard the old rows and rebuild the adapter.
                refreshNum = 0;
                getWorkList(refreshNum);
            }
        });

        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances by one page of 20. For example, an offset of 20 becomes 40, and the
                // response is appended to the existing rows.
                refreshNum = refreshNum + 20;
                getWorkList(refreshNum);
            }
        });
    }


    /**
     * nums is captured for the callback and decides rebuild versus append, because refreshNum may
     * change again before the response arrives.
     */
    private void getWorkList(final int nums){
        // Sends the offset as a string, the fixed "3", and the stored userName, which is "" if
        // none is saved.
        Constant.getWorkList(getContext(), "jobmanagelist.php", String.valueOf(nums),
                "3", QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only stops the spinner, and the rows already shown stay
                        // as they are.
                        swipeRefreshView.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        swipeRefreshView.setRefreshing(false);
                        // An empty body changes nothing beyond stopping the spinner.
                        if (!response.isEmpty()) {
                            JSONObject json = JSON.parseObject(response);
                            // The new list and adapter are created before the flag is checked, so
                            // a failed first page still clears the old rows.
                            if (nums == 0) {
                                workList = new ArrayList<>();
                                workAdapter = new AdminiWorkAdapter(getActivity(), workList);
                                workListView.setAdapter(workAdapter);
                            }


                            if ("success".equalsIgnoreCase(json.getString("flag"))) {
                                noDataImage.setVisibility(View.GONE);
                                JSONArray jsonArray = json.getJSONArray("array");

                                // Each array element becomes one model. fastjson's getString
                                // returns null for a missing key, so absent fields are stored as
                                // null.
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    // A new instance is made on every pass, so each appended row
                                    // is a separate object even though the field is reused.
                                    workModel = new AdminiWorkModel();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String id1 = jsonObject.getString("id");//职位编号
                                    String title = jsonObject.getString("title");//职位标题
                                    String isoverdue = jsonObject.getString("isoverdue");//状态(分直聘、停聘)
                                    String comlogo = jsonObject.getString("comlogo");//企业logo
                                    String salary = jsonObject.getString("salary");//薪资
                                    String salarytype = jsonObject.getString("salarytype");//薪资类型
                                    String votes = jsonObject.getString("votes");//职位意向数
                                    String type = jsonObject.getString("type");//职位列表
                                    String updatetime = jsonObject.getString("updatetime");//职位更新时间
                                    String counts = jsonObject.getString("counts");//职位所需人数
                                    String end = jsonObject.getString("end");//到期删除
                                    String stop = jsonObject.getString("stop");//暂停（删除）

                                    workModel.setId(id1);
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
                                // The adapter is notified once, after the whole page has been
                                // appended.
                                workAdapter.notifyDataSetChanged();
                            } else {
                                // On the first page, an unsuccessful flag shows the empty list
                                // with the no-data image. On later pages, the server's description
                                // is toasted and the existing rows are kept.
                                if (nums == 0) {
                                    workAdapter.notifyDataSetChanged();
                                    noDataImage.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(getActivity(), json.getString("description"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    }


    private void openManagementWeb(int position) {
        Intent intent = new Intent(getActivity(), ManagementPositionWebViewActivity.class);
        // The page address is the findInternshipjob resource string followed by the item id.
        // Position is a row index into workList, the same list the adapter displays.
        intent.putExtra("webUrl", getActivity().getResources().getString(R.string.findInternshipjob) + workList.get(position).getId());
        intent.putExtra("itemID", workList.get(position).getId());
        // The fixed "sx" request type and the empty details and integralType extras go with every
        // tap from this list.
        intent.putExtra("requestType", "sx");
        intent.putExtra("shareTitle", workList.get(position).getTitle());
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
