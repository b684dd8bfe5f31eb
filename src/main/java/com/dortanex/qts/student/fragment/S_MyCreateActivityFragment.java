package com.dortanex.qts.student.fragment;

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
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.adapter.InvitationAdapterPersonCenterAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.InvitationModel;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.dortanex.qts.student.webview.S_WebViewActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Description：我创建的活动
 */
public class S_MyCreateActivityFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Inflated once and reused on later view creation, so the list keeps its adapter and
     * listeners.
     */
    private View mContentView;
    private ImageView noDataImage;
    private SwipeRefreshViewV swipeRefreshView;
    private ListView listView;
    /**
     * Created afresh on each offset-0 response; clicks read from it by position, so it must hold
     * the adapter's rows.
     */
    private List<InvitationModel> invitationList;
    /**
     * Holds only the model being filled while a response is parsed; each element gets a new
     * instance.
     */
    private InvitationModel invitationModel;
    private InvitationAdapterPersonCenterAdapter invitationAdapter;

    private boolean firstLoading = true;
    /**
     * Offset of the last requested page: 0 after refresh, plus 20 per load-more, minus 20 after a
     * failed load-more.
     */
    private int refreshNum = 0;//下拉刷新序号


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for the first page when the fragment is created, before any view exists; the answer
        // comes back later through the callback.
        getActivityData(refreshNum);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs only once, and only when the fragment is visible at that point; later visits are
        // handled by setUserVisibleHint.
        if (getUserVisibleHint() && firstLoading) {
            firstLoading = false;
            getActivityData(refreshNum);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_my_create_activity, container, false);
            initWidget(mContentView);
            initEvent();
        } else {
            // The kept view is detached from any earlier parent before being returned, as Android
            // will not add a view that already has one.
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

        // isVisible() stays false until the view is attached, so this does nothing before
        // creation.
        if (isVisibleToUser && isVisible()) {
            // Restarts at offset 0, so a later visit rebuilds the list from the first page.
            refreshNum = 0;
            getActivityData(refreshNum);
        }
    }

    private void initWidget(View view) {
        swipeRefreshView = (SwipeRefreshViewV) view.findViewById(R.id.swipeRefreshView);
        listView = (ListView) view.findViewById(R.id.listView);
        noDataImage = (ImageView) view.findViewById(R.id.noDataImage);
        listView.setOnItemClickListener(this);
    }

    private void initEvent() {
        // 设置下拉刷新的按钮的颜色
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // Only the spinner colours are set; the pull and load-more behaviour comes from
        // SwipeRefreshViewV.
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        // 刷新监听。
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refreshNum = 0;
                getActivityData(refreshNum);
            }
        });
        // 加载更多监听。
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Steps one page forward: 0, then 20, then 40.
                refreshNum += 20;
                getActivityData(refreshNum);
            }
        });
    }

    /**
     * 获得创建的活动
     */
    private void getActivityData(final int num) {
        // Sends the offset as text, the code "es" and the stored user name, or an empty string if
        // none is saved.
        Constant.getWorkList(getContext(), "useractivitylist.php", String.valueOf(num), "es",
                QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Stops the spinner for both refresh and load-more, since one callback
                        // serves both.
                        swipeRefreshView.setRefreshing(false);
                        // Undoes the step of a failed load-more so the next one asks for the same
                        // page again, for example 40 back to 20. It is left alone when a newer
                        // request has already changed refreshNum.
                        if (num > 0 && refreshNum == num) {
                            refreshNum -= 20;
                        }
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        swipeRefreshView.setRefreshing(false);
                        // An empty body leaves the list and the empty image unchanged.
                        if (!response.isEmpty()) {

                            JSONObject object = JSON.parseObject(response);
                            final String flag = object.getString("flag");
                            final String description = object.getString("description");

                            if (num == 0) {//初始化状态（第一次进来，或者下拉刷新）
                                invitationList = new ArrayList<InvitationModel>();
                                invitationAdapter = new InvitationAdapterPersonCenterAdapter(getActivity(), invitationList);
                                listView.setAdapter(invitationAdapter);
                            }

                            // The rows come as a JSON string in the "array" field; each element's
                            // fields are copied onto a model, with "activid" becoming the id and
                            // "icon" the photo URL.
                            if ("success".equalsIgnoreCase(flag)) {
                                noDataImage.setVisibility(View.GONE);
                                JSONArray array = JSON.parseArray(object.getString("array"));
                                for (int i = 0; i < array.size(); i++) {
                                    invitationModel = new InvitationModel();
                                    JSONObject job = array.getJSONObject(i);
                                    String activid = job.getString("activid");
                                    String assocname = job.getString("assocname");
                                    String time = job.getString("time");
                                    String place = job.getString("place");
                                    String activname = job.getString("activname");
                                    String icon = job.getString("icon");
                                    String votes = job.getString("votes");
                                    String type = job.getString("type");
                                    String pass = job.getString("pass");
                                    String introduce = job.getString("introduce");
                                    String addcredit = job.getString("addcredit");


                                    invitationModel.setId(activid);
                                    invitationModel.setAssocname(assocname);
                                    invitationModel.setInvittime(time);
                                    invitationModel.setPlace(place);
                                    invitationModel.setActivname(activname);
                                    invitationModel.setPhotourl(icon);
                                    invitationModel.setVotes(votes);
                                    invitationModel.setType(type);
                                    invitationModel.setPass(pass);
                                    invitationModel.setIntroduce(introduce);
                                    invitationModel.setAddcredit(addcredit);

                                    invitationList.add(invitationModel);
                                }
                                invitationAdapter.notifyDataSetInvalidated();
                            } else {
                                // A failure at offset 0 leaves an empty list and shows the empty
                                // image; at later offsets the server's description is shown
                                // instead.
                                if (num == 0) {
                                    noDataImage.setVisibility(View.VISIBLE);
                                    invitationAdapter.notifyDataSetInvalidated();
                                } else {
                                    Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Matched without regard to case: "act" and "invit" open the web page with their own label
        // and details resource, and any other type makes the click do nothing. The title is the
        // association name, a space and the activity name.
        if ("act".equalsIgnoreCase(invitationList.get(position).getType())) { //活动
            Common.openWeb(getActivity(), S_WebViewActivity.class, "活动", invitationList.get(position).getAssocname() + " " +
                    invitationList.get(position).getActivname(), invitationList.get(position).getPhotourl(),
                    invitationList.get(position).getIntroduce(), getResources().getString(R.string.activityDetails),
                    invitationList.get(position).getId());
        } else if ("invit".equalsIgnoreCase(invitationList.get(position).getType())) { //邀请函
            Common.openWeb(getActivity(), S_WebViewActivity.class, "邀请函", invitationList.get(position).getAssocname() + " " +
                    invitationList.get(position).getActivname(), invitationList.get(position).getPhotourl(),
                    invitationList.get(position).getIntroduce(), getResources().getString(R.string.InvitationDetails),
                    invitationList.get(position).getId());
        }
    }

}
