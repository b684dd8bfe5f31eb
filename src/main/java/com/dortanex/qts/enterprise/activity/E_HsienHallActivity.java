/*
 * Shows a two-tab hall screen: a ViewPager whose pages come from HallPagerAdapter, linked to a
 * PagerSlidingTabStrip that draws the tab titles. The title the base class passes in is replaced
 * with a fixed one. Page 0 lists all auctions and page 1 lists the enterprise's own auctions.
 */
package com.dortanex.qts.enterprise.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.dortanex.qts.R;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.enterprise.fragment.E_MyAuctionFragment;
import com.dortanex.qts.student.fragment.AllAuctionFragment;

/**
 * 揽贤大厅（企业端）：全部拍卖与我参与的拍卖
 */
public class E_HsienHallActivity extends BaseActivity {

    @Override
    protected void setMyActionTitle(String title, RelativeLayout layout, LinearLayout linear) {
        // Ignores the title argument and passes the fixed hall title up instead.
        super.setMyActionTitle("揽贤大厅", layout, linear);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hsien_hall);
        ViewPager pager = findViewById(R.id.pager);
        PagerSlidingTabStrip tabs = findViewById(R.id.tabs);
        pager.setAdapter(new HallPagerAdapter(getSupportFragmentManager()));
        // Linked after the adapter is set, so the strip can read the page count and titles from
        // it.
        tabs.setViewPager(pager);
    }

    static class HallPagerAdapter extends FragmentPagerAdapter {
        /**
         * The page count comes from this array's length, so adding a tab means adding a title here
         * and a branch in getItem.
         */
        private final String[] titles = {"全部", "我的揽贤"};

        HallPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 yields the "my" auctions page; a new fragment is built
            // each time the pager asks for one.
            return position == 0 ? new AllAuctionFragment() : new E_MyAuctionFragment();
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
