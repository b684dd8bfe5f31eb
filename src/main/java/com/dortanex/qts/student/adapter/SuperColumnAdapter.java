/*
 * Shows SuperRaceModel column entries in a list widget, one adapter_hot_company row per entry with
 * the column's class name and picture. getView reuses recycled rows through a ViewHolder tag and
 * refills both views on each call.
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

public class SuperColumnAdapter extends BaseAdapter {

    private Context context;
    /**
     * Referenced, not copied; getCount, getItem and getView all read it directly.
     */
    private List<SuperRaceModel.ArrayBean.ColumnlistBean> interClubList;

    public SuperColumnAdapter(Context context, List<SuperRaceModel.ArrayBean.ColumnlistBean> interClubList) {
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
        // On a fresh row the holder is filled and stored as the tag; on a recycled row it is read
        // back from the tag.
        final SuperColumnAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new SuperColumnAdapter.ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.adapter_hot_company,null);
            holder.bigTiText = convertView.findViewById(R.id.bigTitleText);
            holder.images = convertView.findViewById(R.id.iv_logo);
            convertView.setTag(holder);
        } else {
            holder = (SuperColumnAdapter.ViewHolder) convertView.getTag();
        }

        holder.bigTiText.setText(interClubList.get(position).getClassName());
        // The picture URL goes to Glide as is, with no host prefix and no corner transform.
        Glide.with(context).load(interClubList.get(position).getClassPicUrl()).into(holder.images);

        return convertView;
    }

    class Items {
        String bigTitle;
        String smallTitle;
        int image;

        public Items(String bigTitle, String smallTitle, int image) {
            this.bigTitle = bigTitle;
            this.smallTitle = smallTitle;
            this.image = image;
        }
    }

    /**
     * Caches the two child views found at inflation so later binds skip findViewById.
     */
    class ViewHolder {
        TextView bigTiText;
        ImageView images;
    }
}
