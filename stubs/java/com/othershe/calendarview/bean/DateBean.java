// Stand-in for othershe CalendarView's DateBean (library not served here).
package com.othershe.calendarview.bean;

/** One calendar day; getSolar() is {year, month (1-12), day}. */
public class DateBean {
    private int[] solar;

    public int[] getSolar() {
        return solar;
    }

    public void setSolar(int year, int month, int day) {
        this.solar = new int[]{year, month, day};
    }
}
