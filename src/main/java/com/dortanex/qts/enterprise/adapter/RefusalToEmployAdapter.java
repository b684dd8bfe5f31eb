/*
 * Shows a plain list of reason strings, one per row in tv_reason. The list is held by reference,
 * and getItem returns the string itself, so a click handler can read the tapped reason straight
 * from the adapter.
 */
package com.dortanex.qts.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortanex.qts.R;

import java.util.List;

/**
 * Description:常用原因（拒绝录用、取消上架），点击后填入原因输入框
 */
public class RefusalToEmployAdapter extends BaseAdapter {
    /**
     * The constructor takes the list before the context, the reverse of the other adapters here.
     */
    private List<String> reasonList;
    private Context mContext;

    public RefusalToEmployAdapter(List<String> reasonList, Context mContext) {
        this.reasonList = reasonList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return reasonList.size();
    }

    @Override
    public Object getItem(int position) {
        return reasonList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row holds only one TextView, so it is looked up on each bind instead of being
            // cached in a holder.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_refusal_reason, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_reason)).setText(reasonList.get(position));
        return convertView;
    }
}
