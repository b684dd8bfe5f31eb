/*
 * Shows a collection list of activities and invitations as pages of rows, with pull-to-refresh and
 * load-more. Every load goes through getUsercollectlist with the fixed type "h" and the offset
 * held in refreshNum. The refresh and load-more listeners and the visibility callback each set
 * refreshNum before they start a request. A response for offset 0 replaces invitationList and its
 * adapter, and later offsets append to that same list. Tapping a row opens one of two web views,
 * chosen by the row's type.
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

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.activity.S_PostInvitation;
import com.dortanex.qts.student.adapter.InvitationAdapter;
import com.dortanex.qts.student.http.Http;
import com.dortanex.qts.student.model.InvitationModel;
import com.dortanex.qts.student.webview.S_ActionWebViewActivity;
import com.dortanex.qts.student.webview.S_InvitationWebViewActivity;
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
 * 我收藏的活动
 */
public class S_MyCollectionActivityFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Each response, success or error, stops both the refresh and the load-more indicators on this
     * layout before anything else.
     */
    private SmartRefreshLayout swipeRefreshView;
    private ListView listView;
    /**
     * Shown only when a first-page request returns a non-success flag, and hidden by any
     * successful response.
     */
    private ImageView noDataImage;
    /**
     * Hidden in initWidget; nothing else in this class shows it.
     */
    private RelativeLayout actionLayout;
    /**
     * Backs the adapter. It is null until the first offset-0 response arrives and is replaced on
     * every later offset-0 response; onItemClick indexes it by row position.
     */
    private List<InvitationModel> invitationList;
    private InvitationAdapter invitationAdapter;
    /**
     * Scratch model used while parsing a response; each row gets a new instance before it is added
     * to the list.
     */
    private InvitationModel invitationModel;
    /**
     * Offset of the last page requested, moving in steps of 20: 0, 20, 40 and so on.
     */
    private int refreshNum = 0;
    /**
     * Makes onActivityCreated start the first load at most once for this instance.
     */
    private boolean firstLoading = true;
    /**
     * Root view kept across view recreation, so the list and its rows survive when the fragment is
     * detached and reattached.
     */
    private View mContentView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here only if this page is the one shown when its activity is
        // created.
        if (getUserVisibleHint()) {
            if (firstLoading) {
                firstLoading = false;
                getUsercollectlist("h", refreshNum);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and wired only once; later calls reuse the cached view.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_my_sign_up_activity, container, false);
            initWidget(mContentView);
            initEvent();
        } else {
            // A cached view can still be attached to its old parent, and Android throws when a
            // view that already has a parent is added again, so it is detached first.
            ViewGroup group = (ViewGroup) mContentView.getParent();
            if (group != null) {
                group.removeView(mContentView);
            }
        }
        return mContentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false before the view is attached, so this path only reloads after the
        // first display. The first load is left to onActivityCreated. The offset is reset, so
        // the list is reloaded from the first page.
        if (isVisibleToUser && isVisible()) {
            refreshNum = 0;
            getUsercollectlist("h", refreshNum);
        }
    }

    /**
     * Finds the widgets in the inflated layout and makes this fragment the handler for row clicks.
     */
    private void initWidget(View view) {
        swipeRefreshView = (SmartRefreshLayout) view.findViewById(R.id.swipeRefreshView);
        listView = (ListView) view.findViewById(R.id.listView);
        noDataImage = (ImageView) view.findViewById(R.id.noDataImage);
        actionLayout = (RelativeLayout) view.findViewById(R.id.actionLayout);
        actionLayout.setVisibility(View.GONE);
        listView.setOnItemClickListener(this);
    }

    private void initEvent() {
        // Sets the header style for pull-down refresh and the footer style for pull-up load-more.
        swipeRefreshView.setRefreshHeader(new BezierRadarHeader(getContext()).setEnableHorizontalDrag(true));
        swipeRefreshView.setRefreshFooter(new BallPulseFooter(getContext()).setSpinnerStyle(SpinnerStyle.Scale));
        swipeRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down always restarts from offset 0, which makes onResponse rebuild the
                // list.
                refreshNum = 0;
                getUsercollectlist("h", refreshNum);
            }
        });
        swipeRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page size is 20. Each load-more asks for the next block after the previous
                // offset, or for the first page if no list has loaded yet.
                refreshNum = invitationList == null ? 0 : refreshNum + 20;
                getUsercollectlist("h", refreshNum);
            }
        });
    }
    /**
     * 我的收藏
     */
    private void getUsercollectlist(String type, final int num) {
        // "h" is the collection type requested for this list. A network error keeps the current
        // list, steps the offset back and shows a toast.
        Http.getUsercollectlist(type, num, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeRefreshView.finishRefresh();
                swipeRefreshView.finishLoadMore();
                // Only a failed load-more gives its 20 back. For example, a failed request for 40
                // leaves refreshNum at 20, so the next pull asks for 40 again. A failed first page
                // stays at 0.
                if (num > 0) {
                    refreshNum = num - 20;
                }
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(String json, int i) {
                swipeRefreshView.finishRefresh();
                swipeRefreshView.finishLoadMore();
                // An empty body does nothing except stop the indicators.
                if (!json.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(json);
                    String description = jsonObject.getString("description");
                    String flag = jsonObject.getString("flag");
                    // Offset 0 creates a fresh list and adapter before the flag is checked, so a
                    // failed first page still clears the old rows.
                    if (num == 0) {
                        invitationList = new ArrayList<>();
                        invitationAdapter = new InvitationAdapter(getActivity(), invitationList);
                        listView.setAdapter(invitationAdapter);
                    }
                    // Success appends the parsed rows. Any other flag shows the empty image on the
                    // first page, or the server's description as a toast on a later page.
                    if ("success".equalsIgnoreCase(flag)) {
                        JSONObject joo;
                        JSONArray array = JSON.parseArray(jsonObject.getString("array"));
                        String id, assocname, workdate, place, theme, picture, votes, type, introduce, title;
                        noDataImage.setVisibility(View.GONE);
                        // Each array element becomes one model filled from the keys read below.
                        // The place text joins the salary and workplace values with three spaces,
                        // and "title" supplies both the theme and the title.
                        for (int i1 = 0; i1 < array.size(); i1++) {
                            invitationModel = new InvitationModel();
                            joo = array.getJSONObject(i1);
                            id = joo.getString("id");
                            assocname = joo.getString("assocname");
                            workdate = joo.getString("workdate");
                            place = joo.getString("salary");
                            theme = joo.getString("workplace");
                            picture = joo.getString("title");
                            votes = joo.getString("icon");
                            type = joo.getString("hits");
                            introduce = joo.getString("type");
                            title = joo.getString("introduce");
                            String ititle = joo.getString("title");
                            invitationModel.setId(id);
                            invitationModel.setAssocname(assocname);
                            invitationModel.setInvittime(workdate);
                            invitationModel.setPlace(place + "   " + theme);
                            invitationModel.setTheme(picture);
                            invitationModel.setPhotourl(votes);
                            invitationModel.setVotes(type);
                            invitationModel.setType(introduce);
                            invitationModel.setIntroduce(title);
                            invitationModel.setTitle(ititle);
                            invitationList.add(invitationModel);
                        }
                        // The adapter redraws from the list once, after all rows have been added.
                        invitationAdapter.notifyDataSetInvalidated();
                    } else {
                        if (num == 0) {
                            invitationAdapter.notifyDataSetInvalidated();
                            noDataImage.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the invitation form when the view with id issueImage is clicked.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.issueImage:
                // 发起邀请
                startActivity(new Intent(getActivity(), S_PostInvitation.class));
                break;
        }
    }

    /**
     * Rows whose type equals "act", in any case, open the activity web view, and every other row
     * opens the invitation web view. Both calls pass the row's title, photo URL, introduce text, a
     * details string resource and the row id.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        // 跳转到详情界面
        if ("act".equalsIgnoreCase(invitationList.get(index).getType())) {
            Common.openWeb(getActivity(), S_ActionWebViewActivity.class, "我收藏的社团活动", invitationList.get(index).getTitle(), invitationList.get(index).getPhotourl(), invitationList.get(index).getIntroduce(),
                    getResources().getString(R.string.activityDetails), invitationList.get(index).getId());
        } else {
            Common.openWeb(getActivity(), S_InvitationWebViewActivity.class, "我收藏的邀请函", invitationList.get(index).getTitle(), invitationList.get(index).getPhotourl(), invitationList.get(index).getIntroduce(),
                    getResources().getString(R.string.InvitationDetails), invitationList.get(index).getId());
        }
    }



}
