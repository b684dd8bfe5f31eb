/*
 * Gives the tab base class the 兼职记录 title, four tab labels and four page fragments. They are
 * listed in the same order, with the first through fourth fragments under 全部, 已报名, 进行中 and 已完成, so
 * adding or removing a tab means editing both arrays together.
 */
package com.dortanex.qts.student.activity;

import androidx.fragment.app.Fragment;

import com.dortanex.qts.student.fragment.S_PartTimeRecordFirstFragment;
import com.dortanex.qts.student.fragment.S_PartTimeRecordFourthFragment;
import com.dortanex.qts.student.fragment.S_PartTimeRecordSecondFragment;
import com.dortanex.qts.student.fragment.S_PartTimeRecordThirdFragment;

/**
 * 兼职记录：全部、已报名、进行中、已完成四页。
 */
public class S_PartTimeRecordActivity extends RecordTabsActivity {

    @Override
    protected String title() {
        return "兼职记录";
    }

    @Override
    protected String[] tabTitles() {
        return new String[]{"全部", "已报名", "进行中", "已完成"};
    }

    @Override
    protected Fragment[] pages() {
        return new Fragment[]{new S_PartTimeRecordFirstFragment(), new S_PartTimeRecordSecondFragment(), new S_PartTimeRecordThirdFragment(), new S_PartTimeRecordFourthFragment()};
    }
}
