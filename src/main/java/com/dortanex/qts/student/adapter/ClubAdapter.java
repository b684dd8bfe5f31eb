/*
 * Feeds a list view with one row per club activity entry. getView inflates adapter_club_item only
 * for a fresh row and stores its image and two text views in a ViewHolder kept as the view's tag.
 * Each bind then loads the photo with rounded corners and sets the title and introduction. The
 * adapter holds the caller's list by reference, so the row count and row contents follow whatever
 * that list contains when the view asks again.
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
import com.dortanex.qts.student.model.ClubModel;

import java.util.List;

public class ClubAdapter extends BaseAdapter {
    private List<ClubModel.ArrayBean.AssocactlistBean> list;
    private Context context;

    public ClubAdapter(Context context, List<ClubModel.ArrayBean.AssocactlistBean> clubList) {
        this.context = context;
        this.list = clubList;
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
        // The position doubles as the ID, so IDs shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Only a fresh row is inflated and searched. A recycled view already carries its holder in
        // the tag, which saves findViewById calls on every scroll.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_club_item, null);
            holder = new ViewHolder();
            holder.draweeView = (ImageView) view.findViewById(R.id.index_iv_item_icon);
            holder.bigTitleText = (TextView) view.findViewById(R.id.bigTitleText);
            holder.smallTitleText = (TextView) view.findViewById(R.id.smallTitleText);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Each bind starts a new Glide load into the holder's image, which replaces what a
        // recycled row showed. RoundedCorners(15) rounds the bitmap with a 15-pixel radius.
        Glide.with(context)
                .load(list.get(position).getPhotoUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                .into(holder.draweeView);
        holder.bigTitleText.setText(list.get(position).getTitle());
        holder.smallTitleText.setText(list.get(position).getIntroduce());
        return view;
    }

    /**
     * The holder is created once per inflated row and reused for every position that row later
     * shows.
     */
    class ViewHolder {
        ImageView draweeView;
        TextView bigTitleText;
        TextView smallTitleText;
    }
}
