/*
 * Shows filter tags as a grid of text cells. The tag equal to selectedText is drawn in white on a
 * green rounded background, and the rest in black on a gray outline. The selection is stored
 * through setSelectedText and read by getView each time a cell is bound.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dortanex.qts.R;

import java.util.List;

/**
 * Grid of filter tags with one chosen tag: the tag whose text equals the selected text is
 * highlighted.
 */
public class PartTimeJoblTagsAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list;
    /**
     * Null until set, which leaves every tag unselected, since equals(null) is false.
     */
    private String selectedText;

    public PartTimeJoblTagsAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Only stores the text. Cells already drawn change only when the list binds them again, for
     * example after notifyDataSetChanged.
     */
    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_parttime_tag, parent, false);
        }
        TextView tag = (TextView) convertView.findViewById(R.id.tv_tag);
        tag.setText(list.get(position));
        // An exact, case-sensitive text match, so two equal tags are both highlighted.
        boolean selected = list.get(position).equals(selectedText);
        tag.setSelected(selected);
        tag.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.colorWhite : R.color.colorTextBlack));
        tag.setBackground(ContextCompat.getDrawable(mContext, selected ? R.drawable.green2_circularbutton14 : R.drawable.gray_linecircularbutton));
        return convertView;
    }
}
