/*
 * Turns a list of InvitationModel items into rows with an image, title, time, place, association
 * name, vote count and a type flag. getView reuses a recycled row through its tagged ViewHolder
 * and fills each field from the item at that position. Unlike the other invitation lists, an item
 * with no photo shows no image at all rather than the default avatar, and the title always comes
 * from getTitle.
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

public class InvitationListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference, not copied, so the caller's later changes show once the adapter is told
     * its data changed.
     */
    private List<InvitationModel> invitationList;

    public InvitationListAdapter(Context context, List<InvitationModel> invitationList) {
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
     * Holds the row's child views so findViewById runs only on first inflation.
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
        // With a null or empty URL the image is cleared, so a recycled row shows no picture.
        // Other URLs follow the same rule as above: absolute URLs load as given and
        // relative ones get host_url in front.
        String listUrl = invitationList.get(position).getPhotourl();
        if (listUrl != null && !listUrl.equals("")) {
            if (listUrl.startsWith("http:") || listUrl.startsWith("https:")) {
                Glide.with(mContext).load(listUrl).into(holder.imageHead);
            } else {
                Glide.with(mContext).load(mContext.getResources().getString(R.string.host_url) + listUrl).into(holder.imageHead);
            }
        } else {
            // The cast picks Glide's load(String) overload, since a bare null would match several
            // load overloads and not compile.
            Glide.with(mContext).load((String) null).into(holder.imageHead);
        }
        // Always the plain title, with no fallback to the activity name.
        holder.title.setText(invitationList.get(position).getTitle());
        holder.time.setText(invitationList.get(position).getInvittime());
        holder.address.setText(invitationList.get(position).getPlace());
        holder.clubName.setText(invitationList.get(position).getAssocname());
        holder.number.setText(invitationList.get(position).getVotes());

        // The type check ignores case, so "Invit" still gives the "邀请函" label; a null type matches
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
