/*
 * Lists course comments, each row showing the commenter's true name, the comment text and an
 * avatar, inside a recycled item_comment layout. The avatar source depends on the photo URL. A
 * missing or empty URL shows ic_avatar, an absolute http(s) URL loads directly with rounded
 * corners, and any other path is appended to host_url and loaded with a low-resolution thumbnail
 * first.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.student.model.CourseModel;
import com.dortanex.qts.student.views.CircleImageView;

import java.util.List;

public class CommentCourseAdapter extends BaseAdapter {
    private List<CourseModel.ArrayBean.CommentlistBean> list;
    private Context mContext;

    /**
     * The list comes first and the context second, the reverse of the other adapters' parameter
     * order.
     */
    public CommentCourseAdapter(List<CourseModel.ArrayBean.CommentlistBean> list, Context context) {
        this.mContext = context;
        this.list = list;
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
        // IDs are list positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and lookup happen only for a fresh row; a recycled row brings its holder back
        // from the tag.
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
        holder.item_comment_username.setText(list.get(position).getTruename());
        holder.item__comment_com.setText(list.get(position).getContent());
        // With no photo, any Glide load still pending on the recycled view is cancelled before
        // ic_avatar is set, so a late image cannot replace the default.
        if (list.get(position).getPhotoUrl() == null || list.get(position).getPhotoUrl().equals("")) {
            Glide.with(mContext).clear(holder.iv_head);
            holder.iv_head.setImageResource(R.mipmap.ic_avatar);
        } else {
            String photoUri = list.get(position).getPhotoUrl();
            if (photoUri != null && !photoUri.equals("")) {
                // Absolute URLs are loaded as given and rounded with a 9-pixel corner radius.
                if (photoUri.startsWith("http:") || photoUri.startsWith("https:")) {
                    Glide.with(mContext)
                            .load(photoUri)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(9)))
                            .into(holder.iv_head);
                } else {
                    // Relative paths get the host_url prefix and load a 10% size thumbnail first.
                    // They get no rounding transform.
                    Glide.with(mContext)
                            .load(mContext.getResources().getString(R.string.host_url)
                                    + list.get(position).getPhotoUrl())
                            .thumbnail(0.1f)
                            .into(holder.iv_head);
                }
            }
        }
        return convertView;
    }

    /**
     * A static holder, so it keeps no reference to the adapter. iv_head is typed as
     * CircleImageView to match the avatar view in item_comment.
     */
    private static class ViewHolder {
        private TextView item_comment_username;
        private CircleImageView iv_head;
        private TextView item__comment_com;
    }
}
