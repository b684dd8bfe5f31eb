/*
 * Shows a live room's introduction text and two links that open WebActivity. onCreateView inflates
 * the layout, finds the text view and the two link containers, then requests
 * jyb202010/jyb_liveroom.php with the stored id from the "Value_id" preferences. On a success
 * flag, the response's array object is copied into ArrayBean objects. The containers get click
 * handlers carrying the joblist and jobsendonlie URLs, and setTeacherData shows the content text
 * or a placeholder. Until that response arrives, this code sets no handler on the containers.
 */
package com.dortanex.qts.student.activity.fragment;

import static android.content.Context.MODE_PRIVATE;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dortanex.qts.enterprise.activity.WebActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 讲座简介
 */
public class DetailFragment_2 extends Fragment {
    /**
     * Replaced by a new list on each successful response.
     */
    private List<LiveDetailModel.ArrayBean> dataclass;
    ImageView iv_teacher_head;
    TextView tv_describ;
    /**
     * title, thim and ID take the response's title, photoUrl and ID fields; title and thim are
     * also copied into each bean.
     */
    String title, thim, ID;
    private LinearLayout ll_more;
    private LinearLayout ll_deliver;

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
        ll_more = view.findViewById(R.id.ll_more);
        ll_deliver = view.findViewById(R.id.ll_deliver);
        tv_describ.setLineSpacing(1, 1.5f);

    }

    private void setTeacherData(List<LiveDetailModel.ArrayBean> arrayBean) {
        // An empty list never enters the loop, so the text view keeps its inflated text.
        for (int i = 0; i < arrayBean.size(); i++) {
            // Only a null content or an exact empty string shows the placeholder, and the
            // last bean's text wins.
            if (arrayBean.get(i).getContent() == null || arrayBean.get(i).getContent().equals("")) {
                tv_describ.setText("暂无相关介绍");
            } else {
                tv_describ.setText(arrayBean.get(i).getContent());
            }
        }
    }

    private void initData() {
        SharedPreferences preferences = getContext().getSharedPreferences("Value_id", MODE_PRIVATE);
        // A missing "id" preference passes null on to Constant.pullJoinUserList.
        String liveid = preferences.getString("id", null);
        String username = QtsApplication.basicPreferences.getString("userName", "");
        Constant.pullJoinUserList(getContext(), "jyb202010/jyb_liveroom.php",
                liveid, username, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A null or empty body, or any flag other than "success" in any letter
                        // case, leaves the view untouched.
                        if (response != null && !response.isEmpty()) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            String flag = jsonObject.getString("flag");
                            if ("success".equalsIgnoreCase(flag)) {
                                // The array field is reread as text and parsed, so it becomes an
                                // object whether it arrives nested or as a JSON string.
                                JSONObject jsonA = JSON.parseObject(jsonObject.getString("array"));
                                dataclass = new ArrayList<>();
                                for (int i = 0; i < jsonA.size(); i++) {
                                    LiveDetailModel.ArrayBean bean = new LiveDetailModel.ArrayBean();
                                    String payfor = jsonA.getString("payfor");
                                    title = jsonA.getString("title");
                                    String content = jsonA.getString("content");
                                    thim = jsonA.getString("photoUrl");
                                    ID = jsonA.getString("ID");
                                    // joblist and jobsendonlie are the URLs given to WebActivity;
                                    // a missing field yields null, which is still passed on as
                                    // webUrl.
                                    String joblist=jsonA.getString("joblist");
                                    String jobsendonlie=jsonA.getString("jobsendonlie");

                                    bean.setPayfor(payfor);
                                    bean.setTitle(title);
                                    bean.setPhotoUrl(thim);
                                    bean.setContent(content);
                                    bean.setJoblist(joblist);
                                    bean.setJobsendonlie(jobsendonlie);
                                    dataclass.add(bean);

                                    // Setting a listener replaces the earlier one, so after the
                                    // loop each container opens the URL from the last pass; the
                                    // anonymous class captures that pass's joblist.
                                    ll_more.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The URL travels in a Bundle under the "webUrl" key.
                                            Intent intent = new Intent(getContext(), WebActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("webUrl", joblist);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    });


                                    // Same pattern as ll_more, but with the jobsendonlie URL.
                                    ll_deliver.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getContext(), WebActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("webUrl", jobsendonlie);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    });

                                }
                                // Called once after the loop, so the text view shows content from
                                // the list just built.
                                setTeacherData(dataclass);
                            }
                        }
                    }
                });
    }

}
