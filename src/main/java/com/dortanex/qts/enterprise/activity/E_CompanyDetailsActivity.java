/*
 * Shows the account's company header (logo, name, trade and size, membership badge) above a
 * two-tab pager holding a profile fragment and a user-evaluation fragment, and lets the user share
 * the company page. onCreate wires the views and pager, then getEnterInfo fetches
 * companyusercenter.php for the stored userName. Its callback keeps truename, comlogo and
 * introduce in fields and passes the rest to initData. The share button goes through
 * sharePermission, which on Android M and later shares only when storage and phone permissions are
 * held and otherwise asks for a batch of permissions. onRequestPermissionsResult then retries when
 * location, storage and phone are all granted.
 */
package com.dortanex.qts.enterprise.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.astuetz.PagerSlidingTabStrip;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.enterprise.fragment.E_CompanyProfileFragment;
import com.dortanex.qts.enterprise.fragment.E_UserEvaluationFragment;
import com.dortanex.qts.student.contant.Constant;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

//公司信息详情界面
public class E_CompanyDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView image_portrait, image_dan;
    private TextView tv_companyName, tv_industry, tv_dan;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    /**
     * These are filled by getEnterInfo and read by shareScreen, so a share before the response
     * arrives passes null name, text and logo.
     */
    private String truename, comlogo, introduce;
    /**
     * Links the permission request in sharePermission to its result in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 0x122;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companydetails);
        initWidget();
        getEnterInfo();
    }

    private void initWidget() {
        findViewById(R.id.linearBack).setOnClickListener(this);
        findViewById(R.id.image_share).setOnClickListener(this);
        image_portrait = findViewById(R.id.image_portrait);
        image_dan = findViewById(R.id.image_dan);
        tv_companyName = findViewById(R.id.tv_companyName);
        tv_industry = findViewById(R.id.tv_industry);
        tv_dan = findViewById(R.id.tv_dan);
        tabs = findViewById(R.id.tabs);
        pager = findViewById(R.id.pager);
        // PagerSlidingTabStrip reads the tab titles from the pager's adapter, so the adapter is
        // set before the strip is bound below.
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        //设置Page间间距
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        //将ViewPager与tabs绑定
        tabs.setViewPager(pager);
    }

    /**
     * A null or empty logo shows the default avatar. A logo starting with http: or https: is
     * loaded as is, and any other value is treated as a path under the host_url resource. Each is
     * drawn with 5 px rounded corners.
     */
    private void initData(String comlogo, String truename, String trade, String size, String userlevel, String levelname, String integral, String percentage) {
        if (comlogo == null || comlogo.equals("")) {
            image_portrait.setImageResource(R.mipmap.ic_avatar);
        } else if (comlogo.startsWith("http:") || comlogo.startsWith("https:")) {
            Glide.with(this).load(comlogo).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(image_portrait);
        } else
            Glide.with(this).load(getResources().getString(R.string.host_url) + comlogo).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(image_portrait);
        tv_companyName.setText(truename);
        tv_industry.setText(trade + "  " + size);
        tv_dan.setText(levelname);
        // Only these four level labels choose a badge, and any other label leaves the badge image
        // from the layout.
        switch (userlevel) {
            case "VIP会员":
                image_dan.setImageResource(R.mipmap.ic_e_dan_common_vip);
                break;
            case "普通会员":
                image_dan.setImageResource(R.mipmap.ic_e_dan_common);
                break;
            case "高级会员":
                image_dan.setImageResource(R.mipmap.ic_e_dan_senior);
                break;
            case "至尊VIP":
                image_dan.setImageResource(R.mipmap.ic_e_dan_senior_vip);
                break;
        }
    }

    private void getEnterInfo() {
        Constant.pullDetailed(this, "companyusercenter.php", QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // The response can arrive after the activity has finished, and Glide rejects loads
                // for a destroyed activity, so a late reply is dropped.
                if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    return;
                }
                // An empty body or a non-success flag leaves the header as laid out.
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                        // "array" is read as a string and then parsed again as a single object.
                        JSONObject arrayObject = JSON.parseObject(jsonObject.getString("array"));
                        truename = arrayObject.getString("truename");
                        comlogo = arrayObject.getString("comlogo");
                        String trade = arrayObject.getString("trade");
                        String size = arrayObject.getString("size");
                        String levelname = arrayObject.getString("levelname");
                        String userlevel = arrayObject.getString("userlevel");
                        String integral = arrayObject.getString("integral");
                        String percentage = arrayObject.getString("percentage");
                        introduce = arrayObject.getString("introduce");
                        initData(comlogo, truename, trade, size, userlevel, levelname, integral, percentage);
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Grant state is re-checked with checkSelfPermission rather than read from grantResults.
        // All three permissions must be granted before the share is retried.
        if (requestCode == REQUEST_CODE) {
            boolean fineLocation = PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            boolean writePermission = PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean phonePermission = PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
            if (fineLocation & writePermission & phonePermission) {
                sharePermission();
            } else {
                Toast.makeText(E_CompanyDetailsActivity.this, "使用此功能需要授权哦", Toast.LENGTH_LONG).show();
            }
        }

    }

    private void shareScreen() {
        // The shared link is host_url plus companyuserinfo.php?uid= and the stored userName, with
        // the company name, introduction and logo as title, text and image.
        Common.shareListener(this, getResources().getString(R.string.host_url) + "companyuserinfo.php?uid=" + QtsApplication.basicPreferences.getString("userName", ""), truename, introduce, comlogo, "", "");
    }

    private void sharePermission() {
        // Before Android M, permissions are granted at install, so the share goes straight ahead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 判断权限，没有则申请权限
            boolean isPermission = PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean isPermissionNetwork = PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean isCallPhone = PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
            if (isPermission && isPermissionNetwork && isCallPhone) {
                shareScreen();
            } else {
                // The request's outcome is delivered to onRequestPermissionsResult under
                // REQUEST_CODE.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.WRITE_APN_SETTINGS}, REQUEST_CODE);
            }
        } else {
            shareScreen();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // The back area closes the screen, and the share icon starts the permission check that
        // leads to sharing.
        switch (v.getId()) {
            case R.id.linearBack:
                finish();
                break;
            case R.id.image_share:
                sharePermission();
                break;
        }
    }

    /**
     * Supplies two fixed pages. getCount uses TITLES.length, so TITLES and fragments must stay the
     * same length and in the same order.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        String[] TITLES = {"公司概况", "用户评价"};
        /**
         * Both fragment instances are created once with the adapter, and getItem returns them by
         * position.
         */
        Fragment[] fragments = {new E_CompanyProfileFragment(), new E_UserEvaluationFragment()};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }
    }

}
