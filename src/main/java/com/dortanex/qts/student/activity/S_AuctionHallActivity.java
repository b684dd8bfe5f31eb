/*
 * Student auction hall screen that hides the shared title bar after the base class sets it up, and
 * adds nothing of its own to the base activity's creation.
 */
package com.dortanex.qts.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortanex.qts.baseactivity.BaseActivity;

/**
 * Describe:学生端拍卖大厅
 */
public class S_AuctionHallActivity extends BaseActivity {

    @Override
    protected void setMyActionTitle(String title, RelativeLayout title_layout, LinearLayout seconed_layout) {
        super.setMyActionTitle(title, title_layout, seconed_layout);
        title_layout.setVisibility(View.GONE);/*没有标题*/
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
