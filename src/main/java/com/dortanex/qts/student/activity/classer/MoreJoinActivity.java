/*
 * Shows, in a grid, the users who have joined the course named by the "id" intent extra. onCreate
 * fills the annotated views, sets the title and the back button, then calls initData. initData
 * asks the server for the course info and turns its "userpiclist" array into list3, which backs a
 * JoinAdapter on the grid.
 */
package com.dortanex.qts.student.activity.classer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.student.adapter.JoinAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.CourseModel;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 显示已加入课程的用户列表
 */

@ContentView(R.layout.activity_more_join)
public class MoreJoinActivity extends Activity implements View.OnClickListener{

    @ViewInject(R.id.rl_join_more_back)
    private RelativeLayout rl_join_more_back;
    @ViewInject(R.id.tv_join_more_title)
    private TextView tv_join_more_title;
    @ViewInject(R.id.join_more_grid)
    private GridView join_more_grid;

    private JoinAdapter joinAdapter;
    /**
     * Entries parsed from the server reply. Each reply appends to this list and nothing ever
     * clears it.
     */
    private List<CourseModel.ArrayBean.UserpiclistBean> list3 = new ArrayList<>();
    private List<CourseModel.ArrayBean> dataclass;
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any view field is touched: it sets the layout named in @ContentView and
        // fills the @ViewInject fields, which stay null until then.
        x.view().inject(this);
        tv_join_more_title.setText("观看课程");
        Intent intent = getIntent();
        // Course id sent with the request; null if the caller left out the extra.
        id = intent.getStringExtra("id");
        rl_join_more_back.setOnClickListener(this);
        initData();

    }

    private void initData() {
        // Posts to superclassinfo.php with the course id and the saved user name, or an empty
        // string if none is saved. A failed request does nothing, so the grid stays empty.
        Constant.initDataMess(MoreJoinActivity.this, "superclassinfo.php", id, QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (response != null && !response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // Only a reply whose "flag" equals "success", ignoring case, is used. Its
                    // "array" field is a JSON string that is parsed again as an object holding the
                    // user list.
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                        JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("array"));
                        dataclass = new ArrayList<CourseModel.ArrayBean>();
                        JSONArray userpiclist = jsonObject1.getJSONArray("userpiclist");
                        for (int i = 0; i < userpiclist.size(); i++) {
                            CourseModel.ArrayBean.UserpiclistBean userpiclistBean = JSONObject.parseObject(userpiclist.getJSONObject(i).toString(), CourseModel.ArrayBean.UserpiclistBean.class);
                            list3.add(userpiclistBean);
                        }
                        // The adapter is created and set again for every entry whose photo URL is
                        // non-null. For example, with 3 entries where only the second has a URL,
                        // it is set once. If no entry has a URL, the grid never gets an adapter
                        // and shows nothing.
                        for (int i = 0; i < list3.size(); i++) {

                            if (list3.get(i).getPhotoUrl() != null) {
                                joinAdapter = new JoinAdapter(MoreJoinActivity.this, list3);
                                join_more_grid.setAdapter(joinAdapter);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_join_more_back:
                finish();
                break;
        }
    }
}
