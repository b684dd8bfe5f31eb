/*
 * Gives the tab base class this screen's title, two tab labels and two page fragments, listed in
 * the same order. The second page is the enterprise package's release-records fragment.
 */
package com.dortanex.qts.student.activity;

import androidx.fragment.app.Fragment;

import com.dortanex.qts.enterprise.fragment.S_ReleaseForSponsorshipRecordsFragment;
import com.dortanex.qts.student.fragment.S_ApplyForSponsorshipRecordsFragment;

/**
 * 赞助记录：我申请的赞助、我发布的赞助需求两页。
 */
public class S_ApplyForSponsorshipRecords extends RecordTabsActivity {

    @Override
    protected String title() {
        return "赞助记录";
    }

    @Override
    protected String[] tabTitles() {
        return new String[]{"申请记录", "发布记录"};
    }

    @Override
    protected Fragment[] pages() {
        return new Fragment[]{new S_ApplyForSponsorshipRecordsFragment(), new S_ReleaseForSponsorshipRecordsFragment()};
    }
}
