/*
 * Shows the details of one paid class, loaded from superclassinfo.php for the "id" Intent extra,
 * and lets the user pay for it or join it. initWidget reads the extras, wires the click listeners
 * and starts the request. The reply stores the class's title, ID, price and thumbnail in fields,
 * saves teacher and album text to the "Value" SharedPreferences file, and passes the parsed beans
 * to setTeacherData. That method picks between the pay bar and the join button from the payfor and
 * joined flags and fills the teacher, price and description views. The pay button opens
 * PayMethodActivity, and the join button sends a request through Http.getJoin.
 */
package com.dortanex.qts.student.activity.classer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.http.Http;
import com.dortanex.qts.student.model.ClassModle;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 收费班详情页面
 */
@ContentView(R.layout.activity_money_detail)
public class MonClassDetailActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.sdv_iv_head)
    private ImageView sdv_iv_head;
    @ViewInject(R.id.rl_details_focus)
    private RelativeLayout rl_join;
    @ViewInject(R.id.d_private_message)
    private TextView d_private_message;
    @ViewInject(R.id.tv_about_class)
    private TextView tv_baout_class;
    @ViewInject(R.id.iv_back_jon)
    private ImageView iv_back_jon;
    @ViewInject(R.id.tv_free_jon)
    private TextView tv_free_jon;
    @ViewInject(R.id.class_teacher_name)
    private TextView techaer_name;
    @ViewInject(R.id.teacher_head)
    private ImageView iv_head;
    @ViewInject(R.id.ll_pay)
    private LinearLayout ll_pay;
    @ViewInject(R.id.d_private_video)
    private TextView tv_how_money;
    @ViewInject(R.id.linearBack)
    private LinearLayout linearBack;
    @ViewInject(R.id.tv_describ_teacher)
    private TextView tv_describ_teacher;
    @ViewInject(R.id.class_name)
    private TextView class_name;
    @ViewInject(R.id.tv_detail_open_time)
    private TextView tv_detail_open_time;
    /**
     * 点击该专辑的用户id
     */
    String userid;

    /**
     * Beans built from the latest successful reply; the list is replaced on every such reply.
     */
    private List<ClassModle.ArrayBean> dataclass;
    String id;
    /**
     * ID and price of the class this screen loaded; the pay button sends them.
     */
    private String ID;
    String title;
    private String price = "";
    private boolean isFirstLoad = true;
    String thim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the layout and every @ViewInject field; initWidget uses those fields, so it has to
        // run after this.
        x.view().inject(this);
        initWidget();
    }

    private void initWidget() {
        Intent intent = getIntent();
        // id selects the class to load; a missing extra gives null, which goes to the request
        // unchanged.
        id = intent.getStringExtra("id");
        userid = intent.getStringExtra("userid");
        rl_join.setOnClickListener(this);
        linearBack.setOnClickListener(this);
        tv_how_money.setOnClickListener(this);
        setData();
    }

    private void setData() {
        // onError is empty, so after a failed request the buttons and texts keep their layout
        // defaults.
        Constant.initDataMess(this, "superclassinfo.php", id, QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // An answer that comes after the screen was destroyed is dropped.
                if (response != null && !response.isEmpty() && !isDestroyed()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // The flag is compared ignoring case; if it is missing or has any other value,
                    // the reply is dropped.
                    boolean isSucess = "success".equalsIgnoreCase(jsonObject.getString("flag")) ? true : false;
                    if (isSucess) {
                        JSONObject array = JSON.parseObject(jsonObject.getString("array"));
                        dataclass = new ArrayList<>();
                        // array.size() is the number of keys in the object, and each pass reads
                        // the same keys. The fields therefore hold those values, and dataclass
                        // gets that many identical beans.
                        for (int i = 0; i < array.size(); i++) {
                            ClassModle.ArrayBean data = new ClassModle.ArrayBean();
                            String payfor = array.getString("payfor");
                            String teacherpic = array.getString("teacherpic");
                            String teacherdesc = array.getString("teacherdesc");
                            String teacher = array.getString("teacher");
                            title = array.getString("title");
                            String description = array.getString("description");
                            thim = array.getString("thumbnail");
                            ID = array.getString("ID");
                            price = array.getString("price");
                            String joined = array.getString("joined");
                            String uptime = array.getString("uptime");
                            //使用SharedPreferences来保存专辑信息
                            SharedPreferences sharedPrefere = MonClassDetailActivity.this.getSharedPreferences("Value", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPrefere.edit();
                            editor.putString("jz_title", title);
                            editor.putString("jz_id", ID);
                            editor.putString("teacherpic", teacherpic);
                            editor.putString("teacher", teacher);
                            editor.putString("teacherdes", teacherdesc);
                            editor.putString("description", description);
                            // commit blocks until the values are written; this happens once per
                            // pass of the loop.
                            editor.commit();
                            data.setUptime(uptime);
                            data.setPayfor(payfor);
                            data.setPrice(price);
                            data.setTeacherpic(teacherpic);
                            data.setTeacherdesc(teacherdesc);
                            data.setTeacher(teacher);
                            data.setTitle(title);
                            data.setThumbnail(thim);
                            data.setID(ID);
                            data.setJoined(joined);
                            data.setDescription(description);
                            dataclass.add(data);

                        }
                        setTeacherData(dataclass);
                    }
                }
            }
        });
    }

    /**
     * Applies each bean to the screen in turn, so with several beans the last one decides what is
     * shown.
     */
    private void setTeacherData(List<ClassModle.ArrayBean> datas) {
        for (int i = 0; i < datas.size(); i++) {

            // Only payfor "yes" with joined "no" shows the pay bar and hides the join button.
            // joined "yes" with payfor "yes", "no" or "0" relabels the join button 进入学习 on the
            // gray background. payfor "no" or "0" with joined "no" shows the plain join button.
            // Any other pair of values changes no visibility.
            if (datas.get(i).getPayfor().equals("yes") && datas.get(i).getJoined().equals("no")) {
                ll_pay.setVisibility(View.VISIBLE);
                rl_join.setVisibility(View.GONE);
            } else if (datas.get(i).getPayfor().equals("yes") && datas.get(i).getJoined().equals("yes")) {
                ll_pay.setVisibility(View.GONE);
                tv_free_jon.setText("进入学习");
                iv_back_jon.setImageResource(R.drawable.gray_circularbutton4);
                rl_join.setVisibility(View.VISIBLE);

            } else if (datas.get(i).getPayfor().equals("no") && datas.get(i).getJoined().equals("yes")) {
                ll_pay.setVisibility(View.GONE);
                tv_free_jon.setText("进入学习");
                iv_back_jon.setImageResource(R.drawable.gray_circularbutton4);
                rl_join.setVisibility(View.VISIBLE);
            } else if (datas.get(i).getPayfor().equals("no") && datas.get(i).getJoined().equals("no")) {
                ll_pay.setVisibility(View.GONE);
                rl_join.setVisibility(View.VISIBLE);
            } else if (datas.get(i).getPayfor().equals("0") && datas.get(i).getJoined().equals("no")) {
                ll_pay.setVisibility(View.GONE);
                rl_join.setVisibility(View.VISIBLE);
            } else if (datas.get(i).getPayfor().equals("0") && datas.get(i).getJoined().equals("yes")) {
                ll_pay.setVisibility(View.GONE);
                iv_back_jon.setImageResource(R.drawable.gray_circularbutton4);
                tv_free_jon.setText("进入学习");
                rl_join.setVisibility(View.VISIBLE);
            }

            // The class thumbnail goes into iv_head, loaded by Glide from the URL as given.
            Glide.with(this).load(datas.get(i).getThumbnail()).into(iv_head);

            // The price is shown after a ￥ sign; string joining turns a null price into "￥null".
            d_private_message.setText("￥" + datas.get(i).getPrice());
            // Null fields fall back to fixed placeholder texts, while empty strings are shown as
            // they are.
            if (datas.get(i).getTeacher() != null) {
                techaer_name.setText(datas.get(i).getTeacher());
            } else {
                techaer_name.setText("暂无资料");
            }
            if (datas.get(i).getTeacherdesc() != null) {
                tv_describ_teacher.setText(datas.get(i).getTeacherdesc());
            } else {
                tv_describ_teacher.setText("未定义");
            }
            if (datas.get(i).getDescription() != null) {
                tv_baout_class.setText(datas.get(i).getDescription());
            } else {
                tv_baout_class.setText("暂无");
            }
            class_name.setText(datas.get(i).getTitle());
            tv_detail_open_time.setText(datas.get(i).getUptime());
            if (datas.get(i).getTeacherpic() != null) {
                // teacherpic is a path appended to the host_url string resource and drawn with
                // corners rounded at a 15 pixel radius; a null path shows the default avatar.
                Glide.with(this).load(getResources().getString(R.string.host_url) + datas.get(i).getTeacherpic()).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(sdv_iv_head);
            } else {
                sdv_iv_head.setImageResource(R.mipmap.ic_avatar);
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.linearBack:
                this.finish();
                break;
            case R.id.d_private_video:
                intent = new Intent(MonClassDetailActivity.this, PayMethodActivity.class);
                // Passes this class's price and ID to the payment screen. If tapped before the
                // response arrives, the price is empty and the ID null.
                intent.putExtra("strb0", price);
                intent.putExtra("id", ID);
                startActivity(intent);
                break;
            case R.id.rl_details_focus:
                // Sends a join request with the saved user name in two argument slots, an empty
                // string, this class's ID (null before the details load) and "android".
                Http.getJoin(QtsApplication.basicPreferences.getString("userName", ""), "", QtsApplication.basicPreferences.getString("userName", ""), ID, "android", new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply's flag is read, but neither outcome changes the screen or the
                        // button state.
                        if (response != null && !response.isEmpty()) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            boolean isSucess = "success".equalsIgnoreCase(jsonObject.getString("flag")) ? true : false;
                            if (isSucess) {
                                return;
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * 友盟统计
     */
    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the MobclickAgent.onResume call in onResume.
        MobclickAgent.onPause(this);
    }
}
