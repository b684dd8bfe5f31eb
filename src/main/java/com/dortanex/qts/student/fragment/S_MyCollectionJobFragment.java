/*
 * Shows the collected jobs of the user stored under "userName" in preferences, as a list with
 * pull-to-refresh and load-more, fetched in pages by an offset that moves in steps of 20. Every
 * request goes through getUsercollectlist, whose callback rebuilds the list and adapter when the
 * offset is 0 and appends rows for any other offset. The first load is sent from onActivityCreated
 * if the fragment is already visible, and each later visibility change starts over from offset 0.
 * Tapping a row opens a web view activity whose URL and share extras come from that row's model.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.student.adapter.MyCollectionJobAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.CollectionJobModel;
import com.dortanex.qts.student.webview.S_WorkWebViewActivity;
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
 * Description：我的收藏-职位
 */
public class S_MyCollectionJobFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Inflated once and reused when the view is created again, so the list and its listeners
     * survive.
     */
    private View mContentView;
    private SmartRefreshLayout swipeRefreshView;
    private ListView listView;
    private ImageView noDataImage;
    private RelativeLayout actionLayout;
    /**
     * Replaced by a new list on each offset-0 response; clicks index into it, so it must hold the
     * same rows the adapter shows.
     */
    private List<CollectionJobModel> jobModelList = new ArrayList<>();
    private MyCollectionJobAdapter myCollectionJobAdapter;
    /**
     * Offset of the last requested page: reset to 0 on refresh, raised by 20 on load-more, and
     * lowered by 20 when that load-more fails.
     */
    private int refreshNum = 0;//下拉刷新序号
    /**
     * Makes onActivityCreated send its request only the first time.
     */
    private boolean firstLoading = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Covers the case where the fragment is visible before its view exists, which
        // setUserVisibleHint skips.
        if (getUserVisibleHint() && firstLoading) {
            firstLoading = false;
            getUsercollectlist("g", refreshNum);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view kept from before may still sit in its old parent; it is removed there, because
        // Android refuses to add a view that already has a parent.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_my_sign_up_activity, container, false);
            initWidget(mContentView);
            initEvent();
        } else {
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

        // isVisible() is false until the view is attached, so a hint that arrives before creation
        // sends no request.
        if (isVisibleToUser && isVisible()) {
            // Reloads from page 0, which replaces the list instead of appending to it.
            refreshNum = 0;
            getUsercollectlist("g", refreshNum);
        }
    }

    private void initWidget(View view) {
        swipeRefreshView = (SmartRefreshLayout) view.findViewById(R.id.swipeRefreshView);
        listView = (ListView) view.findViewById(R.id.listView);
        noDataImage = (ImageView) view.findViewById(R.id.noDataImage);
        actionLayout = (RelativeLayout) view.findViewById(R.id.actionLayout);
        // The action bar in this shared layout is not used on this screen.
        actionLayout.setVisibility(View.GONE);
        listView.setOnItemClickListener(this);
    }

    /**
     * 获得收藏的职位
     */
    private void getUsercollectlist(String state, final int nums) {
        // Sends the offset as text, the state code as given and the stored user name, or an empty
        // string if none is saved.
        Constant.getUsercollectlist(getContext(), "usercollectlist.php", String.valueOf(nums), state,
                QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both indicators are stopped because the same callback serves refresh and
                // load-more.
                swipeRefreshView.finishRefresh();
                swipeRefreshView.finishLoadMore();
                // Rolls back a failed load-more so the next one asks for the same page: offset 20
                // becomes 40, fails, returns to 20, and the next load-more asks for 40 again. It
                // is skipped if a newer request has already changed refreshNum.
                if (nums != 0 && refreshNum == nums) {
                    refreshNum = nums - 20;
                }
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                swipeRefreshView.finishRefresh();
                swipeRefreshView.finishLoadMore();
                // An empty body leaves the list and the empty image as they were.
                if (!response.isEmpty()) {
                    JSONObject object = JSON.parseObject(response);
                    final String flag = object.getString("flag");
                    final String description = object.getString("description");

                    // Offset 0 means a first load or a refresh, so a fresh list and adapter
                    // replace the old rows; other offsets add to the current list.
                    if (nums == 0) {
                        jobModelList = new ArrayList<CollectionJobModel>();
                        myCollectionJobAdapter = new MyCollectionJobAdapter(getActivity(), jobModelList);
                        listView.setAdapter(myCollectionJobAdapter);
                    }

                    if ("success".equalsIgnoreCase(flag)) {
                        noDataImage.setVisibility(View.GONE);
                        // The rows arrive as a JSON string in the "array" field, and each
                        // element's nine string fields are copied onto a new model.
                        JSONArray array = JSON.parseArray(object.getString("array"));
                        for (int i = 0; i < array.size(); i++) {
                            CollectionJobModel model = new CollectionJobModel();
                            JSONObject job = array.getJSONObject(i);
                            String jobId = job.getString("id");
                            String title = job.getString("title");
                            String salary = job.getString("salary");
                            String workplace = job.getString("workplace");
                            String workdate = job.getString("workdate");
                            String salarytype = job.getString("salarytype");
                            String truename = job.getString("truename");
                            String icon = job.getString("icon");
                            String type = job.getString("type");

                            model.setId(jobId);
                            model.setTitle(title);
                            model.setSalary(salary);
                            model.setWorkplace(workplace);
                            model.setWorkdate(workdate);
                            model.setSalarytype(salarytype);
                            model.setTruename(truename);
                            model.setIcon(icon);
                            model.setType(type);
                            jobModelList.add(model);
                        }
                        myCollectionJobAdapter.notifyDataSetInvalidated();
                    } else {
                        // A failure on the first page shows the empty image over the now empty
                        // list; on a later page only the server's description is shown.
                        if (nums == 0) {
                            myCollectionJobAdapter.notifyDataSetInvalidated();
                            noDataImage.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    private void initEvent() {
        // 设置下拉刷新头部和加载更多尾部
        swipeRefreshView.setRefreshHeader(new BezierRadarHeader(getContext()).setEnableHorizontalDrag(true));
        // The footer is the load-more indicator, which onLoadMore's request stops through
        // finishLoadMore.
        swipeRefreshView.setRefreshFooter(new BallPulseFooter(getContext()).setSpinnerStyle(SpinnerStyle.Scale));
        // 刷新监听。
        swipeRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshNum = 0;
                getUsercollectlist("g", refreshNum);
            }
        });
        // 加载更多监听。
        swipeRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Moves one page forward: after the first page at 0, load-more asks for 20, then
                // 40.
                refreshNum += 20;
                getUsercollectlist("g", refreshNum);
            }
        });
    }

    /**
     * The page URL is the given base string with the row's id appended, and the same id is also
     * sent on its own.
     */
    private void skipToWorkWebViewActivity(int position, String url, String type) {
        Intent intent = new Intent(getActivity(), S_WorkWebViewActivity.class);
        intent.putExtra("webUrl", url + jobModelList.get(position).getId());
        intent.putExtra("shareTitle", jobModelList.get(position).getTruename());//分享标题
        // The share details are the title, three spaces, then salary and salary type joined with
        // no space between.
        intent.putExtra("details", jobModelList.get(position).getTitle() + "   " + jobModelList.get(position).getSalary() +
                jobModelList.get(position).getSalarytype());//分享详情
        intent.putExtra("shareImg", jobModelList.get(position).getIcon());//分享图片
        intent.putExtra("id", jobModelList.get(position).getId());
        intent.putExtra("integralType", "");
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * 跳转到网页
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's type picks both the base URL and the type extra, which is the type's own name.
        // Any other type makes the click do nothing.
        switch (jobModelList.get(position).getType()) {
            case "full":
                skipToWorkWebViewActivity(position, getActivity().getResources().getString(R.string.fullTimejob), "full");
                break;
            case "part":
                skipToWorkWebViewActivity(position, getActivity().getResources().getString(R.string.PartTimejob), "part");
                break;
            case "inter":
                skipToWorkWebViewActivity(position, getActivity().getResources().getString(R.string.findInternshipjob), "inter");
                break;
            default:
                break;
        }
    }

}
