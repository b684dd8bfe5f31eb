/*
 * Shows the description text for the item whose id is stored in the "Value_id" preferences.
 * onCreateView inflates the layout, finds the text view and then starts the livedinfo.php request.
 * The fields of the response's array object are copied into ArrayBean objects in dataclass.
 * setTeacherData then writes their description into the text view, or a fixed placeholder when it
 * is missing.
 */
package com.dortanex.qts.student.activity.fragment;

import static android.content.Context.MODE_PRIVATE;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.LiveDetailModel;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 讲座简介
 */
public class DetailDbFragment_2 extends Fragment {
    /**
     * Replaced by a new list on each successful response, so earlier results are dropped.
     */
    private List<LiveDetailModel.ArrayBean> dataclass;
    TextView tv_describ;
    /**
     * title, thim and ID take the response's title, thumbnail and ID fields; each pass of the
     * parse loop overwrites them.
     */
    String title, thim, ID;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root's layout parameters are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.fragment_detail_2, null);
        init(view);
        initData();
        return view;
    }

    private void init(View view) {
        tv_describ = view.findViewById(R.id.tv_name1);
        tv_describ.setLineSpacing(1, 2);

    }

    private void setTeacherData(List<LiveDetailModel.ArrayBean> arrayBean) {
        // An empty list never enters the loop, so the text view keeps its inflated text.
        for (int i = 0; i < arrayBean.size(); i++) {
            // Only a null or exact empty description gets the placeholder.
            if (arrayBean.get(i).getDescription() == null || arrayBean.get(i).getDescription().equals("")) {
                tv_describ.setText("暂无相关介绍");
            } else {
                tv_describ.setText(arrayBean.get(i).getDescription());
            }
        }
    }

    private void initData() {
        // A missing "id" preference passes null on to the request.
        SharedPreferences preferences = getContext().getSharedPreferences("Value_id", MODE_PRIVATE);
        String id = preferences.getString("id", null);
        String username = QtsApplication.basicPreferences.getString("userName", "");
        Constant.initDataMess(getContext(), "livedinfo.php",
                id, username, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A null or empty body, or any flag other than "success" in any letter
                        // case, leaves the text view untouched.
                        if (response != null && !response.isEmpty()) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            String flag = jsonObject.getString("flag");
                            if ("success".equalsIgnoreCase(flag)) {
                            // The array field is reread as text and parsed, which yields an object
                            // whether the server sends a nested object or a JSON string.
                            JSONObject jsonA = JSON.parseObject(jsonObject.getString("array"));
                            dataclass=new ArrayList<>();
                            for (int i = 0; i < jsonA.size(); i++) {
                                LiveDetailModel.ArrayBean bean = new LiveDetailModel.ArrayBean();
                                String payfor = jsonA.getString("payfor");
                                String teacherpic = jsonA.getString("teacherpic");
                                String teacherdesc = jsonA.getString("teacherdesc");
                                String teacher = jsonA.getString("teacher");
                                title = jsonA.getString("title");
                                String description = jsonA.getString("description");
                                thim = jsonA.getString("thumbnail");
                                ID = jsonA.getString("ID");

                                // Only payfor, teacher, teacherpic, teacherdesc and description
                                // are copied into the bean; setTeacherData reads just the
                                // description.
                                bean.setPayfor(payfor);
                                bean.setTeacher(teacher);
                                bean.setTeacherpic(teacherpic);
                                bean.setTeacherdesc(teacherdesc);
                                bean.setDescription(description);
                                dataclass.add(bean);
                            }
                            // Called after the list is fully built, so the text reflects this
                            // response.
                            setTeacherData(dataclass);
                            }
                        }
                    }
                });
    }

}
