/*
 * Lists companies from the same InterestModel.ArrayDTO data as InterestAdapter, using its
 * adapter_interest layout, ViewHolder and bind so the rows look alike. Only the time text differs:
 * it carries an invitation-time label.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortanex.qts.R;
import com.dortanex.qts.student.model.InterestModel;

import java.util.List;

/**
 * 邀请我聊一聊的企业列表
 */
public class InviteAdapter extends BaseAdapter {
    private Context mContext;
    private List<InterestModel.ArrayDTO> list;

    public InviteAdapter(Context context, List<InterestModel.ArrayDTO> list) {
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
        // The holder must be InterestAdapter.ViewHolder because bind accepts only that type. Every
        // view this adapter inflates is tagged with one, so the cast in the else branch holds.
        InterestAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_interest, parent, false);
            holder = new InterestAdapter.ViewHolder();
            holder.comLogo = convertView.findViewById(R.id.comLogo);
            holder.tv_company = convertView.findViewById(R.id.tv_company);
            holder.tv_phone = convertView.findViewById(R.id.tv_phone);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (InterestAdapter.ViewHolder) convertView.getTag();
        }
        InterestAdapter.bind(mContext, list.get(position), holder);
        // An update time T shows as the label directly followed by T, with no separator added.
        holder.tv_time.setText("邀请时间：" + list.get(position).getUpdatetime());
        return convertView;
    }
}
