package com.dortanex.qts.enterprise.activity;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortanex.qts.student.activity.InviteActivity;

/**
 * 我邀请的（企业端）：the same list as the student's "收到的邀请" (jyb_contactinfolist.php, type
 * l), read for the company's own account, so it holds the students it invited to chat.
 */
public class InvitedActivity extends InviteActivity {
    @Override
    protected void setMyActionTitle(String title, RelativeLayout relativeLayout, LinearLayout linearLayout) {
        super.setMyActionTitle(title, relativeLayout, linearLayout);
        // Called after super so this heading replaces the one the student screen sets. The true
        // flag is passed through as is.
        super.setTopTitle("我邀请的", true);
    }
}
