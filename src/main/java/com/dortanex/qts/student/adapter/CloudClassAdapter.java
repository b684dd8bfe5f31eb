/*
 * Adapts cloud-class entries (CloudClassModel.ArrayBean) to ListView rows that show a title, case
 * name, upload time and a rounded thumbnail loaded with Glide. Recycled rows are reused through a
 * ViewHolder kept in the view tag.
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
import com.dortanex.qts.student.model.CloudClassModel;

import java.util.List;

//云课堂
public class CloudClassAdapter extends BaseAdapter {

    private Context context;
    private List<CloudClassModel.ArrayBean> interClubList;

    public CloudClassAdapter(Context context, List<CloudClassModel.ArrayBean> interClubList) {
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

        final ViewHolder holder;
        // Inflation with a null parent ignores layout params on the root of adapter_cloudclass;
        // later binds take the holder from the tag instead.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_cloudclass, null);
            holder.clubImage = (ImageView) view.findViewById(R.id.clubImage);
            holder.bigTiText = (TextView) view.findViewById(R.id.imageTitle);
            holder.tv_caseName = (TextView) view.findViewById(R.id.tv_caseName);
            holder.tv_casetime = (TextView) view.findViewById(R.id.tv_casetime);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Every text field is set on each bind, so a recycled row shows only the current item's
        // text.
        holder.bigTiText.setText(interClubList.get(i).getTitle());
        holder.tv_caseName.setText(interClubList.get(i).getCaseName());
        holder.tv_casetime.setText(interClubList.get(i).getUptime());
        // Corners rounded to 10 pixels are applied as a bitmap transform, and a new options object
        // is built on each bind.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
        Glide.with(context)
                .load(interClubList.get(i).getThumbnail())
                .apply(options)
                .into(holder.clubImage);
        return view;
    }

    /**
     * Holds the row's image and three text views, cached in the row's tag.
     */
    class ViewHolder {
        ImageView clubImage;
        TextView bigTiText;
        TextView tv_caseName;
        TextView tv_casetime;
    }
}
