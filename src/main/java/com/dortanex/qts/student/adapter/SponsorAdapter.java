/*
 * Fills a list widget with sponsor and cooperation entries, one adapter_sponsor_item row per
 * entry. getView reuses recycled rows through a ViewHolder kept in the view's tag, then picks one
 * of two branches on the entry's type. An entry of type "com" shows its company logo and
 * association; any other type shows its icon and company name. Every row then gets the same
 * cooperation icon, title, type description and update time.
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
import com.dortanex.qts.student.model.SponsorModel;

import java.util.List;

/*
 *具体合作适配器
 */
public class SponsorAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, not copied, so getCount and getView read the caller's list as it is when
     * the widget redraws.
     */
    private List<SponsorModel.ArrayBean> applySponsorList;

    public SponsorAdapter(Context mContext, List<SponsorModel.ArrayBean> applySponsorList) {
        this.mContext = mContext;
        this.applySponsorList = applySponsorList;
    }

    @Override
    public int getCount() {
        return applySponsorList.size();
    }

    @Override
    public Object getItem(int position) {
        return applySponsorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids shift when rows are inserted or removed
        // above.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when the widget offers no recycled view; the holder stored as its
        // tag spares later binds the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_sponsor_item, null);
            holder.images = convertView.findViewById(R.id.images);
            holder.imageview_from = convertView.findViewById(R.id.imageview_from);
            holder.icon_image = convertView.findViewById(R.id.icon_image);
            holder.title = convertView.findViewById(R.id.title);
            holder.type = convertView.findViewById(R.id.type);
            holder.adress = convertView.findViewById(R.id.adress);
            holder.time = convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int size = applySponsorList.size();
        // getType() is called directly, so each entry needs a non-null type; only the exact value
        // "com" takes this branch, and every other value takes the icon branch.
        if (applySponsorList.get(position).getType().equals("com")) {
            String comlogo = applySponsorList.get(position).getComlogo();

            // A null or empty logo clears the image, so a recycled row does not keep the previous
            // row's image.
            if (comlogo != null && !comlogo.equals("")) {
                //判断是否以 http: 或 https: 开头
                if ((comlogo.startsWith("http:") || comlogo.startsWith("https:"))) {
                    Glide.with(mContext).load(comlogo).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(holder.images);
                } else {
                    // A relative value such as "img/a.png" is appended to the host_url string
                    // resource before loading; both branches round the image with a 15-pixel
                    // corner radius.
                    Glide.with(mContext).load(mContext.getResources().getString(R.string.host_url) + comlogo).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(holder.images);
                }
            } else {
                Glide.with(mContext).clear(holder.images);
                holder.images.setImageDrawable(null);
            }
            // The small badge marks the entry's kind: sponsor_club here, sponsor_offer in the
            // other branch.
            holder.imageview_from.setImageResource(R.mipmap.sponsor_club);
            if (applySponsorList.get(position).getAssociation() != null) {
                holder.type.setText(applySponsorList.get(position).getAssociation());
            }
        } else {
            String icon = applySponsorList.get(position).getIcon();

            // As with the logo, an empty icon clears the image.
            if (icon != null && !icon.equals("")) {
                //判断是否以 http: 或 https: 开头
                if ((icon.startsWith("http:") || icon.startsWith("https:"))) {
                    Glide.with(mContext).load(icon).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(holder.images);
                } else {
                    Glide.with(mContext).load(mContext.getResources().getString(R.string.host_url) + icon).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(holder.images);
                }
            } else {
                Glide.with(mContext).clear(holder.images);
                holder.images.setImageDrawable(null);
            }

            holder.imageview_from.setImageResource(R.mipmap.sponsor_offer);
            // For entries other than "com", the type field holds the company name instead of an
            // association.
            holder.type.setText(applySponsorList.get(position).getComname());
        }

        // These views are set for every entry whatever its type, overwriting what a recycled row
        // showed.
        holder.icon_image.setImageResource(R.mipmap.cooperation);
        holder.title.setText(applySponsorList.get(position).getTitle());
        holder.adress.setText(applySponsorList.get(position).getTypedescription());
        holder.time.setText(applySponsorList.get(position).getUpdatetime());

        return convertView;
    }

    class ViewHolder {
        ImageView images, imageview_from, icon_image;
        TextView title, type, adress, time;

    }
}
