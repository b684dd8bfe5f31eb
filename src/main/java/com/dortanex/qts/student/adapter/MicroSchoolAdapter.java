/*
 * Lists micro-school entries, each row with a title, an image loaded by Glide with rounded
 * corners, and a label for replay or live. Rows are recycled through a ViewHolder kept in the
 * view's tag.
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
import com.dortanex.qts.student.model.MicroSchoolModel;

import java.util.List;

public class MicroSchoolAdapter extends BaseAdapter {
    private List<MicroSchoolModel.ArrayBean> interClubList;
    private Context context;

    public MicroSchoolAdapter(Context context, List<MicroSchoolModel.ArrayBean> interClubList) {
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

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_micro_item, null);

            viewHolder.clubImage =  convertView.findViewById(R.id.clubImage);
            viewHolder.item_text_profile_1 = convertView.findViewById(R.id.item_text_profile_1);
            viewHolder.tv_na_huigu = convertView.findViewById(R.id.tv_na_huigu);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All three views are set on every call, so a recycled row carries nothing over from its
        // previous position.
        viewHolder.item_text_profile_1.setText(interClubList.get(position).getTitle());
        // RoundedCorners takes a radius in pixels, here 10, and is applied as a bitmap transform
        // to the loaded image.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
        // The photo URL goes to Glide exactly as stored, with no host_url prefix, unlike the
        // Fresco adapters here. Loading into a recycled ImageView replaces any earlier Glide
        // request for that view.
        Glide.with(context)
                .load(interClubList.get(position).getPhotoUrl())
                .apply(requestOptions)
                .into(viewHolder.clubImage);
        // Exactly "no" maps to 回顾; every other state maps to 直播中.
        if (interClubList.get(position).getState().equals("no")){
            viewHolder.tv_na_huigu.setText("回顾");
        }else {
            viewHolder.tv_na_huigu.setText("直播中");
        }
        return convertView;
    }

    class ViewHolder {
        ImageView clubImage;
        //标题
        TextView item_text_profile_1;
        //回顾
        TextView tv_na_huigu;
    }
}
