/*
 * Hosts two swipeable pages, a hot-club list and a my-circle page, under a scrolling navigation
 * bar whose tab labels come from titles. onCreate binds the views in initWidget and then builds
 * the pager in initEvent, which needs viewPager and the navigation layout to be bound already. The
 * search icon opens S_SearchHotClubActivity, ll_back closes the screen, and onResume and onPause
 * report page start and end to StatService under one fixed page name.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mobstat.StatService;
import com.dortanex.qts.R;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.adapter.NavigationBarViewPagerAdapter;
import com.dortanex.qts.student.fragment.S_HotClubFragment;
import com.dortanex.qts.student.fragment.S_MyCircleFragment;
import com.dortanex.qts.student.views.NavitationFollowScrollLayout;

import java.util.ArrayList;
import java.util.List;

public class S_HotclubActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private NavitationFollowScrollLayout navitationFollowScrollLayout;
    private List<Fragment> fragments;
    private ViewPager viewPager;
    /**
     * Tab labels; their order must match the fragment list built in initEvent, hot-club page
     * first, then my-circle page.
     */
    private String[] titles = {"热门社团", "我的社圈"};
    private NavigationBarViewPagerAdapter viewPagerAdapter;


    @Override
    protected void setMyActionTitle(String actiontitle,
                                    RelativeLayout rl_back, LinearLayout moretitle) {
        // The base bar's back area is hidden; ll_back handles going back.
        rl_back.setVisibility(View.GONE);
        super.setMyActionTitle(actiontitle, rl_back, moretitle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so each visit is recorded as
        // a start and an end.
        StatService.onPageStart(this, "学生热门社团");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "学生热门社团");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotclub);
        initWidget();
        initEvent();
    }

    private void initWidget() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        navitationFollowScrollLayout = (NavitationFollowScrollLayout) findViewById(R.id.bar);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        findViewById(R.id.searchImg).setOnClickListener(this);

        ll_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    private void initEvent() {
        fragments = new ArrayList<Fragment>();
        fragments.add(new S_HotClubFragment());
        fragments.add(new S_MyCircleFragment());

        // Pager positions 0 and 1 follow the order of the fragment list, which lines up with
        // titles.
        viewPagerAdapter = new NavigationBarViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapter);
        // Called after setAdapter, so the bar is attached to a pager that already has its two
        // pages.
        navitationFollowScrollLayout.setViewPager(this, titles,
                viewPager, R.color.colorTextBlack, R.color.colorWhite, 13, 16, 13, true,
                R.color.colorTextBlack, 0, 15, 15, 100);
        navitationFollowScrollLayout.setBgLine(this, 3,
                R.color.colorActionbar);
        navitationFollowScrollLayout.setNavLine(this, 3,
                R.color.colorWhite);
        // Opens on the hot-club page.
        viewPager.setCurrentItem(0);
        // All three callbacks are empty, so a page change runs no code in this activity.
        navitationFollowScrollLayout.setOnNaPageChangeListener(new NavitationFollowScrollLayout.OnNaPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only searchImg is routed here; ll_back has its own listener, and any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.searchImg:
                startActivity(new Intent(S_HotclubActivity.this, S_SearchHotClubActivity.class));
                break;
        }
    }
}
