/*
 * Pages through a fixed list of prebuilt views. instantiateItem adds the view at that position to
 * the pager and returns it as the page key. destroyItem removes it again.
 */
package com.dortanex.qts.student.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pager over ready-made page views (the tutor grids of the training-camp hub), one view per page.
 */
public class SpeViewPagerAdapter extends PagerAdapter {

    private List<View> pages;

    public SpeViewPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the view itself, so identity is the match.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pages.get(position);
        // A view can be added only while it has no parent, which destroyItem ensures by removing
        // it.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
