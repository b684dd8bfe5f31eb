/*
 * Lists point-exchange gifts, binding each ExchangePointsModel's name, introduction, cost, stock
 * and picture into an adapter_exchange_points row. Rows are recycled through convertView, so every
 * field, including the image, is set again on each bind.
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
import com.dortanex.qts.student.model.ExchangePointsModel;

import java.util.List;

/**
 * 积分兑换的礼品列表：图片、名称、介绍、所需积分、库存。
 */
public class ExchangePointsAdapter extends BaseAdapter {
    private Context mContext;
    private List<ExchangePointsModel> list;

    public ExchangePointsAdapter(Context context, List<ExchangePointsModel> list) {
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
        // The position doubles as the id; gifts have no stable id here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_exchange_points, parent, false);
        }
        // Reads the gift once and uses it for all fields of the row.
        ExchangePointsModel model = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(model.getName());
        ((TextView) convertView.findViewById(R.id.tv_introduce)).setText(model.getIntroduce());
        ((TextView) convertView.findViewById(R.id.tv_cost)).setText(model.getCost() + " 积分");
        ((TextView) convertView.findViewById(R.id.tv_num)).setText("库存：" + model.getNum());
        ImageView image = convertView.findViewById(R.id.iv_gift);
        String pic = model.getGiftpic();
        // A null or empty picture falls through to the logo branch.
        if (pic != null && !pic.isEmpty()) {
            // 相对路径挂在 host_url 下
            Glide.with(mContext).load(pic.startsWith("http") ? pic : mContext.getResources().getString(R.string.host_url) + pic).into(image);
        } else {
            // Clearing first stops a Glide load still pending for a recycled row from later
            // replacing the logo.
            Glide.with(mContext).clear(image);
            image.setImageResource(R.mipmap.ic_logo);
        }
        return convertView;
    }
}
