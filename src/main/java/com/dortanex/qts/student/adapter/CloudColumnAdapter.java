/*
 * Adapts column entries (ColumnlistBean) to grid cells that show a class picture loaded with Glide
 * and the class name. The adapter keeps no ViewHolder and inflates a new cell on every getView
 * call.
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
import com.dortanex.qts.student.model.SpecialTrainingCampModel;

import java.util.List;

//云专栏
public class CloudColumnAdapter extends BaseAdapter {

    private Context context;
    private List<SpecialTrainingCampModel.ArrayBean.ColumnlistBean> interClubList;

    public CloudColumnAdapter(Context context, List<SpecialTrainingCampModel.ArrayBean.ColumnlistBean> interClubList) {
        this.context = context;
        this.interClubList = interClubList;
    }



    @Override
    public int getCount() {
        return interClubList.size();
    }



    @Override
    public Object getItem(int i) {
        return interClubList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        // The recycled view argument is overwritten, so no cell is reused and every bind pays for
        // a full inflate.
        view = LayoutInflater.from(context).inflate(R.layout.adapter_colunmgrid, null);

        ImageView clubImage = (ImageView) view.findViewById(R.id.clubImage);
        TextView bigTiText = (TextView) view.findViewById(R.id.imageTitle);
        // The picture URL is parsed into a Uri before loading, and Uri.parse throws
        // NullPointerException for a null string.
        Uri p=Uri.parse( interClubList.get(i).getClassPicUrl());
        Glide.with(context).load(p).into(clubImage);
        // The name is bound after the image request starts; no corner transform is applied here.
        bigTiText.setText(interClubList.get(i).getClassName());
        return view;
    }
}
