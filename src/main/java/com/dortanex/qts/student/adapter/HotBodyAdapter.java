/*
 * Binds organization entries from HotBodyModel into rows of adapter_hot_body, showing an icon, a
 * name, a location, a contact person and a phone number. getView reuses the ViewHolder kept as a
 * recycled row's tag, or inflates a fresh row and stores one. It then rebinds all five views for
 * the current position, so nothing from a previous row stays visible.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortanex.qts.R;
import com.dortanex.qts.student.model.HotBodyModel;

import java.util.List;

/**
 * 机构信息适配器
 */

public class HotBodyAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference as the caller passed it; every adapter method reads it by position.
     */
    private List<HotBodyModel.ArrayBean> recruitInfoList;

    public HotBodyAdapter(Context context, List<HotBodyModel.ArrayBean> list) {
        this.context = context;
        this.recruitInfoList = list;
    }

    @Override
    public int getCount() {
        return recruitInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return recruitInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, not tied to any field of the entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_hot_body, null);

            //初始化控件
            viewHolder.bigTitleText = (TextView) convertView.findViewById(R.id.bigTitleText);
            viewHolder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
            viewHolder.informationSourcesText = (TextView) convertView.findViewById(R.id.informationSourcesText);
            viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);

            viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // The icon value is handed to Glide as given, without the host_url prefix the other
        // adapters add to relative paths. A new load into the same view replaces any earlier
        // request started for a recycled row.
        Glide.with(context).load(recruitInfoList.get(position).getIcon()).
                into(viewHolder.iv_icon);
        viewHolder.bigTitleText.setText(recruitInfoList.get(position).getOrganname());//机构名称
        viewHolder.tv_location.setText(recruitInfoList.get(position).getLocation());//位置
        viewHolder.informationSourcesText.setText(recruitInfoList.get(position).getDirector());//负责人
        viewHolder.tv_phone.setText(recruitInfoList.get(position).getMobilephone());//电话

        return convertView;
    }

    /**
     * Caches the row's child views so rebinding a recycled row skips the findViewById lookups.
     */
    class ViewHolder {

        TextView bigTitleText, tv_location, informationSourcesText, tv_phone;
        ImageView iv_icon;

        LinearLayout ll_time, ll_soure;


    }


}
