/*
 * Shows the comments posted on the course stored under "jz_id" and offers a button that opens the
 * comment screen. onViewCreated first calls setListData, which makes the fragment the button's
 * click handler, then initEvent, which stores the course id in the id field and requests
 * "superclassinfo.php" through pullJoinUserList. The response's "commentlist" entries become
 * CourseModel.ArrayBean.CommentlistBean items in dataclass, shown through CommentCourseAdapter,
 * while a missing list makes the notice text visible. onClick passes the same id to
 * CommentActivity, which was read in initEvent during onViewCreated, before any click can arrive.
 */
package com.dortanex.qts.student.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseFragment;
import com.dortanex.qts.student.activity.classer.CommentActivity;
import com.dortanex.qts.student.adapter.CommentCourseAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.CourseModel;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_3)
public class MessageFragment_3 extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.list_comment)
    private ListView list_comment;
    @ViewInject(R.id.tv_detail_notice)
    private TextView tv_detail_notice;
    @ViewInject(R.id.iv_release_post)
    private ImageView iv_comment;
    /**
     * Course id read from preferences in initEvent; "" when nothing is stored. onClick forwards it
     * unchanged.
     */
    String id;

    /**
     * Replaced with a new list on each successful response, so a repeated request does not append
     * duplicates.
     */
    private List<CourseModel.ArrayBean.CommentlistBean> dataclass;
    CommentCourseAdapter mAdapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListData(view);
        initEvent();
    }

    public void setListData(View v) {
        iv_comment.setOnClickListener(this);
        String strType = QtsApplication.basicPreferences.getString("userType", "");
        String USER_ENTER = "enterprise";
        if (USER_ENTER.equalsIgnoreCase(strType)) {

        }
    }

    private void initEvent() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("Value", Context.MODE_PRIVATE);
        // The user name for the request comes from the application's basic preferences with "" as
        // default.
        id = sharedPreferences.getString("jz_id","");
        pullJoinUserList(id, QtsApplication.basicPreferences.getString("userName", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the release button is handled; clicks on any other view fall through to the
            // default branch and do nothing.
            case R.id.iv_release_post:  //发表评论（提问）
                Intent intent = new Intent(getActivity(), CommentActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void pullJoinUserList(String classId, String userid) {
        Constant.initDataMess(getContext(), "superclassinfo.php", classId, userid, new StringCallback() {

            // Failures are ignored, so the list and notice keep their current state.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {

                // The body must be a JSON object whose "flag" equals "success" ignoring case
                // before the comment list is read.
                if (response != null && !response.isEmpty()) {
                    JSONObject jsonObject1 = JSON.parseObject(response);
                    String string1 = jsonObject1.getString("flag");
                    if ("success".equalsIgnoreCase(string1)) {
                        String array = jsonObject1.getString("array");
                        JSONObject jsonArray = JSON.parseObject(array);
                        dataclass = new ArrayList<CourseModel.ArrayBean.CommentlistBean>();
                        JSONArray jsonArray1 = jsonArray.getJSONArray("commentlist");
                        // getJSONArray returns null when "commentlist" is absent, which is the
                        // only case that shows the notice; an empty array leads to an empty
                        // adapter and leaves the notice as the layout sets it.
                        if(jsonArray1==null){
                            tv_detail_notice.setVisibility(View.VISIBLE);
                        }else {
                            for (int i = 0; i < jsonArray1.size(); i++) {
                                // Each entry is turned back into text and parsed into a
                                // CommentlistBean.
                                String string = jsonArray1.getJSONObject(i).toString();

                                CourseModel.ArrayBean.CommentlistBean  cb = JSONObject.parseObject(string, CourseModel.ArrayBean.CommentlistBean.class);
                                dataclass.add(cb);
                            }

                            // A new adapter is built over the fresh dataclass list on every
                            // successful response.
                            mAdapter = new CommentCourseAdapter(dataclass, getContext());
                            list_comment.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();

                        }

                    }
                }
            }
        });
    }
}
