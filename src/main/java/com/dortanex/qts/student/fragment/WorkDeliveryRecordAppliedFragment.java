/*
 * Shows a paged, pull-to-refresh list of records returned by usendrecord.php for the "st1"
 * argument, and opens a web detail page when a row is tapped. The first page is requested either
 * once from onActivityCreated, if the fragment is already visible, or from setUserVisibleHint each
 * time it becomes visible. Swipe refresh resets the offset to 0 and load-more adds 20. The
 * response callback rebuilds the list and adapter for offset 0 and appends for later offsets, so
 * refreshNum, recordList and recordAdapter are the state shared by the listeners, the callback and
 * the click handler.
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.student.adapter.WorkDeliveryRecordAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.WorkDeliveryRecordModel;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.dortanex.qts.student.webview.QuickWebActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WorkDeliveryRecordAppliedFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Inflated once by onCreateView and then reused when the fragment's view is recreated, so
     * widgets and listeners are set up only the first time.
     */
    private View mContentView;
    private ListView listview;
    private SwipeRefreshViewV swipeRefreshView;
    private WorkDeliveryRecordAdapter recordAdapter;
    /**
     * Replaced by a new list on every offset-0 response and appended to on later pages;
     * onItemClick indexes into it by row position.
     */
    private List<WorkDeliveryRecordModel> recordList;
    /**
     * Holds only the model being filled in the current loop pass; each pass assigns a new
     * instance, so list entries are distinct objects.
     */
    private WorkDeliveryRecordModel recordModel;
    private ImageView noDataImage;//无记录图片提示
    /**
     * Offset sent to the server: 0 for the first page, then 20, 40 after two load-more gestures,
     * and back to 0 on pull-to-refresh or when the page becomes visible again.
     */
    private int refreshNum = 0;
    /**
     * Ensures onActivityCreated issues the initial request at most once for this fragment
     * instance.
     */
    private boolean firstLoading=true;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers the case of a fragment that is already visible at creation, which
        // setUserVisibleHint skips while isVisible() is still false.
        if(getUserVisibleHint()&&firstLoading) {
            firstLoading=false;
            workDeliveryRecord(refreshNum);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == mContentView){
            mContentView = inflater.inflate(R.layout.activity_work_delivery_record, container, false);
            initWidget(mContentView);
            initEvent();
        }else {
            // A reused view can still be attached to the container of the previous view; adding a
            // view that already has a parent throws IllegalStateException, so it is detached
            // first.
            ViewGroup mViewGroup = (ViewGroup) mContentView.getParent();
            if (null != mViewGroup) {
                mViewGroup.removeView(mContentView);
            }
        }
        return mContentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false before the view exists, so a hint that arrives early does not start
        // a request; it reloads from the first page each time the page becomes visible.
        if(isVisibleToUser&&isVisible()){
            refreshNum = 0;
            workDeliveryRecord(refreshNum);
        }
    }

    private void initWidget(View view){
        listview = view.findViewById(R.id.listview);
        // Row taps go to onItemClick with the row position.
        listview.setOnItemClickListener(this);
        swipeRefreshView = view.findViewById(R.id.swipeRefreshView);
        noDataImage = view.findViewById(R.id.noDataImage);
    }

    private void initEvent(){
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(
                R.color.colorAccent,
                R.color.colorPrimary,
                R.color.colorPrimaryDark
        );
        // Pull-to-refresh restarts from offset 0, which makes the response handler discard the old
        // list.
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshNum = 0;
                workDeliveryRecord(refreshNum);
            }
        });
        // Load-more advances the offset by 20; the response handler then appends to the existing
        // list instead of replacing it.
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshNum +=  20;
                workDeliveryRecord(refreshNum);
            }
        });
    }


    /*
    * 工作投递记录
    * */
    private void workDeliveryRecord(final int nums){
        // Passes the offset as a string, the "st1" argument and the stored userName, or an empty
        // string when none is saved; results arrive on the callback below.
        Constant.workDeliveryRecord(getContext(), "usendrecord.php", String.valueOf(nums), "st1", QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            // A network error only stops the spinner, so the list keeps whatever it showed before.
            @Override
            public void onError(Call call, Exception e, int i) {
                swipeRefreshView.setRefreshing(false);
            }

            //在此处解析json完成数据加载和值传递
            @Override
            public void onResponse(String response, int i) {
                // The spinner is stopped before any parsing, so it clears even when the body is
                // empty.
                swipeRefreshView.setRefreshing(false);
                // An empty body leaves the list, adapter and empty-state image unchanged.
                if(!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    String description = jsonObject.getString("description");
                    String flag = jsonObject.getString("flag");
                    // For the first page a new list and adapter are installed before the flag is
                    // checked, so a failed first page still clears the rows shown earlier.
                    if (nums == 0) {
                        recordList = new ArrayList<>();
                        recordAdapter = new WorkDeliveryRecordAdapter(getActivity(), recordList);
                        listview.setAdapter(recordAdapter);
                    }
                    // The flag is compared ignoring case; a missing flag gives null, which counts
                    // as failure.
                    if ("success".equalsIgnoreCase(flag)) {
                        noDataImage.setVisibility(View.GONE);
                        int soluteCount;
                        // The "array" field is read as a string and parsed again into a JSONArray.
                        JSONArray array = JSON.parseArray(jsonObject.getString("array"));
                        for (soluteCount = 0; soluteCount < array.size(); soluteCount++) {
                            // Each server field is copied unchanged into the model of the same
                            // name; no field is converted or checked.
                            recordModel = new WorkDeliveryRecordModel();
                            JSONObject object = array.getJSONObject(soluteCount);
                            String status = object.getString("status");
                            String offertime = object.getString("offertime");
                            String endtime = object.getString("endtime");
                            String creason = object.getString("creason");
                            String msinfo = object.getString("msinfo");
                            String offerinfo = object.getString("offerinfo");
                            String uid = object.getString("uid");
                            String rcid = object.getString("rcid");
                            String title = object.getString("title");
                            String isoverdue = object.getString("isoverdue");
                            String jobid = object.getString("jobid");
                            String salary = object.getString("salary");
                            String salarytype = object.getString("salarytype");
                            String infoleft = object.getString("infoleft");
                            String infomiddle = object.getString("infomiddle");
                            String inforight = object.getString("inforight");
                            String comlogo = object.getString("comlogo");
                            String truename = object.getString("truename");
                            String cid = object.getString("cid");
                            String votes = object.getString("votes");
                            String type = object.getString("type");
                            String updatetime = object.getString("updatetime");
                            recordModel.setStatus(status);
                            recordModel.setOffertime(offertime);
                            recordModel.setEndtime(endtime);
                            recordModel.setCreason(creason);
                            recordModel.setMsinfo(msinfo);
                            recordModel.setOfferinfo(offerinfo);
                            recordModel.setUid(uid);
                            recordModel.setRcid(rcid);
                            recordModel.setIsoverdue(isoverdue);
                            recordModel.setJobid(jobid);
                            recordModel.setTitle(title);
                            recordModel.setSalary(salary);
                            recordModel.setSalarytype(salarytype);
                            recordModel.setInfoleft(infoleft);
                            recordModel.setInfomiddle(infomiddle);
                            recordModel.setInforight(inforight);
                            recordModel.setComlogo(comlogo);
                            recordModel.setTruename(truename);
                            recordModel.setCid(cid);
                            recordModel.setVotes(votes);
                            recordModel.setType(type);
                            recordModel.setUpdatetime(updatetime);
                            recordList.add(recordModel);
                        }
                        // One notification after the loop redraws all added rows at once.
                        recordAdapter.notifyDataSetChanged();
                    } else if (nums == 0) {
                        noDataImage.setVisibility(View.VISIBLE);
                        recordAdapter.notifyDataSetChanged();
                    } else {
                        // The toast is shown only while the fragment is attached to an activity.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the detail URL from one of three string resources chosen by the record's type,
     * followed by its jobid and "&uid=" plus the stored userName. For example, type "2" with jobid
     * "15" gives partTimeRecord + "15&uid=" + userName. Any other type starts nothing.
     */
    private void skipToWorkWebViewActivity(int i){
        Intent intent = new Intent(getActivity(), QuickWebActivity.class);
        intent.putExtra("actionTitle", "\u5c97\u4f4d\u8be6\u60c5");
        switch (recordList.get(i).getType()){
            case "1":
                intent.putExtra("webUrl", getResources().getString(R.string.fullTimeRecord)+recordList.get(i).getJobid()+"&uid="+ QtsApplication.basicPreferences.getString("userName", ""));
                startActivity(intent);
                break;
            case "2":
                intent.putExtra("webUrl", getResources().getString(R.string.partTimeRecord)+recordList.get(i).getJobid()+"&uid="+QtsApplication.basicPreferences.getString("userName", ""));
                startActivity(intent);
                break;
            case "3":
                intent.putExtra("webUrl", getResources().getString(R.string.internshipRecord)+recordList.get(i).getJobid()+"&uid="+QtsApplication.basicPreferences.getString("userName", ""));
                startActivity(intent);
                break;
        }
    }

    /**
     * The adapter is built on recordList and no header rows are added here, so the position is
     * used directly as the list index.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        skipToWorkWebViewActivity(i);
    }
}
