/*
 * Pages one fragment per category and takes each page title from the category list at the same
 * position.
 */
package com.dortanex.qts.student.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dortanex.qts.student.model.EmploymentModle;

import java.util.ArrayList;
import java.util.List;

/**
 * 就业头条的分类页：一页一个 TabFragment，标题取分类名
 */
public class TabLocalAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;
    /**
     * Must have at least as many entries as fragments, since page i is titled from entry i.
     */
    private List<EmploymentModle.ArrayBean.ClasslistBean> classList;

    public TabLocalAdapter(ArrayList<Fragment> fragments, FragmentManager fm, List<EmploymentModle.ArrayBean.ClasslistBean> classList) {
        super(fm);
        this.fragments = fragments;
        this.classList = classList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // For example, page 2 shows fragments.get(2) under the class name of classList.get(2); a
        // shorter list throws here.
        return classList.get(position).getClassName();
    }
}
