/*
 * Builds the same rows from HotClubModel items as the plain hot club list, using the same layout
 * and the same ViewHolder caching, and adds a ranking sign to the first ten rows. getView fills
 * the icon, name, official badge, school, introduction and flag from the item at the given
 * position, then picks a ranking image from the position alone. The sign depends only on the row's
 * place in the list, so the list order decides which club gets which rank. Every visibility is set
 * on every path, so a recycled row carries nothing over from the item it showed before.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.dortanex.qts.R;
import com.dortanex.qts.student.model.HotClubModel;

import java.util.List;

public class HotClubMainAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference, not copied, so its order is the order in which rows, and so ranks,
     * appear.
     */
    private List<HotClubModel> clubList;

    public HotClubMainAdapter(Context context, List<HotClubModel> clubList) {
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
        // The id is simply the position.
        return position;
    }

    /**
     * Holds the row's child views so findViewById runs only on first inflation; it rides on the
     * row through setTag.
     */
    class ViewHolder {
        ImageView images, iv_sign;
        TextView title, tv_official, school, details, flag;
    }

    /**
     * Rows are recycled, so the badge visibility is set in every branch of the switch below.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent; the list attaches the row when getView returns it.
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
        // With no icon, any Glide load still pending on a recycled row is cancelled first, so it
        // cannot replace the default avatar set next.
        if (icons == null || icons.equals("")) {
            Glide.with(mContext).clear(holder.images);
            holder.images.setImageResource(R.mipmap.ic_avatar);
        } else {
            // Absolute http: or https: URLs load as given; any other value is taken as relative
            // and gets host_url in front.
            if (icons.startsWith("http:") || icons.startsWith("https:")) {
                Glide.with(mContext).load(icons).into(holder.images);
            } else {
                Glide.with(mContext).load(mContext.getResources().getString(R.string.host_url) + clubList.get(position).getIcon()).into(holder.images);
            }
        }
        holder.title.setText(clubList.get(position).getAssociation());
        // equalsIgnoreCase is false for null, so a missing official value hides the badge.
        holder.tv_official.setVisibility("yes".equalsIgnoreCase(clubList.get(position).getOfficial()) ? View.VISIBLE : View.GONE);
        holder.school.setText(clubList.get(position).getSchool());
        holder.details.setText(clubList.get(position).getIntroduce());
        // The flag is shown when non-empty and set to GONE otherwise, so a reused row does not
        // keep a stale flag for items without one.
        if (clubList.get(position).getFlag() != null && !clubList.get(position).getFlag().isEmpty()) {
            holder.flag.setVisibility(View.VISIBLE);
            holder.flag.setText(clubList.get(position).getFlag());
        } else {
            holder.flag.setVisibility(View.GONE);
        }

        // Position n from 0 to 9 shows image n + 1, so position 0 shows ic_club_ranking1 and
        // position 9 shows ic_club_ranking10. Position 10 and beyond fall to default and hide the
        // sign. The rank comes from the adapter position, not from any field of the item.
        switch (position) {
            case 0:
                holder.iv_sign.setVisibility(View.VISIBLE);
                holder.iv_sign.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_club_ranking1));
                break;
            case 1:
                holder.iv_sign.setVisibility(View.VISIBLE);
                holder.iv_sign.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_club_ranking2));
                break;
            case 2:
                holder.iv_sign.setVisibility(View.VISIBLE);
                holder.iv_sign.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_club_ranking3));
                break;
            case 3:
                holder.iv_sign.setVisibility(View.VISIBLE);
                holder.iv_sign.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_club_ranking4));
                break;
            case 4:
                holder.iv_sign.setVisibility(View.VISIBLE);
                holder.iv_sign.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_club_ranking5));
                break;
            case 5:
                holder.iv_sign.setVisibility(View.VISIBLE);
                holder.iv_sign.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_club_ranking6));
                break;
            case 6:
                holder.iv_sign.setVisibility(View.VISIBLE);
                holder.iv_sign.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_club_ranking7));
                break;
            case 7:
                holder.iv_sign.setVisibility(View.VISIBLE);
                holder.iv_sign.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_club_ranking8));
                break;
            case 8:
                holder.iv_sign.setVisibility(View.VISIBLE);
                holder.iv_sign.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_club_ranking9));
                break;
            case 9:
                holder.iv_sign.setVisibility(View.VISIBLE);
                holder.iv_sign.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_club_ranking10));
                break;
            // Rows past the tenth show no ranking sign.
            default:
                holder.iv_sign.setVisibility(View.GONE);
                break;
        }

        return convertView;
    }

}
