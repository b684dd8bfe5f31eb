/*
 * Fills rows for RecuitSixModel entries with title, source and time text, reusing rows through a
 * ViewHolder stored as the row tag.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortanex.qts.R;
import com.dortanex.qts.student.model.RecuitSixModel;

import java.util.List;

public class RecruitSixAdapter extends BaseAdapter {
    private Context context;
    private List<RecuitSixModel.ArrayBean> interClubList;

    public RecruitSixAdapter ( Context context, List<RecuitSixModel.ArrayBean> interClubList) {
        this.context = context;
        this.interClubList = interClubList;
    }


    @Override
    public int getCount() {
        return interClubList.size();
    }

    @Override
    public Object getItem(int position) {
        return interClubList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so it changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // First use of a row: inflate adapter_recruit_six_item and cache its three text views in
        // the tag.
        if (convertView == null){
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_recruit_six_item, null);
            // bigTiText is bound to the view whose id is imageTitle in this layout.
            vh.bigTiText = (TextView) convertView.findViewById(R.id.imageTitle);
            vh.tv_caseName = (TextView) convertView.findViewById(R.id.tv_caseName);
            vh.tv_casetime = (TextView) convertView.findViewById(R.id.tv_casetime);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // All three texts are overwritten on every call, so a recycled row shows nothing of its
        // previous entry.
        vh.bigTiText.setText(interClubList.get(position).getTitle());
        // tv_caseName shows the entry's copyfrom value and tv_casetime its simpletime.
        vh.tv_caseName.setText(interClubList.get(position).getCopyfrom());
        vh.tv_casetime.setText(interClubList.get(position).getSimpletime());

        return convertView;
    }

    class ViewHolder {
        TextView bigTiText;
        TextView tv_caseName;
        TextView tv_casetime;
    }
}
