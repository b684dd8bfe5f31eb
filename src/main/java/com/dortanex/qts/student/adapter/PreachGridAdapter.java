/*
 * Supplies grid cells for PreachmeetlistBean entries, each showing a photo loaded by Glide from
 * photourl with the entry's truename as the caption.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortanex.qts.R;
import com.dortanex.qts.student.model.RecruitInfoModel;

import java.util.List;

public class PreachGridAdapter extends BaseAdapter {
    private Context context;
    private List<RecruitInfoModel.ArrayBean.PreachmeetlistBean> interClubList;

    public PreachGridAdapter(Context context, List<RecruitInfoModel.ArrayBean.PreachmeetlistBean> interClubList) {
        this.context = context;
        this.interClubList = interClubList;
    }

    @Override
    public int getCount() {
        return interClubList.size();
    }

    @Override
    public Object getItem(int position) {
        return interClubList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh cell and overwrites convertView, so nothing bound for an
        // earlier item carries over into this one.
        convertView = LayoutInflater.from(context).inflate(R.layout.adapter_preachgrid, null);
        ImageView clubImage = convertView.findViewById(R.id.clubImage);
        TextView imageTitle = convertView.findViewById(R.id.imageTitle);
        Uri.parse( interClubList.get(position).getPhotourl());
        // Glide loads photourl exactly as given; no host_url prefix is added and no corner
        // rounding is applied.
        Glide.with(context ).load(interClubList.get(position).getPhotourl()).into(clubImage);
        imageTitle.setText(interClubList.get(position).getTruename());

        return convertView;
    }
}
