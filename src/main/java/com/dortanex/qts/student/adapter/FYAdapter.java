/*
 * Fills grid cells with an item's title, hit count, price or a free label, and a rounded Fresco
 * thumbnail. A price of exactly "0" shows the free label in gray. Any other price, including null,
 * restores the label's original text in the order color and fills the price and hits fields.
 * Rounding uses radius 15 with a border, or radius 14 with a 528-pixel minimum height when the
 * list has one item.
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

public class FYAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so getCount and getView read the caller's current list.
     */
    private List<SuperClass.ArrayBean.ElitelistBean> list;
    public FYAdapter(Context mContext,  List<SuperClass.ArrayBean.ElitelistBean> list) {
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new cell is inflated and its views looked up once; a recycled cell takes its holder
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.for_gridview_item, null);
            viewHolder.mTextView_name = (TextView) convertView.findViewById(R.id.index_tv_item_name);
            viewHolder.tv_hits = (TextView) convertView.findViewById(R.id.tv_item_hits);
            viewHolder.tv_item_money = (TextView) convertView.findViewById(R.id.tv_item_money);
            viewHolder.iv_image = (SimpleDraweeView) convertView.findViewById(R.id.index_iv_item_icon);
            viewHolder.ll_price = (LinearLayout) convertView.findViewById(R.id.ll_price);
            viewHolder.tv_Y = (TextView) convertView.findViewById(R.id.tv_Y);
            // Saves the label text the layout defines at inflation, so a cell reused after showing
            // the free label can get its original text back.
            viewHolder.yText = viewHolder.tv_Y.getText();
            viewHolder.tv_hit = (TextView) convertView.findViewById(R.id.tv_hit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        if (list.get(position).getTitle() !=null) {
            viewHolder.mTextView_name.setText(list.get(position).getTitle());
        }


        // The price is compared as a string, so "0" counts as free while "0.00" or null does not.
        if (list.get(position).getPrice() != null && list.get(position).getPrice().equals("0")){
            viewHolder.tv_Y.setText("免费");
            viewHolder.tv_Y.setTextColor(ContextCompat.getColor(mContext,R.color.gray));

        } else {
            // The hit count goes into tv_hits here and also into tv_hit below.
            viewHolder.tv_hits.setText(list.get(position).getHits());
            viewHolder.tv_Y.setText(viewHolder.yText);
            // ContextCompat.getColor resolves the color resource into the color value that
            // setTextColor needs.
            viewHolder.tv_Y.setTextColor(ContextCompat.getColor(mContext,R.color.order));
            viewHolder.tv_item_money.setText(list.get(position).getPrice());
        }


        RoundingParams roundingParams = RoundingParams.fromCornersRadius(15f);
        roundingParams.setBorder(R.color.withdrawal_green, 1.0f);
        roundingParams.setRoundAsCircle(false);
        ((GenericDraweeHierarchy)viewHolder.iv_image.getHierarchy()).setRoundingParams(roundingParams);
        // With one item, a new radius-14 object without the border replaces roundingParams before
        // the second setRoundingParams call; otherwise the bordered radius-15 object is applied
        // again.
        if (list.size() == 1) {
            roundingParams = RoundingParams.fromCornersRadius(14f);
            // setMinimumHeight takes pixels, so 528 is not scaled by screen density.
            viewHolder.iv_image.setMinimumHeight(528);
        }
        ((GenericDraweeHierarchy)viewHolder.iv_image.getHierarchy()).setRoundingParams(roundingParams);
        // A null thumbnail clears the image, so a recycled row does not keep its previous image.
        if (list.get(position).getThumbnail() != null) {
            viewHolder.iv_image.setImageURI(list.get(position).getThumbnail());
        } else {
            viewHolder.iv_image.setImageURI((String) null);
        }
        // Set on every bind, whatever the price.
        viewHolder.tv_hit.setText(list.get(position).getHits());

        return convertView;
    }

    /**
     * Static, so it keeps no adapter reference, and it also carries the saved label text with each
     * cell.
     */
    private static class ViewHolder {
        private TextView mTextView_name;
        private TextView tv_item_money;
        private TextView tv_hits;
        private LinearLayout ll_price;
        private TextView tv_Y;
        private CharSequence yText;
        private TextView tv_hit;
        private SimpleDraweeView iv_image;

    }
}
