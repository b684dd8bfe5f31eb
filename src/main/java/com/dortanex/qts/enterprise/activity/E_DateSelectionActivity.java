/*
 * Shows a multi-select calendar for choosing work dates and returns the selection to the caller.
 * On creation, today's year, month and day are captured, and the calendar is limited to a one-year
 * span starting with the current month. Today plus the date 30 days ahead are passed as the
 * disabled start and end, and today is preselected. Each selection change rebuilds the date list
 * from the calendar and passes it to sortlistTest, which removes duplicates, orders the dates and
 * stores them as one comma-joined string in newTimeString. Confirm returns that string as the
 * "workdate" extra with RESULT_OK.
 */
package com.dortanex.qts.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dortanex.qts.R;
import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.listener.OnMultiChooseListener;
import com.othershe.calendarview.listener.OnPagerChangeListener;
import com.othershe.calendarview.weiget.CalendarView;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class E_DateSelectionActivity extends AppCompatActivity implements View.OnClickListener {

    private CalendarView calendarView;
    private TextView title;
    /**
     * MONTH keeps Calendar's zero-based value, which is why every string built from it adds 1.
     */
    private int YEAR, MONTH, DATE;
    private Calendar calendar = Calendar.getInstance();
    private String newTimeString = "";
    /**
     * Starts with only today's date; onMultiChoose later replaces it with a fresh list on every
     * change.
     */
    private List<String> initData = new ArrayList<>();

    private void initData() {
        // Must run before initEvent, which builds all its date strings from these three fields.
        YEAR = calendar.get(Calendar.YEAR);//当前年份
        MONTH = calendar.get(Calendar.MONTH);//当前月份
        DATE = calendar.get(Calendar.DATE);//当前日
    }

    private void initWidget() {
        title = (TextView) findViewById(R.id.title);
        calendarView = (CalendarView) findViewById(R.id.calendar);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.linearBack).setOnClickListener(this);
    }

    /**描述：30天后的日期
     */
    private String initLaterTime() {
        // A local Calendar is used here, so the activity's calendar field keeps the creation date;
        // Calendar.add carries past month and year ends.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy'.'MM'.'dd");
        calendar.add(Calendar.DATE, 30);
        return formatter.format(calendar.getTime());
    }

    private void initEvent() {
        // Seeded with today so that sortlistTest, called below, fills newTimeString even if the
        // user confirms without touching the calendar.
        initData.add(YEAR + "." + (MONTH + 1) + "." + DATE);
        // Month strings are not zero-padded, so this month in year Y appears as Y.3 rather than
        // Y.03.
        calendarView
                .setStartEndDate(YEAR + "." + (MONTH + 1), (YEAR + 1) + "." + (MONTH + 1))
                .setDisableStartEndDate((YEAR) + "." + (MONTH + 1) + "." + DATE, initLaterTime())
                .setInitDate((YEAR) + "." + (MONTH + 1))
                .setMultiDate(initData)
                .init();
        sortlistTest(initData);

        title.setText(YEAR + " 年 " + (MONTH + 1) + " 月 ");
        calendarView.setOnMultiChooseListener(new OnMultiChooseListener() {
            @Override
            public void onMultiChoose(View view, DateBean date, boolean isClick) {
                //选择多个日期后的回调
                initData = new ArrayList<>();
                // Asks the calendar for its whole current selection instead of adding or removing
                // the clicked date, so initData always mirrors the calendar.
                for (DateBean calendarBean : calendarView.getMultiDate()) {
                    initData.add(calendarBean.getSolar()[0] + "." + calendarBean.getSolar()[1] + "." + calendarBean.getSolar()[2]);
                }
                sortlistTest(initData);
            }
        });

        // Only the title follows the calendar's page; the selection and newTimeString are not
        // affected.
        calendarView.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPagerChanged(int[] date) {
                //滑动日历时，返回当前年月
                title.setText(date[0] + " 年 " + date[1] + " 月 ");
            }
        });
    }

    /*
     * 两个日期相减得到的天数--毫秒->天
     */
    private long DateCompare(String time1, String time2) {
        // Gives time1 minus time2 in whole days, so a negative result means time1 is earlier;
        // sortlistTest relies on this sign.
        Date d1 = null;
        Date d2 = null;
        long l=0;
        SimpleDateFormat dformat = new SimpleDateFormat("yyyy.MM.dd");
        try {
            d1 = dformat.parse(time1);
            d2 = dformat.parse(time2);
            //毫秒ms
            long diff = d1.getTime() - d2.getTime();
            // Integer division truncates toward zero, so a gap of 1.5 days counts as 1.
            l = diff / (1000 * 60 * 60 * 24);
        } catch (ParseException e) {
            // If either string does not parse, 0 is returned, and such an entry is treated as
            // equal to its neighbour and left in place.
            e.printStackTrace();
        }
        return l;
    }

    /*
     * 日期排序
     */
    private String sortlistTest(List<String> list) {
        // Removes exact duplicate strings while keeping the first occurrence, before sorting.
        List tmp = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            if (!tmp.contains(list.get(i)))
                tmp.add(list.get(i));
        }
        String index;
        String temp;

        // Insertion sort by parsed date, not by text: for Y.3.10 and Y.3.2, Y.3.2 moves first
        // although it sorts later as a string.
        for (int i = 1; i < tmp.size(); i++) {
            index = (String) tmp.get(i);
            int j = i - 1;
            while (j >= 0 && DateCompare(index, (String) tmp.get(j)) < 0) {
                tmp.set(j + 1, (String) tmp.get(j));
                j--;
            }
            tmp.set(j + 1, index);
        }
        // Reset so that each call rebuilds the whole field from the current list instead of adding
        // to the previous result.
        newTimeString = "";
        for (int i = 0; i < tmp.size(); i++) {
            temp = (String) tmp.get(i);
            newTimeString = newTimeString + temp + ",";
        }
        // Drops the trailing comma; an empty list leaves newTimeString as an empty string.
        if (newTimeString.length() > 0) {
            newTimeString = newTimeString.substring(0, newTimeString.length() - 1);
        }
        return newTimeString;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dateselection);
        // Widgets must be bound and the date fields set before initEvent configures the calendar
        // and title.
        initWidget();
        initData();
        initEvent();
    }

    /**
     * 上一月 按钮点击
     */
    public void lastMonth(View view) {
        // Moves the calendar back one month.
        calendarView.lastMonth();
    }

    /**
     * 下一月 按钮点击
     */
    public void nextMonth(View view) {
        calendarView.nextMonth();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearBack:
                // Closes without calling setResult, so the caller gets no workdate extra.
                finish();
                break;
            case R.id.tv_confirm:
                // Returns the sorted, comma-separated dates from the last sortlistTest call under
                // the key workdate.
                Intent in=new Intent();
                Log.e("time",newTimeString);
                in.putExtra("workdate",newTimeString);
                setResult(RESULT_OK,in);
                finish();
                break;
        }
    }
}
