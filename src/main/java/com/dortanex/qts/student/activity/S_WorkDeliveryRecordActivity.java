/*
 * Supplies RecordTabsActivity with the title, three tab names and three fragments for the applied,
 * interview and hired lists. Tab titles and pages are paired by array index, so both arrays must
 * keep the same order and length.
 */
package com.dortanex.qts.student.activity;

import androidx.fragment.app.Fragment;

import com.dortanex.qts.student.fragment.WorkDeliveryRecordAdmissionsFragment;
import com.dortanex.qts.student.fragment.WorkDeliveryRecordAppliedFragment;
import com.dortanex.qts.student.fragment.WorkDeliveryRecordInterviewFragment;

/**
 * 工作投递记录：已投递、面试、录用三页。
 */
public class S_WorkDeliveryRecordActivity extends RecordTabsActivity {

    @Override
    protected String title() {
        return "投递记录";
    }

    @Override
    protected String[] tabTitles() {
        return new String[]{"已投递", "面试", "录用"};
    }

    @Override
    protected Fragment[] pages() {
        // Each call builds a fresh set of fragment instances.
        return new Fragment[]{new WorkDeliveryRecordAppliedFragment(), new WorkDeliveryRecordInterviewFragment(), new WorkDeliveryRecordAdmissionsFragment()};
    }
}
