// Stand-in for othershe CalendarView's OnMultiChooseListener (library not served here).
package com.othershe.calendarview.listener;

import android.view.View;

import com.othershe.calendarview.bean.DateBean;

/** Told which day cell the user ticked (flag true) or unticked (flag false). */
public interface OnMultiChooseListener {
    void onMultiChoose(View view, DateBean date, boolean flag);
}
