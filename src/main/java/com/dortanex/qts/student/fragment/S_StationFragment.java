/*
 * Builds a screen of three swipeable child pages under a scrolling tab bar, plus a search button
 * that opens the job search activity. onCreateView creates the child fragments and hands them to a
 * pager adapter. It then binds the tab bar to that same pager with the titles array, so tab index
 * and page index refer to the same page. onResume and onPause bracket the visible period for page
 * statistics.
 */
package com.dortanex.qts.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mobstat.StatService;
import com.dortanex.qts.R;
import com.dortanex.qts.student.activity.S_JobSearchActivity;
import com.dortanex.qts.student.adapter.NavigationBarViewPagerAdapter;
import com.dortanex.qts.student.views.NavitationFollowScrollLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 找岗位
 */
public class S_StationFragment extends Fragment implements View.OnClickListener {

    // 数据
    private String[] titles = new String[]{"找工作", "找兼职", "找实习"};
    /**
     * Holds the pages in the same order as titles: index 0 pairs with "找工作", 1 with "找兼职", 2 with
     * "找实习".
     */
    private List<Fragment> fragments;
    // 控件
    private NavitationFollowScrollLayout navitationFollowScrollLayout;
    private ViewPager viewPager;

    // 适配器
    private NavigationBarViewPagerAdapter viewPagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_student_station, container, false);

        viewPager = contentView.findViewById(R.id.viewpager);
        navitationFollowScrollLayout = contentView.findViewById(R.id.bar);
        contentView.findViewById(R.id.searchImg).setOnClickListener(this);

        // 初始化
        fragments = new ArrayList<>();
        // Reordering these adds breaks that pairing, because the tab bar labels pages only by
        // index.
        fragments.add(new S_FindFullTimeFragment());
        fragments.add(new S_FindptimeFragment());
        fragments.add(new S_FindInternshipFragment());

        // The child fragment manager is used because these pages live inside this fragment, not
        // directly in the activity.
        viewPagerAdapter = new NavigationBarViewPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapter);
        // The bar gets its labels from titles and follows viewPager, so titles must have one entry
        // per fragment (three here).
        navitationFollowScrollLayout.setViewPager(getActivity(), titles, viewPager, R.color.colorTextBlack, R.color.colorActionbar,
                14, 16, 14, true, R.color.colorTextBlack,
                0, 15, 15, 100);

        navitationFollowScrollLayout.setBgLine(getActivity(), 1, R.color.colorPageBack);
        navitationFollowScrollLayout.setNavLine(getActivity(), 3, R.color.colorActionbar);
        // Opens on the first tab.
        viewPager.setCurrentItem(0);
        navitationFollowScrollLayout.setOnNaPageChangeListener(new NavitationFollowScrollLayout.OnNaPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Only the search image is registered with this listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.searchImg:// 搜索
                Intent intent = new Intent(getActivity(), S_JobSearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same page name as onPause so the statistics service can pair the start and end
        // of each visit.
        StatService.onPageStart(getActivity(), "学生岗位");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "学生岗位");
    }
}
