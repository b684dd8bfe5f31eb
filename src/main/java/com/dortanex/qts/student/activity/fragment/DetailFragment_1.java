/*
 * Shows a live room's comments and opens CommentLivingActivity so a new comment can be posted.
 * After the view is created, the post icon is wired. The stored id from the "Value_id" preferences
 * is then sent to jyb202010/jyb_liveroom.php through Constant.pullJoinUserList. A success response
 * fills liveid and title and rebuilds the list adapter from commentlist. The click handler
 * forwards the liveid and title from that response, not the stored id, so a click before the
 * response arrives sends empty strings.
 */
package com.dortanex.qts.student.activity.fragment;

import static android.content.Context.MODE_PRIVATE;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseFragment;
import com.dortanex.qts.student.activity.classer.CommentLivingActivity;
import com.dortanex.qts.student.adapter.CommentLiveAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.LiveDetailModel;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 讲座评论列表
 */
@ContentView(R.layout.fragment_detail_1)
public class DetailFragment_1 extends BaseFragment implements View.OnClickListener {
    private int refreshNum = 0;
    private List<LiveDetailModel.ArrayBean.CommentlistBean> dataclass = new ArrayList<>();//讲座评论列表
    @ViewInject(R.id.course_list)
    private ListView course_list;
    @ViewInject(R.id.tv_detail_notice)
    private TextView tv_detail_notice; //没有评论显示
    @ViewInject(R.id.iv_release_post)
    private ImageView iv_comment;// 发帖图标
    CommentLiveAdapter mAdapter;//讲座评论列表
    /**
     * Starts as an empty string and takes the response's id field; the click handler sends
     * whatever value it holds at the moment of the click.
     */
    private String liveid = "";
    /**
     * Set from the response's title together with liveid; a response without a title field sets it
     * to null.
     */
    private String title = "";

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListData(view);
        initEvent();
    }

    /**
     * Only registers this fragment as the post icon's click handler.
     */
    public void setListData(View view) {
        iv_comment.setOnClickListener(this);
        String userTypeString = QtsApplication.basicPreferences.getString("userType", "");
        boolean isEnterprise = "enterprise".equalsIgnoreCase(userTypeString);
    }

    private void initEvent() {
        SharedPreferences preferences = getContext().getSharedPreferences("Value_id", MODE_PRIVATE);
        // The id is read on every view creation, so a fragment recreated after the preference
        // changes requests the new item.
        String liveAllID = preferences.getString("id", null);
        String username = QtsApplication.basicPreferences.getString("userName", "");
        pullJoinUserList(liveAllID, username);
    }

    @Override
    public void onClick(View v) {
        // Only the post icon is routed here; other view ids fall through with no action.
        if (v.getId() == R.id.iv_release_post) {
            Intent intent = new Intent(getActivity(), CommentLivingActivity.class);
            intent.putExtra("id", liveid);//传递当前讲座ID
            intent.putExtra("title", title);//讲座标题
            startActivity(intent);
        }
    }


    /**
     * 请求评论列表数据
     */
    private void pullJoinUserList(String liveID, String username) {
        // The user name sent is read from the userName preference at the moment of the call.
        Constant.pullJoinUserList(getContext(), "jyb202010/jyb_liveroom.php",
                liveID, QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A null or empty body, or any flag other than "success" in any letter
                        // case, changes nothing.
                        if (response != null && !response.isEmpty()) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            String flag = jsonObject.getString("flag");
                            if ("success".equalsIgnoreCase(flag)) {
                                // The array field is reread as text and parsed, so it becomes an
                                // object whether it arrives nested or as a JSON string.
                                JSONObject jsonA = JSON.parseObject(jsonObject.getString("array"));
                                liveid = jsonA.getString("id");
                                title = jsonA.getString("title");
                                JSONArray jsonArray = jsonA.getJSONArray("commentlist");
                                // The notice is shown only when commentlist is absent. An empty
                                // array still installs an adapter with an empty list and leaves
                                // the notice as it was.
                                if (jsonArray == null) {
                                    tv_detail_notice.setVisibility(View.VISIBLE);
                                } else {
                                    // The list is cleared before refilling, so repeated responses
                                    // do not duplicate comments.
                                    dataclass.clear();
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JSONObject jsonO = jsonArray.getJSONObject(i);
                                        String str = jsonO.toString();
                                        // Each entry is turned back into text and bound to
                                        // CommentlistBean by fastjson, which matches keys to bean
                                        // properties.
                                        LiveDetailModel.ArrayBean.CommentlistBean model = JSONObject.parseObject(str, LiveDetailModel.ArrayBean.CommentlistBean.class);
                                        dataclass.add(model);
                                    }
                                    // A new adapter is built on every load, so the list shows the
                                    // just-refilled dataclass.
                                    mAdapter = new CommentLiveAdapter(getContext(), dataclass);
                                    course_list.setAdapter(mAdapter);
                                }
                            }
                        }
                    }
                });

    }

}
