/*
 * Shows the pictures of one shared club item as rows of ImageViews from item_shareclub_img, each
 * loaded by Glide from its path. It uses the same host_url rule as ImageUrlGridAdapter, but here
 * the rule is fixed inside getView.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dortanex.qts.R;

import java.util.List;

/**
 * The photos of a shared club item, one per row; paths without http(s) are under host_url.
 */
public class ShareClubThingsImgAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list;

    public ShareClubThingsImgAdapter(Context context, List<String> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row view is inflated only when the list passes in none to recycle.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shareclub_img, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_clubthings_img);
        String url = list.get(position);
        // A null path goes to Glide as it is. "/club/1.jpg" becomes host_url followed by
        // "/club/1.jpg", and http: and https: URLs are kept.
        if (url != null && !url.startsWith("http:") && !url.startsWith("https:")) {
            url = mContext.getResources().getString(R.string.host_url) + url;
        }
        Glide.with(mContext).load(url).into(image);
        return convertView;
    }
}
