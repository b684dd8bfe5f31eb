/*
 * Shows one grid cell per LiveDetailModel item, each with an icon and a text line. The constructor
 * turns mShows, a list of indexes into the fixed images array, into imageList, which getView then
 * reads by position. getCount follows the data list, while each cell's icon comes from imageList
 * at that same position, so the two lists must line up. A null data list gives zero cells.
 */
package com.dortanex.qts.student.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortanex.qts.R;
import com.dortanex.qts.student.model.LiveDetailModel;

import java.util.ArrayList;
import java.util.List;

public class IndexAdapter extends BaseAdapter {
    private ArrayList<String> nameList;
    private ArrayList<Integer> imageList;
    private String[] names = null;
    /**
     * Five drawables, so every value in mShows must be from 0 to 4.
     */
    private Integer[] images = {R.mipmap.pay_weiixn, R.mipmap.w, R.mipmap.douyin, R.mipmap.ic_phone, R.mipmap.overlay};
    /**
     * Must not be null, since the constructor reads its length at once.
     */
    private Integer[] mShows = null;
    private LayoutInflater inflater;
    private Activity mActivity;
    /**
     * May be null; getCount then returns 0 and getItem returns "".
     */
    private List<LiveDetailModel> dataclass;

    public IndexAdapter(Activity mActivity, List<LiveDetailModel> dataclass, Integer[] mShows) {
        nameList = new ArrayList<>();
        imageList = new ArrayList<>();
        this.mShows = mShows;
        this.mActivity = mActivity;
        this.dataclass = dataclass;
        this.inflater = LayoutInflater.from(mActivity);
        int length = this.mShows.length;
        // mShows holds indexes into images
        for (int i = 0; i < length; i++) {
            // For example, mShows {2, 0} gives imageList [images[2], images[0]], so cell 0 shows
            // the third drawable and cell 1 the first.
            imageList.add(images[mShows[i]]);

        }

    }

    @Override
    public int getCount() {
        if (dataclass != null) {
            return dataclass.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public String getItem(int position) {
        if (dataclass != null) {
            return dataclass.get(position).getArray().getCooperation().getDouyin();
        }
        return "";
    }

    /**
     * Looks up both child views once in its constructor, so a recycled cell skips findViewById.
     */
    public class ViewHolder {
        private ImageView ivIcon;
        private TextView tvName;

        public ViewHolder(View rootView) {
            this.tvName = rootView.findViewById(R.id.index_tv_item_name);
            this.ivIcon = rootView.findViewById(R.id.index_iv_item_icon);
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflated against the grid with attachToRoot false, so the layout's parameters apply
            // and the grid attaches the cell itself.
            convertView = inflater.inflate(R.layout.item_index_grideview, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // nameList is never filled in this class, so a position it lacks shows empty text.
        // imageList needs at least position + 1 entries, which means mShows must be at least as
        // long as dataclass.
        holder.tvName.setText(position < nameList.size() ? nameList.get(position) : "");
        holder.ivIcon.setImageResource(imageList.get(position));

        return convertView;
    }


}
