/*
 * Lists points history entries from PointDetailsModel, one row per entry in the
 * adapter_pointsdetails layout, showing source, score and update time. Rows are recycled through a
 * ViewHolder kept in the view tag. Every bind overwrites all three texts, so a reused row shows
 * nothing from its previous entry.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortanex.qts.R;
import com.dortanex.qts.student.model.PointDetailsModel;

import java.util.List;

public class PointsDetailsAdapter extends BaseAdapter {
    private Context mContext;
    private List<PointDetailsModel> preachList;
    public PointsDetailsAdapter(Context context, List<PointDetailsModel>preachList){
        this.mContext=context;
        this.preachList = preachList;
    }

    @Override
    public int getCount() {
        return preachList.size();
    }

    @Override
    public Object getItem(int position) {
        return preachList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift if entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView==null){
            mViewHolder = new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.adapter_pointsdetails,null);
            mViewHolder.projectText=convertView.findViewById(R.id.projectText);
            mViewHolder.pointsText=convertView.findViewById(R.id.pointsText);
            mViewHolder.timeText=convertView.findViewById(R.id.timeText);
            convertView.setTag(mViewHolder);
        }else {
            // A recycled row already holds the ViewHolder set when it was first inflated.
            mViewHolder= (ViewHolder) convertView.getTag();
        }

        mViewHolder.projectText.setText(preachList.get(position).getComefrom());
        mViewHolder.pointsText.setText(preachList.get(position).getScore());
        mViewHolder.timeText.setText(preachList.get(position).getUpdatetime());
        return convertView;
    }

    /**
     * Caches the three TextViews found at inflation, so scrolling avoids repeated lookups.
     */
    class ViewHolder{
        TextView projectText;//项目
        TextView pointsText;//分数
        TextView timeText;//时间
    }
}
