/*
 * Builds the job-management screen as a swipeable pager of three pages with a tab strip above it.
 * onCreateView creates the adapter on the child FragmentManager, so the pages belong to this
 * fragment, then binds the strip to the pager. The adapter decides both the page count and the tab
 * titles from one array, and builds each page's list fragment by position.
 */
package com.dortanex.qts.enterprise.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.dortanex.qts.R;

/**
 * 岗位管理：全职、兼职、实习三页，各页列出企业发布的该类岗位（jobmanagelist.php type 1/2/3）
 */
public class E_ManagementFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_management, container, false);
        ViewPager pager = view.findViewById(R.id.pager);
        PagerSlidingTabStrip tabs = view.findViewById(R.id.tabs);
        // The pages load when they become visible (setUserVisibleHint), as the deprecated
        // FragmentPagerAdapter constructor reports it.
        pager.setAdapter(new ManagementPagerAdapter(getChildFragmentManager()));
        tabs.setViewPager(pager);
        return view;
    }

    /**
     * getItem and titles must stay in the same order: position 0 is 全职, 1 is 兼职, 2 is 实习.
     */
    static class ManagementPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = {"全职", "兼职", "实习"};

        ManagementPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it has no fragment stored for that
            // position, so each case returns a fresh instance.
            switch (position) {
                case 1:
                    return new E_PartTimeJobFragment();
                case 2:
                    return new E_InternshipFragment();
                default:
                    // The default branch covers position 0, the full-time page.
                    return new E_FullTimeFragment();
            }
        }

        @Override
        public int getCount() {
            // The count is the array's length (3), so adding a tab means adding a title here and a
            // matching case in getItem.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside 0..2 throws ArrayIndexOutOfBoundsException; the pager asks only
            // for positions below getCount.
            return titles[position];
        }
    }
}
