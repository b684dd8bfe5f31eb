/*
 * Plays one live or recorded session picked on the list screen, and shows two fragment pages under
 * the player. The live id arrives as the "liveid" extra. initEvent saves it to the "Value_id"
 * preferences, then initData asks "jyb202010/jyb_liveroom.php" for the room and fills the player's
 * URL and title from the "array" object of a "success" reply. Tab clicks and page swipes both set
 * the same indicator lines, so the two paths must stay in step. Playback is released in onPause,
 * and a back press goes to the player first, so leaving fullscreen does not close the screen.
 */
package com.dortanex.qts.student.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.activity.fragment.DetailFragment_1;
import com.dortanex.qts.student.activity.fragment.DetailFragment_2;
import com.dortanex.qts.student.adapter.MyFragmentPagerAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.LiveRoomModel;
import com.dortanex.qts.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MicroSchoolDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Player that gets its source only inside the room reply handler, so until a success reply
     * arrives it has nothing to play.
     */
    private JzvdStd videoplayer;
    private TextView tv_item_one, tv_item_two, tv_item_three;
    private ViewPager myViewPager;
    /*** Tab切换栏下的滑动指示图标 */
    private TextView iv_bottom_line_1, iv_bottom_line_2, iv_bottom_line_3;

    private LinearLayout ll_live_join_more;
    private TextView tv_tips;
    /**
     * Pages for the pager, in order: index 0 is DetailFragment_1 and index 1 is DetailFragment_2.
     */
    private List<Fragment> list;
    MyFragmentPagerAdapter adapter;
    /**
     * Rebuilt as a new list on every non-empty reply, so it holds only the entries parsed from the
     * latest room reply.
     */
    private List<LiveRoomModel.ArrayBean> dataclass;


    private String shareUrl, state;
    /**
     * These start as empty strings and are overwritten from the reply's url, photoUrl and title,
     * so they are never null before the reply comes.
     */
    private String adlive = "", thum = "", title1 = "";

    String id;


    /**
     * Ignores the title passed in and uses the "title" extra that the list screen puts on the
     * intent, so the bar shows the chosen session's title.
     */
    @Override
    protected void setMyActionTitle(String title, RelativeLayout linearBack, LinearLayout btnLayout) {
        super.setMyActionTitle(getIntent().getStringExtra("title"), linearBack, btnLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_microschool_detail);
        // initWidget must run first because the reply handler started from initEvent writes to
        // videoplayer, which has to be found by then.
        initWidget();
        initEvent();
    }

    private void initWidget() {
        videoplayer = (JzvdStd) findViewById(R.id.videoplayer);
        tv_item_one = (TextView) findViewById(R.id.tv_detail_item_one);
        tv_item_two = (TextView) findViewById(R.id.tv_detail_item_two);
        tv_item_three = (TextView) findViewById(R.id.tv_detail_item_three);
        myViewPager = (ViewPager) findViewById(R.id.vPager_detail);
        ll_live_join_more = (LinearLayout) findViewById(R.id.ll_live_join_more);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        iv_bottom_line_1 = (TextView) findViewById(R.id.iv_bottom_line_1);
        iv_bottom_line_2 = (TextView) findViewById(R.id.iv_bottom_line_2);
        iv_bottom_line_3 = (TextView) findViewById(R.id.iv_bottom_line_3);
        // 设置监听
        tv_item_one.setOnClickListener(this);
        tv_item_two.setOnClickListener(this);
        tv_item_three.setOnClickListener(this);
        myViewPager.setOnPageChangeListener(new MyPagerChangeListener());

        list = new ArrayList<Fragment>();
        list.add(new DetailFragment_1());
        list.add(new DetailFragment_2());

        // The adapter takes list as its page source, so both fragments are added before it is
        // built.
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), list);
        myViewPager.setAdapter(adapter);
        // A limit of 2 keeps both pages alive while the other one is shown, so neither fragment is
        // rebuilt on a swipe.
        myViewPager.setOffscreenPageLimit(2);
        // Opens on the second page, and this is set after the adapter so the pager has pages to
        // choose from.
        myViewPager.setCurrentItem(1);
        ll_live_join_more.setOnClickListener(this);


    }

    private void initEvent() {
        id = getIntent().getStringExtra("liveid");
        // commit writes synchronously, so the id is stored before the room request below is sent.
        SharedPreferences.Editor oAuthLogout = getSharedPreferences("Value_id", Context.MODE_PRIVATE).edit();
        oAuthLogout.putString("id", id);
        oAuthLogout.commit();

        initData();
    }


    private void initData() {
        // Sends the live id and the saved user name, or an empty string when no name is saved, and
        // the reply is handled in the callback.
        Constant.pullJoinUserList(this, "jyb202010/jyb_liveroom.php", id, QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {

                // A null or empty reply leaves the screen as it was, with no source on the player.
                if (response != null && !response.isEmpty()) {

                    JSONObject jsonObject = JSON.parseObject(response);
                    dataclass = new ArrayList<>();
                    // Any flag other than "success", compared without regard to case, leaves
                    // dataclass empty and the player untouched.
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                        // Here "array" is parsed as a single JSON object rather than a list, and
                        // the loop reads its keys by name.
                        JSONObject jobarray = JSON.parseObject(jsonObject.getString("array"));
                        for (int i = 0; i < jobarray.size(); i++) {
                            LiveRoomModel.ArrayBean arrayBean = new LiveRoomModel.ArrayBean();

                            String url = jobarray.getString("url");
                            String photoUrl = jobarray.getString("photoUrl");
                            String title = jobarray.getString("title");
                            // The qualified name is needed because the callback's own int id
                            // parameter hides the activity's String id field.
                            String live_id = MicroSchoolDetailActivity.this.id;
                            // Also stores the live id under "comment_liveID" through the
                            // shared-preferences helper.
                            SharedPreferencesUtil.setParameter("comment_liveID", live_id);
                            String state = jobarray.getString("state");

                            adlive = url;

                            arrayBean.setTitle(title);
                            arrayBean.setId(live_id);
                            arrayBean.setUrl(url);
                            dataclass.add(arrayBean);

                            shareUrl = jobarray.getString("shareUrl");
                            title1 = title;
                            thum = photoUrl;

                            // Points the player at the room's url, with the title shown on it.
                            videoplayer.setUp(url, jobarray.getString("title"));
                            videoplayer.posterImageView.setImageURI(Uri.parse(photoUrl));

                        }


                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tab clicks move the pager and set the indicators directly. When the page changes, the
        // page listener sets them again to the same state.
        switch (v.getId()) {
            case R.id.tv_detail_item_one:
                myViewPager.setCurrentItem(0);
                iv_bottom_line_1.setVisibility(View.VISIBLE);
                iv_bottom_line_2.setVisibility(View.GONE);
                iv_bottom_line_3.setVisibility(View.GONE);
                break;
            case R.id.tv_detail_item_two:
                myViewPager.setCurrentItem(1);
                iv_bottom_line_2.setVisibility(View.VISIBLE);
                iv_bottom_line_1.setVisibility(View.GONE);
                iv_bottom_line_3.setVisibility(View.GONE);
                break;
            case R.id.tv_detail_item_three:
                iv_bottom_line_3.setVisibility(View.GONE);
                iv_bottom_line_2.setVisibility(View.GONE);
                iv_bottom_line_1.setVisibility(View.GONE);
                break;
            // Closes the screen when a view with the linearBack id reports its click to this
            // listener.
            case R.id.linearBack:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking, which needs the matching onPause call below.
        MobclickAgent.onResume(this);
    }

    /**
     * Keeps the indicator lines in step with swipes, and only onPageSelected does any work.
     */
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int arg0) {
            // 当被选中时，显示对应的指示条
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
                    iv_bottom_line_3.setVisibility(View.GONE);
                    iv_bottom_line_2.setVisibility(View.GONE);
                    iv_bottom_line_1.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player used the back press itself, for example to leave
        // fullscreen, and then the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Stops and releases all playback so the video does not keep running after the screen is
        // left.
        Jzvd.releaseAllVideos();
    }

}
