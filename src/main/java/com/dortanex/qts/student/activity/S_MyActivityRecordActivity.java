package com.dortanex.qts.student.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dortanex.qts.R;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.fragment.S_MyCreateActivityFragment;
import com.dortanex.qts.student.fragment.S_MySignUpActivityFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * 我的活动：我创建的、我报名的两页。
 * The pages load themselves when they become visible (setUserVisibleHint), so the pager keeps the
 * adapter behaviour that calls it.
 */
public class S_MyActivityRecordActivity extends BaseActivity {

    @Override
    protected void setMyActionTitle(String title, RelativeLayout layout, LinearLayout back) {
        super.setMyActionTitle("我的活动", layout, back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_tabs);
        final String[] titles = {"我创建的", "我报名的"};
        final Fragment[] fragments = {new S_MyCreateActivityFragment(), new S_MySignUpActivityFragment()};
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
    }
}
