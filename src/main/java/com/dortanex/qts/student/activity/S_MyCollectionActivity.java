/*
 * Gives the tab base class the 我的收藏 title, three tab labels and three page fragments. Labels and
 * fragments are listed in the same order (job, club, then activity), so keep the two arrays in
 * step when editing either.
 */
package com.dortanex.qts.student.activity;

import androidx.fragment.app.Fragment;

import com.dortanex.qts.student.fragment.S_MyCollectionActivityFragment;
import com.dortanex.qts.student.fragment.S_MyCollectionClubFragment;
import com.dortanex.qts.student.fragment.S_MyCollectionJobFragment;

/**
 * 我的收藏：职位、社团、活动三页。
 */
public class S_MyCollectionActivity extends RecordTabsActivity {

    @Override
    protected String title() {
        return "我的收藏";
    }

    @Override
    protected String[] tabTitles() {
        return new String[]{"职位", "社团", "活动"};
    }

    @Override
    protected Fragment[] pages() {
        return new Fragment[]{new S_MyCollectionJobFragment(), new S_MyCollectionClubFragment(), new S_MyCollectionActivityFragment()};
    }
}
