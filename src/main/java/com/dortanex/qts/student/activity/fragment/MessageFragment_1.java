/*
 * Shows the teacher and description of the course whose id is kept under "jz_id" in the "Value"
 * preferences. onCreateView reads cached values from those preferences, binds the views through
 * init, then either calls initData to request "superclassinfo.php" or, when dataclass already
 * holds items, fills the views straight from the cached preference values. The request's response
 * is parsed into ClassModle.ArrayBean items stored in dataclass and passed to setTeacherData,
 * which writes the picture, description, teacher name and teacher description, with "暂无" or a
 * default avatar for missing values. Destroying the fragment also finishes its host activity.
 */
package com.dortanex.qts.student.activity.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.ClassModle;
import com.dortanex.qts.utils.SharedPreferencesUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 功能描述：教育记——课程介绍
 */

public class MessageFragment_1 extends Fragment {
    /**
     * Null until the first successful response and replaced by a new list on each one;
     * onCreateView checks it to decide whether to request again.
     */
    private List<ClassModle.ArrayBean> dataclass;
    ImageView iv_teacher_head;
    TextView tv_describ, tv_describ_detail, tv_name1, tv_name_1;
    String id, teacher_name, head, teacher_des, descrit, title, thim, ID;
    private boolean isFirstLoad = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view_1 = inflater.inflate(R.layout.fragment_1, null);
        // These values are only used by the else branch below; on the request path the views are
        // filled from the response instead.
        SharedPreferences preferences1 = getContext().getSharedPreferences("Value", Context.MODE_PRIVATE);
        id = preferences1.getString("jz_id", null);
        teacher_name = preferences1.getString("teacher", null);
        head = preferences1.getString("teacherpic", null);
        teacher_des = preferences1.getString("teacherdes", null);
        descrit = preferences1.getString("description", null);
        init(view_1);
        // On a first creation dataclass is still null, so the request is always made; only a view
        // recreated on the same fragment instance after a successful load takes the else branch.
        if (dataclass == null || dataclass.isEmpty()) {
            initData();
        } else {
            tv_describ_detail.setText(descrit);
            tv_name1.setText(teacher_name);
            tv_name_1.setText(teacher_des);
            // The picture URL is the host_url string resource with the relative path appended, and
            // thumbnail(0.1f) shows a copy at a tenth of the size while the full image loads.
            Glide.with(this).load(MessageFragment_1.this.getResources().getString(R.string.host_url) + head).thumbnail(0.1f).into(iv_teacher_head);
        }
        return view_1;
    }

    private void init(View v_1) {
        tv_describ_detail = v_1.findViewById(R.id.tv_describ_detail);
        tv_name1 = v_1.findViewById(R.id.tv_name1);
        tv_name_1 = v_1.findViewById(R.id.tv_name_1);
        iv_teacher_head = v_1.findViewById(R.id.iv_teacher_head);
    }

    /**
     * Every item writes the same four views, so with several items the last one in the list is
     * what stays on screen.
     */
    private void setTeacherData(List<ClassModle.ArrayBean> data) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getTeacherpic() != null) {
                //图片加载类Glide，将网络图转成bitmap放到指定的imageview上
                Glide.with(this).load(MessageFragment_1.this.getResources().getString(R.string.host_url)
                        + data.get(i).getTeacherpic()).thumbnail(0.1f).into(iv_teacher_head);
            } else {
                // Only a null picture path falls back to the default avatar; an empty path is
                // still appended to the host URL and loaded.
                iv_teacher_head.setImageResource(R.mipmap.ic_avatar);
            }
            if (data.get(i).getDescription() != null && !data.get(i).getDescription().isEmpty()) {
                tv_describ_detail.setText(data.get(i).getDescription());
            } else {
                tv_describ_detail.setText("暂无");
            }
            // A missing or empty teacher or teacherdesc field shows the placeholder.
            if (TextUtils.isEmpty(data.get(i).getTeacher())) {
                tv_name1.setText("暂无");
            } else {
                tv_name1.setText(data.get(i).getTeacher());
            }
            if (TextUtils.isEmpty(data.get(i).getTeacherdesc())) {
                tv_name_1.setText("暂无");
            } else {
                tv_name_1.setText(data.get(i).getTeacherdesc());
            }
        }
    }

    /**
     * The course id is read from the same "Value" preferences as onCreateView, and the user name
     * comes from the application's basic preferences with "" as default.
     */
    private void initData() {

        SharedPreferences preferences = getContext().getSharedPreferences("Value", Context.MODE_PRIVATE);
        String classId = preferences.getString("jz_id", null);
        SharedPreferencesUtil.getStringData("caseuid");
        Constant.initDataMess(getContext(), "superclassinfo.php", classId, QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {

            // Failures are ignored, so the views keep whatever the layout shows.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // An answer that comes after the fragment has left its activity is dropped.
                if (response != null && !response.isEmpty() && isAdded()) {
                    // The body must be a JSON object whose "flag" equals "success" ignoring case;
                    // any other flag leaves the views untouched.
                    JSONObject jsonObject1 = JSON.parseObject(response);
                    String string1 = jsonObject1.getString("flag");
                    if ("success".equalsIgnoreCase(string1)) {
                        String array = jsonObject1.getString("array");
                        // The "array" field is parsed as a single JSON object, and each field
                        // below is read from it by key.
                        JSONObject jsonArray1 = JSON.parseObject(array);
                        dataclass = new ArrayList<ClassModle.ArrayBean>();
                        for (int i = 0; i < jsonArray1.size(); i++) {
                            ClassModle.ArrayBean cb = new ClassModle.ArrayBean();
                            String payfor = jsonArray1.getString("payfor");
                            String teacherpic = jsonArray1.getString("teacherpic");
                            String teacherdesc = jsonArray1.getString("teacherdesc");
                            String teacher = jsonArray1.getString("teacher");
                            title = jsonArray1.getString("title");
                            String description = jsonArray1.getString("description");
                            thim = jsonArray1.getString("thumbnail");
                            // title, thim and ID are kept in the fragment's fields as well as in
                            // the bean.
                            ID = jsonArray1.getString("ID");
                            cb.setPayfor(payfor);//是否付过款
                            cb.setTeacherpic(teacherpic);
                            cb.setTeacherdesc(teacherdesc);
                            cb.setTeacher(teacher);
                            cb.setTitle(title);
                            cb.setThumbnail(thim);
                            cb.setDescription(description);
                            dataclass.add(cb);
                        }
                        setTeacherData(dataclass);
                    }
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Finishing the activity here means the fragment's destruction also closes the screen that
        // hosts it.
        getActivity().finish();
    }

}
