/*
 * Shows each string of a skill list as a tag styled with the skill_tag background and the
 * text_wx_color text color.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dortanex.qts.R;

import java.util.List;

public class Resume_SkillAdapter extends BaseAdapter {
    private Context mContext;
    //每个item的内容
    private List<String> skillList;

    public Resume_SkillAdapter(Context context, List<String> list) {
        super();
        this.mContext = context;
        this.skillList = list;
    }


    @Override
    public int getCount() {
        return skillList.size();
    }

    @Override
    public Object getItem(int position) {
        return skillList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated for every position, and convertView is not reused.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_personal_tags, null);
        TextView tv_explain=convertView.findViewById(R.id.item);
        tv_explain.setText(skillList.get(position));
        // Background and text color are set in code on each call, replacing whatever the layout
        // declares for the item view.
        tv_explain.setBackground(ContextCompat.getDrawable(mContext,R.drawable.skill_tag));
        tv_explain.setTextColor(ContextCompat.getColor(mContext,R.color.text_wx_color));
        return convertView;
    }


}
