/*
 * Shows hot entries from a SpecialTrainingCampModel list as rows, each titled with the entry's
 * truename and showing its comlogo, which Glide loads into the logo image. Rows are recycled
 * through a ViewHolder stored in the view tag, and item IDs are plain positions.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortanex.qts.R;
import com.dortanex.qts.student.model.SpecialTrainingCampModel;

import java.util.List;

public class CompanyHotAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so changes to the caller's list appear on the next getCount and getView
     * calls.
     */
    private List<SpecialTrainingCampModel.ArrayBean.HotBodylistBean> recruitInfoList;

    public CompanyHotAdapter(Context context,List<SpecialTrainingCampModel.ArrayBean.HotBodylistBean> recruitInfoList){
        this.context = context;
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
        // A new row is inflated and its views looked up once; a recycled row reads the same holder
        // back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_hot_j, null);
            holder = new ViewHolder();
            holder.bigTitleText = convertView.findViewById(R.id.bigTitleText);
            holder.ll_time = convertView.findViewById(R.id.ll_time);
            holder.ll_soure = convertView.findViewById(R.id.ll_soure);
            holder.ll_type = convertView.findViewById(R.id.ll_type);
            holder.typeText = convertView.findViewById(R.id.tv_type);
            holder.informationSourcesText = convertView.findViewById(R.id.informationSourcesText);
            holder.tv_time  = convertView.findViewById(R.id.tv_time);
            holder.iv_logo  = convertView.findViewById(R.id.iv_logo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bigTitleText.setText(recruitInfoList.get(position).getTruename());
        // Each bind starts a new Glide request into the same ImageView, which replaces the request
        // left from the row's previous position.
        Glide.with(context).load(recruitInfoList.get(position).getComlogo()).into(holder.iv_logo);
        return convertView;
    }

    /**
     * Holds the views found when the row was inflated, so binding does no further lookups.
     */
    class ViewHolder {
        TextView bigTitleText;
        LinearLayout ll_time;
        LinearLayout ll_soure;
        LinearLayout ll_type;
        TextView typeText;
        TextView informationSourcesText;
        TextView tv_time;
        ImageView iv_logo;
    }
}
