/*
 * Builds the rows of the current user's own invitations, using the same layout as the other
 * invitation lists plus a link to a staff list. getView reuses a recycled row through its
 * ViewHolder, fills image, title, time, place, association and votes, then sets the flag text from
 * the item's review state and type through initFalg. The staff link shows only when addcredit is
 * "yes", and tapping it opens AttendantsListActivity with the item's id. initFalg reads the same
 * list by position, so both methods need the list unchanged between binding and display.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortanex.qts.R;
import com.dortanex.qts.student.activity.AttendantsListActivity;
import com.dortanex.qts.student.model.InvitationModel;

import java.util.List;

/**
 * 个人中心 我的 邀请函的适配器
 */
public class InvitationAdapterPersonCenterAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference; the click handler reads it again when tapped, not only while binding.
     */
    private List<InvitationModel> invitationList;

    public InvitationAdapterPersonCenterAdapter(Context context, List<InvitationModel> invitationList) {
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
     * Same fields as the other invitation rows plus the staff-list link.
     */
    class ViewHolder {
        ImageView imageHead;
        TextView title, flag, time, address, clubName, number, tv_staffList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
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
            holder.tv_staffList = convertView.findViewById(R.id.tv_staffList);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String listUrl = invitationList.get(position).getPhotourl();
        // With no photo URL Glide loads the default avatar, which also replaces any earlier load
        // on a recycled row.
        if (listUrl == null || listUrl.equals("")) {
            Glide.with(mContext).load(R.mipmap.ic_avatar).into(holder.imageHead);
        } else {
            if (listUrl.startsWith("http:") || listUrl.startsWith("https:")) {
                Glide.with(mContext).load(listUrl).into(holder.imageHead);
            } else {
                Glide.with(mContext).load(mContext.getResources().getString(R.string.host_url) + listUrl).into(holder.imageHead);
            }
        }
        // Only the activity name is used here; there is no fallback to the title.
        holder.title.setText(invitationList.get(position).getActivname());
        holder.time.setText(invitationList.get(position).getInvittime());
        holder.address.setText(invitationList.get(position).getPlace());
        holder.clubName.setText(invitationList.get(position).getAssocname());
        holder.number.setText(invitationList.get(position).getVotes());
        // Always visible here; the text is then set by initFalg.
        holder.flag.setVisibility(View.VISIBLE);
        // A missing pass matches no case. The match is case-sensitive, unlike the type checks.
        switch (String.valueOf(invitationList.get(position).getPass())) {
            // The suffix tells initFalg what to append, for example pass "no" with type "act"
            // gives "活动 (审核未通过)" and pass "yes" gives the plain label.
            case "yes":  // 已通过审核
                initFalg(holder.flag, position, "");
                break;
            case "no": // 没有通过审核
                initFalg(holder.flag, position, " (审核未通过)");
                break;
            case "yn": // 待审核
                initFalg(holder.flag, position, " (待审核)");
                break;
        }

        // equalsIgnoreCase already returns false for null, so a missing value hides the link just
        // as "no" does.
        if (invitationList.get(position).getAddcredit() != null && "yes".equalsIgnoreCase(invitationList.get(position).getAddcredit())) {
            holder.tv_staffList.setVisibility(View.VISIBLE);
        } else {
            holder.tv_staffList.setVisibility(View.GONE);
        }
        // A new listener replaces the previous one on each bind, so a recycled row always opens
        // the staff list for the item it now shows.
        holder.tv_staffList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AttendantsListActivity.class);
                // The item's id goes out under the key "activid", which the started activity
                // reads.
                intent.putExtra("activid", invitationList.get(position).getId());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Writes the type label plus the given suffix, ignoring case in the type; a type other than
     * "act" or "invit" leaves the flag's text as it was.
     */
    private void initFalg(TextView flag, int position, String tag) {
        if ("act".equalsIgnoreCase(invitationList.get(position).getType())) {
            flag.setText("活动" + tag);
        } else if ("invit".equalsIgnoreCase(invitationList.get(position).getType())) {
            flag.setText("邀请函" + tag);
        }
    }
}
