/*
 * Shows a course screen with three swipeable tab pages, a grid of learner avatars and a hits
 * counter. onCreate stores the course id and user id in shared preferences, then builds the tab
 * pager. It then requests the course details from "superclassinfo.php". The response callback
 * fills the avatar grid, builds course beans and passes them to setTeacherData, which updates the
 * hits row. Tab taps and page swipes both drive the same three underline views, so the highlighted
 * tab always matches the visible page.
 */
package com.dortanex.qts.student.activity.classer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.student.activity.fragment.MessageFragment_1;
import com.dortanex.qts.student.activity.fragment.MessageFragment_2;
import com.dortanex.qts.student.activity.fragment.MessageFragment_3;
import com.dortanex.qts.student.adapter.JoinAdapter;
import com.dortanex.qts.student.adapter.MyFragmentPagerAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.CourseModel;
import com.dortanex.qts.utils.SharedPreferencesUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_course1)
public class CourseLearnActivity extends FragmentActivity implements View.OnClickListener {
    @ViewInject(R.id.vPager)
    private ViewPager myViewPager;
    /**
     * The order of this list fixes each page index: index 0, 1 and 2 match tv_item_one,
     * tv_item_two and tv_item_three in onClick and in onPageSelected.
     */
    private List<Fragment> list;
    MyFragmentPagerAdapter adapter;
    @ViewInject(R.id.tv_item_one)
    private TextView tv_item_one;
    @ViewInject(R.id.tv_item_two)
    private TextView tv_item_two;
    @ViewInject(R.id.tv_item_three)
    private TextView tv_item_three;

    @ViewInject(R.id.gv_head_show)
    private GridView gv_head_show;
    @ViewInject(R.id.iv_show1)
    private SimpleDraweeView iv_show1;
    @ViewInject(R.id.iv_show2)
    private SimpleDraweeView iv_show2;
    @ViewInject(R.id.iv_show3)
    private SimpleDraweeView iv_show3;
    @ViewInject(R.id.iv_show4)
    private SimpleDraweeView iv_show4;

    @ViewInject(R.id.iv_bottom_line_1)
    private TextView iv_bottom_line_1;
    @ViewInject(R.id.iv_bottom_line_2)
    private TextView iv_bottom_line_2;
    @ViewInject(R.id.iv_bottom_line_3)
    private TextView iv_bottom_line_3;
    @ViewInject(R.id.tv_hits)
    private TextView tv_hits;
    @ViewInject(R.id.tv_hints)
    private TextView tv_hints;
    @ViewInject(R.id.ll_hits)
    private LinearLayout ll_hits;
    private Context mContext;
    /**
     * Course id taken from the launching intent's "id" extra; it is sent with the detail request
     * and saved to preferences.
     */
    String id;
    String userid;

