/*
 * Shows a paged, pull-to-refresh list of comments for the signed-in account, fetched from
 * usertocompanypllist.php with an offset and the stored userName. getUserComment parses each item
 * into a UserEvaluationModel (uid, photo URL, update time, content), kept in modelList and shown
 * through userEvaluationAdapter. refreshNum is shared by the first load, visibility changes,
 * pull-to-refresh (set to 0) and load-more (plus 20). A zero offset rebuilds the list and adapter,
 * and any other offset appends. A failed request shows a network-error toast.
 */
package com.dortanex.qts.enterprise.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dortanex.qts.enterprise.adapter.UserEvaluationAdapter;
import com.dortanex.qts.enterprise.model.UserEvaluationModel;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class E_UserEvaluationFragment extends Fragment {

    private View mContentView;//内容view

    private ListView listView;
    /**
     * Offset of the page most recently asked for, in steps of 20.
     */
    private int refreshNum = 0;
    /**
     * Comments from every loaded page in order; a zero-offset response replaces it with a new
     * list.
     */
    private List<UserEvaluationModel> modelList;
    /**
     * Holds the row being built inside the parse loop; nothing else in this class reads it.
     */
    private UserEvaluationModel evaluationModel;
    private UserEvaluationAdapter userEvaluationAdapter;
    private ImageView noDataImage;
    private SwipeRefreshViewV swipeRefreshView;
    private boolean firstLoading = true;//是否第一次加载数据
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the first page once, and only if the fragment is already marked visible when its
        // activity is created.
        if (getUserVisibleHint() && firstLoading) {
            firstLoading = false;
            getUserComment(refreshNum);
        }
    }

    /**
     * Besides finding the views, this registers the refresh listeners through initEvent and
     * requests offset 0. Inflating the view therefore starts a first-page load by itself, and
     * onCreateView then calls initEvent again, which sets the same listeners once more.
     */
    private void initWidget(View contentView) {
        listView = (ListView) contentView.findViewById(R.id.listView);
        noDataImage = (ImageView) contentView.findViewById(R.id.noDataImage);
        swipeRefreshView = (SwipeRefreshViewV) contentView.findViewById(R.id.swipeRefreshView);
        initEvent();
        getUserComment(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept; on reuse it is removed from its old parent, because Android
        // throws if a view that still has a parent is added again.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_userevaluation, container, false);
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
        // Reloads from the first page each time the page becomes visible after its view exists.
        if (isVisibleToUser && isVisible()) {
            refreshNum = 0;
            getUserComment(refreshNum);
        }
    }
    private void initEvent() {
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh always starts over from the first page.
                refreshNum = 0;
                getUserComment(refreshNum);
            }
        });
        //设置加载更多监听
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset moves forward by 20 before the request goes out.
                refreshNum += 20;
                getUserComment(refreshNum);
            }
        });
    }

    private void getUserComment(final int nums) {


        // Sends the offset and the stored userName through Constant.recruitinfolist. nums is
        // captured so the callback can compare it with the current refreshNum.
        Constant.recruitinfolist(getContext(), "usertocompanypllist.php", String.valueOf(nums), QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The spinner is stopped even if the fragment has detached.
                swipeRefreshView.setRefreshing(false);
                // A failed load-more gives its offset back, so the next one asks for the same page.
                if (nums > 0 && refreshNum == nums) {
                    // Example: a load-more moves refreshNum from 20 to 40 and then fails while it
                    // is still 40, so it goes back to 20. If a refresh or another load-more has
                    // changed refreshNum in the meantime, it is left alone.
                    refreshNum -= 20;
                }
                // The toast needs an attached activity, so it is skipped after detaching.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // The spinner is stopped before the attachment check, so it stops even when the
                // rest of the reply is dropped.
                swipeRefreshView.setRefreshing(false);
                if (getActivity() == null) {
                    return;
                }
                // An empty body is ignored.
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // A zero offset creates a new list and adapter; the adapter is attached to the
                    // ListView below, also when a failed first page leaves it empty.
                    if (nums == 0) {
                        modelList = new ArrayList<>();
                        userEvaluationAdapter = new UserEvaluationAdapter(getActivity(), modelList);
                    }

                    // The flag is compared without regard to case. The "array" value is read as
                    // text and parsed again, and a missing item key leaves that field null.
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                        noDataImage.setVisibility(View.GONE);
                        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("array"));
                        for (int i = 0; i < jsonArray.size(); i++) {
                            evaluationModel = new UserEvaluationModel();
                            JSONObject object = jsonArray.getJSONObject(i);
                            String uid = object.getString("uid");
                            String photoUrl = object.getString("photoUrl");
                            String updatetime = object.getString("updatetime");
                            String content = object.getString("content");
                            evaluationModel.setUid(uid);
                            evaluationModel.setPhotoUrl(photoUrl);
                            evaluationModel.setUpdatetime(updatetime);
                            evaluationModel.setContent(content);

                            modelList.add(evaluationModel);
                        }
                        // The adapter is set on the first page only; later pages keep the scroll
                        // position.
                        if (nums == 0) {
                            listView.setAdapter(userEvaluationAdapter);
                        }
                        // Redraws the rows, including those appended after the first page.
                        userEvaluationAdapter.notifyDataSetChanged();

                    } else if (nums == 0) {
                        // A non-success first page attaches the fresh, empty adapter, which clears
                        // the rows of any earlier load, and shows the empty-state image.
                        noDataImage.setVisibility(View.VISIBLE);
                        listView.setAdapter(userEvaluationAdapter);

                    } else {
                        // A non-success later page keeps the rows already shown and displays the
                        // server's description text.
                        Toast.makeText(getActivity(), jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
