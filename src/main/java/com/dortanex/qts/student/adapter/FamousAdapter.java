/*
 * Binds TutorlistBean entries from SuperClass into grid cells, one per entry, showing a title, a
 * rounded thumbnail, a price and a hit count. getView inflates for_gridview_item only when no
 * recycled cell is passed in. It keeps the cell's child views in a ViewHolder stored as the view's
 * tag, so later calls only rebind data. The holder also remembers the price label's layout text
 * and the price block's layout visibility, which free and paid entries switch between.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dortanex.qts.R;
import com.dortanex.qts.student.model.SuperClass;

import java.util.List;

public class FamousAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference as passed in; getCount, getItem and getView all index it directly.
     */
    private List<SuperClass.ArrayBean.TutorlistBean> list;

    public FamousAdapter(Context mContext, List<SuperClass.ArrayBean.TutorlistBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot and not the entry when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.for_gridview_item, null);
            viewHolder.mTextView_name = (TextView) convertView.findViewById(R.id.index_tv_item_name);
            viewHolder.tv_item_money = (TextView) convertView.findViewById(R.id.tv_item_money);
            viewHolder.tv_Y = (TextView) convertView.findViewById(R.id.tv_Y);
            viewHolder.ll_price = (LinearLayout) convertView.findViewById(R.id.ll_price);
            // Read from the freshly inflated layout before any binding, so these are the layout's
            // own values, put back when a reused cell switches between free and paid.
            viewHolder.defaultY = viewHolder.tv_Y.getText();
            viewHolder.defaultPriceVisibility = viewHolder.ll_price.getVisibility();
            viewHolder.tv_hit = (TextView) convertView.findViewById(R.id.tv_hit);
            viewHolder.iv_image = (SimpleDraweeView) convertView.findViewById(R.id.index_iv_item_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mTextView_name.setText(list.get(position).getTitle());
        // Every cell starts with 15-pixel corners and a 1-pixel withdrawal_green border.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(15f);
        roundingParams.setBorder(ContextCompat.getColor(mContext, R.color.withdrawal_green), 1.0f);
        roundingParams.setRoundAsCircle(false);
        ((GenericDraweeHierarchy) viewHolder.iv_image.getHierarchy()).setRoundingParams(roundingParams);
        // With exactly one entry the params are replaced by 14-pixel corners with no border, and
        // the image gets a minimum height of 528 pixels; the set call below applies whichever
        // params are current.
        if(list.size()==1){
            roundingParams = RoundingParams.fromCornersRadius(14f);
            viewHolder.iv_image.setMinimumHeight(528);
        }
        ((GenericDraweeHierarchy) viewHolder.iv_image.getHierarchy()).setRoundingParams(roundingParams);
        viewHolder.iv_image.setImageURI(list.get(position).getThumbnail());
        // Price is compared as the string "0", so it must be non-null. "0" shows the fixed label
        // in gray and puts the price block back to its layout visibility. Any other value, such as
        // "25", goes into tv_item_money, the default label returns in the order color, and the
        // block is made visible.
        if (list.get(position).getPrice().equals("0")){
            viewHolder.tv_Y.setText("免费");
            viewHolder.tv_Y.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
            viewHolder.ll_price.setVisibility(viewHolder.defaultPriceVisibility);
        }else {
            viewHolder.tv_item_money.setText(list.get(position).getPrice());
            viewHolder.tv_Y.setText(viewHolder.defaultY);
            viewHolder.tv_Y.setTextColor(ContextCompat.getColor(mContext,R.color.order));
            viewHolder.ll_price.setVisibility(View.VISIBLE);
        }
        viewHolder.tv_hit.setText(list.get(position).getHits());
        return convertView;
    }


    private static class ViewHolder {
        private TextView mTextView_name;
        private TextView tv_Y;
        private TextView tv_item_money;
        private TextView tv_hit;
        private SimpleDraweeView iv_image;
        private LinearLayout ll_price;
        private CharSequence defaultY;
        private int defaultPriceVisibility;
    }
}
