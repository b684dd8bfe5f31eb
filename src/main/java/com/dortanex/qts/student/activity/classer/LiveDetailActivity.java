/*
 * Shows one live session: it loads the session named by the "liveid" extra, gives its stream and
 * poster to the JzvdStd player, fills the titles and a grid of joined users' avatars, and hosts
 * three fragment tabs in a ViewPager. onCreate saves the id to SharedPreferences, initView builds
 * the tabs, and initData requests the details. The reply fills the fields share, title1, duration
 * and thum, which the share button later hands to Common.shareListener. Tab taps and page swipes
 * both show the underline of the chosen tab and hide the other two. On Android 6.0 and up, sharing
 * first goes through a runtime permission request whose result calls sharePermission again.
 */
package com.dortanex.qts.student.activity.classer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.listeners.VideoListener;
import com.dortanex.qts.student.activity.fragment.DetailDbFragment_1;
import com.dortanex.qts.student.activity.fragment.DetailDbFragment_2;
import com.dortanex.qts.student.activity.fragment.DetailDbFragment_3;
import com.dortanex.qts.student.adapter.JoinLiveAdapter;
import com.dortanex.qts.student.adapter.MyFragmentPagerAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.LiveDetailModel;
import com.dortanex.qts.student.model.VideoModel;
import com.dortanex.qts.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 观看直播 liveid 直播ID
 */
@ContentView(R.layout.activity_live_detail)
public class LiveDetailActivity extends FragmentActivity implements View.OnClickListener, VideoListener {
    @ViewInject(R.id.rl_share)
    private RelativeLayout ll_shareVideo;
    @ViewInject(R.id.rl_head)
    private LinearLayout rl_head;
    @ViewInject(R.id.tv_detail_item_one)
    private TextView tv_item_one;
    @ViewInject(R.id.tv_detail_item_two)
    private TextView tv_item_two;
    @ViewInject(R.id.tv_detail_item_three)
    private TextView tv_item_three;
    @ViewInject(R.id.iv_bottom_line_1)
    private TextView iv_bottom_line_1;
    @ViewInject(R.id.iv_bottom_line_2)
    private TextView iv_bottom_line_2;
    @ViewInject(R.id.iv_bottom_line_3)
    private TextView iv_bottom_line_3;
    @ViewInject(R.id.vPager_detail)
    private ViewPager myViewPager;
    @ViewInject(R.id.ll_live_join_more)
    private LinearLayout ll_live_join_more;
    @ViewInject(R.id.tit_name)
    private TextView tit_name;
    @ViewInject(R.id.videoplayer)
    private JzvdStd videoplayer;
    @ViewInject(R.id.tv_detail_live_videotitle)
    private TextView tv_detail_live_videotitle;
    @ViewInject(R.id.gv_detail_head_show)
    private GridView gv_head_show;
    @ViewInject(R.id.tv_hits)
    private TextView tv_hits;
    @ViewInject(R.id.iv_one_video_back)
    private ImageView iv_one_video_back;

    MyFragmentPagerAdapter adapter;
    /**
     * The three tab fragments in page order: index 0, 1 and 2 match tabs one to three and
     * underline views 1 to 3.
     */
    private List<Fragment> list;
    /**
     * Marks the permission request made in sharePermission, so onRequestPermissionsResult reacts
     * to this request and ignores results with any other code.
     */
    private static final int REQUEST_CODE = 0x25;
    String id, userid;
    private Context mContext;
    private JoinLiveAdapter live_adapter;
    /**
     * Joined users whose avatars fill the grid; it is created once, each successful reply appends
     * to it, and it is never cleared.
     */
    private List<LiveDetailModel.ArrayBean.UserpiclistBean> list3 = new ArrayList<>();
    private List<LiveDetailModel.ArrayBean> dataclass;
    /**
     * Set from the reply in initData: duration holds the description field, adlive the adaptive
     * stream URL, thum the thumbnail, title1 the title and share the shareUrl. All stay empty
     * strings until a successful reply, and those empty values are what shareScreen sends if share
     * is tapped earlier.
     */
    private String duration = "";
    private String adlive = "";
    private String thum = "";
    private String title1 = "";
    private String share = "";
    private String flage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//版本号不低于4.4 才加这句代码
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Sets the @ContentView layout and binds every @ViewInject field; it must come before
        // initView, because each view field is null until then.
        x.view().inject(this);

