/*
 * Gives the tab base class the 我的活动 title, two tab labels and two page fragments, listed in the
 * same order: the created-activities fragment first, then the signed-up one.
 */
package com.dortanex.qts.student.activity;

import androidx.fragment.app.Fragment;

import com.dortanex.qts.student.fragment.S_MyCreateActivityFragment;
import com.dortanex.qts.student.fragment.S_MySignUpActivityFragment;

/**
 * 我的活动：我创建的、我报名的两页。
 */
public class S_MyActivityRecordActivity extends RecordTabsActivity {

    @Override
    protected String title() {
        return "我的活动";
    }

    @Override
    protected String[] tabTitles() {
        return new String[]{"我创建的", "我报名的"};
    }

    @Override
    protected Fragment[] pages() {
        return new Fragment[]{new S_MyCreateActivityFragment(), new S_MySignUpActivityFragment()};
    }
}
