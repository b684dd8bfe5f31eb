/*
 * Binds a list of StudentVermiceModel rows to a ListView, one adapter_resume row per item showing
 * a rounded photo, name, sex icon, school, tags and introduction. getView reuses recycled rows
 * through a ViewHolder stored as the view tag. Every value is read straight from the list passed
 * to the constructor, so changes to that list show only after the hosting list redraws.
 */
package com.dortanex.qts.teacher.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.teacher.model.StudentVermiceModel;

import java.util.List;

public class StudentVermicelliAdapter extends BaseAdapter {
    private Context mContext;
    private List<StudentVermiceModel> studentVermiceList;

    public StudentVermicelliAdapter(Context context, List<StudentVermiceModel> studentVermiceList) {
        mContext = context;
        this.studentVermiceList = studentVermiceList;
    }

    @Override
    public int getCount() {
        return studentVermiceList.size();
    }

    @Override
    public Object getItem(int position) {
        return studentVermiceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A null convertView means no recycled row is available, so a new one is inflated, its six
        // child views are looked up once, and the holder is stored as the tag so later reuse skips
        // findViewById.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_resume, null);
            mViewHolder.images = (ImageView) convertView.findViewById(R.id.images);
            mViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            mViewHolder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            mViewHolder.tv_school = (TextView) convertView.findViewById(R.id.tv_school);
            mViewHolder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
            mViewHolder.tv_introduce = (TextView) convertView.findViewById(R.id.tv_introduce);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // 相对路径的头像需拼接服务器地址
        if (studentVermiceList.get(position).getPhotoUrl() == null || studentVermiceList.get(position).getPhotoUrl().equals("")) {
            // Clearing the Glide request matters for recycled rows, because a row whose item has
            // no photo would otherwise keep the image loaded for an earlier item.
            Glide.with(mContext).clear(mViewHolder.images);

        } else {
            // Absolute http or https URLs load as given, and anything else is treated as a
            // relative path with the host_url string resource prepended. Both branches crop the
            // image to corners of radius 5 pixels.
            if (studentVermiceList.get(position).getPhotoUrl().startsWith("http:") || studentVermiceList.get(position).getPhotoUrl().startsWith("https:")) {
                Glide.with(mContext).load(studentVermiceList.get(position).getPhotoUrl())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                        .into(mViewHolder.images);
            } else {
                Glide.with(mContext).load(mContext.getResources().getString(R.string.host_url) + studentVermiceList.get(position).getPhotoUrl())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                        .into(mViewHolder.images);
            }
        }

        mViewHolder.tv_name.setText(studentVermiceList.get(position).getTruename());
        // Only a sex value equal to 男 picks ic_male; any other value, null included, picks
        // ic_female.
        mViewHolder.iv_sex.setImageResource("男".equalsIgnoreCase(studentVermiceList.get(position).getUsersex()) ? R.mipmap.ic_male : R.mipmap.ic_female);
        mViewHolder.tv_school.setText(studentVermiceList.get(position).getSchool());
        //标签信息
        mViewHolder.tv_label.setText(studentVermiceList.get(position).getPersonal_tags());
        // Tags arrive comma-separated. A leading comma is added, every ASCII comma becomes a
        // full-width comma, and the first character is dropped. For example a,b becomes ，a，b and
        // then a，b, while empty tags leave only ，, so the label is set to an empty string.
        String str = "," + studentVermiceList.get(position).getPersonal_tags();
        str = str.replaceAll(",", "，");
        mViewHolder.tv_label.setText(str.length() > 1 ? str.substring(1, str.length()) : "");

        mViewHolder.tv_introduce.setText(studentVermiceList.get(position).getIntroduce());

        return convertView;
    }

    /**
     * Holds the child views of one inflated row, so a recycled row can be rebound without
     * searching its view tree again.
     */
    class ViewHolder {
        ImageView images;
        TextView tv_name;
        ImageView iv_sex;
        TextView tv_school;
        TextView tv_label;
        TextView tv_introduce;
    }
}
