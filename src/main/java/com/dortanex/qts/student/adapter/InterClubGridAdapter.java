/*
 * Shows one grid cell per ImageTextModel item, with a picture loaded from the item's icon path and
 * the association name beneath it. getView inflates a new cell on every call and does not use
 * convertView or a holder, so no state carries over from one position to another.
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

public class InterClubGridAdapter extends BaseAdapter {

    private Context context;
    private List<ImageTextModel> interClubList;

    public InterClubGridAdapter(Context context, List<ImageTextModel> interClubList) {
        this.context = context;
        this.interClubList = interClubList;
    }

    @Override
    public int getCount() {
        return interClubList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the model at that position; the id below is simply the position.
        return interClubList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Inflated with a null parent; the grid attaches the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_interclubgrid, null);
        SimpleDraweeView clubImage = view.findViewById(R.id.clubImage);
        TextView imageTitle = view.findViewById(R.id.imageTitle);
        // The icon is always appended to host_url, with no check for an absolute URL, before
        // SimpleDraweeView loads it.
        Uri uri = Uri.parse(context.getResources().getString(R.string.host_url) + interClubList.get(position).getIcon());
        clubImage.setImageURI(uri);
        imageTitle.setText(interClubList.get(position).getAssociation());
        return view;
    }
}
