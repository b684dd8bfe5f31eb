/*
 * Shows contact rows (weixin, weibo, douyin, phone, location) for the item whose id is stored in
 * the "Value_id" preferences. onCreateView inflates the layout, runs xUtils injection on it and
 * looks up the rows and their text views in init, then requests livedinfo.php. On a success flag,
 * the cooperation object inside the response's array is read. Each non-empty value is written to
 * its text view and makes its row visible. init has to finish before the response arrives, because
 * the callback uses those fields directly.
 */
package com.dortanex.qts.student.activity.fragment;

import static android.content.Context.MODE_PRIVATE;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.LiveDetailModel;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.xutils.x;

public class DetailDbFragment_3 extends Fragment {
    ImageView iv_teacher_head;
    String title, thim, ID;
    TextView tv_describ;
    /**
     * Rows pair with text views by position: weixin with tv_name_1, weibo with tv_name_2, douyin
     * with tv_name_3, phone with tv_name_4 and location with tv_name_5.
     */
    private RelativeLayout rl_weixin, rl_weibo, rl_douyin, rl_phone, rl_locat;
    private TextView tv_name_1, tv_name_2, tv_name_3, tv_name_4, tv_name_5,tv_name1_title;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root's layout parameters are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.fragment_detail_3, null);
        // xUtils injection runs on the inflated view before the explicit lookups in init.
        x.view().inject(view);
        init(view);
        initData();
        return view;
    }

    /**
     * All ten lookups are made before initData starts the request, because the callback uses these
     * fields without null checks.
     */
    private void init(View view) {
        rl_weixin = view.findViewById(R.id.rl_weixin);
        rl_weibo = view.findViewById(R.id.rl_weibo);
        rl_douyin = view.findViewById(R.id.rl_douyin);
        rl_phone = view.findViewById(R.id.rl_phone);
        rl_locat = view.findViewById(R.id.rl_locat);
        tv_name_1 = view.findViewById(R.id.tv_name_1);
        tv_name_2 = view.findViewById(R.id.tv_name_2);
        tv_name_3 = view.findViewById(R.id.tv_name_3);
        tv_name_4 = view.findViewById(R.id.tv_name_4);
        tv_name_5 = view.findViewById(R.id.tv_name_5);
    }

    private void setTeacherData(List<LiveDetailModel.ArrayBean> arrayBean) {
        for (int i = 0; i < arrayBean.size(); i++) {
            boolean payfor = arrayBean.get(i).getPayfor().equals("yes");
            Glide.with(this).load(getResources().getString(R.string.host_url) + arrayBean.get(i).getTeacherpic()).
                    thumbnail(0.1f).into(iv_teacher_head);
            tv_describ.setText(arrayBean.get(i).getTeacherdesc());

        }
    }

    private void initData() {
        SharedPreferences preferences = getContext().getSharedPreferences("Value_id", MODE_PRIVATE);
        // A missing "id" preference passes null on to Constant.initDataMess.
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
                        // case, is skipped.
                        if (response != null && !response.isEmpty()) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            String flag = jsonObject.getString("flag");
                            if ("success".equalsIgnoreCase(flag)) {
                                // The array field is reread as text and parsed, so it becomes an
                                // object whether it arrives as a nested object or as a JSON
                                // string.
                                JSONObject jsonA = JSON.parseObject(jsonObject.getString("array"));
                                // Each pass reads the same cooperation object, so the result is
                                // the same however many keys the array object holds.
                                for (int i = 0; i < jsonA.size(); i++) {
                                    JSONObject jsonO = jsonA.getJSONObject("cooperation");
                                    String weixin = jsonO.getString("weixin");
                                    String weibo = jsonO.getString("weibo");
                                    String douyin = jsonO.getString("douyin");
                                    String phone = jsonO.getString("phone");
                                    String location = jsonO.getString("location");
                                    // Rows are only ever switched to visible here, never hidden. A
                                    // null or empty value therefore leaves the row as the layout
                                    // set it; for example, an empty phone string leaves rl_phone
                                    // and tv_name_4 untouched.
                                    if (weixin != null && !weixin.isEmpty()){
                                        rl_weixin.setVisibility(View.VISIBLE);
                                        tv_name_1.setText(weixin);
                                    }

                                    // Weibo follows the same rule with rl_weibo and tv_name_2.
                                    if (weibo != null && !weibo.isEmpty()){
                                        rl_weibo.setVisibility(View.VISIBLE);
                                        tv_name_2.setText(weibo);
                                    }

                                    // Douyin follows the same rule with rl_douyin and tv_name_3.
                                    if (douyin != null && !douyin.isEmpty()){
                                        rl_douyin.setVisibility(View.VISIBLE);
                                        tv_name_3.setText(douyin);
                                    }

                                    if (phone != null && !phone.isEmpty()){
                                        rl_phone.setVisibility(View.VISIBLE);
                                        tv_name_4.setText(phone);
                                    }

                                    // Each field is checked on its own, so any subset of the five
                                    // rows can end up visible.
                                    if (location != null && !location.isEmpty()){
                                        rl_locat.setVisibility(View.VISIBLE);
                                        tv_name_5.setText(location);
                                    }

                                }
                            }
                        }
                    }
                });
    }

}
