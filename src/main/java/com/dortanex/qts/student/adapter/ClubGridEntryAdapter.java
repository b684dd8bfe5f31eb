/*
 * Backs a grid of club column entries, taken from ClubModel column beans, with one
 * adapter_hot_company cell per entry. getView inflates a cell only when none is offered for reuse
 * and caches its title and logo in a ViewHolder tag. Each bind then sets the class name and loads
 * the class picture with Glide. The entry list is the caller's own list, held by reference.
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
import com.dortanex.qts.student.model.ClubModel;

import java.util.List;

public class ClubGridEntryAdapter extends BaseAdapter {

    private List<ClubModel.ArrayBean.ColumnlistBean> interClubList;
    private Context context;


    public ClubGridEntryAdapter(Context context, List<ClubModel.ArrayBean.ColumnlistBean> clubList) {
        this.context = context;
        this.interClubList = clubList;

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
        // Each cell's ID is its position.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder vh = null;
        // Cells are inflated only when the grid offers none to reuse; otherwise the holder saved
        // in the tag is read back.
        if (view == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_hot_company, null);
            vh.bigTiText = (TextView) view.findViewById(R.id.bigTitleText);
            vh.images = (ImageView) view.findViewById(R.id.iv_logo);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        vh.bigTiText.setText(interClubList.get(position).getClassName());
        // A Glide load is issued on each bind, so a recycled cell's logo is replaced by this
        // entry's picture once it arrives.
        Glide.with(context)
                .load(interClubList.get(position).getClassPicUrl())
                .into(vh.images);
        return view;
    }

    /**
     * Holds the title and logo views of one inflated cell.
     */
    class ViewHolder {
        TextView bigTiText;
        ImageView images;

    }

    /**
     * A plain value holder with two titles and an int image field, all set only through the
     * constructor.
     */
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

}
