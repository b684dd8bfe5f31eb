/*
 * Turns a list of HotClubModel items into list rows, one row per item in list order. getView
 * either inflates a new row and caches its child views in a ViewHolder on the row's tag, or takes
 * that holder back from a recycled row. It then fills every field from the item at that position:
 * the icon through Glide, the name, school and introduction text, the official badge and the flag.
 * Each visibility is set on every path, and the ranking sign is always hidden in this list.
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
import com.dortanex.qts.student.model.HotClubModel;

import java.util.List;

public class HotClubAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference, not copied, so changes the caller makes to this list show once the
     * adapter is told its data changed.
     */
    private List<HotClubModel> clubList;

    public HotClubAdapter(Context context, List<HotClubModel> clubList) {
        this.mContext = context;
        this.clubList = clubList;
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
        // The id is simply the position, so ids follow list order and do not stay tied to one item
        // when items move.
        return position;
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated; the
     * holder travels with the row through setTag and getTag.
     */
    class ViewHolder {
        ImageView images, iv_sign;
        TextView title, tv_official, school, details, flag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the list attaches the row itself when getView
            // returns it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_hotclub, null);
            holder.images = convertView.findViewById(R.id.images);
            holder.title = convertView.findViewById(R.id.title);
            holder.tv_official = convertView.findViewById(R.id.tv_official);
            holder.flag = convertView.findViewById(R.id.flag);
            holder.school = convertView.findViewById(R.id.school);
            holder.details = convertView.findViewById(R.id.details);
            holder.iv_sign = convertView.findViewById(R.id.iv_sign);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String icons = clubList.get(position).getIcon();
        // Clearing Glide first cancels any load still running for a recycled row, so that load
        // cannot later replace the avatar set on the next line.
        if (icons == null || icons.equals("")) {
            Glide.with(mContext).clear(holder.images);
            holder.images.setImageResource(R.mipmap.ic_avatar);
        } else {
            // A value such as "/upload/a.png" gets host_url in front, while one starting with
            // http: or https: loads as given.
            if (icons.startsWith("http:") || icons.startsWith("https:")) {
                Glide.with(mContext).load(icons).into(holder.images);
            } else {
                Glide.with(mContext).load(mContext.getResources().getString(R.string.host_url) + clubList.get(position).getIcon()).into(holder.images);
            }
        }
        holder.title.setText(clubList.get(position).getAssociation());
        // equalsIgnoreCase returns false for null, so a missing official value hides the badge,
        // and "YES" shows it just as "yes" does.
        holder.tv_official.setVisibility("yes".equalsIgnoreCase(clubList.get(position).getOfficial()) ? View.VISIBLE : View.GONE);
        holder.school.setText(clubList.get(position).getSchool());
        holder.details.setText(clubList.get(position).getIntroduce());
        // Always hidden here, which also clears a sign left on a recycled row.
        holder.iv_sign.setVisibility(View.GONE);
        // The flag is shown when the item has one and hidden otherwise, so a recycled row does not
        // keep an earlier item's text.
        if (clubList.get(position).getFlag() != null && !clubList.get(position).getFlag().isEmpty()) {
            holder.flag.setVisibility(View.VISIBLE);
            holder.flag.setText(clubList.get(position).getFlag());
        } else {
            holder.flag.setVisibility(View.GONE);
        }

        return convertView;
    }

}
