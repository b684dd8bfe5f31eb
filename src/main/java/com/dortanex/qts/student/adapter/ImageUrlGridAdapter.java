/*
 * Shows a list of picture paths as grid cells, one ImageView per entry, each loaded through Glide.
 * getView asks source for what to load. The base rule puts host_url in front of any path without
 * an http: or https: prefix, and a subclass can replace it, as ShareSocietyImaListAdapter does for
 * local files.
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
 * A grid of pictures given by URL; a path without http(s) lies under host_url.
 */
public class ImageUrlGridAdapter extends BaseAdapter {
    protected Context mContext;
    private List<String> list;

    public ImageUrlGridAdapter(Context context, List<String> list) {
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

    /** Where the picture of one cell is loaded from. */
    protected Object source(String path) {
        if (path != null && !path.startsWith("http:") && !path.startsWith("https:")) {
            return mContext.getResources().getString(R.string.host_url) + path;
        }
        return path;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_image_url_grid, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        Glide.with(mContext).load(source(list.get(position))).into(image);
        return convertView;
    }
}
