/*
 * Binds the tutors of one pager page into item_gridview_tutor cells, each showing a photo, the
 * true name, and the tutor type joined with the level. All lookups shift the cell position by page
 * * pageSize into the shared full list, so a page reads only its own window of it.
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
import com.dortanex.qts.student.model.SpecialTrainingCampModel;

import java.util.List;

/**
 * One page of the recommended-tutor pager: it is given the whole tutor list with its page index
 * and page size, and shows the tutors from page * pageSize on, at most pageSize of them. Cell
 * position p is tutor p + page * pageSize.
 */
public class GridViewAdapter extends BaseAdapter {

    private Context context;
    private List<SpecialTrainingCampModel.ArrayBean.TutorlistBean> tutorList;
    private int page;
    private int pageSize;

    public GridViewAdapter(Context context, List<SpecialTrainingCampModel.ArrayBean.TutorlistBean> tutorList,
                           int page, int pageSize) {
        this.context = context;
        this.tutorList = tutorList;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // Example with 11 tutors and pageSize 8: page 0 gives min(8, 11) = 8, and page 1 gives
        // min(8, 3) = 3. Page 2 gives max(0, -5) = 0, so a page past the end is empty instead of
        // returning a negative count.
        return Math.max(0, Math.min(pageSize, tutorList.size() - page * pageSize));
    }

    @Override
    public Object getItem(int position) {
        return tutorList.get(position + page * pageSize);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index in the whole list, so it is unique across pages.
        return position + page * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_tutor, parent, false);
        }
        // Uses the same page offset as getItem, e.g. cell 2 on page 1 with pageSize 8 is tutor 10.
        SpecialTrainingCampModel.ArrayBean.TutorlistBean tutor = tutorList.get(position + page * pageSize);
        ImageView photo = convertView.findViewById(R.id.iv_tutorPhoto);
        TextView name = convertView.findViewById(R.id.tv_tutorName);
        TextView level = convertView.findViewById(R.id.tv_tutorLevel);
        String photoUrl = tutor.getPhotoUrl();
        if (photoUrl != null && !photoUrl.isEmpty()) {
            // URLs starting with http: or https: load as they are; any other value is treated as
            // relative to host_url.
            Glide.with(context).load(photoUrl.startsWith("http:") || photoUrl.startsWith("https:")
                    ? photoUrl : context.getResources().getString(R.string.host_url) + photoUrl).into(photo);
        }
        name.setText(tutor.getTruename());
        // A null part becomes an empty string, so a null type with level "A" shows just "A" rather
        // than "nullA".
        level.setText((tutor.getTutortype() == null ? "" : tutor.getTutortype())
                + (tutor.getLevel() == null ? "" : tutor.getLevel()));
        return convertView;
    }
}
