/*
 * Binds AssociListModel entries to rows that show an association's logo, name, type, size and
 * application state, recycling rows through a ViewHolder. Logos load with Glide, with relative
 * paths prefixed by the host_url string resource, and the state text also chooses the badge
 * background.
 */
package com.dortanex.qts.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.dortanex.qts.R;
import com.dortanex.qts.enterprise.model.AssociListModel;

import java.util.List;

/**
 * Description:申请名单的适配器
 */

public class AppliedAssociListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, so changes made by the owner appear after notifyDataSetChanged.
     */
    private List<AssociListModel> associList;
    public AppliedAssociListAdapter(Context mContext, List<AssociListModel> associList) {
        this.mContext = mContext;
        this.associList = associList;
    }

    @Override
    public int getCount() {
        return associList.size();
    }

    @Override
    public Object getItem(int position) {
        return associList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_applied_enterprise_list, null);
            holder.images = convertView.findViewById(R.id.images);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_trade = convertView.findViewById(R.id.tv_trade);
            holder.tv_size = convertView.findViewById(R.id.tv_size);
            holder.state = convertView.findViewById(R.id.state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String photourl = associList.get(position).getPhotourl();
        // Absolute http or https URLs load as given; any other non-empty path is appended to
        // host_url, so /img/a.png becomes host_url followed by /img/a.png.
        if (photourl != null && !photourl.equals("")) {
            if (photourl.startsWith("http:") || photourl.startsWith("https:")) {
                Glide.with(mContext)
                        .load(photourl)
                        .into(holder.images);
            } else {
                Glide.with(mContext)
                        .load(mContext.getResources().getString(R.string.host_url) + photourl)
                        .into(holder.images);
            }
        } else {
            // Clearing first cancels any pending Glide load on this recycled ImageView, so an
            // image meant for an earlier row cannot replace the default logo.
            Glide.with(mContext).clear(holder.images);
            holder.images.setImageResource(R.mipmap.ic_logo);
        }
        //创建控件赋值
        holder.tv_title.setText(associList.get(position).getAssociation());
        // School and association type are joined with a space; a null value prints as the text
        // null.
        holder.tv_trade.setText("社团类型："+associList.get(position).getSchool()+" "+associList.get(position).getAsstype());
        holder.tv_size.setText("社团规模："+associList.get(position).getAsssize());
        holder.state.setText(associList.get(position).getState());
        //标记申请的状态
        if ("已拒绝".equalsIgnoreCase(associList.get(position).getState())) {
            holder.state.setBackground(ContextCompat.getDrawable(mContext, R.drawable.gray_circularbutton4));
        } else if("已同意".equalsIgnoreCase(associList.get(position).getState())){
            holder.state.setBackground(ContextCompat.getDrawable(mContext, R.drawable.red_circularbutton4));
        } else {
            holder.state.setBackground(ContextCompat.getDrawable(mContext, R.drawable.blue_circularbutton4));
        }
        return convertView;
    }

    class ViewHolder {
        ImageView images;
        TextView tv_title, tv_trade, tv_size,state;
    }
}
