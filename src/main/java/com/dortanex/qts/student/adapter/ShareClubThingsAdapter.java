/*
 * Binds club items to list rows showing a rounded image, title, update time, school with
 * association name, and votes. Rows are recycled through a ViewHolder kept in the row tag. The
 * image URL gets the host_url string in front when it lacks an http: or https: scheme, and is
 * loaded with Glide using 3-pixel rounded corners; an empty URL clears the image. The list passed
 * in is held by reference.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.student.model.ShareClubThingsModel;

import java.util.List;

/**
 * 共享空间社团adapter
 */
public class ShareClubThingsAdapter extends BaseAdapter {
    private Context mContext;
    //每个item的内容
    private List<ShareClubThingsModel> clubList;

    public ShareClubThingsAdapter(Context context, List<ShareClubThingsModel> list) {
        super();
        this.mContext = context;
        this.clubList = list;
    }


    @Override
    public int getCount() {
        return clubList.size();
    }

    @Override
    public Object getItem(int position) {
        return clubList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // First use of a row: inflate adapter_clubthings and cache its image and four text views
        // in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_clubthings, null);
            viewHolder.clubThingsImg = (ImageView) convertView.findViewById(R.id.clubThingsImg);
            viewHolder.clubThingsTitle = convertView.findViewById(R.id.clubThingsTitle);
            viewHolder.clubThingsTime = convertView.findViewById(R.id.clubThingsTime);
            viewHolder.clubThingstype = convertView.findViewById(R.id.clubThingstype);
            viewHolder.clubThingsVotes = convertView.findViewById(R.id.clubThingsVotes);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null or empty photo URL clears the image, so a recycled row does not show the
        // previous item's image.
        String comlogo = clubList.get(position).getPhotourl();
        if (comlogo != null && !comlogo.equals("")) {
            // The scheme check is a case-sensitive prefix test. For example, "img/a.jpg" loads
            // host_url followed by "img/a.jpg", while a value starting with "https:" loads
            // unchanged.
            if (!comlogo.startsWith("http:") && !comlogo.startsWith("https:")) {
                Glide.with(mContext).load(mContext.getResources().getString(R.string.host_url) + comlogo).apply(RequestOptions.bitmapTransform(new RoundedCorners(3))).into(viewHolder.clubThingsImg);
            } else {
                Glide.with(mContext).load(comlogo).apply(RequestOptions.bitmapTransform(new RoundedCorners(3))).into(viewHolder.clubThingsImg);
            }
        } else {
            // Clearing cancels any Glide request still pending for this view, so an earlier item's
            // image cannot arrive after the reset.
            Glide.with(mContext).clear(viewHolder.clubThingsImg);
            viewHolder.clubThingsImg.setImageDrawable(null);
        }
        viewHolder.clubThingsTitle.setText(clubList.get(position).getTitle());
        viewHolder.clubThingsTime.setText(clubList.get(position).getUpdatetime());
        // School and association name share one line, joined by three spaces.
        viewHolder.clubThingstype.setText(clubList.get(position).getSchool() + "   " + clubList.get(position).getAssocname());
        viewHolder.clubThingsVotes.setText(clubList.get(position).getVotes());
        return convertView;
    }

    /**
     * Caches one row's image view and its title, time, type and votes text views.
     */
    class ViewHolder {
        ImageView clubThingsImg;
        TextView clubThingsTitle;
        TextView clubThingsTime;
        TextView clubThingstype;
        TextView clubThingsVotes;

    }
}
