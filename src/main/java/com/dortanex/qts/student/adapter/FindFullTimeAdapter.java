/*
 * Binds full-time job entries from FindFullTimeModel into list rows built from adapter_findptime,
 * the same layout the internship and part-time adapters inflate. getView inflates a row only when
 * no recycled view is given. It keeps the row's child views in a ViewHolder set as the tag, then
 * rebinds every shown field for the current position. Company logos load through Glide with
 * 5-pixel rounded corners.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.student.model.FindFullTimeModel;

import java.util.List;

public class FindFullTimeAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference; every adapter method reads it by position and none of them changes it.
     */
    private List<FindFullTimeModel> fullTimeList;

    public FindFullTimeAdapter(Context context, List<FindFullTimeModel> list) {
        this.mContext = context;
        this.fullTimeList = list;
    }

    @Override
    public int getCount() {
        return fullTimeList.size();
    }

    @Override
    public Object getItem(int position) {
        return fullTimeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_findptime, null);

            //初始化控件
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_salary = (TextView) convertView.findViewById(R.id.tv_salary);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_adress = (TextView) convertView.findViewById(R.id.tv_adress);
            viewHolder.tv_companyName = (TextView) convertView.findViewById(R.id.tv_companyName);
            viewHolder.image_logo = (ImageView) convertView.findViewById(R.id.image_logo);
            viewHolder.ll_click2 = (LinearLayout) convertView.findViewById(R.id.ll_click2);
            viewHolder.tv_clicks2 = (TextView) convertView.findViewById(R.id.tv_clicks2);
            viewHolder.clicksLayout = (RelativeLayout) convertView.findViewById(R.id.clicksLayout);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Hidden on every bind, recycled or not, so this list shows view counts only through
        // tv_clicks2.
        viewHolder.clicksLayout.setVisibility(View.GONE);
        //数据填充
        viewHolder.tv_clicks2.setText(fullTimeList.get(position).getVotes());//浏览量
        //企业logo
        String imgUrl = fullTimeList.get(position).getComlogo();
        // Absolute URLs load as given; anything else is treated as a path under host_url. A null
        // logo clears the image, so a recycled row does not keep a previous logo.
        if(imgUrl == null){
            Glide.with(mContext).clear(viewHolder.image_logo);
        }else if(imgUrl.startsWith("https:") || imgUrl.startsWith("http:")){
            Glide.with(mContext).
                    load(imgUrl).
                    apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).
                    into(viewHolder.image_logo);
        }else{

            // The path is appended straight to the host_url string with no separator added, so
            // "img/a.png" loads from host_url followed directly by "img/a.png".
            Glide.with(mContext).
                    load(mContext.getResources().getString(R.string.host_url) + imgUrl).
                    apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).
                    into(viewHolder.image_logo);
        }

        viewHolder.tv_title.setText(fullTimeList.get(position).getTitle());//标题
        viewHolder.tv_salary.setText(fullTimeList.get(position).getSalaryrange());//薪资
        viewHolder.tv_companyName.setText(fullTimeList.get(position).getTruename());//企业名称
        // Joins three fields into one line; experience "3", education "B" and workplace "C" read
        // "3工作经验   |   B   |   C". A null field appears as the text "null", as Java string
        // concatenation gives.
        viewHolder.tv_adress.setText(fullTimeList.get(position).getExperience()+"工作经验   |   "+fullTimeList.get(position).getEducation()+"   |   "+fullTimeList.get(position).getWorkplace());
        return convertView;
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        TextView tv_title, tv_clicks, tv_salary, tv_time, tv_adress, tv_companyName,tv_clicks2;
        ImageView image_logo;
        LinearLayout ll_click2;
        RelativeLayout clicksLayout;
    }
}
