/*
 * Shows the comments for the item whose id is stored under "id" in the "Value_id" preferences, and
 * opens CommentDbActivity so a new one can be posted. After the view is created, setListData wires
 * the post icon and initEvent reads the stored id and user name. pullJoinUserList then requests
 * livedinfo.php through Constant.initDataMess. On a success flag, the commentlist entries are
 * parsed into dataclass and handed to a new CommentLiveAdapter. The id field set in initEvent is
 * also the one the click handler sends, so a click before initEvent runs would send null.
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
import com.dortanex.qts.student.activity.classer.CommentDbActivity;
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
 * The xUtils annotations name the layout and the views; onViewCreated uses the injected fields
 * without null checks, so injection must already be done by then.
 */
@ContentView(R.layout.fragment_detail_1)
public class DetailDbFragment_1 extends BaseFragment implements View.OnClickListener {
    /**
     * Reused across loads: each successful load clears it before refilling, so entries do not pile
     * up over repeated responses.
     */
    private List<LiveDetailModel.ArrayBean.CommentlistBean> dataclass = new ArrayList<>();//讲座评论列表
    @ViewInject(R.id.course_list)
    private ListView course_list;
    @ViewInject(R.id.tv_detail_notice)
    private TextView tv_detail_notice; //没有评论显示
    @ViewInject(R.id.iv_release_post)
    private ImageView iv_comment;// 发帖图标
    CommentLiveAdapter mAdapter;//讲座评论列表
    /**
     * Item id read from preferences in initEvent and forwarded as the "id" extra; it is null if
     * the preference is missing.
     */
    String id;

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
        // The sibling detail fragments read the same "Value_id" store, so every tab works on the
        // same item id.
        SharedPreferences preferences = getContext().getSharedPreferences("Value_id", MODE_PRIVATE);
        id = preferences.getString("id", null);
        String username = QtsApplication.basicPreferences.getString("userName", "");
        // Called once per view creation; each load replaces the contents of dataclass.
        pullJoinUserList(id, username);
    }

    @Override
    public void onClick(View v) {
        // Only the post icon is routed here; other view ids fall through with no action.
        if (v.getId() == R.id.iv_release_post) {
            Intent intent = new Intent(getActivity(), CommentDbActivity.class);
            intent.putExtra("id", id);//传递当前讲座ID
            startActivity(intent);
        }
    }


    /**
     * 请求评论列表数据
     */
    private void pullJoinUserList(String liveID, String username) {
        // The request is asynchronous; results arrive in the callback, which writes to the views
        // directly.
        Constant.initDataMess(getContext(), "livedinfo.php",
                liveID, username, new StringCallback() {
                    // A failed request is dropped silently, and the list and the notice keep their
                    // current state.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A null or empty body is skipped; anything else is parsed as JSON, and
                        // only a "success" flag in any letter case is acted on.
                        if (response != null && !response.isEmpty()) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            String flag = jsonObject.getString("flag");
                            if ("success".equalsIgnoreCase(flag)) {
                                // The array field is read as text and parsed again, so it becomes
                                // an object whether the server sends a nested object or a string
                                // holding JSON.
                                JSONObject arrStr = JSON.parseObject(jsonObject.getString("array"));
                                JSONArray jsonArray = arrStr.getJSONArray("commentlist");
                                // The notice is shown only when commentlist is absent. An empty
                                // array takes the else branch, which gives an empty list and
                                // leaves the notice as it was.
                                if (jsonArray == null) {
                                    tv_detail_notice.setVisibility(View.VISIBLE);
                                } else {
                                    dataclass.clear();
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JSONObject jsonO = jsonArray.getJSONObject(i);
                                        String str = jsonO.toString();
                                        // Each entry is turned back into text and bound to
                                        // CommentlistBean by fastjson, which matches JSON keys to
                                        // the bean's properties.
                                        LiveDetailModel.ArrayBean.CommentlistBean model = JSONObject.parseObject(str, LiveDetailModel.ArrayBean.CommentlistBean.class);
                                        dataclass.add(model);
                                    }
                                    // A fresh adapter is built on each load, so the list always
                                    // shows the just-refilled dataclass.
                                    mAdapter = new CommentLiveAdapter(getContext(), dataclass);
                                    course_list.setAdapter(mAdapter);
                                }
                            }
                        }

                    }
                });

    }

}
