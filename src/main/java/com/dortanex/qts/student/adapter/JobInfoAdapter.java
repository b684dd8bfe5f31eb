/*
 * Feeds a list view with one row per job fair entry, showing only its title, and recycles rows
 * through a ViewHolder stored in each row's tag.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortanex.qts.R;
import com.dortanex.qts.student.model.RecruitInfoModel;

import java.util.List;

/**
 * 招聘信息的适配器
 */

public class JobInfoAdapter extends BaseAdapter {
    /**
     * The list is kept by reference and must be non-null; its size and order define the rows.
     */
    private List<RecruitInfoModel.ArrayBean.JobfairlistBean> recruitInfoList;
    private Context context;

    public JobInfoAdapter(Context context, List<RecruitInfoModel.ArrayBean.JobfairlistBean> recruitInfoList) {
        this.context=context;
        this.recruitInfoList = recruitInfoList;
    }

    @Override
    public int getCount() {
        return recruitInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return recruitInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A row is inflated and its title view looked up only the first time; recycled rows get
        // the holder back from the tag set here.
        if (convertView == null)
        {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_recruit_info,null);
            holder.bigTitleText = (TextView) convertView.findViewById(R.id.bigTitleText);


            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }



        // The title is set on every call, because a recycled row still shows the text of the
        // position it held before.
        holder.bigTitleText.setText(recruitInfoList.get(position).getTitle());


        return convertView;
    }

    class ViewHolder
    {
        TextView bigTitleText;

    }
}
