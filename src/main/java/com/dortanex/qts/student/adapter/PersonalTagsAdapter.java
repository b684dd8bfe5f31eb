/*
 * Shows each tag string as a chip in adapter_personal_tags and highlights those that also appear
 * in a second flag list. getView inflates a new view on every call instead of reusing convertView.
 * Each chip therefore starts from the layout's default look, and only matching tags get the green
 * background and white text.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dortanex.qts.R;

import java.util.List;

public class PersonalTagsAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> personalTagsList;
    private List<String>flagList;

    public PersonalTagsAdapter(Context context, List<String>personalTagsList, List<String>flagList){
        this.mContext=context;
        this.personalTagsList = personalTagsList;
        this.flagList = flagList;
    }

    @Override
    public int getCount() {
        return personalTagsList.size();
    }

    @Override
    public Object getItem(int position) {
        return personalTagsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView= LayoutInflater.from(mContext).inflate(R.layout.adapter_personal_tags,null);
        TextView personalTagsText=convertView.findViewById(R.id.item);
        personalTagsText.setText(personalTagsList.get(position));
        // Comparison ignores case: tags ["Java", "Art"] with flags ["java"] highlight only "Java".
        // Duplicate flags just apply the same style again.
        for (int i = 0; i<flagList.size();i++){
            if (personalTagsList.get(position).equalsIgnoreCase(flagList.get(i))){
                personalTagsText.setBackground(ContextCompat.getDrawable(mContext,R.drawable.green2_circularbutton14));
                personalTagsText.setTextColor(Color.WHITE);

            }
        }
        return convertView;
    }
}
