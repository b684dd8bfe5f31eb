/*
 * Binds recruitment entries to rows that hold a title and three optional blocks for type, source
 * and time. Rows are recycled through a ViewHolder kept in the row tag. An entry's class name
 * decides whether the three blocks appear: when it is non-empty they are made visible and filled
 * from className, copyfrom and simpletime, and otherwise all three are hidden. The list is held by
 * reference, so edits to it show up the next time the list view asks for rows.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortanex.qts.R;
import com.dortanex.qts.student.model.RecruitInfoModel;

import java.util.List;

public class RecruitInfoAdapter extends BaseAdapter {
    private Context context;
    private List<RecruitInfoModel.ArrayBean.RecruitmentlistBean> recruitInfoList;

    public RecruitInfoAdapter(Context context, List<RecruitInfoModel.ArrayBean.RecruitmentlistBean> recruitInfoList) {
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
        // The position is used as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;
        // No recycled row: inflate adapter_recruit_info once and cache its child views in a new
        // ViewHolder set as the tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_recruit_info, null);
            vh.bigTitleText = convertView.findViewById(R.id.bigTitleText);
            vh.ll_time = convertView.findViewById(R.id.ll_time);
            vh.ll_soure = convertView.findViewById(R.id.ll_soure);
            vh.ll_type = convertView.findViewById(R.id.ll_type);
            // typeText is bound to the view with id tv_type, and tv_time to the text inside the
            // time block.
            vh.typeText = convertView.findViewById(R.id.tv_type);
            vh.informationSourcesText = convertView.findViewById(R.id.informationSourcesText);
            vh.tv_time = convertView.findViewById(R.id.tv_time);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The title is written for every entry, whether or not the extra blocks are shown.
        vh.bigTitleText.setText(recruitInfoList.get(position).getTitle());
        // A null or empty class name hides the extra layouts, so a recycled row does not keep
        // what it showed before.
        if (recruitInfoList.get(position).getClassName() != null && !recruitInfoList.get(position).getClassName().isEmpty()) {
            // The three layouts are made visible here and hidden in the else branch below.
            vh.ll_time.setVisibility(View.VISIBLE);
            vh.ll_soure.setVisibility(View.VISIBLE);
            vh.ll_type.setVisibility(View.VISIBLE);
            // The three texts are written only in this branch. In the else branch the old texts
            // stay inside the gone views and are replaced the next time this branch runs.
            vh.typeText.setText(recruitInfoList.get(position).getClassName());
            vh.informationSourcesText.setText(recruitInfoList.get(position).getCopyfrom());
            vh.tv_time.setText(recruitInfoList.get(position).getSimpletime());
        } else {
            vh.ll_time.setVisibility(View.GONE);
            vh.ll_soure.setVisibility(View.GONE);
            vh.ll_type.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches one row's title text, its three block texts and the three LinearLayout blocks whose
     * visibility is toggled.
     */
    class ViewHolder {

        TextView bigTitleText;
        TextView typeText;
        TextView informationSourcesText;
        TextView tv_time;
        LinearLayout ll_time;
        LinearLayout ll_soure;
        LinearLayout ll_type;

    }
}
