/*
 * Turns each ReleaseSponsorMdel into a row of four labelled lines: title, amount, place and time.
 * Every getView call inflates a new row and ignores convertView, so each row starts from the
 * layout's defaults.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortanex.qts.R;
import com.dortanex.qts.student.model.ReleaseSponsorMdel;

import java.util.List;

public class ReleaseSponsorAdapter extends BaseAdapter {
    private Context mContext;
    //每个item的内容
    private List<ReleaseSponsorMdel> sponsorlList;

    public ReleaseSponsorAdapter(Context context, List<ReleaseSponsorMdel> list) {
        super();
        this.mContext = context;
        this.sponsorlList = list;
    }


    @Override
    public int getCount() {
        return sponsorlList.size();
    }

    @Override
    public Object getItem(int position) {
        return sponsorlList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_releasesponsor, null);
        TextView tv_title=convertView.findViewById(R.id.tv_title);
        TextView tv_money=convertView.findViewById(R.id.tv_money);
        TextView tv_place=convertView.findViewById(R.id.tv_place);
        TextView tv_time=convertView.findViewById(R.id.tv_time);
        // Each line is a fixed Chinese label followed by the item's value.
        tv_title.setText("标题："+sponsorlList.get(position).getTitle());
        // The amount gets 元 appended after getSponsor. For example, sponsor "500" shows as
        // "金额：500元".
        tv_money.setText("金额："+sponsorlList.get(position).getSponsor()+"元");
        // City and place are joined by four spaces on one line.
        tv_place.setText("地点："+sponsorlList.get(position).getCity() + "    " +sponsorlList.get(position).getPlace());
        tv_time.setText("时间："+sponsorlList.get(position).getActtime());
        return convertView;
    }


}
