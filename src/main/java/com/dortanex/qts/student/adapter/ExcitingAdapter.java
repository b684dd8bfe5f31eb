/*
 * Binds live-model elite items to rows with a Fresco image, title, case name, upload time and hit
 * count. Each bind applies rounding with corner radius 15 and a border of width 1.0. When the list
 * holds exactly one item, the image instead gets plain radius-14 rounding and a minimum height of
 * 528 pixels.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dortanex.qts.R;
import com.dortanex.qts.student.model.LiveModel;

import java.util.List;

public class ExcitingAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, so getCount and getView read the caller's current list.
     */
    private List<LiveModel.ArrayBean.ElitelistBean> list;
    public ExcitingAdapter(Context mContext,  List<LiveModel.ArrayBean.ElitelistBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // A new row is inflated and its views looked up once; a recycled row takes its holder from
        // the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.exciting_list_item, null);

            viewHolder.mTextView_name = convertView.findViewById(R.id.bigTitleText);
            viewHolder.tv_conent =convertView.findViewById(R.id.smallTitleText);
            viewHolder.tv_list_time = convertView.findViewById(R.id.tv_list_time);
            viewHolder.tv_hit_show = convertView.findViewById(R.id.tv_hit_show);
            viewHolder.iv_image = convertView.findViewById(R.id.index_iv_item_icon);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        //设置圆角
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(15f);
        roundingParams.setBorder(R.color.withdrawal_green, 1.0f);
        roundingParams.setRoundAsCircle(false);
       ((GenericDraweeHierarchy)viewHolder.iv_image.getHierarchy()).setRoundingParams(roundingParams);
        // With one item, roundingParams is replaced by a new radius-14 object without the border
        // before the second setRoundingParams call. With more items, the same bordered radius-15
        // object is applied again.
        if (list.size() == 1) {
            roundingParams = RoundingParams.fromCornersRadius(14f);
            // setMinimumHeight takes pixels, so 528 is not scaled by screen density.
            viewHolder.iv_image.setMinimumHeight(528);
        }
        ((GenericDraweeHierarchy)viewHolder.iv_image.getHierarchy()).setRoundingParams(roundingParams);

        // Fresco parses the thumbnail string into a URI and loads it into the drawee.
        viewHolder.iv_image.setImageURI(list.get(i).getThumbnail());
        viewHolder.mTextView_name.setText(list.get(i).getTitle());
        viewHolder.tv_conent.setText(list.get(i).getCaseName());
        viewHolder.tv_list_time.setText(list.get(i).getUptime());
        viewHolder.tv_hit_show.setText(list.get(i).getHits());
        return convertView;
    }
    /**
     * Static, so the holder keeps no reference to the adapter.
     */
    private static class ViewHolder {
        private TextView mTextView_name;
        private TextView tv_conent;
        private TextView tv_list_time;
        private TextView tv_hit_show;
        private SimpleDraweeView iv_image;

    }
}
