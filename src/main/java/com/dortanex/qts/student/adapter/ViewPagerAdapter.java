/*
 * Fills list rows from ViewPagerModel.ArrayBean entries, showing the title, source, hit count,
 * upload time and a thumbnail that Glide loads. Rows are recycled through a ViewHolder stored as
 * the view's tag, so each bind only resets those five views.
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
import com.dortanex.qts.student.model.ViewPagerModel;

import java.util.List;

public class ViewPagerAdapter extends BaseAdapter {

    private Context mContext;
    private List<ViewPagerModel.ArrayBean> list;

    public ViewPagerAdapter(Context mContext, List<ViewPagerModel.ArrayBean> list) {
        this.mContext = mContext;
        // The list is kept by reference, so the caller's later edits appear after
        // notifyDataSetChanged; it must not be null, since getCount calls size() on it directly.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the layout_ attributes on the root of
            // view_pager_item are not resolved against the list. The holder caches the child views
            // so that later binds skip findViewById.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_pager_item, null);
            viewHolder.tv_pager_title = (TextView) convertView.findViewById(R.id.tv_pager_title);
            viewHolder.tv_pager_from = (TextView) convertView.findViewById(R.id.tv_pager_from);
            viewHolder.tv_pager_hints = (TextView) convertView.findViewById(R.id.tv_pager_hints);
            viewHolder.tv_pager_time = (TextView) convertView.findViewById(R.id.tv_pager_time);
            viewHolder.iv_pager_head = (ImageView) convertView.findViewById(R.id.iv_pager_head);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_pager_title.setText(list.get(position).getTitle());
        viewHolder.tv_pager_from.setText(list.get(position).getCopyfrom());
        viewHolder.tv_pager_hints.setText(list.get(position).getHits());
        viewHolder.tv_pager_time.setText(list.get(position).getUptime());
        Glide.with(mContext).load(list.get(position).getThumbnail()).into(viewHolder.iv_pager_head);
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter; one instance exists per inflated row.
     */
    private static class ViewHolder {
        private TextView tv_pager_title;
        private TextView tv_pager_from;
        private TextView tv_pager_hints;
        private TextView tv_pager_time;
        private ImageView iv_pager_head;
    }
}
