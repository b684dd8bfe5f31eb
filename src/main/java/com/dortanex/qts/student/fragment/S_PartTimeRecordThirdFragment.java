/*
 * Shows the current user's part-time job records of type "jx" as a paged list with
 * pull-to-refresh, loaded from parttimejobjoincord.php with the stored userName.
 * getPartTimeRecordData builds a fresh list and PartTimeRecordAdapter for offset 0 and appends for
 * higher offsets. refreshNum, the offset in steps of 20, is shared by the refresh, load-more and
 * error paths. Rows carry no cid and offer no per-row actions here; tapping one opens
 * QuickWebActivity for its jobid and uid. Failed requests at offset 0 show nothing, while later
 * pages toast the exception message.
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
import com.dortanex.qts.student.adapter.PartTimeRecordAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.PartTimeRecordModel;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.dortanex.qts.student.webview.QuickWebActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class S_PartTimeRecordThirdFragment extends Fragment implements AdapterView.OnItemClickListener {
    private View mContentView;
    
    private ListView listview;
    
    private SwipeRefreshViewV swipeRefreshView;
    
    /**
     * Rebuilt with recordList on every offset-0 reply, so both always refer to the same list.
     */
    private PartTimeRecordAdapter timeRecordAdapter;

    private List<PartTimeRecordModel> recordList;

    private PartTimeRecordModel timeRecordModel;
    
    private ImageView noDataImage;

    /**
     * Offset of the last requested page: 0 after a refresh, raised by 20 per load-more, lowered by
     * 20 when that load-more fails.
     */
    private int refreshNum = 0;

    private boolean firstLoading = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parttime_record, container,false);

        initWidget(view);

        initEvent();

        // A recreated view reloads from offset 0, so the offset starts over as well.
        refreshNum = 0;
        getPartTimeRecordData(0,"jx");

        return view;
    }

    private void initWidget(View view) {
        swipeRefreshView = view.findViewById(R.id.swipeRefreshView);

        listview = view.findViewById(R.id.listview);
        listview.setOnItemClickListener(this);

        noDataImage = view.findViewById(R.id.noDataImage);
    }

    private void initEvent(){
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshNum = 0;
                // Offset 0 makes the reply replace the list rather than extend it.
                getPartTimeRecordData(refreshNum,"jx");
            }
        });
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset advances before the request; a failed request steps it back, an
                // empty reply leaves it advanced.
                refreshNum = refreshNum + 20;
                getPartTimeRecordData(refreshNum,"jx");
            }
        });
    }

    private void getPartTimeRecordData(final int nums, String types){
        // Both callbacks stop the spinner first, so it never stays on after a reply or failure.
        Constant.workDeliveryRecord(getContext(), "parttimejobjoincord.php", String.valueOf(nums),
                types, QtsApplication.basicPreferences.getString("userName",""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeRefreshView.setRefreshing(false);
                // Rolls back only while refreshNum still equals this request's offset. A failure
                // at 40 returns it to 20, unless a later load-more has already raised it.
                if (nums != 0 && refreshNum == nums) {
                    refreshNum = nums - 20;
                }
                // Only load-more failures are reported, and the text comes from the exception. A
                // failed first page leaves the list unchanged and silent.
                if (getActivity() != null && nums != 0) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                swipeRefreshView.setRefreshing(false);
                // Replies that arrive after detachment are ignored before any view is touched.
                if (getActivity() == null) {
                    return;
                }
                if (!response.isEmpty()) {
                    com.alibaba.fastjson.JSONObject object = JSON.parseObject(response);
                    // The list is rebuilt before the flag is read, so an offset-0 reply without
                    // success still empties the list.
                    if (nums == 0) {
                        recordList = new ArrayList<>();
                        timeRecordAdapter = new PartTimeRecordAdapter(getActivity(), recordList);
                        listview.setAdapter(timeRecordAdapter);
                    }

                    if ("success".equalsIgnoreCase(object.getString("flag"))) {
                        noDataImage.setVisibility(View.GONE);
                        // The array field is read as JSON text and parsed again as an array.
                        JSONArray mArray = JSON.parseArray(object.getString("array"));
                        for (int i = 0; i < mArray.size(); i++) {
                            // The same fields are copied as in the sign-up list, except cid, which
                            // this list never sets.
                            timeRecordModel = new PartTimeRecordModel();
                            JSONObject objectY = mArray.getJSONObject(i);
                            String recordId = objectY.getString("id");
                            String jobid = objectY.getString("jobid");
                            String title = objectY.getString("title");
                            String comlogo = objectY.getString("comlogo");
                            String salary = objectY.getString("salary");
                            String workplace = objectY.getString("workplace");
                            String address = objectY.getString("address");
                            String workdate = objectY.getString("workdate");
                            String status = objectY.getString("status");
                            String truename = objectY.getString("truename");
                            String uid = objectY.getString("uid");

                            timeRecordModel.setId(recordId);
                            timeRecordModel.setJobid(jobid);
                            timeRecordModel.setTitle(title);
                            timeRecordModel.setComlogo(comlogo);
                            timeRecordModel.setSalary(salary);
                            timeRecordModel.setWorkplace(workplace);
                            timeRecordModel.setAddress(address);
                            timeRecordModel.setWorkdate(workdate);
                            timeRecordModel.setStatus(status);
                            timeRecordModel.setTruename(truename);
                            timeRecordModel.setUid(uid);
                            recordList.add(timeRecordModel);
                        }
                        timeRecordAdapter.notifyDataSetChanged();
                    } else {
                        // An empty first page shows the placeholder; a non-success reply for a
                        // later page toasts the server's description and keeps the rows.
                        if (nums == 0) {
                            timeRecordAdapter.notifyDataSetChanged();
                            noDataImage.setVisibility(View.VISIBLE);
                        }else {
                            Toast.makeText(getActivity(), object.getString("description"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The URL is the partTimeRecord string resource, then the jobid, "&uid=" and the uid of
        // the clicked record, looked up by position in recordList.
        Intent intent = new Intent(getActivity(), QuickWebActivity.class);
        intent.putExtra("webUrl", getActivity().getResources().getString(R.string.partTimeRecord)
                + recordList.get(position).getJobid()+"&uid="+recordList.get(position).getUid());
        startActivity(intent);
    }
}
