/*
 * Binds a list of position search results to list rows, reusing each inflated row through a
 * ViewHolder kept in the row's tag. getView loads the company logo with Glide and then fills the
 * title, salary and address text. The item's type code, "1", "2" or "3", selects the title suffix
 * and how salary and address are built. The list passed to the constructor is held by reference,
 * so getCount and getItem reflect whatever that list holds when the list view asks.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.student.model.PositionSearchModel;

import java.util.List;

public class PositionSearchAdapter extends BaseAdapter {
    private Context mContext;
    //每个item的内容
    private List<PositionSearchModel> searchList;

    public PositionSearchAdapter(Context context, List<PositionSearchModel> list) {
        super();
        this.mContext = context;
        this.searchList = list;
    }


    @Override
    public int getCount() {
        return searchList.size();
    }

    @Override
    public Object getItem(int position) {
        return searchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if items before it are removed
        // or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // No row to recycle: inflate the layout once, look up every child view and store them in a
        // new ViewHolder through setTag, so later calls for a recycled row skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null parent the inflated root is not given layout params from the list view.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_findptime, null);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_salary = (TextView) convertView.findViewById(R.id.tv_salary);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_adress = (TextView) convertView.findViewById(R.id.tv_adress);
            viewHolder.tv_clicks = (TextView) convertView.findViewById(R.id.tv_clicks);
            viewHolder.tv_companyName = (TextView) convertView.findViewById(R.id.tv_companyName);
            viewHolder.image_logo = (ImageView) convertView.findViewById(R.id.image_logo);
            viewHolder.clicksLayout = (RelativeLayout) convertView.findViewById(R.id.clicksLayout);
            convertView.setTag(viewHolder);

        } else {
            // A recycled row already holds its child views in the tag, so only the data binding
            // below runs.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null or empty logo clears the image, so a recycled row does not keep the previous
        // item's logo.
        String comlogo = searchList.get(position).getComlogo();
        if (comlogo != null && !comlogo.equals("")) {
            // A logo with no http: or https: scheme is taken as a server path and the host_url
            // string is put in front of it. For example "upload/logo.png" loads host_url followed
            // by "upload/logo.png". Both branches round the corners by 5 pixels.
            if (!comlogo.startsWith("http:") && !comlogo.startsWith("https:")) {
                Glide.with(mContext).load(mContext.getResources().getString(R.string.host_url) + comlogo).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(viewHolder.image_logo);
            } else {
                Glide.with(mContext).load(comlogo).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(viewHolder.image_logo);
            }
        } else {
            // Clearing also cancels any Glide load still pending for this view, so an earlier
            // item's slow request cannot finish into the reset image.
            Glide.with(mContext).clear(viewHolder.image_logo);
            viewHolder.image_logo.setImageDrawable(null);
        }
        // clicksLayout is hidden before the switch, and none of the cases makes it visible.
        viewHolder.clicksLayout.setVisibility(View.GONE);
        viewHolder.tv_companyName.setText(searchList.get(position).getTruename());
        // The type code picks the text layout; the getType value must be non-null for the String
        // switch.
        switch (searchList.get(position).getType()) {
            // Part-time: salary and salarytype are concatenated with no separator, and the address
            // line is just the workplace.
            case "2":
                viewHolder.tv_title.setText(searchList.get(position).getTitle() + "   |   兼职");
                viewHolder.tv_adress.setText(searchList.get(position).getWorkplace());
                viewHolder.tv_salary.setText(searchList.get(position).getSalary() + searchList.get(position).getSalarytype());
                break;
            // Internship: the address line adds the weekly work time. For example, workplace "A"
            // and worktime "3" give "A   |   3/周".
            case "3":
                viewHolder.clicksLayout.setVisibility(View.GONE);
                viewHolder.tv_title.setText(searchList.get(position).getTitle() + "   |   实习");
                viewHolder.tv_salary.setText(searchList.get(position).getSalary() + searchList.get(position).getSalarytype());
                viewHolder.tv_adress.setText(searchList.get(position).getWorkplace() + "   |   " + searchList.get(position).getWorktime() + "/周");
                break;
            // Full-time uses salaryrange instead of salary plus type. The address line joins
            // experience (followed by 工作经验), education and workplace with "   |   " separators.
            case "1":
                viewHolder.tv_title.setText(searchList.get(position).getTitle() + "   |   全职");
                viewHolder.clicksLayout.setVisibility(View.GONE);
                viewHolder.tv_salary.setText(searchList.get(position).getSalaryrange());
                viewHolder.tv_adress.setText(searchList.get(position).getExperience() + "工作经验" + "   |   " + searchList.get(position).getEducation() + "   |   " + searchList.get(position).getWorkplace());
                break;
        }
        return convertView;
    }

    /**
     * Holds the child views found once per inflated row, so binding a recycled row needs only
     * getTag.
     */
    class ViewHolder {
        TextView tv_title;
        TextView tv_salary;
        TextView tv_time;
        TextView tv_adress;
        TextView tv_clicks;
        TextView tv_companyName;
        ImageView image_logo;
        RelativeLayout clicksLayout;
    }

}
