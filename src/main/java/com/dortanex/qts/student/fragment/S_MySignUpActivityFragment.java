/*
 * Shows the current user's sign-up entries, fetched from the server in pages of 20 with
 * pull-to-refresh and load-more. The content view is inflated once and reused across view
 * re-creations. The first load runs when the fragment is created while visible or when it later
 * becomes visible, and both paths reset the offset to 0. Each response either rebuilds the list
 * (offset 0) or appends to it. Tapping a row opens a web page whose title depends on the row's
 * type. refreshNum is the offset shared by the refresh, load-more and visibility callbacks.
 */
package com.dortanex.qts.student.fragment;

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
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.adapter.InvitationAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.InvitationModel;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.dortanex.qts.student.webview.S_WebViewActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我的报名页面
 * A simple {@link Fragment} subclass.
 */
public class S_MySignUpActivityFragment extends Fragment implements AdapterView.OnItemClickListener {

    private View         mContentView;
    /**
     * Row offset sent to the server. Refresh and visibility reset it to 0, and each load-more adds
     * 20, so after two load-mores it is 40.
     */
    private int    refreshNum  = 0;
    /**
     * Lets onActivityCreated start the initial load only once per fragment instance.
     */
    private boolean firstLoading = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A visibility hint that arrives before the view exists fails the isVisible() check in
        // setUserVisibleHint, so this path covers a fragment that is already visible when it is
        // created.
        if (getUserVisibleHint() && firstLoading) {
            firstLoading = false;
            getActivityData( refreshNum);
        }
    }


    private ListView             listView;
    private SwipeRefreshViewV    swipeRefreshView;
    private List<InvitationModel> invitationList;
    private InvitationAdapter     invitationAdapter;
    private InvitationModel       invitationModel;
    private ImageView             noDataImage;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view may still be attached to the container of an earlier view creation. It
        // is detached first, because Android rejects adding a view that already has a parent.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_signup_activity, container, false);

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
        // isVisible() is false until the view is created and shown, so early hints load nothing
        // and the first load is left to onActivityCreated.
        if (isVisibleToUser && isVisible()) {
            refreshNum = 0;
            getActivityData(refreshNum);
        }
    }

    private void initWidget(View view) {
        listView = (ListView) view.findViewById(R.id.listView);
        noDataImage = (ImageView) view.findViewById(R.id.noDataImage);
        swipeRefreshView = (SwipeRefreshViewV) view.findViewById(R.id.swipeRefreshView);


        listView.setOnItemClickListener(this);


    }

    private void initEvent() {


        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshNum = 0;
                getActivityData( refreshNum);
            }
        });

        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset is advanced before the request, so the next page starts 20 rows past
                // the previous one.
                refreshNum = refreshNum + 20;
                getActivityData( refreshNum);

            }
        });
    }

    /**
     * num is the offset of the requested page. Offset 0 means replace the list, and any other
     * value means append to it.
     */
    private void getActivityData( final int num) {

        // The stored user name is sent, or an empty string if none is stored. The offset is passed
        // as text.
        Constant.getUsercollectlist(getContext(), "useractivitylist.php", String.valueOf(num), "sp", QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The spinner stops on failure, and the list and offset stay as they are.
                swipeRefreshView.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int requestId) {
                swipeRefreshView.setRefreshing(false);
                // An empty body only stops the spinner and leaves the list unchanged.
                if (!response.isEmpty()) {

                    JSONObject json     = JSON.parseObject(response);
                    String     flag     = json.getString("flag");
                    String description = json.getString("description");

                    // A first-page response builds a new list and adapter, so refreshed rows do
                    // not pile onto old ones. Later pages need invitationList to exist from an
                    // earlier offset-0 response.
                    if (num == 0) {
                        invitationList = new ArrayList<>();
                        invitationAdapter = new InvitationAdapter(getActivity(), invitationList);
                        listView.setAdapter(invitationAdapter);
                    }

                    if ("success".equalsIgnoreCase(flag)) {
                        noDataImage.setVisibility(View.GONE);
                        // The "array" field is parsed again as a JSON array. Its server keys map
                        // onto model setters, for example "time" to invittime and "icon" to
                        // photourl.
                        JSONArray array = JSON.parseArray(json.getString("array"));
                        for (int i = 0; i < array.size(); i++) {
                            // A fresh model is created on every pass, so each list entry is a
                            // separate object even though the field is reused.
                            invitationModel = new InvitationModel();
                            JSONObject jsonObject11 = array.getJSONObject(i);
                            String     id            = jsonObject11.getString("activid");
                            String     assocname     = jsonObject11.getString("assocname");
                            String     time          = jsonObject11.getString("time");
                            String     place         = jsonObject11.getString("place");
                            String     activName     = jsonObject11.getString("activname");
                            String     icon          = jsonObject11.getString("icon");
                            String     votes         = jsonObject11.getString("votes");
                            String     type          = jsonObject11.getString("type");
                            String     pass          = jsonObject11.getString("pass");
                            String     introduce     = jsonObject11.getString("introduce");
                            String     addcredit     = jsonObject11.getString("addcredit");

                            invitationModel.setId(id);
                            invitationModel.setAssocname(assocname);
                            invitationModel.setInvittime(time);
                            invitationModel.setPlace(place);
                            invitationModel.setActivname(activName);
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
                        // A non-success result for offset 0 shows the empty-state image over an
                        // empty list. For a later page, for example offset 20 past the last rows,
                        // the server's description is shown as a toast instead.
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

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public S_MySignUpActivityFragment() {
        // Required empty public constructor
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into invitationList. Rows whose type is neither
        // "act" nor "invit" do nothing. Both branches pass the same row data and differ only in
        // the title and the details string resource.
        if (invitationList.size() > 0) {
            if ("act".equalsIgnoreCase(invitationList.get(position).getType())) {
                Common.openWeb(getActivity(), S_WebViewActivity.class, "活动", invitationList.get(position).getAssocname() + " " + invitationList.get(position).getActivname()
                        , invitationList.get(position).getPhotourl(), invitationList.get(position).getIntroduce(), getResources().getString(R.string.activityDetails), invitationList.get(position).getId());
            } else if ("invit".equalsIgnoreCase(invitationList.get(position).getType())) {
                Common.openWeb(getActivity(), S_WebViewActivity.class, "邀请函", invitationList.get(position).getAssocname() + " " + invitationList.get(position).getActivname()
                        , invitationList.get(position).getPhotourl(), invitationList.get(position).getIntroduce(), getResources().getString(R.string.InvitationDetails),invitationList.get(position).getId());
            }
        }
    }
}
