/*
 * Lists the lessons of the course stored under "jz_id" and opens a lesson's detail screen when one
 * is tapped. onViewCreated calls initEvent, which requests "superclassinfo.php" through
 * pullJoinUserList only while list3 is empty, and otherwise rebinds the already loaded list. The
 * response's "kclist" entries are parsed into CourseModel.ArrayBean.KclistBean items, appended to
 * list3 and shown through CourseListAdapter. The openCourse listener reads the tapped item from
 * list3, starts MonClassDetailActivity and finishes the host activity, so list3 must match the
 * adapter's data order.
 */
package com.dortanex.qts.student.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseFragment;
import com.dortanex.qts.student.activity.classer.MonClassDetailActivity;
import com.dortanex.qts.student.adapter.CourseListAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.CourseModel;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_2)
public class MessageFragment_2 extends BaseFragment {
    private int refreshNum = 0;
    @ViewInject(R.id.course_list)
    private ListView listview_list;

    /**
     * Shared by the loader and openCourse: the loader fills it, and a tap position is used as an
     * index into it.
     */
    private List<CourseModel.ArrayBean.KclistBean> list3 = new ArrayList<CourseModel.ArrayBean.KclistBean>();

    CourseListAdapter mAdapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent();
    }

    private void initEvent() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("Value", Context.MODE_PRIVATE);
        String id = sharedPreferences.getString("jz_id","");
        // list3 is created empty at construction and only appended to, so a view recreated after a
        // successful load skips the request and rebinds the already loaded list.
        if (list3 == null || list3.isEmpty()) {
            pullJoinUserList(id, QtsApplication.basicPreferences.getString("userName", ""));
        } else {
            mAdapter = new CourseListAdapter(list3, getContext());
            listview_list.setAdapter(mAdapter);
            listview_list.setOnItemClickListener(openCourse);
        }
    }

    /**
     * Launches the detail screen with the tapped lesson's ID and the current user name, then
     * closes the host activity so going back does not return to this list.
     */
    private final AdapterView.OnItemClickListener openCourse = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getActivity(), MonClassDetailActivity.class);
            intent.putExtra("id", list3.get(position).getID());
            intent.putExtra("userid", QtsApplication.basicPreferences.getString("userName", ""));
            startActivity(intent);
            getActivity().finish();
        }
    };

    private void pullJoinUserList(String classId, String userid) {
        Constant.initDataMess(getContext(), "superclassinfo.php", classId, userid, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty body, a missing body or a flag other than "success" (ignoring case)
                // leaves the list unchanged.
                if (response != null && !response.isEmpty()) {
                    JSONObject jsonObject1 = JSON.parseObject(response);
                    String string1 = jsonObject1.getString("flag");
                    if ("success".equalsIgnoreCase(string1)) {
                        String array1 = jsonObject1.getString("array");
                        JSONObject jsonArray1 = JSON.parseObject(array1);
                        // "kclist" is read from the object held in the "array" field; each entry
                        // is turned back into text and parsed into a KclistBean.
                        JSONArray jsonArray2 = jsonArray1.getJSONArray("kclist");
                        for (int i = 0; i < jsonArray2.size(); i++) {
                            String string = jsonArray2.getJSONObject(i).toString();

                            CourseModel.ArrayBean.KclistBean ub = JSONObject.parseObject(string, CourseModel.ArrayBean.KclistBean.class);
                            // Entries are appended to list3 rather than replacing it, keeping the
                            // one list that initEvent and openCourse use.
                            list3.add(ub);
                        }

                        // A new adapter is set once for each item whose caseName is not null, so
                        // with 3 named items it is built 3 times and the last one stays; with no
                        // named items no adapter is set and the list shows nothing.
                        for (int i = 0; i < list3.size(); i++) {
                            if (list3.get(i).getCaseName() != null) {
                                mAdapter = new CourseListAdapter(list3, getContext());
                                listview_list.setAdapter(mAdapter);
                            }
                        }

                        // The click listener is attached whether or not an adapter was set.
                        listview_list.setOnItemClickListener(openCourse);
                    }
                }
            }
        });
    }

}
