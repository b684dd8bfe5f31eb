/*
 * Base for titled screens of tabbed pages: subclasses supply the title, tab titles and fragments,
 * and onCreate wires them into a ViewPager linked to a TabLayout. tabTitles and pages are each
 * read once at creation, and the titles array needs an entry for every fragment, since
 * getPageTitle indexes it by the same position.
 */
package com.dortanex.qts.student.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dortanex.qts.R;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * A titled screen of tabs over its pages (the record screens of "Mine").
 * The pages load themselves when they become visible (setUserVisibleHint), so the pager keeps the
 * adapter behaviour that calls it.
 */
public abstract class RecordTabsActivity extends BaseActivity {

    protected abstract String title();

    protected abstract String[] tabTitles();

    protected abstract Fragment[] pages();

    @Override
    protected void setMyActionTitle(String title, RelativeLayout layout, LinearLayout back) {
        // The passed title is replaced by the subclass's title().
        super.setMyActionTitle(title(), layout, back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_tabs);
        final String[] titles = tabTitles();
        final Fragment[] fragments = pages();
        ViewPager viewPager = findViewById(R.id.viewPager);
        // getItem returns the same fragment instances that pages() built, rather than new ones per
        // call.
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
        // Tabs are created from the adapter's page titles and follow the pager's selection.
        tabLayout.setupWithViewPager(viewPager);
    }
}
