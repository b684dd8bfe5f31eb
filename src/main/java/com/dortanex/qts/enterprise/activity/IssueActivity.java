/*
 * Hosts the enterprise posting screen. onCreate inflates the shared manager layout and places a
 * new E_IssueFragment in its content container, and the title bar override sets a fixed title.
 */
package com.dortanex.qts.enterprise.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dortanex.qts.R;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.enterprise.fragment.E_IssueFragment;

public class IssueActivity extends BaseActivity {

    private FragmentManager fmanager;
    private FragmentTransaction ftransaction;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout myTitleBarBtn, LinearLayout myTitleBarMore) {
        // Ignores the title passed in and always shows 发布 (publish), while keeping the caller's
        // title-bar button and menu views.
        super.setMyActionTitle("发布", myTitleBarBtn,myTitleBarMore);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager);
        fmanager = getSupportFragmentManager();
        ftransaction = fmanager.beginTransaction();
        E_IssueFragment fg= new E_IssueFragment();
        // replace removes any fragment already in manage_real_content before adding this one, so
        // the container holds a single posting fragment.
        ftransaction.replace(R.id.manage_real_content,fg);
        ftransaction.commit();
    }



}
