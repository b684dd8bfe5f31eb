/*
 * Fills rows of a company list, each with a logo, name, phone number and the raw update time.
 * getView inflates adapter_interest once per row view and caches its children in a ViewHolder tag.
 * The static bind method fills the three fields both lists share, so InviteAdapter can reuse the
 * holder and bind and differ only in how it writes the time.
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
import com.dortanex.qts.student.model.InterestModel;

import java.util.List;

/**
 * 对我感兴趣的企业列表（InviteAdapter 显示邀请我聊一聊的企业，行的样式相同）
 */
public class InterestAdapter extends BaseAdapter {
    private Context mContext;
    private List<InterestModel.ArrayDTO> list;

    public InterestAdapter(Context context, List<InterestModel.ArrayDTO> list) {
        this.mContext = context;
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_interest, parent, false);
            holder = new ViewHolder();
            holder.comLogo = convertView.findViewById(R.id.comLogo);
            holder.tv_company = convertView.findViewById(R.id.tv_company);
            holder.tv_phone = convertView.findViewById(R.id.tv_phone);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // bind runs first and the time is set after it. Every field is written on each bind, so a
        // recycled view keeps nothing from its previous item.
        bind(mContext, list.get(position), holder);
        holder.tv_time.setText(list.get(position).getUpdatetime());
        return convertView;
    }

    /**
     * 企业 logo、名称和电话；相对路径的 logo 放在 host_url 下
     */
    static void bind(Context context, InterestModel.ArrayDTO item, ViewHolder holder) {
        String logo = item.getComlogo();
        // A null or empty logo loads the ic_logo resource instead, which also replaces a logo left
        // in a recycled view.
        if (logo != null && !logo.isEmpty()) {
            // For example, "/upload/a.jpg" becomes host_url followed by "/upload/a.jpg"; http: and
            // https: URLs load as given.
            if (!logo.startsWith("http:") && !logo.startsWith("https:")) {
                logo = context.getResources().getString(R.string.host_url) + logo;
            }
            Glide.with(context).load(logo).into(holder.comLogo);
        } else {
            Glide.with(context).load(R.mipmap.ic_logo).into(holder.comLogo);
        }
        holder.tv_company.setText(item.getTruename());
        holder.tv_phone.setText(item.getMobilephone());
    }

    /**
     * Package-private and static so InviteAdapter can create it and cast to it.
     */
    static class ViewHolder {
        ImageView comLogo;
        TextView tv_company;
        TextView tv_phone;
        TextView tv_time;
    }
}
