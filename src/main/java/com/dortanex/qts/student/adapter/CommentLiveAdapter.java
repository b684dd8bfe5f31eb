/*
 * Lists comments on a live detail page using the same item_comment layout and holder shape as the
 * course comments. getView recycles rows through the tag and sets the commenter name and comment
 * body. For the avatar it either clears any pending Glide load and shows ic_avatar, or loads the
 * photo URL exactly as given.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortanex.qts.R;
import com.dortanex.qts.student.model.LiveDetailModel;
import com.dortanex.qts.student.views.CircleImageView;

import java.util.List;

public class CommentLiveAdapter extends BaseAdapter {
    private List<LiveDetailModel.ArrayBean.CommentlistBean> list;
    private Context mContext;

    /**
     * Keeps the caller's list by reference, so getCount and getView reflect its current contents.
     */
    public CommentLiveAdapter(Context context, List<LiveDetailModel.ArrayBean.CommentlistBean> liveList) {
        this.mContext = context;
        this.list = liveList;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions stand in for IDs.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A layout is inflated only when no view is offered for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment, null);
            holder.item_comment_username = convertView.findViewById(R.id.item_comment_username);
            holder.item__comment_com = convertView.findViewById(R.id.item__comment_com);
            holder.iv_head = convertView.findViewById(R.id.item_comment_head);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_comment_username.setText(list.get(position).getName());
        holder.item__comment_com.setText(list.get(position).getNeirong());
        // A null or empty URL cancels any pending load on the recycled view before ic_avatar is
        // set, so an earlier row's image cannot arrive afterwards.
        if (list.get(position).getPhotoUrl() == null || list.get(position).getPhotoUrl().equals("")) {
            Glide.with(mContext).clear(holder.iv_head);
            holder.iv_head.setImageResource(R.mipmap.ic_avatar);
        } else {
            // The URL gets no host prefix and no scheme check here. A 10% size thumbnail is shown
            // until the full image arrives.
            Glide.with(mContext)
                    .load(list.get(position).getPhotoUrl())
                    .thumbnail(0.1f)
                    .into(holder.iv_head);
        }
        return convertView;
    }

    /**
     * A static holder caching the three views of one inflated row.
     */
    private static class ViewHolder {
        private TextView item_comment_username;
        private CircleImageView iv_head;
        private TextView item__comment_com;
    }
}
