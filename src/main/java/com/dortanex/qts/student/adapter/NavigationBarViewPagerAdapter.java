package com.dortanex.qts.student.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a tab bar: page i is fragments.get(i). The pages load their data from
 * setUserVisibleHint, so the adapter keeps the behaviour that calls it.
 */
public class NavigationBarViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public NavigationBarViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the setUserVisibleHint calls on page changes. With
        // the resume-only behaviour those calls stop, and the pages would not load their data.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
