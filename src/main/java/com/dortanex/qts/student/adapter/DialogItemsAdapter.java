/*
 * Shows ClubMarketModel.ArrayBean entries as dialog rows, one adapter_dialog_item per entry with
 * its typename in text_item. Rows are inflated once and recycled, and getItem returns the whole
 * bean at a position.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortanex.qts.R;
import com.dortanex.qts.student.model.ClubMarketModel;

import java.util.List;

/**
 * 社团类型选择对话框的列表：每行显示一个类型名称（text_item）。
 */
public class DialogItemsAdapter extends BaseAdapter {
    private Context mContext;
    private List<ClubMarketModel.ArrayBean> list;

    public DialogItemsAdapter(Context context, List<ClubMarketModel.ArrayBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The row count follows the given list, which is used by reference.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, not an id from the bean.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_dialog_item, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.text_item);
        // The text is set on every bind, so a recycled row always shows its own typename.
        textView.setText(list.get(position).getTypename());
        return convertView;
    }
}