        // Null if the starting Intent has no "liveid" extra; the value is then stored and used for
        // the request unchanged.
        id = getIntent().getStringExtra("liveid");
        SharedPreferences sharedPreferenceses1 = LiveDetailActivity.this.getSharedPreferences("Value_id", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedPreferenceses1.edit();
        editor1.putString("id", id);
        // commit writes synchronously, so the id is already saved when initView creates the pager
        // fragments.
        editor1.commit();
        initView();
        initData();
    }

    private void initView() {

        // Keeps the display on while this window is shown, so the screen timeout does not
        // interrupt watching.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        tv_item_one.setOnClickListener(this);
        tv_item_two.setOnClickListener(this);
        tv_item_three.setOnClickListener(this);
        ll_shareVideo.setOnClickListener(this);
        iv_one_video_back.setOnClickListener(this);
        myViewPager.addOnPageChangeListener(new MyPagerChangeListener());
        ll_live_join_more.setOnClickListener(this);
        list = new ArrayList<>();
        list.add(new DetailDbFragment_1());
        list.add(new DetailDbFragment_2());
        list.add(new DetailDbFragment_3());
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), list);
        myViewPager.setAdapter(adapter);
        // Three pages have at most two neighbours, so a limit of 3 keeps every fragment created
        // while swiping and none is rebuilt.
        myViewPager.setOffscreenPageLimit(3);
        // The screen opens on the middle tab.
        myViewPager.setCurrentItem(1);
    }

    /**
     * Writes each item's title to both the video caption and the header. Later items overwrite
     * earlier ones, so the last title wins, and an empty list leaves both texts unchanged.
     */
    private void setTeacherData(List<LiveDetailModel.ArrayBean> datas) {
        for (int i = 0; i < datas.size(); i++) {
            tv_detail_live_videotitle.setText(datas.get(i).getTitle());
            tit_name.setText(datas.get(i).getTitle());
        }
    }

    /**
     * 观看直播页面信息 获取用户头像url
     */
    private void initData() {


        // Requests the live details for id with the saved user name, defaulting to an empty
        // string. onError does nothing, so after a failed request the screen keeps its layout
        // defaults.
        Constant.initDataMess(this, "livedinfo.php", id, QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // A reply is used only if it is non-empty and its flag equals "success", ignoring
                // case; any other reply is dropped without notice.
                if (response != null && !response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    dataclass = new ArrayList<>();
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                        // The "array" value is parsed as a single JSON object, not as a list.
                        JSONObject array = JSON.parseObject(jsonObject.getString("array"));
                        array.getJSONObject("cooperation");
                        // array.size() counts the object's keys, and every pass reads the same
                        // keys. The fields therefore end up holding those values, and dataclass
                        // gets one identical bean per key.
                        for (int i = 0; i < array.size(); i++) {
                            LiveDetailModel.ArrayBean data1 = new LiveDetailModel.ArrayBean();
                            String adaptive = array.getString("adaptive");
                            String thumbnail = array.getString("thumbnail");
                            String title = array.getString("title");
                            // Saves the live id under "comment_liveID" through
                            // SharedPreferencesUtil, once per pass.
                            SharedPreferencesUtil.setParameter("comment_liveID", LiveDetailActivity.this.id);
                            String shareUrl = array.getString("shareUrl");
                            String description = array.getString("description");
                            duration = description;
                            share = shareUrl;
                            adlive = adaptive;
                            data1.setTitle(title);
                            data1.setID(LiveDetailActivity.this.id);
                            data1.setAdaptive(adaptive);
                            dataclass.add(data1);
                            title1 = title;
                            thum = thumbnail;
                            // Gives the player the adaptive stream URL with an empty title, and
                            // sets the thumbnail URL on its poster view.
                            videoplayer.setUp(adlive, "");
                            videoplayer.posterImageView.setImageURI(Uri.parse(thumbnail));
                        }
                        setTeacherData(dataclass);
                        // Each avatar entry is converted by turning it back into JSON text and
                        // parsing that into UserpiclistBean, then appended to list3.
                        JSONArray userpiclist = array.getJSONArray("userpiclist");
                        for (int i = 0; i < userpiclist.size(); i++) {
                            JSONObject job = userpiclist.getJSONObject(i);
                            LiveDetailModel.ArrayBean.UserpiclistBean userpiclist1 = JSONObject.parseObject(job.toString(), LiveDetailModel.ArrayBean.UserpiclistBean.class);
                            list3.add(userpiclist1);
                        }
                        // For each user, a non-empty photo URL sets a new adapter over the whole
                        // list on the grid, and a missing or empty one hides the head row. The row
                        // is never made visible here, so one user without a photo hides it for
                        // good. With no users the loop does not run and no visibility changes.
                        for (int i = 0; i < list3.size(); i++) {
                            if (list3.get(i).getPhotoUrl() != null && !(list3.get(i).getPhotoUrl().equals(""))) {
                                live_adapter = new JoinLiveAdapter(LiveDetailActivity.this, list3);
                                gv_head_show.setAdapter(live_adapter);
                            } else {
                                rl_head.setVisibility(View.GONE);
                            }
                            // Four or more users show the "more" link, fewer hide it. For example,
                            // 3 users hide it and 5 show it; every pass sets the same result.
                            if (list3.size() < 4) {
                                ll_live_join_more.setVisibility(View.GONE);
                            } else {
                                ll_live_join_more.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.linearBack:
                this.finish();
                break;
            // Each tab tap moves the pager and shows that tab's underline while hiding the other
            // two; onPageSelected repeats the same for swipes.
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
                myViewPager.setCurrentItem(2);
                iv_bottom_line_3.setVisibility(View.VISIBLE);
                iv_bottom_line_2.setVisibility(View.GONE);
                iv_bottom_line_1.setVisibility(View.GONE);
                break;
            // Sharing is routed through the permission check first.
            case R.id.rl_share:
                sharePermission();
                break;
            case R.id.iv_one_video_back:
                this.finish();
                break;
            // Opens MoreLiveActivity with this live id and a "detail" marker.
            case R.id.ll_live_join_more:
                intent = new Intent(LiveDetailActivity.this, MoreLiveActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("detail", "detail");
                startActivity(intent);
                break;
        }
    }

    /**
     * Shares at once when the checked permissions are held; otherwise it asks for permissions and
     * returns, leaving the share to onRequestPermissionsResult. Below Android 6.0 permissions are
     * granted at install, so that branch goes straight to shareScreen.
     */
    private void sharePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writeStorage = PermissionChecker.checkSelfPermission(LiveDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int locationPermission = PermissionChecker.checkSelfPermission(LiveDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int phonePermission = PermissionChecker.checkSelfPermission(LiveDetailActivity.this, Manifest.permission.CALL_PHONE);
            if (writeStorage != PermissionChecker.PERMISSION_GRANTED
                    || locationPermission != PermissionChecker.PERMISSION_GRANTED
                    || phonePermission != PermissionChecker.PERMISSION_GRANTED) {
                // The user's answer comes back to onRequestPermissionsResult tagged with
                // REQUEST_CODE.
                ActivityCompat.requestPermissions(LiveDetailActivity.this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_LOGS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.SET_DEBUG_APP,
                        Manifest.permission.SYSTEM_ALERT_WINDOW,
                        Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.WRITE_APN_SETTINGS}, REQUEST_CODE);
                return;
            }
            shareScreen();
        } else {
            shareScreen();
        }
    }

    /**
     * Passes the share URL, title, description and thumbnail fields, plus two empty strings, to
     * Common.shareListener.
     */
    private void shareScreen() {
        Common.shareListener(this, share, title1, duration, thum, "", "");
    }

    /**
     * Ignores grantResults and re-reads the location, storage and phone grants. If all are held it
     * calls sharePermission again, which then reaches shareScreen; otherwise it shows a toast
     * saying authorisation is needed and does not ask again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            int locationPermission = PermissionChecker.checkSelfPermission(LiveDetailActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
            int writeStorage = PermissionChecker.checkSelfPermission(LiveDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int phonePermission = PermissionChecker.checkSelfPermission(LiveDetailActivity.this, Manifest.permission.CALL_PHONE);
            if (locationPermission != PermissionChecker.PERMISSION_GRANTED
                    || writeStorage != PermissionChecker.PERMISSION_GRANTED
                    || phonePermission != PermissionChecker.PERMISSION_GRANTED) {
                Toast.makeText(LiveDetailActivity.this, "使用此功能需要授权哦", Toast.LENGTH_LONG).show();
            } else {
                sharePermission();
            }
        }
    }

    /**
     * Keeps the underlines in step with swipes, using the same visibility pattern as the tab taps
     * in onClick.
     */
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {

            // Only pages 0 to 2 exist, matching the three fragments, so no other index needs a
            // case.
            switch (i) {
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
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    @Override
    public void getVideoData(List<VideoModel> datas) {

    }

    /**
     * 是否正在直播中
     */
    @Override
    public void getLiveStatus(String status) {
        "1".equalsIgnoreCase(status);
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
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
        // Stops and releases every JzvdStd player when the screen leaves the foreground, so
        // playback does not go on after the user leaves.
        JzvdStd.releaseAllVideos();
    }
}
