/*
 * Shows the user's part-time job records of type "wc" in a pull-to-refresh list that loads twenty
 * records per page, using the shared PartTimeRecordAdapter. Every onCreateView inflates a new
 * layout, wires refresh and load-more to getPartTimeRecordData through refreshNum, and requests
 * the first page at once. A response for offset 0 replaces the list and adapter, and later pages
 * append to it. Tapping a row opens a web page built from the record's job id and user id.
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

public class S_PartTimeRecordFourthFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Offset of the page last requested: 0 after refresh or view creation, plus 20 per load-more,
     * minus 20 when the current later page fails.
     */
    private int refreshNum = 0;
    private boolean firstLoading = true;
    private SwipeRefreshViewV swipeRefreshView;
    private ListView listview;
    private ImageView noDataImage;
    /**
     * Replaced on each offset-0 response. onItemClick indexes it directly, matching the adapter
     * built over the same list.
     */
    private List<PartTimeRecordModel> recordList;
    /**
     * Scratch field: each parsed element gets a new instance here before it is appended.
     */
    private PartTimeRecordModel timeRecordModel;
    private PartTimeRecordAdapter timeRecordAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not cached, so each view creation rebuilds the widgets and reloads from
        // offset 0.
        View fourthView = inflater.inflate(R.layout.fragment_parttime_record, container, false);
        initWidget(fourthView);
        initEvent();

        // Reset together with the first request so a later load-more asks for offset 20, not one
        // past the pages of an earlier view.
        refreshNum = 0;
        getPartTimeRecordData(0, "wc");

        return fourthView;
    }

    private void initWidget(View fourthView) {
        swipeRefreshView = (SwipeRefreshViewV) fourthView.findViewById(R.id.swipeRefreshView);
        listview = (ListView) fourthView.findViewById(R.id.listview);
        listview.setOnItemClickListener(this);
        noDataImage = (ImageView) fourthView.findViewById(R.id.noDataImage);
    }

    private void initEvent() {
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        // Pull-to-refresh restarts at offset 0, which discards the old list when the response
        // arrives.
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshNum = 0;
                getPartTimeRecordData(refreshNum, "wc");
            }
        });
        // Load-more advances one page of 20 before asking for it.
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshNum += 20;
                getPartTimeRecordData(refreshNum, "wc");
            }
        });
    }

    /**
     * 兼职记录
     *
     * @param offset
     */
    private void getPartTimeRecordData(final int offset, String timeRecordType) {
        // Requests one page of "wc" records for the stored user name, or an empty string if none
        // is stored. Both callbacks stop the spinner.
        Constant.workDeliveryRecord(getContext(), "parttimejobjoincord.php",
                String.valueOf(offset), timeRecordType,
                QtsApplication.basicPreferences.getString("userName", ""),
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        swipeRefreshView.setRefreshing(false);
                        // Steps back only if the failed offset is still the current one. For
                        // example, a failed load at 40 with refreshNum 40 leaves 20. If a refresh
                        // has set refreshNum to 0 meanwhile, it is left at 0.
                        if (offset > 0 && offset == refreshNum) {
                            refreshNum -= 20;
                        }
                        // The toast needs an attached activity. String.valueOf turns a null
                        // exception message into the text "null".
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        swipeRefreshView.setRefreshing(false);
                        // Once detached, the response is dropped after stopping the spinner and
                        // before the list or views are touched.
                        if (getActivity() == null) {
                            return;
                        }
                        if (!s.isEmpty()) {
                            JSONObject recordObj = JSON.parseObject(s);
                            // The first page always gets a new list and adapter, even if the flag
                            // that follows reports failure.
                            if (offset == 0) {
                                recordList = new ArrayList<>();
                                timeRecordAdapter = new PartTimeRecordAdapter(getActivity(), recordList);
                                listview.setAdapter(timeRecordAdapter);
                            }
                            // The flag is compared without regard to case. The "array" field is
                            // read as a string and parsed as its own JSON array.
                            if ("success".equalsIgnoreCase(recordObj.getString("flag"))) {
                                noDataImage.setVisibility(View.GONE);
                                JSONArray timeRecordArray = JSON.parseArray(recordObj.getString("array"));
                                // Copies id, jobid, title, logo, salary, place, address, date,
                                // status, company name and uid into each new model; cid and
                                // isoverdue are not set here.
                                for (int i1 = 0; i1 < timeRecordArray.size(); i1++) {
                                    timeRecordModel = new PartTimeRecordModel();
                                    JSONObject timeRecordObj = timeRecordArray.getJSONObject(i1);
                                    String id = timeRecordObj.getString("id");
                                    String jobid = timeRecordObj.getString("jobid");
                                    String title = timeRecordObj.getString("title");
                                    String comlogo = timeRecordObj.getString("comlogo");
                                    String salary = timeRecordObj.getString("salary");
                                    String workplace = timeRecordObj.getString("workplace");
                                    String address = timeRecordObj.getString("address");
                                    String workdate = timeRecordObj.getString("workdate");
                                    String status = timeRecordObj.getString("status");
                                    String truename = timeRecordObj.getString("truename");
                                    String uid = timeRecordObj.getString("uid");

                                    timeRecordModel.setId(id);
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
                                // An empty first page shows the no-data image over the fresh empty
                                // list. A failed later page only toasts the server's description.
                                if (offset == 0) {
                                    noDataImage.setVisibility(View.VISIBLE);
                                    timeRecordAdapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(getActivity(), recordObj.getString("description"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The URL is the partTimeRecord string resource plus the job id, then "&uid=" and the user
        // id of the tapped record.
        Intent simpleWebView = new Intent(getActivity(), QuickWebActivity.class);
        simpleWebView.putExtra("webUrl", getActivity().getResources().getString(R.string.partTimeRecord)
                + recordList.get(position).getJobid() + "&uid=" + recordList.get(position).getUid());
        startActivity(simpleWebView);
    }

}
