/*
 * Feeds a list widget with SuperRaceModel activity entries, each drawn in the adapter_club_item
 * layout as a photo, a title and an introduction. getView inflates a row only when no recycled
 * view is offered and keeps its three views in a ViewHolder tag for reuse.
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
import com.dortanex.qts.R;
import com.dortanex.qts.student.model.SuperRaceModel;

import java.util.List;

public class SuperAdAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so the rows follow whatever the caller puts in this list.
     */
    private List<SuperRaceModel.ArrayBean.ActlistBean> ImageString;

    public SuperAdAdapter(Context context, List<SuperRaceModel.ArrayBean.ActlistBean> ImageString) {
        this.context = context;
        this.ImageString = ImageString;
    }

    @Override
    public int getCount() {
        return ImageString.size();
    }

    @Override
    public Object getItem(int i) {
        return ImageString.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mHolder = null;
        if (view == null ) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_club_item,null);
            mHolder = new ViewHolder();
            mHolder.draweeView = view.findViewById(R.id.index_iv_item_icon);
            mHolder.bigTitleText = view.findViewById(R.id.bigTitleText);
            mHolder.smallTitleText = view.findViewById(R.id.smallTitleText);
            view.setTag(mHolder);
        }else {
            mHolder = (ViewHolder) view.getTag();
        }
        // getPhotoUrl() goes to Glide unchanged, with no host prefix and no corner rounding;
        // loading into the recycled ImageView replaces the request it held before.
        Glide.with(context).load(ImageString.get(i).getPhotoUrl()).into(mHolder.draweeView);//加载图片
        mHolder.bigTitleText.setText(ImageString.get(i).getTitle());
        mHolder.smallTitleText.setText(ImageString.get(i).getIntroduce());
        return view;
    }

    class ViewHolder{
        TextView bigTitleText,smallTitleText;

        ImageView draweeView;
    }
}
