/*
 * Shows invitation events in a list view, one recycled adapter_invitation row per InvitationModel.
 * getView reuses a ViewHolder from the row's tag and picks the image source from the photo path.
 * It then fills the theme, time, place, club name and vote text, and shows or hides the state
 * flag. The list is held by reference, so changes the caller makes to it appear on the next
 * redraw.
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

public class ClubEventsAdapter extends BaseAdapter {
    private List<InvitationModel> invitationList;
    private Context mContext;

    public ClubEventsAdapter(Context mContext, List<InvitationModel> invitationList) {
        this.mContext = mContext;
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
        // Positions serve as IDs, so an ID names a place in the list rather than a particular
        // invitation.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its seven child views are looked up and cached once.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_invitation, null);
            mViewHolder.imageHead = convertView.findViewById(R.id.image);
            mViewHolder.title = convertView.findViewById(R.id.title);
            mViewHolder.flag = convertView.findViewById(R.id.flag);
            mViewHolder.time = convertView.findViewById(R.id.time);
            mViewHolder.address = convertView.findViewById(R.id.address);
            mViewHolder.clubName = convertView.findViewById(R.id.clubName);
            mViewHolder.number = convertView.findViewById(R.id.number);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        String photoUri = invitationList.get(position).getPhotourl();
        // Rows with a null or empty photo show ic_logo, so a recycled row never keeps the previous
        // row's image.
        if (photoUri != null && !photoUri.equals("")) {
            // A path that starts with http: or https: is loaded as it stands. The check is
            // case-sensitive, so any other text, including an upper-case scheme, is treated as
            // relative to the host.
            if (photoUri.startsWith("http:") || photoUri.startsWith("https:")) {
                Glide.with(mContext)
                        .load(photoUri)
                        .into(mViewHolder.imageHead);
            } else {
                // Relative paths are appended straight to the host_url string with no separator.
                // For example, "upload/a.jpg" becomes host_url followed by "upload/a.jpg", so the
                // slash must come from one side or the other.
                Glide.with(mContext)
                        .load(mContext.getResources().getString(R.string.host_url) + photoUri)
                        .into(mViewHolder.imageHead);
            }
        } else {
            // Clearing first cancels any Glide load still pending for this recycled view, so a
            // late result cannot overwrite the ic_logo placeholder set next.
            Glide.with(mContext).clear(mViewHolder.imageHead);
            mViewHolder.imageHead.setImageResource(R.mipmap.ic_logo);
        }


        mViewHolder.title.setText(invitationList.get(position).getTheme());
        mViewHolder.time.setText(invitationList.get(position).getInvittime());
        mViewHolder.address.setText(invitationList.get(position).getPlace());
        mViewHolder.clubName.setText(invitationList.get(position).getAssocname());
        mViewHolder.number.setText(invitationList.get(position).getVotes());
        // The flag is shown for a non-empty state and hidden otherwise; getState must not return
        // null.
        if (!invitationList.get(position).getState().isEmpty()) {
            mViewHolder.flag.setVisibility(View.VISIBLE);
            mViewHolder.flag.setText(invitationList.get(position).getState());
        } else {
            mViewHolder.flag.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's views so that rebinding a recycled row needs no further findViewById calls.
     */
    class ViewHolder {
        ImageView imageHead;
        TextView title;
        TextView flag;
        TextView time;
        TextView address;
        TextView clubName;
        TextView number;
    }

}
