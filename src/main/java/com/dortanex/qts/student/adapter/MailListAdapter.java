/*
 * Lists plain strings, one per row, each shown as the text of a freshly inflated
 * adapter_subsidychoice layout.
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

public class MailListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Row labels in display order; the list size is the row count.
     */
    private List<String> listClubName;

    public MailListAdapter(Context mContext, List<String> listClubName) {
        this.mContext = mContext;
        this.listClubName = listClubName;
    }

    @Override
    public int getCount() {
        return listClubName.size();
    }

    @Override
    public Object getItem(int position) {
        return listClubName.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is inflated on every call and convertView is not reused, so no holder or tag
        // is involved.
        View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_subsidychoice,null);


        TextView t = (TextView) v.findViewById(R.id.text);
        // toString on a String returns that same string, so the label is the list entry as stored.
        t.setText(listClubName.get(position).toString());
        return v;
    }
}
