// Stand-in for othershe CalendarView (library not served here): a ViewPager with one page per
// month from the start to the end month; each page is a grid of day cells under a week header.
// Tapping a day ticks or unticks it (days in the disabled range cannot be tapped) and reports it
// through OnMultiChooseListener; getMultiDate() lists the ticked days; a page change reports
// {year, month} through OnPagerChangeListener. Dates are written "yyyy.M" and "yyyy.M.d".
package com.othershe.calendarview.weiget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.listener.OnMultiChooseListener;
import com.othershe.calendarview.listener.OnPagerChangeListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarView extends ViewPager {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int TICK_COLOR = 0xFF68C270;

    private int[] startMonth;
    private int[] endMonth;
    private int[] disableStart;
    private int[] disableEnd;
    private int[] initMonth;
    private final List<int[]> ticked = new ArrayList<>();
    private int monthCount;
    private OnMultiChooseListener multiChooseListener;
    private OnPagerChangeListener pagerChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pagerChangeListener != null) {
                    pagerChangeListener.onPagerChanged(monthAt(position));
                }
            }
        });
    }

    public CalendarView setStartEndDate(String startDate, String endDate) {
        startMonth = parse(startDate);
        endMonth = parse(endDate);
        return this;
    }

    public CalendarView setDisableStartEndDate(String startDate, String endDate) {
        disableStart = parse(startDate);
        disableEnd = parse(endDate);
        return this;
    }

    public CalendarView setInitDate(String date) {
        initMonth = parse(date);
        return this;
    }

    public CalendarView setMultiDate(List<String> dates) {
        ticked.clear();
        if (dates != null) {
            for (String date : dates) {
                int[] day = parse(date);
                if (day != null && day.length >= 3 && indexOf(day) < 0) {
                    ticked.add(new int[]{day[0], day[1], day[2]});
                }
            }
        }
        return this;
    }

    /** Builds the month pages from the settings and shows the initial month. */
    public void init() {
        Calendar now = Calendar.getInstance();
        if (startMonth == null) {
            startMonth = new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1};
        }
        if (endMonth == null) {
            endMonth = new int[]{startMonth[0] + 1, startMonth[1]};
        }
        monthCount = Math.max(1, monthIndex(endMonth) + 1);
        setAdapter(new MonthAdapter());
        int initial = initMonth == null ? 0 : monthIndex(initMonth);
        setCurrentItem(Math.max(0, Math.min(monthCount - 1, initial)), false);
    }

    public List<DateBean> getMultiDate() {
        List<DateBean> list = new ArrayList<>();
        for (int[] day : ticked) {
            // The DateBean here holds only the solar date. The library's DateBean also carries
            // each day's lunar date and holiday text.
            DateBean bean = new DateBean();
            bean.setSolar(day[0], day[1], day[2]);
            list.add(bean);
        }
        return list;
    }

    public void lastMonth() {
        if (getCurrentItem() > 0) {
            setCurrentItem(getCurrentItem() - 1);
        }
    }

    public void nextMonth() {
        if (getCurrentItem() < monthCount - 1) {
            setCurrentItem(getCurrentItem() + 1);
        }
    }

    public void setOnMultiChooseListener(OnMultiChooseListener listener) {
        this.multiChooseListener = listener;
    }

    public void setOnPagerChangeListener(OnPagerChangeListener listener) {
        this.pagerChangeListener = listener;
    }

    private static int[] parse(String date) {
        if (date == null) {
            return null;
        }
        String[] parts = date.trim().split("\\.");
        int[] values = new int[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                values[i] = Integer.parseInt(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return values.length >= 2 ? values : null;
    }

    private int monthIndex(int[] yearMonth) {
        return (yearMonth[0] - startMonth[0]) * 12 + (yearMonth[1] - startMonth[1]);
    }

    private int[] monthAt(int position) {
        int months = startMonth[1] - 1 + position;
        return new int[]{startMonth[0] + months / 12, months % 12 + 1};
    }

    private static int key(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    private boolean isDisabled(int year, int month, int day) {
        if (disableStart == null || disableEnd == null || disableStart.length < 3 || disableEnd.length < 3) {
            return false;
        }
        int k = key(year, month, day);
        return k >= key(disableStart[0], disableStart[1], disableStart[2])
                && k <= key(disableEnd[0], disableEnd[1], disableEnd[2]);
    }

    private int indexOf(int[] day) {
        for (int i = 0; i < ticked.size(); i++) {
            int[] t = ticked.get(i);
            if (t[0] == day[0] && t[1] == day[1] && t[2] == day[2]) {
                return i;
            }
        }
        return -1;
    }

    private void paint(TextView cell, int[] day) {
        boolean isTicked = indexOf(day) >= 0;
        if (isTicked) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(TICK_COLOR);
            cell.setBackground(circle);
            cell.setTextColor(Color.WHITE);
        } else {
            cell.setBackground(null);
            cell.setTextColor(isDisabled(day[0], day[1], day[2]) ? Color.LTGRAY : Color.BLACK);
        }
        cell.setSelected(isTicked);
    }

    private View monthPage(int position) {
        Context context = getContext();
        int[] month = monthAt(position);
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(context);
        for (String name : WEEK) {
            TextView cell = new TextView(context);
            cell.setText(name);
            cell.setGravity(Gravity.CENTER);
            header.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        page.addView(header);

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(month[0], month[1] - 1, 1);
        int lead = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int rows = (lead + days + 6) / 7;
        for (int row = 0; row < rows; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                final TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                int dayOfMonth = row * 7 + col - lead + 1;
                if (dayOfMonth >= 1 && dayOfMonth <= days) {
                    final int[] day = {month[0], month[1], dayOfMonth};
                    // A cell in this stub shows only the day number. The library's cells also show
                    // the lunar date or a holiday under it by default.
                    cell.setText(String.valueOf(dayOfMonth));
                    cell.setContentDescription(day[0] + "." + day[1] + "." + day[2]);
                    paint(cell, day);
                    if (!isDisabled(day[0], day[1], day[2])) {
                        cell.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int index = indexOf(day);
                                boolean nowTicked = index < 0;
                                if (nowTicked) {
                                    ticked.add(day);
                                } else {
                                    ticked.remove(index);
                                }
                                paint(cell, day);
                                if (multiChooseListener != null) {
                                    DateBean bean = new DateBean();
                                    bean.setSolar(day[0], day[1], day[2]);
                                    multiChooseListener.onMultiChoose(cell, bean, nowTicked);
                                }
                            }
                        });
                    }
                }
                line.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            }
            page.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        return page;
    }

    private class MonthAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return monthCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = monthPage(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
