/*
 * Binds auction models to rows of an AdapterView such as a ListView, reusing each row's views
 * through a ViewHolder stored as the view's tag. Each row shows a picture loaded by Glide, the
 * user and school, the bid count with the end time, a note, a price line and a coloured status
 * badge. The price line depends on both the constructor's type argument and the userType read from
 * shared preferences, so one adapter can serve more than one screen. The list is kept by
 * reference, so callers change it and then notify the adapter.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.student.model.AllAuctionModel;

import java.util.List;

public class AllAuctionAdapter extends BaseAdapter {

    private List<AllAuctionModel> auctionList;
    private Context mContext;
    /**
     * Compared with "all", ignoring case, in getView to pick the price wording.
     */
    private String type;

    public AllAuctionAdapter(List<AllAuctionModel> auctionList, String type, Context mContext) {
        this.auctionList = auctionList;
        this.type = type;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return auctionList.size();
    }

    @Override
    public Object getItem(int position) {
        return auctionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no recycled view. Otherwise its holder comes back
        // from the tag set here, which skips repeated findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_allauction, null);
            holder.images = (ImageView) convertView.findViewById(R.id.images);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
            holder.tv_introduce = (TextView) convertView.findViewById(R.id.tv_introduce);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String photoUrl = auctionList.get(position).getPhotoUrl();
        if (photoUrl != null && !photoUrl.equals("")) {
            // Absolute http or https URLs load as given. Any other value is treated as a path and
            // prefixed with the host_url string resource, so "/img/a.png" becomes host_url
            // followed by that path. Both cases round the corners with a 9-pixel radius.
            if (photoUrl.startsWith("http:") || photoUrl.startsWith("https:")) {
                Glide.with(mContext)
                        .load(photoUrl)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(9)))
                        .into(holder.images);
            } else {
                Glide.with(mContext)
                        .load(mContext.getResources().getString(R.string.host_url) + photoUrl)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(9)))
                        .into(holder.images);
            }
        } else {
            // With no URL, the bundled avatar loads without rounding, which also replaces any
            // picture left over from a recycled row.
            Glide.with(mContext).load(R.mipmap.ic_avatar).into(holder.images);
        }

        holder.tv_name.setText(auctionList.get(position).getUname() + " | " + auctionList.get(position).getSchool());
        holder.tv_label.setText(auctionList.get(position).getCounts()+"次出价"+"  |  "+"结束时间："+auctionList.get(position).getChangetime());
        holder.tv_introduce.setText(auctionList.get(position).getNote());

        // The bid price alone shows only when the stored userType is not "student" and type is not
        // "all". A student user or the "all" type gets the reserve price and the expected value
        // instead. A missing userType reads as an empty string, which counts as not student.
        if(!"student".equalsIgnoreCase(QtsApplication.basicPreferences.getString("userType",""))&&!"all".equalsIgnoreCase(type)) {
            holder.tv_price.setText("竞拍价：" + auctionList.get(position).getPrice());
        }else {
            holder.tv_price.setText("保底价：" + auctionList.get(position).getPrice() + "     期望值：" + auctionList.get(position).getPrice_one());
        }
        // Status must not be null, because switching on a null String throws. An empty status
        // means the auction is still running.
        switch (auctionList.get(position).getStatus()) {
            case "":
                holder.tv_state.setText("进行中");
                holder.tv_state.setBackground(ContextCompat.getDrawable(mContext,R.drawable.red_circularbutton4));
                break;
            case "yes":
                holder.tv_state.setText("已成交");
                holder.tv_state.setBackground(ContextCompat.getDrawable(mContext,R.drawable.blue_circularbutton4));
                break;
            case "end":
                holder.tv_state.setText("已结束");
                holder.tv_state.setBackground(ContextCompat.getDrawable(mContext,R.drawable.gray_circularbutton4));
                break;
            case "cancel":
                holder.tv_state.setText("已取消");
                // A cancelled auction replaces the note with the cancellation reason and recolours
                // that text.
                holder.tv_introduce.setText("取消原因："+auctionList.get(position).getReason());
                holder.tv_introduce.setTextColor(ContextCompat.getColor(mContext,R.color.colorAuxiliary));
                holder.tv_state.setBackground(ContextCompat.getDrawable(mContext,R.drawable.gray_circularbutton4));
                break;
        }
        return convertView;
    }

    class ViewHolder {
        ImageView images;
        TextView tv_name;
        TextView tv_state;
        TextView tv_price;
        TextView tv_label;
        TextView tv_introduce;
    }
}
