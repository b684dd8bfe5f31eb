/*
 * Shows the user's records fetched from the server in a swipe-to-refresh list with load-more, and
 * opens a web page for a row when it is tapped. Requests go by row offset: refreshNum starts at 0
 * and grows by 20 per load-more. workDeliveryRecord sends that offset with the fixed
 * "usendrecord.php" and "st3" arguments and the stored user name. An offset-0 reply replaces the
 * list and adapter, and a larger offset appends to recordList. The first load happens in
 * onActivityCreated when the page is visible, and each later time the page becomes visible it
 * reloads from offset 0.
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

import androidx.annotation.Nullable;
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

public class WorkDeliveryRecordAdmissionsFragment extends Fragment implements AdapterView.OnItemClickListener {

    private View mContentView;
    private ListView listview;
    /**
     * Replaced by a new list on every offset-0 reply; the adapter is built on it and onItemClick
     * indexes into it by position.
     */
    private List<WorkDeliveryRecordModel> recordList;
    /**
     * Reused as scratch while parsing, and each row gets a fresh instance.
     */
    private WorkDeliveryRecordModel recordModel;
    private WorkDeliveryRecordAdapter recordAdapter;
    /**
     * Row offset of the most recent request, kept in steps of 20.
     */
    private int refreshNum = 0;
    private SwipeRefreshViewV swipeRefreshView;
    private ImageView noDataImage;
    /**
     * Keeps onActivityCreated from loading more than once while the cached view is reused.
     */
    private boolean firstLoading = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads only if the page is marked visible; a page that is not loads through
        // setUserVisibleHint once it is shown.
        if (getUserVisibleHint() && firstLoading) {
            firstLoading = false;
            workDeliveryRecord(refreshNum);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == mContentView) {
            // Inflated against container for layout parameters but not attached; the fragment
            // manager attaches the returned view.
            mContentView = inflater.inflate(R.layout.activity_work_delivery_record,container,false);
            initWidget(mContentView);
            initEvent();
        } else {
            // The cached view may still sit in its previous container and must be detached before
            // it is returned again.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (null != parent) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isVisible() is false before the view is attached, which prevents a request from touching
        // listview before initWidget has run. Every later visibility change reloads from the first
        // page, replacing the rows already loaded.
        if (isVisibleToUser && isVisible()) {
            refreshNum = 0;
            workDeliveryRecord(refreshNum);
        }
    }

    private void initWidget(View mContentView) {

        listview = (ListView) mContentView.findViewById(R.id.listview);
        listview.setOnItemClickListener(this);

        swipeRefreshView = (SwipeRefreshViewV) mContentView.findViewById(R.id.swipeRefreshView);
        noDataImage = (ImageView) mContentView.findViewById(R.id.noDataImage);
    }

    private void initEvent() {

        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to offset 0, so the reply rebuilds the list from scratch.
                refreshNum = 0;
                workDeliveryRecord(refreshNum);
            }
        });
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset advances before the request, e.g. 20 to 40; onError hands it back if
                // the request fails.
                refreshNum = refreshNum + 20;
                workDeliveryRecord(refreshNum);
            }
        });
    }

    /**
     * The parameter hides the field, so the callbacks see the offset this request was sent with
     * and reach the field only through the qualified this.
     */
    private void workDeliveryRecord(final int refreshNum) {

        Constant.workDeliveryRecord(getContext(),"usendrecord.php", String.valueOf(refreshNum), "st3", QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The spinner is stopped on failure too, so it does not keep spinning.
                swipeRefreshView.setRefreshing(false);
                // A failed load-more gives its offset back, so the next one asks for the same page.
                if (refreshNum > 0 && WorkDeliveryRecordAdmissionsFragment.this.refreshNum == refreshNum) {
                    // The equality check skips the rollback when a later refresh already reset the
                    // field to 0, which would otherwise leave it at -20.
                    WorkDeliveryRecordAdmissionsFragment.this.refreshNum -= 20;
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                swipeRefreshView.setRefreshing(false);
                // The fragment is detached, so its views and context are not touched.
                if (getActivity() == null) {
                    return;
                }
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    String description = jsonObject.getString("description");
                    String flag = jsonObject.getString("flag");

                    // The list is rebuilt before the flag is checked, so even a failed first page
                    // clears the old rows.
                    if (refreshNum == 0) {
                        recordList = new ArrayList<>();
                        recordAdapter = new WorkDeliveryRecordAdapter(getActivity(), recordList);
                        listview.setAdapter(recordAdapter);
                    }
                    if ("success".equalsIgnoreCase(flag)) {

                        // The empty-state image is hidden as soon as a page succeeds.
                        noDataImage.setVisibility(View.GONE);

                        // Here "array" holds the row array itself.
                        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("array"));
                        for (int i = 0; i < jsonArray.size(); i++) {
                            recordModel = new WorkDeliveryRecordModel();
                            JSONObject job = jsonArray.getJSONObject(i);

                            String status = job.getString("status");
                            String offertime = job.getString("offertime");
                            String endtime = job.getString("endtime");
                            String creason = job.getString("creason");
                            String msinfo = job.getString("msinfo");
                            String offerinfo = job.getString("offerinfo");

                            String uid = job.getString("uid");
                            String rcid = job.getString("rcid");
                            String title = job.getString("title");
                            String isoverdue = job.getString("isoverdue");
                            String jobid = job.getString("jobid");
                            String salary = job.getString("salary");
                            String salarytype = job.getString("salarytype");
                            String infoleft = job.getString("infoleft");
                            String infomiddle = job.getString("infomiddle");
                            String inforight = job.getString("inforight");

                            String comlogo = job.getString("comlogo");
                            String truename = job.getString("truename");
                            String cid = job.getString("cid");
                            String votes = job.getString("votes");
                            String type = job.getString("type");

                            String updatetime = job.getString("updatetime");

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
                        // One notify after all rows are added redraws the list once.
                        recordAdapter.notifyDataSetChanged();

                    } else {

                        // At offset 0, a reply that is not success shows the empty-state image
                        // over the empty list; on later pages the server's description is shown
                        // and the rows already loaded stay.
                        if (refreshNum == 0) {
                            noDataImage.setVisibility(View.VISIBLE);
                            recordAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * The row's type picks the URL prefix resource: "1" full-time, "2" part-time, "3" internship,
     * and any other type opens nothing. For type "2" and job ID 57 the URL is the partTimeRecord
     * text followed by "57&uid=" and the stored user name. The page title extra is a fixed string.
     */
    private void skipToWorkWebViewActivity(int position) {
        Intent intent = new Intent(getActivity(), QuickWebActivity.class);
        intent.putExtra("actionTitle", "岗位详情");
        String type = recordList.get(position).getType();
        switch (type) {
            case "1":
                intent.putExtra("webUrl", getResources().getString(R.string.fullTimeRecord) + recordList.get(position).getJobid() + "&uid="
                        + QtsApplication.basicPreferences.getString("userName", ""));
                this.startActivity(intent);
                break;
            case "2":
                intent.putExtra("webUrl", getResources().getString(R.string.partTimeRecord) + recordList.get(position).getJobid() + "&uid="
                        + QtsApplication.basicPreferences.getString("userName", ""));
                this.startActivity(intent);
                break;
            case "3":
                intent.putExtra("webUrl", getResources().getString(R.string.internshipRecord) + recordList.get(position).getJobid() + "&uid="
                        + QtsApplication.basicPreferences.getString("userName", ""));
                this.startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is built on recordList, so the clicked position indexes it directly.
        skipToWorkWebViewActivity(position);
    }
}
