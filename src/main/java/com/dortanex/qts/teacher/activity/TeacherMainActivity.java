/*
 * Shows a teacher's home screen: a header with avatar, name, gender icon, tutor type and level,
 * and fan and follow counts, above a two-tab pager of fragments. onCreate runs the version check
 * through Common and wires up the views, and each onResume requests tutordataget.php for the
 * stored userName; the response callback fills the header through initData. Tapping the fan or
 * follow count opens StudentVermicelliActivity with a "type" extra, and the setting icon opens
 * TutorSettingActivity. The back key must be pressed twice within two seconds to finish every
 * activity and end the process.
 */
package com.dortanex.qts.teacher.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.astuetz.PagerSlidingTabStrip;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.teacher.fragment.StudentsMessageFragment;
import com.dortanex.qts.teacher.fragment.TutorInformationFragment;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class TeacherMainActivity extends BaseActivity {

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    /**
     * Static, so the first-press state belongs to the class rather than one screen; exitBy2Click
     * sets it and a timer clears it.
     */
    private static Boolean isExit = false;
    private ImageView headPortrait, iv_sex;
    private TextView tv_name, tv_level, tv_fans, tv_follow;
    /**
     * The request code that onRequestPermissionsResult compares against before repeating the
     * version check.
     */
    public static final int FETCH_STARTED = 0x24;

    /**
     * 设置标题栏显示状态
     */
    protected void setMyActionTitle(String myTitle, RelativeLayout relativeLayout, LinearLayout myLayout_round_corner) {
        // Hides the given title bar before the base class handles the title, so this screen shows
        // no standard title bar.
        relativeLayout.setVisibility(View.GONE);
        super.setMyActionTitle(myTitle, relativeLayout, myLayout_round_corner);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachermain);
        // Despite its name, this only calls Common.getAppVersion with false, the same call the
        // permission callback repeats.
        readWRITE_EXTERNAL_STORAGE();
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs on every resume rather than once in onCreate, so the header is refreshed whenever
        // the screen comes back to the foreground.
        PullTutorDetails();
    }

    /**
     * 检查应用版本
     */
    public void readWRITE_EXTERNAL_STORAGE() {
        Common.getAppVersion(this, false);
    }

    /**
     * 动态权限回调方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Repeats the version check only for this request code and only when the first result is a
        // grant; an empty result array does nothing.
        if (requestCode == FETCH_STARTED && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Common.getAppVersion(this, false);
        }
    }

    /**
     * 初始化控件
     */
    private void initWidget() {
        headPortrait = (ImageView) findViewById(R.id.headPortrait);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_fans = (TextView) findViewById(R.id.tv_fans);
        tv_follow = (TextView) findViewById(R.id.tv_follow);

        // The activity is the listener, so these taps arrive in this class's onClick override.
        tv_fans.setOnClickListener(this);
        tv_follow.setOnClickListener(this);
        findViewById(R.id.iv_setting).setOnClickListener(this);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        // Converts 4 dp to pixels for the current screen; for example, a density of 2.0 gives 8 px
        // between pages.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        // The strip takes its tab titles from the pager's adapter, so the adapter is set before
        // this call.
        tabs.setViewPager(pager);
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        String[] TITLES = {"导师信息", "学生留言"};
        /**
         * Both fragments are built once with the adapter, and getItem returns the same instances
         * by index, so they must stay in the same order as TITLES.
         */
        Fragment[] fragments = {new TutorInformationFragment(), new StudentsMessageFragment()};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            // The tab count comes from TITLES, so the fragments array needs at least as many
            // entries.
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }
    }

    /**
     * 更新UI
     *
     * @param photoIcon 头像
     * @param trueName  真实姓名
     * @param tutortype 导师身份
     * @param level     认证级别
     * @param fans      粉丝
     * @param follow    关注
     * @param usersex   性别
     */
    private void initData(String photoIcon, String trueName, String tutortype, String level, String fans, String follow, String usersex) {
        // A null or empty URL falls back to the bundled avatar instead of a Glide load.
        if (photoIcon == null || photoIcon.equals("")) {
            headPortrait.setImageResource(R.mipmap.ic_avatar);
        } else {
            // Loads the image with corners rounded by a radius of 5 pixels.
            Glide.with(this).load(photoIcon).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(headPortrait);
        }

        tv_name.setText(trueName);
        // Only a value equal to "男" shows the male icon; any other value, including null, shows
        // the female icon.
        iv_sex.setImageResource("男".equalsIgnoreCase(usersex) ? R.mipmap.ic_male : R.mipmap.ic_female);
        // An empty count becomes "0"; for example, fans "12" renders as 粉丝 followed by "12人" in
        // red.
        String fans_ = "粉丝 <font color='#FF6767'>" + (fans.isEmpty() ? "0" : fans) + "人</font>";
        String follow_ = "关注 <font color='#FF6767'>" + (follow.isEmpty() ? "0" : follow) + "人</font>";
        // Joins type and level with a spaced bar, for example "A  |  B".
        tv_level.setText(tutortype + "  |  " + level);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_fans.setText(Html.fromHtml(fans_, 0));
            tv_follow.setText(Html.fromHtml(follow_, 0));
        }
    }

    /**
     * 获取导师详细信息
     */
    private void PullTutorDetails() {
        String tuterdetailsURl = "tutordataget.php";

        // Sends the saved userName, or an empty string if none is stored, to tutordataget.php; the
        // result arrives in the callback below.
        Constant.authenticationState(this, tuterdetailsURl, QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // An empty body is ignored, so the header keeps whatever it showed before.
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // The comparison ignores case, so "SUCCESS" also passes; any other flag leaves
                    // the header unchanged.
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                        // The "array" field holds a nested JSON text, so it is parsed a second
                        // time to get the tutor record.
                        jsonObject = JSON.parseObject(jsonObject.getString("array"));
                        String age = jsonObject.getString("age");
                        String technicaltitle = jsonObject.getString("technicaltitle");
                        String trade = jsonObject.getString("trade");
                        String profyears = jsonObject.getString("profyears");
                        String education = jsonObject.getString("education");
                        String tutorpost = jsonObject.getString("tutorpost");
                        String workUnit = jsonObject.getString("workunit");
                        String location = jsonObject.getString("location");
                        String introduce = jsonObject.getString("introduce");

                        // 更新UI
                        String photoIcon = jsonObject.getString("photoicon");
                        String fans = jsonObject.getString("fans");
                        String userSex = jsonObject.getString("usersex");
                        String level = jsonObject.getString("level");
                        String trueName = jsonObject.getString("truename");
                        String tuterdetType = jsonObject.getString("tutortype");
                        String follow = jsonObject.getString("follow");

                        // Only these seven fields reach the header; the values read above are not
                        // passed on.
                        initData(photoIcon, trueName, tuterdetType, level, fans, follow, userSex);
                    }
                }
            }
        });
    }

    /**
     * 跳转粉丝/关注界面
     */
    private void skipToStudentVermicelliActivity(String string) {
        Intent intent = new Intent(this, StudentVermicelliActivity.class);
        // The receiving screen reads "type" as "fans" or "follow" to pick which list to show.
        intent.putExtra("type", string);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // The base class sees every click first, and then the ids handled here are routed.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_fans:
                skipToStudentVermicelliActivity("fans");
                break;
            case R.id.tv_follow: // 关注
                skipToStudentVermicelliActivity("follow");
                break;
            case R.id.iv_setting:
                Intent intent = new Intent(this, TutorSettingActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is routed to the two-press exit logic instead of closing only this
            // screen.
            exitBy2Click();
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void exitBy2Click() {
        // The first press shows a toast and starts a 2000 ms timer that clears the flag, so a
        // second press must come within that window.
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            // Finishes every tracked activity through the application object before ending the
            // process.
            QtsApplication.getInstance().finishAllActivity();
            System.exit(0);
        }
    }
}
