/*
 * Supplies grid cells that show an ImageTextModel's icon in a Fresco SimpleDraweeView, with its
 * introduce text as the caption.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortanex.qts.R;
import com.dortanex.qts.student.model.ImageTextModel;

import java.util.List;

public class ShareClubGridAdapter extends BaseAdapter {
    private Context context;
    private List<ImageTextModel> interClubList;

    public ShareClubGridAdapter(Context context, List<ImageTextModel> interClubList) {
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
        // Position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated on every call and convertView is overwritten, so no state from
        // a previous item carries over.
        convertView = LayoutInflater.from(context).inflate(R.layout.adapter_shareclubgrid, null);
        SimpleDraweeView clubImage = convertView.findViewById(R.id.clubImage);
        TextView imageTitle = convertView.findViewById(R.id.imageTitle);
        // The icon string is parsed into a Uri as it stands; no host prefix is added for relative
        // paths.
        Uri uri = Uri.parse(interClubList.get(position).getIcon());
        clubImage.setImageURI(uri);
        imageTitle.setText(interClubList.get(position).getIntroduce());

        return convertView;
    }
}
