/*
 * Binds topic models to grid cells, each showing a host-relative photo with rounded corners of
 * radius 15, the title wrapped in '#' marks, and two count texts taken from getCounts and getNum.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.student.model.HotTopicModel;

import java.util.List;

public class VocationalHeadGridAdapter extends BaseAdapter {

    private Context context;
    private List<HotTopicModel> HotTopicList;

    public VocationalHeadGridAdapter(Context context, List<HotTopicModel> list){
        this.context = context;
        this.HotTopicList = list;
    }

    @Override
    public int getCount() {
        return HotTopicList.size();
    }

    @Override
    public Object getItem(int i) {
        return HotTopicList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        // Inflates a fresh cell on every call and ignores convertView, so each bind pays for
        // inflation and findViewById.
        convertView = LayoutInflater.from(context).inflate(R.layout.adapter_vocational_headgrid, null);
        ImageView clubImage = convertView.findViewById(R.id.clubImage);
        TextView imageTitle = convertView.findViewById(R.id.imageTitle);
        TextView fansText = convertView.findViewById(R.id.tv_fans);
        TextView commentText = convertView.findViewById(R.id.tv_comment);
        // The photo path is always treated as relative and prefixed with host_url, with no check
        // for an absolute URL.
        String requestUrl = context.getResources().getString(R.string.host_url) + HotTopicList.get(position).getPhotoUrl();
        Glide.with(context).load(requestUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(clubImage);
        // A title such as "jobs" is shown as "#jobs#".
        imageTitle.setText("#"+HotTopicList.get(position).getTitle()+"#");
        fansText.setText(HotTopicList.get(position).getCounts());
        commentText.setText(HotTopicList.get(position).getNum());

        return convertView;
    }
}
