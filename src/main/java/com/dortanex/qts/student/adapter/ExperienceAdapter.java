/*
 * Shows practice experience entries, each with a time range, a "name • post" line and its content.
 * Tapping a row's edit layout opens S_CampusPracticeExperienceActivity and passes that entry's id,
 * name, post, start and stop times, content and type as intent extras.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortanex.qts.R;
import com.dortanex.qts.student.activity.S_CampusPracticeExperienceActivity;
import com.dortanex.qts.student.model.ExperienceModel;

import java.util.List;

/**
 * 类的描述：实践经历列表适配器
 */

public class ExperienceAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, so getCount and getView read the caller's current list.
     */
    private List<ExperienceModel> experienceList;

    public ExperienceAdapter(Context context, List<ExperienceModel> experienceList) {
        mContext = context;
        this.experienceList = experienceList;
    }

    @Override
    public int getCount() {
        return experienceList.size();
    }

    @Override
    public Object getItem(int position) {
        return experienceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * position is final so the click listener below can read it when it fires.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 每次都新建视图，不复用 convertView
        convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_experience, null);
        LinearLayout mLinearLayout = convertView.findViewById(R.id.editLayout);
        TextView tv_time = convertView.findViewById(R.id.tv_time);
        TextView tv_item = convertView.findViewById(R.id.tv_item);
        TextView tv_content = convertView.findViewById(R.id.tv_content);
        // For strtime "A" and stoptime "B", this reads "A - B".
        tv_time.setText(experienceList.get(position).getStrtime() + " - " + experienceList.get(position).getStoptime());
        tv_item.setText(experienceList.get(position).getName() + " • " + experienceList.get(position).getPost());
        tv_content.setText(experienceList.get(position).getContent());

        // The listener looks the entry up by the captured position when the click happens, so it
        // sees the list's contents at that moment, not at bind time.
        mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, S_CampusPracticeExperienceActivity.class);
                // These extra keys are what the opened activity receives; renaming any of them
                // here changes what arrives there.
                intent.putExtra("id", experienceList.get(position).getId());
                intent.putExtra("name", experienceList.get(position).getName());
                intent.putExtra("post", experienceList.get(position).getPost());
                intent.putExtra("strtime", experienceList.get(position).getStrtime());
                intent.putExtra("stoptime", experienceList.get(position).getStoptime());
                intent.putExtra("content", experienceList.get(position).getContent());
                intent.putExtra("type", experienceList.get(position).getType());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }
}
