package com.dortanex.qts.student.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dortanex.qts.R;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.fragment.WorkDeliveryRecordAdmissionsFragment;
import com.dortanex.qts.student.fragment.WorkDeliveryRecordAppliedFragment;
import com.dortanex.qts.student.fragment.WorkDeliveryRecordInterviewFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * 工作投递记录：已投递、面试、录用三页。
 * The pages load themselves when they become visible (setUserVisibleHint), so the pager keeps the
 * adapter behaviour that calls it.
 */
public class S_WorkDeliveryRecordActivity extends BaseActivity {

    @Override
    protected void setMyActionTitle(String title, RelativeLayout layout, LinearLayout back) {
        super.setMyActionTitle("投递记录", layout, back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_tabs);
        final String[] titles = {"已投递", "面试", "录用"};
        final Fragment[] fragments = {new WorkDeliveryRecordAppliedFragment(), new WorkDeliveryRecordInterviewFragment(), new WorkDeliveryRecordAdmissionsFragment()};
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
