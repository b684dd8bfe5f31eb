/*
 * Turns a list of InvitationModel items into rows showing an image, title, time, place,
 * association name, vote count and a type flag. getView reuses a recycled row through its tagged
 * ViewHolder and then fills each field from the item at that position. The image loads through
 * Glide from an absolute or host-relative URL, or falls back to the default avatar. The title
 * prefers the activity name and falls back to the plain title, and the flag text depends on the
 * item's type.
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
import com.dortanex.qts.student.model.InvitationModel;

import java.util.List;

/**
 * 邀请函的适配器
 */
public class InvitationAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference, not copied, so the caller's later changes show once the adapter is told
     * its data changed.
     */
    private List<InvitationModel> invitationList;

    public InvitationAdapter(Context context, List<InvitationModel> invitationList) {
        this.mContext = context;
        this.invitationList = invitationList;
    }

    @Override
    public int getCount() {
        return invitationList.size();
    }

    @Override
    public Object getItem(int position) {
        return invitationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        ImageView imageHead;
        TextView title, flag, time, address, clubName, number;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflated with a null parent; the list attaches the returned row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_invitation, null);
            holder.imageHead = convertView.findViewById(R.id.image);
            holder.title = convertView.findViewById(R.id.title);
            holder.flag = convertView.findViewById(R.id.flag);
            holder.time = convertView.findViewById(R.id.time);
            holder.address = convertView.findViewById(R.id.address);
            holder.clubName = convertView.findViewById(R.id.clubName);
            holder.number = convertView.findViewById(R.id.number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String listUrl = invitationList.get(position).getPhotourl();
        if (listUrl == null || listUrl.equals("")) {
            // Loading the avatar through Glide also takes the place of any earlier load on a
            // recycled row's image.
            Glide.with(mContext).load(R.mipmap.ic_avatar).into(holder.imageHead);
        } else {
            // For example, "/img/a.jpg" becomes host_url followed by "/img/a.jpg", while
            // "https:..." loads unchanged.
            if (listUrl.startsWith("http:") || listUrl.startsWith("https:")) {
                Glide.with(mContext).load(listUrl).into(holder.imageHead);
            } else {
                Glide.with(mContext).load(mContext.getResources().getString(R.string.host_url) + listUrl).into(holder.imageHead);
            }
        }
        // Only null falls back to getTitle; an empty activity name is kept and shows as empty
        // text.
        String tls = invitationList.get(position).getActivname() != null ? invitationList.get(position).getActivname() : invitationList.get(position).getTitle();
        holder.title.setText(tls);
        holder.time.setText(invitationList.get(position).getInvittime());
        holder.address.setText(invitationList.get(position).getPlace());
        holder.clubName.setText(invitationList.get(position).getAssocname());
        holder.number.setText(invitationList.get(position).getVotes());

        // The type check ignores case, so "ACT" matches the first branch; a null type matches
        // neither branch.
        if ("act".equalsIgnoreCase(invitationList.get(position).getType())) {
            holder.flag.setVisibility(View.VISIBLE);
            holder.flag.setText("活动");
        } else if ("invit".equalsIgnoreCase(invitationList.get(position).getType())) {
            holder.flag.setVisibility(View.VISIBLE);
            holder.flag.setText("邀请函");
        }

        return convertView;
    }

}
