package com.dortanex.qts.enterprise.activity;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortanex.qts.student.activity.InterestActivity;

/**
 * 我感兴趣的（企业端）：the same list as the student's "谁看过我" (jyb_contactinfolist.php, type
 * k), read for the company's own account, so it holds the students it marked as interesting on
 * the quick-find board.
 */
public class InterestedActivity extends InterestActivity {
    @Override
    protected void setMyActionTitle(String title, RelativeLayout relativeLayout, LinearLayout linearLayout) {
        super.setMyActionTitle(title, relativeLayout, linearLayout);
        // Called after super so this heading replaces the one the student screen sets. The true
        // flag is passed through as is.
        super.setTopTitle("我感兴趣的", true);
    }
}
