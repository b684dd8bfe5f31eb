/*
 * Fills a grid with RecruitInfoModel column entries, each cell showing a picture and the column's
 * class name. Unlike the other adapters, getView does no view recycling. Each call inflates
 * adapter_colunmgrid afresh and looks up its two children before binding the entry at that
 * position.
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

public class ColumnGridAdapter extends BaseAdapter {

    private Context context;
    private List<RecruitInfoModel.ArrayBean.ColumnlistBean> interClubList;

    public ColumnGridAdapter(Context context, List<RecruitInfoModel.ArrayBean.ColumnlistBean> clubList) {
        this.context = context;
        this.interClubList = clubList;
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
        // IDs are positions.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The incoming view is overwritten by a new inflation on each call, so nothing from a
        // recycled cell carries over and no holder is needed.
        view = LayoutInflater.from(context).inflate(R.layout.adapter_colunmgrid, null);
        ImageView clubImage = (ImageView) view.findViewById(R.id.clubImage);
        TextView iamgeTitle = (TextView) view.findViewById(R.id.imageTitle);
        // The picture URL string is parsed into a Uri and handed to Glide unchanged, with no host
        // prefix added.
        Uri uri = Uri.parse(interClubList.get(position).getClassPicUrl());
        Glide.with(context)
                .load(uri)
                .into(clubImage);
        iamgeTitle.setText(interClubList.get(position).getClassName());
        return view;
    }

}
