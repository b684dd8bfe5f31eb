/*
 * Binds MoreModel entries to rows with a title and a Fresco SimpleDraweeView thumbnail, recycling
 * rows through a static ViewHolder. updateData replaces the contents of the held list in place and
 * calls notifyDataSetChanged, so the list view asks again for counts and rows. getView gives the
 * image rounded corners with a green border, except when the list holds exactly one entry.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dortanex.qts.R;
import com.dortanex.qts.student.model.MoreModel;

import java.util.List;

public class SeeMoreAdapter extends BaseAdapter {
    private Context mContext;
    private List<MoreModel.ArrayBean> list;

    public SeeMoreAdapter(Context context, List<MoreModel.ArrayBean> list) {
        super();
        this.mContext = context;
        this.list = list;
    }

    /**
     * Clears and refills the same list object passed to the constructor, so the caller's list
     * changes too. The argument must not be null for addAll.
     */
    public void updateData(List<MoreModel.ArrayBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;//ViewHolder静态类
        // No recycled row: inflate activity_more_item and keep its title text and image view in
        // the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_more_item, null);
            viewHolder.mTextView_name = (TextView) convertView.findViewById(R.id.tv_more_name);
            viewHolder.iv_image = convertView.findViewById(R.id.iv_more_logo);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mTextView_name.setText(list.get(position).getTitle());
        // Default look: corner radius 15, a 1-pixel border in withdrawal_green, and square corners
        // rather than a circle.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(15f);
        roundingParams.setBorder(ContextCompat.getColor(mContext, R.color.withdrawal_green), 1f);
        roundingParams.setRoundAsCircle(false);
        viewHolder.iv_image.getHierarchy().setRoundingParams(roundingParams);
        // With exactly one entry, the params are replaced by new ones of radius 14 with no border,
        // and the image gets a minimum height of 528 pixels. With two or more entries, the
        // bordered radius-15 params set above remain.
        if (list.size() == 1) {
            roundingParams = RoundingParams.fromCornersRadius(14f);
            viewHolder.iv_image.setMinimumHeight(528);
        }
        viewHolder.iv_image.getHierarchy().setRoundingParams(roundingParams);
        // Fresco loads the thumbnail string as a URI into the drawee.
        viewHolder.iv_image.setImageURI(list.get(position).getThumbnail());
        return convertView;
    }

    /**
     * Being static, the holder keeps no reference to the adapter.
     */
    private static class ViewHolder {
        private TextView mTextView_name;
        private SimpleDraweeView iv_image;
    }
}
