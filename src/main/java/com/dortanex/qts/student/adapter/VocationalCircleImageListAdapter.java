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
 * Picture grid of one vocational-circle post or home-feed item. Each entry is a picture path: an
 * absolute http(s) URL is loaded as it is, any other path is taken as relative to host_url. A null
 * list shows no pictures.
 */
public class VocationalCircleImageListAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> imageList;

    public VocationalCircleImageListAdapter(Context context, List<String> imageList) {
        this.mContext = context;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are never called on it.
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public Object getItem(int position) {
        return imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_vocational_image, parent, false);
        }
        ImageView imageView = convertView.findViewById(R.id.vocationalImage);
        String path = imageList.get(position);
        // A null or empty path loads nothing into the cell.
        if (path != null && !path.isEmpty()) {
            // An http: or https: URL is used as is. Any other path goes under host_url, e.g.
            // "img/3.jpg" becomes host_url + "img/3.jpg".
            String url = path.startsWith("http:") || path.startsWith("https:")
                    ? path : mContext.getResources().getString(R.string.host_url) + path;
            Glide.with(mContext).load(url).into(imageView);
        }
        return convertView;
    }
}
