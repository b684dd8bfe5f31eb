/*
 * Fills rows with a sponsor application's picture, title, post type, city and time range, keeping
 * view references in a ViewHolder stored on each row so recycled rows skip lookups. Pictures load
 * through Glide with no transform, so unlike the other list adapters here they keep square
 * corners.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortanex.qts.R;
import com.dortanex.qts.student.model.ApplySponsorModel;

import java.util.List;

public class ApplySponsorAdapter extends BaseAdapter{
    private Context mContext;
    private List<ApplySponsorModel> applySponsorList;

    public ApplySponsorAdapter(Context mContext, List<ApplySponsorModel> applySponsorList) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a null convertView inflates the layout. Otherwise the holder comes from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_applysponsor, null);
            holder.images = (ImageView) convertView.findViewById(R.id.images);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            holder.adress = (TextView) convertView.findViewById(R.id.adress);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String photoUrl = applySponsorList.get(position).getPhotoUrl();
        // Full http or https URLs load directly, and other non-empty values are paths appended to
        // the host_url string resource. An empty or null URL loads the bundled avatar, which also
        // overwrites a recycled row's old picture.
        if (photoUrl != null && !photoUrl.equals("")) {
            if (photoUrl.startsWith("http:") || photoUrl.startsWith("https:")) {
                Glide.with(mContext)
                        .load(photoUrl)
                        .into(holder.images);
            } else {
                Glide.with(mContext)
                        .load(mContext.getResources().getString(R.string.host_url) + photoUrl)
                        .into(holder.images);
            }
        } else {
            Glide.with(mContext).load(R.mipmap.ic_avatar).into(holder.images);
        }
        holder.title.setText(applySponsorList.get(position).getTitle());
        holder.type.setText(applySponsorList.get(position).getPosttype());
        holder.adress.setText(applySponsorList.get(position).getCity());
        // Start and stop times are joined with a bar, so "9:00" and "17:00" show as "9:00 |
        // 17:00". A null value appears as "null" through string concatenation.
        holder.time.setText(applySponsorList.get(position).getSponsortime()+" | "+applySponsorList.get(position).getStoptime());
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
