/*
 * Shows a pull-to-refresh, paged list of recommended resumes for the signed-in enterprise user,
 * and opens a resume's web page when a row is tapped. getRecommendList sends an offset and the
 * stored userName to recommenduserlist.php. Its callback parses the JSON "array" into ResumeModel
 * rows, which are kept in resumeList and shown through resumeAdapter. The offset refreshNum is
 * shared by the first load, visibility changes, pull-to-refresh (set to 0) and load-more (plus
 * 20). A zero offset replaces the list and adapter, and any other offset appends to them. openWeb
 * reads rows from the same resumeList by position.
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
import com.dortanex.qts.enterprise.activity.E_ResumeSearchActivity;
import com.dortanex.qts.enterprise.adapter.ResumeAdapter;
import com.dortanex.qts.enterprise.model.ResumeModel;
import com.dortanex.qts.enterprise.webview.E_StudentResumeWebViewActivity;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class E_ResumeFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View mContentView;//内容view
    private ListView resumeListview;
    private ResumeAdapter resumeAdapter;
    private SwipeRefreshViewV swipeRefreshView;
    /**
     * Offset sent with each request: 0 asks for the first page and each load-more adds 20, so the
     * third page asks for 40.
     */
    private int refreshNum = 0;
    /**
     * Rows of every loaded page in order; a zero-offset response replaces it with a new list, and
     * openWeb reads it by row position.
     */
    private List<ResumeModel> resumeList;
    /**
     * Holds the row being built inside the parse loop; nothing else in this class reads it.
     */
    private ResumeModel resumeModel;
    private ImageView noDataImage;
    private boolean firstLoading = true;//是否第一次加载数据
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint() && firstLoading) {
            firstLoading = false;
            getRecommendList(refreshNum);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is recreated. On reuse it is first
        // removed from its old parent, because Android throws if a view that still has a parent is
        // added again.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_enterp_resume, container, false);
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
        // isVisible() is false until the view is attached, so a hint that arrives earlier does
        // nothing here and the first load is left to onActivityCreated; after that, each switch to
        // this page reloads from offset 0.
        if (isVisibleToUser && isVisible()) {
            refreshNum = 0;
            getRecommendList(refreshNum);
        }
    }

    private void initWidget(View contentView) {
        resumeListview = contentView.findViewById(R.id.resumeListview);
        noDataImage = contentView.findViewById(R.id.noDataImage);
        // The fragment itself handles row taps (openWeb) and clicks on the search label.
        resumeListview.setOnItemClickListener(this);
        swipeRefreshView = contentView.findViewById(R.id.swipeRefreshView);
        //搜索
        contentView.findViewById(R.id.tv_search).setOnClickListener(this);
    }

    private void initEvent() {
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh always starts over from the first page.
                refreshNum = 0;
                getRecommendList(refreshNum);
            }
        });
        //设置加载更多监听
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset moves forward by the page size of 20 before the request goes out.
                refreshNum += 20;
                getRecommendList(refreshNum);
            }
        });
    }

    //获取推荐简历列表
    private void getRecommendList(final int nums) {
        // Sends the offset and the userName from basic preferences, or an empty string if none is
        // stored. The callback uses the nums captured for this call, not whatever refreshNum holds
        // when the reply arrives.
        Constant.getRecommendList(getContext(), "recommenduserlist.php", String.valueOf(nums), QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only stops the spinner: the rows and refreshNum stay as they are, and no message
                // is shown.
                swipeRefreshView.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                // Drops the reply if the fragment is no longer attached, since the adapter and the
                // toasts below need getActivity().
                if (getActivity() == null) {
                    return;
                }
                swipeRefreshView.setRefreshing(false);
                // An empty body changes nothing apart from the spinner, which was stopped above.
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);

                    // The new list and adapter are created before the flag is checked, so a
                    // zero-offset reply clears old rows even when it does not succeed.
                    if (nums == 0) {
                        resumeList = new ArrayList<>();
                        resumeAdapter = new ResumeAdapter(getActivity(), resumeList);
                        resumeListview.setAdapter(resumeAdapter);
                    }

                    // The flag is compared without regard to case. Each array item has thirteen
                    // string fields copied into a new ResumeModel, and a missing key leaves that
                    // field null.
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                        noDataImage.setVisibility(View.GONE);

                        JSONArray jsonArray = jsonObject.getJSONArray("array");

                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            resumeModel = new ResumeModel();
                            String resumeId = object.getString("id");
                            String uid = object.getString("uid");
                            String truename = object.getString("truename");
                            String usersex = object.getString("usersex");
                            String school = object.getString("school");
                            String photoUrl = object.getString("photoUrl");
                            String personal_tags = object.getString("personal_tags");
                            String introduce = object.getString("introduce");
                            String useremail = object.getString("useremail");
                            String native_place = object.getString("native_place");
                            String job_demand = object.getString("job_demand");
                            String expect_post = object.getString("expect_post");
                            String renameauth = object.getString("renameauth");

                            resumeModel.setId(resumeId);
                            resumeModel.setUid(uid);
                            resumeModel.setTruename(truename);
                            resumeModel.setUsersex(usersex);
                            resumeModel.setSchool(school);
                            resumeModel.setPhotoUrl(photoUrl);
                            resumeModel.setPersonal_tags(personal_tags);
                            resumeModel.setIntroduce(introduce);
                            resumeModel.setUseremail(useremail);
                            resumeModel.setNative_place(native_place);
                            resumeModel.setJob_demand(job_demand);
                            resumeModel.setExpect_post(expect_post);
                            resumeModel.setRenameauth(renameauth);

                            resumeList.add(resumeModel);
                        }

                        resumeAdapter.notifyDataSetChanged();

                    } else if (nums == 0) {
                        // A non-success first page leaves the list empty and shows the empty-state
                        // image.
                        resumeAdapter.notifyDataSetChanged();
                        noDataImage.setVisibility(View.VISIBLE);
                    } else {
                        // A non-success later page keeps the rows already shown, for example the
                        // 40 from two earlier pages, and shows the server's description text.
                        Toast.makeText(getActivity(), jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Builds the web view intent from the row at position. webUrl is the R.string.resume prefix
     * followed by the uid, shareTitle joins name and school with two spaces, and iscollect is
     * always "yes".
     */
    private void openWeb(int position) {
        Intent intent = new Intent(getActivity(), E_StudentResumeWebViewActivity.class);

        intent.putExtra("iscollect", "yes");
        intent.putExtra("webUrl", getActivity().getResources().getString(R.string.resume) + resumeList.get(position).getUid());
        intent.putExtra("id", resumeList.get(position).getId());
        intent.putExtra("shareTitle", resumeList.get(position).getTruename() + "  " + resumeList.get(position).getSchool());
        intent.putExtra("details", resumeList.get(position).getIntroduce());
        intent.putExtra("uid", resumeList.get(position).getUid());

        intent.putExtra("shareImg", resumeList.get(position).getPhotoUrl());
        intent.putExtra("useremail", resumeList.get(position).getUseremail());
        intent.putExtra("integralType", "");
        startActivity(intent);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header rows are added to this ListView, so position is used directly as the index
        // into resumeList.
        openWeb(position);
    }

    @Override
    public void onClick(View v) {
        // Only the search label is registered with this listener, and it opens the resume search
        // screen.
        switch (v.getId()) {
            case R.id.tv_search:
                startActivity(new Intent(getActivity(), E_ResumeSearchActivity.class));
                break;
        }
    }
}
