/*
 * Adapts a list of lessons to item_course_list rows, each showing the lesson's case name. The list
 * is kept by reference, so the caller's later changes appear once the adapter is notified. Rows
 * are recycled through convertView.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortanex.qts.R;
import com.dortanex.qts.student.model.CourseModel;

import java.util.List;

/**
 * The lessons of a course (kclist of superclassinfo.php), one row per lesson with its name.
 */
public class CourseListAdapter extends BaseAdapter {

    private List<CourseModel.ArrayBean.KclistBean> lessons;
    private Context mContext;

    public CourseListAdapter(List<CourseModel.ArrayBean.KclistBean> lessons, Context mContext) {
        this.lessons = lessons;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // Count and items come straight from the given list, with no filtering.
        return lessons.size();
    }

    @Override
    public Object getItem(int position) {
        return lessons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, not a stable lesson id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered. The name is set on every bind, so a
        // reused row never keeps an old lesson's text.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_list, parent, false);
        }
        TextView name = convertView.findViewById(R.id.tv_courseName);
        name.setText(lessons.get(position).getCaseName());
        return convertView;
    }
}
