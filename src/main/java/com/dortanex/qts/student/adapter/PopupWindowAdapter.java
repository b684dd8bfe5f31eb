/*
 * Shows each string of the list as one TextView row from item_popupwindow_text, reusing a recycled
 * row view when the list passes one in.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortanex.qts.R;

import java.util.List;

/**
 * One line of text per entry, for the filter pop-ups and the two-column pickers.
 */
public class PopupWindowAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list;

    public PopupWindowAdapter(Context context, List<String> list) {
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
        if (convertView == null) {
            // No holder is cached, so findViewById runs on every bind.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_popupwindow_text, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.tv_popup_item);
        // A null entry shows as the text "null", since String.valueOf(Object) converts it rather
        // than throwing.
        text.setText(String.valueOf(list.get(position)));
        return convertView;
    }
}
