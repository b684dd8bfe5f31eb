/*
 * Shows the messages students left for the signed-in user in a swipe-refreshable list, fetching
 * them 20 at a time and opening a reply screen when a row is tapped. Every load goes through
 * getCommentList with an offset kept in refreshNum. Pull-to-refresh, becoming visible, first
 * creation and a successful reply all reset it to 0, while load-more adds 20. The response is
 * parsed into StudentsMessageModel objects held in smList, which the click handler indexes by
 * position, and a fresh adapter is built over that list after each successful load.
 */
package com.dortanex.qts.teacher.fragment;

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
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.dortanex.qts.teacher.activity.ReplyToMessageActivity;
import com.dortanex.qts.teacher.adapter.StudentsMessageAdapter;
import com.dortanex.qts.teacher.model.StudentsMessageModel;
import com.dortanex.qts.teacher.model.TwoLevelMessage;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class StudentsMessageFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ListView                          listView;
    private ImageView                         noDataImage;
    private SwipeRefreshViewV                 swipeRefreshView;
    private List<StudentsMessageModel>        smList;
    private StudentsMessageModel              evaluationModel;
    /**
     * Request code for the reply screen; onActivityResult matches it to tell that a reply came
     * back.
     */
    private static final int                  REPLYTOM = 0x119;
    private View                              mContentView;
    /**
     * Offset of the most recent request, in steps of 20; only the refresh paths set it back to 0.
     */
    private int                               refreshNum = 0;
    /*首次加载标识*/
    private boolean firstLoading = true;

    private void initWidget(View view) {
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        swipeRefreshView = (SwipeRefreshViewV) view.findViewById(R.id.swipeRefreshView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads only once, and only if the fragment is already the visible page; otherwise the
        // first load waits for setUserVisibleHint.
        if (getUserVisibleHint()&&firstLoading){
            firstLoading = false;
            getCommentList(refreshNum);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreations, so widgets and listeners are set up
        // only once. A kept view is first detached from its old parent, because a view can have
        // only one parent and the container adding it while still attached would throw.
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

    /**
     * 重点）要判断fragment加载完成，还要判断用户是否为该界面
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false before the view is attached, so a hint that arrives before creation
        // does not load; onActivityCreated covers that case.
        if (isVisibleToUser && isVisible()){
            // Reloads from page 0, which rebuilds smList.
            refreshNum = 0;
            getCommentList(refreshNum);
        }
    }
    private void initEvent() {
        // 下拉刷新一些属性设置
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        //刷新事件
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshNum = 0;
                getCommentList(refreshNum);
            }
        });

        //加载更多事件,只有自定义的swipeRefreshView时才有此接口方法
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more advances the offset by one page of 20 rows, for example 0, 20,
                // 40.
                refreshNum = refreshNum + 20;
                getCommentList(refreshNum);
            }
        });
    }

    /**
     * nums is the offset: 0 rebuilds the list, any other value appends to it. Errors are ignored
     * apart from ending the refresh indicator.
     */
    private void getCommentList(final int nums) {
        // Passes the endpoint name, the stored userName (empty if none) and the offset as text;
        // the callback below runs the parsing.
        Constant.getrecruit(getContext(), "jobusermessagelist.php", QtsApplication.basicPreferences.getString("userName", ""),String.valueOf(nums), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeRefreshView.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                swipeRefreshView.setRefreshing(false);
                // An empty body is ignored, apart from having already stopped the refresh
                // indicator.
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("array"));
                        // Offset 0 starts a new list, while other offsets append to the existing
                        // smList, so load-more relies on an earlier successful page load.
                        if (nums == 0) {
                            smList = new ArrayList<>();
                        }
                        for (int i = 0; i < jsonArray.size(); i++) {
                            evaluationModel = new StudentsMessageModel();
                            JSONObject json = jsonArray.getJSONObject(i);
                            String  photoUrl   = json.getString("photoUrl");
                            String  username   = json.getString("username");
                            String  truename   = json.getString("truename");
                            String  updatetime = json.getString("updatetime");
                            String  content    = json.getString("content");
                            String  votes      = json.getString("votes");
                            String  messageId  = json.getString("id");
                            String  school     = json.getString("school");
                            String  usersex    = json.getString("usersex");
                            String  personalTags    = json.getString("personal_tags");
                            // Each message carries its replies as a nested replycontent array,
                            // which becomes a list of TwoLevelMessage entries kept on the model.
                            JSONArray jsonReplyArray = JSON.parseArray(json.getString("replycontent"));
                            List<TwoLevelMessage> twoLevelMessageList  = new ArrayList<>();
                            for (int k = 0; k < jsonReplyArray.size(); k++) {
                                TwoLevelMessage twoLevelMessage = new TwoLevelMessage();
                                JSONObject jsonReply = jsonReplyArray.getJSONObject(k);
                                String    username2 = jsonReply.getString("username");
                                String    truename2 = jsonReply.getString("truename");
                                String    content2  = jsonReply.getString("content");
                                twoLevelMessage.setContent(content2);
                                twoLevelMessage.setTruename(truename2);
                                twoLevelMessage.setUsername(username2);
                                twoLevelMessageList.add(twoLevelMessage);
                            }
                            evaluationModel.setPhotoUrl(photoUrl);
                            evaluationModel.setUsername(username);
                            evaluationModel.setTruename(truename);
                            evaluationModel.setUpdatetime(updatetime);
                            evaluationModel.setContent(content);
                            evaluationModel.setVotes(votes);
                            evaluationModel.setId(messageId);
                            evaluationModel.setSchool(school);
                            evaluationModel.setUsersex(usersex);
                            evaluationModel.setPersonal_tags(personalTags);
                            evaluationModel.setReplycontent(twoLevelMessageList);
                            smList.add(evaluationModel);
                        }
                        // A new adapter is set on every success; after load-more the previous
                        // scroll position is restored.
                        int firstVisible = listView.getFirstVisiblePosition();
                        listView.setAdapter(new StudentsMessageAdapter(smList, getActivity()));
                        if (nums != 0) {
                            listView.setSelection(firstVisible);
                        }
                    } else {
                        // A non-success flag shows the server's description only for load-more.
                        // Failed first loads and refreshes leave the list unchanged and show no
                        // message.
                        if (nums != 0) {
                            Toast.makeText(getActivity(), jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a completed reply (RESULT_OK from the REPLYTOM request) reloads from offset 0, so
        // the new reply appears.
        if (requestCode == REPLYTOM && resultCode == getActivity().RESULT_OK) {
            refreshNum = 0;
            getCommentList(refreshNum);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ReplyToMessageActivity.class);
        // The row position indexes smList directly, and the message id goes to the reply screen as
        // targetid along with the author's truename.
        intent.putExtra("truename", smList.get(position).getTruename());
        intent.putExtra("targetid", smList.get(position).getId());
        startActivityForResult(intent, REPLYTOM);
    }
}
