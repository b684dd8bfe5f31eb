// Stand-in for othershe CalendarView's OnPagerChangeListener (library not served here).
package com.othershe.calendarview.listener;

/** Told the {year, month (1-12)} of the month page now shown. */
public interface OnPagerChangeListener {
    void onPagerChanged(int[] date);
}
