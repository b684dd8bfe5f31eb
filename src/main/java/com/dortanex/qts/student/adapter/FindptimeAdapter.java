/*
 * Binds part-time job entries from FindPTimeModel into rows of adapter_findptime, the layout the
 * full-time and internship adapters also use. getView reuses the ViewHolder stored as a recycled
 * row's tag, or inflates a fresh row and stores one, then rebinds every field. Two images go
 * through Glide with 5-pixel rounded corners: the company logo, resolved against host_url when its
 * path is relative, and an optional tag icon shown only when present. Unlike those two adapters,
 * this one fills tv_time with the work date and leaves clicksLayout as the layout has it.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.student.model.FindPTimeModel;

import java.util.List;

/**
 * 兼职信息适配器：
 */
public class FindptimeAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference; every adapter method reads it by position.
     */
    private List<FindPTimeModel> pTimeModelList;

    public FindptimeAdapter(Context mContext, List<FindPTimeModel> pTimeModelList) {
        this.mContext = mContext;
        this.pTimeModelList = pTimeModelList;
    }

    @Override
    public int getCount() {
        return pTimeModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return pTimeModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they follow the slot rather than the job entry.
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
            // This holder field is bound to the tv_clicks2 view, so the count set below lands in
            // the same view the other two adapters fill.
            viewHolder.tv_clicks = (TextView) convertView.findViewById(R.id.tv_clicks2);
            viewHolder.tv_companyName = (TextView) convertView.findViewById(R.id.tv_companyName);
            viewHolder.image_logo = (ImageView) convertView.findViewById(R.id.image_logo);
            viewHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //数据填充
        //企业logo
        String imgUrl = pTimeModelList.get(position).getComlogo();
        // Relative logo paths get host_url in front; an empty logo clears the recycled image.
        if(imgUrl != null && !imgUrl.equals("")){
            // Absolute URLs load unchanged; a path such as "logo/x.png" is loaded from host_url
            // with the path appended directly.
            if(imgUrl.startsWith("https:") || imgUrl.startsWith("http:")){
                Glide.with(mContext).
                        load(imgUrl).
                        apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).
                        into(viewHolder.image_logo);
            }else{
                Glide.with(mContext).
                        load(mContext.getResources().getString(R.string.host_url) + imgUrl).
                        apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).
                        into(viewHolder.image_logo);
            }
        }else{
            Glide.with(mContext).clear(viewHolder.image_logo);
        }

        //显示标签图标
        if(pTimeModelList.get(position).getTag_icon() != null && !pTimeModelList.get(position).getTag_icon().isEmpty()){
            // A tag icon loads into iv_type, next to the title (gone in the layout until then).
            viewHolder.iv_type.setVisibility(View.VISIBLE);
            Glide.with(mContext).
                    load(pTimeModelList.get(position).getTag_icon()).
                    apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).
                    into(viewHolder.iv_type);
        }else{
            // Clearing before hiding cancels any pending load into iv_type, so an icon requested
            // for an earlier row cannot show up once the view is reused.
            Glide.with(mContext).clear(viewHolder.iv_type);
            viewHolder.iv_type.setVisibility(View.GONE);
        }

        viewHolder.tv_title.setText(pTimeModelList.get(position).getTitle());//标题
        // Salary and type are joined with no space: "80" and "X" give "80X", and a null part
        // appears as "null".
        viewHolder.tv_salary.setText(pTimeModelList.get(position).getSalary()+pTimeModelList.get(position).getSalarytype());//薪资
        // The work date goes into tv_time, which the full-time and internship adapters find in the
        // layout but never fill.
        viewHolder.tv_time.setText(pTimeModelList.get(position).getWorkdate());//工作日期
        viewHolder.tv_clicks.setText(pTimeModelList.get(position).getVotes());//浏览量
        viewHolder.tv_companyName.setText(pTimeModelList.get(position).getTruename());//企业名称
        viewHolder.tv_adress.setText(pTimeModelList.get(position).getWorkplace());//地点
        return convertView;
    }

    /**
     * Caches the row's child views; tv_clicks points at the tv_clicks2 view.
     */
    class ViewHolder {
        TextView tv_title, tv_clicks, tv_salary, tv_time, tv_adress, tv_companyName;
        ImageView image_logo;
        ImageView iv_type;
    }
}