    /**
     * Rebuilt as a new list on each successful response, then handed to setTeacherData.
     */
    private List<CourseModel.ArrayBean> dataclass;
    private PowerManager.WakeLock mWakeLock;
    private JoinAdapter joinAdapter;
    /**
     * Created once with the activity and only ever appended to, so every avatar entry from every
     * successful response accumulates here. The grid adapter is built over this same list.
     */
    private List<CourseModel.ArrayBean.UserpiclistBean> list3 = new ArrayList<CourseModel.ArrayBean.UserpiclistBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Injection must run before initView, because every @ViewInject field is null until then
        // and the listener calls would throw.
        x.view().inject(this);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        userid = intent.getStringExtra("userid");
        // The ids are written to preferences before initView creates the fragments, so the values
        // are already stored when the pages start.
        SharedPreferencesUtil.setParameter("caseid", id);
        // The tab fragments read the course id from "Value"/"jz_id".
        getSharedPreferences("Value", Context.MODE_PRIVATE).edit().putString("jz_id", id).commit();
        SharedPreferencesUtil.setParameter("caseuid", userid);
        String title = intent.getStringExtra("title");
        initView();
        initData();
    }

    private void initView() {// 初始化控件
        // Keeps the display on while this activity's window is shown, with no wake lock needed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        tv_item_one.setOnClickListener(this);
        tv_item_two.setOnClickListener(this);
        tv_item_three.setOnClickListener(this);
        tv_hints.setOnClickListener(this);
        // The listener is registered before the adapter is set and the page is moved, so swipes
        // update the tab underline.
        myViewPager.addOnPageChangeListener(new MyPagerChangeListener());
        list = new ArrayList<Fragment>();
        list.add(new MessageFragment_1());
        list.add(new MessageFragment_2());
        list.add(new MessageFragment_3());
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), list);
        myViewPager.setAdapter(adapter);
        // Opens on the middle page (index 1) rather than the first.
        myViewPager.setCurrentItem(1);
    }

    /**
     * Shows the hits row only for beans whose hits value is not "0". With hits "0" then "12", the
     * row becomes visible with text "12". Each pass overwrites the "videoid" preference, so the
     * last bean's video id is the one kept.
     */
    private void setTeacherData(List<CourseModel.ArrayBean> arrayBeans) {
        for (int i = 0; i < arrayBeans.size(); i++) {
            if (!arrayBeans.get(i).getHits().equals("0")) {
                ll_hits.setVisibility(View.VISIBLE);
                tv_hints.setText(arrayBeans.get(i).getHits());
            }
            SharedPreferencesUtil.setParameter("videoid",arrayBeans.get(i).getVideoid() );
        }
    }


    /**
     * Sends the course id and the stored "userName" to "superclassinfo.php". If no user name is
     * stored, an empty string is sent. All view updates happen in the callback.
     */
    private void initData() {
        // 获取展示头像
        Constant.initDataMess(this, "superclassinfo.php", id, QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            // Failures are ignored, so the grid, the hits row and the preferences keep their
            // earlier state.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // A null or empty body skips all parsing and leaves the screen unchanged.
                if (response != null && !response.isEmpty()) {
                    com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(response);
                    String flag = jsonObj.getString("flag");
                    // Only a "flag" equal to "success", in any letter case, is handled. Any other
                    // flag leaves the screen unchanged.
                    if ("success".equalsIgnoreCase(flag)) {
                        // "array" holds a single object that contains the teacher fields and the
                        // "userpiclist" array.
                        JSONObject redata = JSON.parseObject(jsonObj.getString("array"));
                        dataclass = new ArrayList<>();
                        JSONArray jsonArrayuserlist = redata.getJSONArray("userpiclist");
                        // Each "userpiclist" element is converted into a UserpiclistBean through
                        // its JSON text and then appended to list3.
                        for (int j = 0; j < jsonArrayuserlist.size(); j++) {
                            JSONObject jsStudent = jsonArrayuserlist.getJSONObject(j);// 通过角标
                            CourseModel.ArrayBean.UserpiclistBean Bean = JSONObject.parseObject(jsStudent.toString(), CourseModel.ArrayBean.UserpiclistBean.class);
                            list3.add(Bean);
                        }
                        // The grid gets a JoinAdapter over all of list3 once any entry has a
                        // non-null photo URL. Entries without a URL are still in the list the
                        // adapter receives.
                        for (int i = 0; i < list3.size(); i++) {
                            if (list3.get(i).getPhotoUrl() != null) {
                                joinAdapter = new JoinAdapter(CourseLearnActivity.this, list3);
                                gv_head_show.setAdapter(joinAdapter);
                            }
                       }


                        // The loop count is the number of keys in the "array" object, and every
                        // pass reads the same fields, so each bean added holds identical values.
                        for (int i = 0; i < redata.size(); i++) {
                            CourseModel.ArrayBean arrayBean = new CourseModel.ArrayBean();
                            String payfor = redata.getString("payfor");// 观看权限
                            String teacherpic = redata.getString("teacherpic");// 教师头像
                            String teacherdesc = redata.getString("teacherdesc");// 教师座右铭
                            String teacher = redata.getString("teacher");// 教师
                            String title = redata.getString("title");// 评价标签
                            String adaptive = redata.getString("adaptive");// 适用人群
                            String description = redata.getString("description");// 教师描述
                            String thumbnail = redata.getString("thumbnail");// 缩略图
                            // Hits, caseName, votes, shares, ID and videoid are read from the
                            // top-level response, not from the "array" object.
                            String hits = jsonObj.getString("hits");
                            String caseName = jsonObj.getString("caseName");
                            String votes = jsonObj.getString("votes");
                            String shares = jsonObj.getString("shares");
                            String ID = jsonObj.getString("ID");
                            String videoid = jsonObj.getString("videoid");
                            arrayBean.setVideoid(videoid);
                            arrayBean.setThumbnail(thumbnail);
                            arrayBean.setHits(hits);
                            arrayBean.setCaseName(caseName);
                            arrayBean.setVotes(votes);
                            arrayBean.setShares(shares);
                            arrayBean.setID(ID);

                            arrayBean.setPayfor(payfor);
                            arrayBean.setTeacherpic(teacherpic);
                            arrayBean.setTeacherdesc(teacherdesc);
                            arrayBean.setTeacher(teacher);
                            arrayBean.setTitle(title);
                            arrayBean.setAdaptive(adaptive);
                            arrayBean.setDescription(description);
                            dataclass.add(arrayBean);
                        }
                        // Passes the beans on so the hits row and the "videoid" preference are
                        // updated.
                        setTeacherData(dataclass);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearBack://返回
                finish();
                break;
            case R.id.tv_item_one:
                myViewPager.setCurrentItem(0);
                iv_bottom_line_1.setVisibility(View.VISIBLE);
                iv_bottom_line_2.setVisibility(View.GONE);
                iv_bottom_line_3.setVisibility(View.GONE);
                break;
            case R.id.tv_item_two:
                myViewPager.setCurrentItem(1);
                iv_bottom_line_2.setVisibility(View.VISIBLE);
                iv_bottom_line_1.setVisibility(View.GONE);
                iv_bottom_line_3.setVisibility(View.GONE);
                break;
            case R.id.tv_item_three:
                myViewPager.setCurrentItem(2);
                iv_bottom_line_3.setVisibility(View.VISIBLE);

                iv_bottom_line_2.setVisibility(View.GONE);
                iv_bottom_line_1.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the underline in step with the page when the user swipes rather than taps.
     */
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // arg0 is the index of the page now selected, ordered as in the fragment list. Any
            // index outside 0 to 2 leaves the underlines as they are.
            switch (arg0) {
                case 0:
                    iv_bottom_line_1.setVisibility(View.VISIBLE);
                    iv_bottom_line_2.setVisibility(View.GONE);
                    iv_bottom_line_3.setVisibility(View.GONE);
                    break;
                case 1:
                    iv_bottom_line_2.setVisibility(View.VISIBLE);
                    iv_bottom_line_1.setVisibility(View.GONE);
                    iv_bottom_line_3.setVisibility(View.GONE);
                    break;
                case 2:
                    iv_bottom_line_3.setVisibility(View.VISIBLE);
                    iv_bottom_line_2.setVisibility(View.GONE);
                    iv_bottom_line_1.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWakeLock != null) {
            mWakeLock.acquire();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
