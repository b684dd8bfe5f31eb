/*
 * Builds the company home screen as a FragmentTabHost with five tabs. Each tab takes its label,
 * icon and fragment class from three arrays at the same index. The pagePosition extra picks the
 * tab shown first. The base class's title bar is hidden, because the tabs fill the screen instead.
 */
package com.dortanex.qts.enterprise.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.dortanex.qts.R;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.enterprise.fragment.E_EntrepreneurialCoffeeFragment;
import com.dortanex.qts.enterprise.fragment.E_MineFragment;
import com.dortanex.qts.enterprise.fragment.E_RecommendSponsorFragment;
import com.dortanex.qts.enterprise.fragment.E_ResumeFragment;
import com.dortanex.qts.student.fragment.S_HomePageFragment;

/**
 * 企业首页：五个标签（首页、人才、赞助、创业咖啡、我的），由 pagePosition 选中起始标签。
 */
public class EnterpriseMainActivity extends BaseActivity {
    /**
     * The labels also act as tab tags. All three arrays must keep the same length and order, since
     * onCreate reads them by one index up to fragments.length.
     */
    private String[] labels = new String[]{"首页", "人才", "赞助", "创业咖啡", "我的"};
    private int[] drawables = new int[]{R.drawable.tab_homepage, R.drawable.tab_homepage, R.drawable.tab_club, R.drawable.tab_station, R.drawable.tab_mine};
    private Class<?>[] fragments = new Class<?>[]{
            S_HomePageFragment.class,
            E_ResumeFragment.class,
            E_RecommendSponsorFragment.class,
            E_EntrepreneurialCoffeeFragment.class,
            E_MineFragment.class
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_main);
        FragmentTabHost tabhost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab; real_content is the container the selected fragment is
        // placed in.
        tabhost.setup(this, getSupportFragmentManager(), R.id.real_content);
        for (int i = 0; i < fragments.length; i++) {
            TabHost.TabSpec spec = tabhost.newTabSpec(labels[i]);
            // Each indicator is a freshly inflated icon-and-label view, so tabs share no view
            // objects.
            View v = LayoutInflater.from(this).inflate(R.layout.student_optionitem, null);
            ((ImageView) v.findViewById(R.id.icon)).setImageResource(drawables[i]);
            ((TextView) v.findViewById(R.id.label)).setText(labels[i]);
            spec.setIndicator(v);
            tabhost.addTab(spec, fragments[i], null);
        }
        String position = getIntent().getStringExtra("pagePosition");
        // pagePosition arrives as a string. A missing extra selects tab 0, and "2" opens the third
        // tab (赞助). A non-numeric string makes Integer.parseInt throw NumberFormatException.
        tabhost.setCurrentTab(Integer.parseInt(position == null ? "0" : position));
        tabhost.getTabWidget().setDividerDrawable(null);
    }

    @Override
    protected void setMyActionTitle(String centerTitle, RelativeLayout titleLayout, LinearLayout backLayout) {
        super.setMyActionTitle(centerTitle, titleLayout, backLayout);
        // The base class builds the title bar first, and only then is it hidden.
        titleLayout.setVisibility(View.GONE);
    }
}
