/*
 * Lists job entries for the stored userName in a paged ListView, and opens a management web page
 * for the entry that is tapped. getWorkList sends the row offset, a fixed "1" and the userName.
 * Offset 0 replaces workList and its adapter, and later offsets append to it. Pull-to-refresh and
 * becoming visible reload offset 0, while load-more adds 20. noDataImage is shown only when a
 * first page reports failure, and it is hidden again by any success.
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

public class E_FullTimeFragment extends Fragment implements AdapterView.OnItemClickListener{

    /**
     * The inflated view is cached so that a later onCreateView returns the same widgets and
     * listeners instead of inflating again.
     */
    private View mContentView;

    private SwipeRefreshViewV swipeRefreshView;
    private ImageView noDataImage;

    private List<AdminiWorkModel> workList;
    private AdminiWorkAdapter workAdapter;
    private AdminiWorkModel workModel;
    private ListView workListView;

    private int refreshNum = 0;
    private boolean firstLoading = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView does not load any data in this fragment. The first page is requested here
        // for the tab that is visible on creation, and other tabs load through setUserVisibleHint
        // when they are shown.
        if (getUserVisibleHint() && firstLoading) {
            firstLoading = false;
            getWorkList(refreshNum);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_admini_work, container, false);
            initWidget(mContentView);
            initEvent();
        } else {
            // A View can have only one parent, so a reused view is detached from its old container
            // before it is returned.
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

        // Reloads from the first page whenever the tab becomes visible again, so the list is
        // rebuilt rather than appended to.
        if (isVisibleToUser && isVisible()){
            refreshNum = 0;
            getWorkList(refreshNum);
        }
    }

    private void initWidget(View v){

        swipeRefreshView = (SwipeRefreshViewV) v.findViewById(R.id.swipeRefreshView);
        noDataImage = (ImageView) v.findViewById(R.id.noDataImage);
        workListView = (ListView) v.findViewById(R.id.workListView);
        workListView.setOnItemClickListener(this);
    }

    private void initEvent(){
        //实现下拉刷新
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        //设置下拉刷新监听器
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting refreshNum to 0 makes the reply rebuild the list, and the next
                // load-more ask for offset 20.
                refreshNum = 0;
                getWorkList(refreshNum);
            }
        });
        //设置加载更多监听器
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more asks for the next 20 rows: offset 20, then 40, and so on.
                refreshNum = refreshNum + 20;
                getWorkList(refreshNum);
            }
        });
    }

    private void getWorkList(final int nums){
        // The offset is sent as text together with a fixed "1" and the stored userName, which is
        // the empty string if none is saved.
        Constant.getWorkList(getContext(),"jobmanagelist.php",String.valueOf(nums),"1",
                QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        swipeRefreshView.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("Tag====",response);
                        swipeRefreshView.setRefreshing(false);
                        if (!response.isEmpty()){
                            JSONObject jsonObject = JSON.parseObject(response);
                            // On the first page a fresh list and adapter are installed before the
                            // flag is checked, so a failed first page still clears the old rows.
                            if (nums == 0){
                                workList = new ArrayList<>();
                                workAdapter = new AdminiWorkAdapter(getActivity(),workList);
                                workListView.setAdapter(workAdapter);
                            }

                            if ("success".equalsIgnoreCase(jsonObject.getString("flag"))){
                                // Any successful page hides the no-data image, even if its array
                                // turns out to be empty.
                                noDataImage.setVisibility(View.GONE);

                                JSONArray jsonArray = jsonObject.getJSONArray("array");
                                for (int i = 0; i < jsonArray.size(); i++) {

                                    workModel = new AdminiWorkModel();
                                    JSONObject JObject = jsonArray.getJSONObject(i);

                                    String workId = JObject.getString("id");
                                    String title = JObject.getString("title");
                                    String isoverdue = JObject.getString("isoverdue");
                                    String comlogo = JObject.getString("comlogo");
                                    String salary = JObject.getString("salary");
                                    String salarytype = JObject.getString("salarytype");
                                    String votes = JObject.getString("votes");
                                    String type = JObject.getString("type");
                                    String updatetime = JObject.getString("updatetime");
                                    String counts = JObject.getString("counts");
                                    String end = JObject.getString("end");
                                    String stop = JObject.getString("stop");

                                    workModel.setId(workId);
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

                                    // Rows are appended in reply order, so workList positions
                                    // match the positions shown in the ListView.
                                    workList.add(workModel);
                                }
                                workAdapter.notifyDataSetChanged();
                            } else {
                                // A failure on the first page shows the no-data image over the
                                // now-empty list. A failure on a later page only shows the
                                // server's description, and the rows already loaded stay.
                                if (nums == 0) {
                                    noDataImage.setVisibility(View.VISIBLE);
                                    workAdapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(getActivity(), jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                                }

                            }

                        }
                    }
                });
    }

    private void openManagementWeb(int position){
        // The web address is the fullTimejob string resource with the entry's id appended, so an
        // id of 42 produces that resource text followed by "42". The id is also sent separately
        // under both "itemID" and "id".
        Intent intent = new Intent(getActivity(),ManagementPositionWebViewActivity.class);
        intent.putExtra("webUrl",getActivity().getResources().getString(R.string.fullTimejob)+ workList.get(position).getId());
        intent.putExtra("itemID", workList.get(position).getId());
        intent.putExtra("requestType", "qz");
        intent.putExtra("shareTitle", workList.get(position).getTitle());
        intent.putExtra("details", "");
        intent.putExtra("shareImg", workList.get(position).getComlogo());
        intent.putExtra("id", workList.get(position).getId());
        intent.putExtra("integralType","");
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes workList directly, because the adapter is built over that same list.
        openManagementWeb(position);
    }
}
