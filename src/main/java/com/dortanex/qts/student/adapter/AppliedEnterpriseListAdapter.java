/*
 * Binds enterprise models to rows showing a logo, name, industry, company size and a state text,
 * reusing each row's views through a ViewHolder kept in the view's tag. Logos load with Glide and
 * are rounded with a 5-pixel radius. Relative paths are prefixed with the host_url string
 * resource. The list is held by reference, so callers change it and then notify the adapter.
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
import com.dortanex.qts.student.model.EnterpriseListModel;

import java.util.List;

public class AppliedEnterpriseListAdapter extends BaseAdapter {

    private Context mContext;
    private List<EnterpriseListModel> enterpriseList;

    public AppliedEnterpriseListAdapter(Context mContext, List<EnterpriseListModel> enterpriseList) {
        this.mContext = mContext;
        this.enterpriseList = enterpriseList;
    }

    @Override
    public int getCount() {
        return enterpriseList.size();
    }

    @Override
    public Object getItem(int position) {
        return enterpriseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not stable keys.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookups happen only for a new row. A recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_applied_enterprise_list, null);
            holder.images = (ImageView) convertView.findViewById(R.id.images);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_trade = (TextView) convertView.findViewById(R.id.tv_trade);
            holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
            holder.state = (TextView) convertView.findViewById(R.id.state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String photoUrl = enterpriseList.get(position).getPhotourl();
        // An empty or missing logo shows the default logo, so a recycled row does not keep the
        // previous company's logo.
        if (photoUrl != null && !photoUrl.equals("")) {
            // A URL starting with http: or https: is used as is. Any other value, such as
            // "logo/7.png", becomes host_url followed by that path.
            if (photoUrl.startsWith("http:") || photoUrl.startsWith("https:")) {
                Glide.with(mContext)
                        .load(photoUrl)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                        .into(holder.images);
            } else {
                Glide.with(mContext)
                        .load(mContext.getResources().getString(R.string.host_url) + enterpriseList.get(position).getPhotourl())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                        .into(holder.images);
            }
        } else {
            Glide.with(mContext).clear(holder.images);
            holder.images.setImageResource(R.mipmap.ic_logo);
        }
        // Industry and size get fixed labels (所属行业, industry; 公司规模, company size), while the name
        // and state are shown as received.
        holder.tv_title.setText(enterpriseList.get(position).getTruename());
        holder.tv_trade.setText("所属行业：" + enterpriseList.get(position).getTrade());
        holder.tv_size.setText("公司规模：" + enterpriseList.get(position).getSize());
        holder.state.setText(enterpriseList.get(position).getState());
        return convertView;
    }

    class ViewHolder {
        ImageView images;
        TextView tv_title;
        TextView tv_trade;
        TextView tv_size;
        TextView state;
    }
}
