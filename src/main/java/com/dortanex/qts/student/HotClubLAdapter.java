/*
 * List adapter that shows each association entry of a club model as one row built from
 * adapter_hot_club_item. Rows are recycled through a ViewHolder stored in the view tag. Each call
 * to getView loads the entry's icon with Glide and fills the name, school and introduction texts.
 */
package com.dortanex.qts.student;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortanex.qts.R;
import com.dortanex.qts.student.model.ClubModel;

import java.util.List;

public class HotClubLAdapter extends BaseAdapter {

    /**
     * Backing list read on every call, so it must not be null; later changes to it show only after
     * the owning list view refreshes.
     */
    private List<ClubModel.ArrayBean.AssociationlistBean> applySponsorList;//列表
    private Context mContext;

    public HotClubLAdapter(Context mContext, List<ClubModel.ArrayBean.AssociationlistBean> applySponsorList) {
        this.mContext = mContext;
        this.applySponsorList = applySponsorList;
    }

    @Override
    public int getCount() {
        return applySponsorList.size();
    }

    @Override
    public Object getItem(int position) {
        return applySponsorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A new row is inflated and its child views looked up once; recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the root layout parameters of the row layout are
            // not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_hot_club_item, null);
            viewHolder.images = (ImageView) convertView.findViewById(R.id.images);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.type = (TextView) convertView.findViewById(R.id.type);
            viewHolder.adress = (TextView) convertView.findViewById(R.id.adress);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every bind reloads the icon, which also replaces any image left in a recycled row.
        Glide.with(mContext).load(applySponsorList.get(position).getIcon()).into(viewHolder.images);
        viewHolder.title.setText(applySponsorList.get(position).getAssociation());
        // The view held in adress shows the school, and the one in time shows the introduction
        // text.
        viewHolder.adress.setText(applySponsorList.get(position).getSchool());
        viewHolder.time.setText(applySponsorList.get(position).getIntroduce());

        return convertView;
    }

    class ViewHolder {
        ImageView images;
        TextView title;
        TextView type;
        TextView adress;
        TextView time;

    }


}
