/*
 * Fills mentor rows from MentorLeadModel items: avatar, name, type with level, fan count and
 * introduction. getView inflates adapter_mentor_leads once per row view and caches its five
 * children in a ViewHolder tag. It then rewrites every field from the item at that position, so a
 * recycled view carries nothing over.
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
import com.dortanex.qts.student.model.MentorLeadModel;

import java.util.List;

/**
 * 导师列表：头像、姓名、类型和等级、粉丝数、简介
 */
public class MentorLeadsAdapter extends BaseAdapter {
    private Context mContext;
    private List<MentorLeadModel> leadList;

    public MentorLeadsAdapter(Context context, List<MentorLeadModel> leadList) {
        this.mContext = context;
        this.leadList = leadList;
    }

    @Override
    public int getCount() {
        return leadList.size();
    }

    @Override
    public Object getItem(int position) {
        return leadList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_mentor_leads, parent, false);
            holder = new ViewHolder();
            holder.headImage = convertView.findViewById(R.id.headImage);
            holder.nameText = convertView.findViewById(R.id.nameText);
            holder.typeText = convertView.findViewById(R.id.typeText);
            holder.fansText = convertView.findViewById(R.id.fansText);
            holder.introduceText = convertView.findViewById(R.id.introduceText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MentorLeadModel lead = leadList.get(position);
        String photoUrl = lead.getPhotoUrl();
        // A null or empty photo URL falls back to the ic_avatar resource, which also replaces an
        // avatar left in a recycled row.
        if (photoUrl != null && !photoUrl.isEmpty()) {
            // Relative paths are joined to host_url: "/head/1.png" becomes host_url followed by
            // "/head/1.png". http: and https: URLs load as given.
            if (!photoUrl.startsWith("http:") && !photoUrl.startsWith("https:")) {
                photoUrl = mContext.getResources().getString(R.string.host_url) + photoUrl;
            }
            Glide.with(mContext).load(photoUrl).into(holder.headImage);
        } else {
            Glide.with(mContext).load(R.mipmap.ic_avatar).into(holder.headImage);
        }
        holder.nameText.setText(lead.getTruename());
        // Type and level are joined by two spaces; type A and level 3 give "A  3".
        holder.typeText.setText(lead.getTutortype() + "  " + lead.getLevel());
        // A null fan count shows as 0; otherwise the value follows the label and a space.
        holder.fansText.setText("粉丝 " + (lead.getFans() == null ? "0" : lead.getFans()));
        holder.introduceText.setText(lead.getIntroduce());
        return convertView;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class ViewHolder {
        ImageView headImage;
        TextView nameText;
        TextView typeText;
        TextView fansText;
        TextView introduceText;
    }
}
