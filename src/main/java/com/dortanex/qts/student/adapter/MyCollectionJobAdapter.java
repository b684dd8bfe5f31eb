/*
 * Shows saved jobs as list rows, each bound from a CollectionJobModel into the adapter_findptime
 * layout. getView reuses recycled rows through a ViewHolder tag, then chooses the text and logo
 * binding by the entry's type string: "part", "full" or "inter". For any other type the clicks
 * icon is hidden and the rest of a recycled row keeps its earlier contents. Logos load through
 * Glide with 5-pixel rounded corners, either from an absolute http/https URL or from the host_url
 * string resource joined to a relative path. A null or empty icon falls back to the ic_avatar
 * image.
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
import com.dortanex.qts.student.model.CollectionJobModel;

import java.util.List;

public class MyCollectionJobAdapter extends BaseAdapter {
    private Context mContext;
    private List<CollectionJobModel> jobList;
    public MyCollectionJobAdapter(Context context, List<CollectionJobModel>jobList){
        this.mContext=context;
        this.jobList=jobList;
    }
    @Override
    public int getCount() {
        return jobList.size();
    }

    @Override
    public Object getItem(int position) {
        return jobList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it is not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView==null){
            mViewHolder = new ViewHolder();
            // Both branches inflate the same layout and look up the same nine views, so any
            // recycled row fits an entry of any type.
            if (!jobList.get(position).getType().equals("3")){
                convertView= LayoutInflater.from(mContext).inflate(R.layout.adapter_findptime,null);
                mViewHolder.tv_title=convertView.findViewById(R.id.tv_title);
                mViewHolder.tv_salary=convertView.findViewById(R.id.tv_salary);
                mViewHolder.tv_time=convertView.findViewById(R.id.tv_time);
                mViewHolder.tv_adress=convertView.findViewById(R.id.tv_adress);
                mViewHolder.tv_clicks=convertView.findViewById(R.id.tv_clicks);
                mViewHolder.iv_clicks=convertView.findViewById(R.id.iv_clicks);
                mViewHolder.tv_companyName=convertView.findViewById(R.id.tv_companyName);
                mViewHolder.image_logo=convertView.findViewById(R.id.image_logo);
                mViewHolder.clicksLayout=convertView.findViewById(R.id.clicksLayout);
            }else {
                convertView= LayoutInflater.from(mContext).inflate(R.layout.adapter_findptime,null);
                mViewHolder.tv_title=convertView.findViewById(R.id.tv_title);
                mViewHolder.tv_salary=convertView.findViewById(R.id.tv_salary);
                mViewHolder.tv_time=convertView.findViewById(R.id.tv_time);
                mViewHolder.tv_adress=convertView.findViewById(R.id.tv_adress);
                mViewHolder.tv_clicks=convertView.findViewById(R.id.tv_clicks);
                mViewHolder.tv_companyName=convertView.findViewById(R.id.tv_companyName);
                mViewHolder.image_logo=convertView.findViewById(R.id.image_logo);
                mViewHolder.iv_clicks=convertView.findViewById(R.id.iv_clicks);
                mViewHolder.clicksLayout=convertView.findViewById(R.id.clicksLayout);
            }
            // The holder is stored on the view so later calls with this convertView can skip
            // inflation and lookups.
            convertView.setTag(mViewHolder);
        }else {
            mViewHolder= (ViewHolder) convertView.getTag();
        }
        // The clicks icon is hidden on every bind before the type-specific code runs, so no row
        // type shows it.
        mViewHolder.iv_clicks.setVisibility(View.GONE);
        // Matching is exact and case-sensitive, and a null type throws a NullPointerException
        // here, as it also does at the equals call during inflation.
        switch (jobList.get(position).getType()){
            case "part":
                String url = jobList.get(position).getIcon();
                // A URL beginning with "http:" or "https:" is loaded as is; a relative value such
                // as "/logo/a.png" is loaded from the host_url string followed by "/logo/a.png".
                if(url != null && !url.equals("")){
                    if(url.startsWith("http:") || url.startsWith("https:")){
                        Glide.with(mContext).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(mViewHolder.image_logo);

                    }else{
                        Glide.with(mContext).load(mContext.getResources().getString(R.string.host_url) + url).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(mViewHolder.image_logo);
                    }
                }else{
                    // Clearing first cancels any Glide load still pending on this recycled
                    // ImageView, so a late result cannot overwrite the default avatar set next.
                    Glide.with(mContext).clear(mViewHolder.image_logo);
                    mViewHolder.image_logo.setImageResource(R.mipmap.ic_avatar);
                }
                mViewHolder.tv_title.setText(jobList.get(position).getTitle());
                // The part-time line joins salary and salary type with no separator, e.g. salary
                // "100" and type "/day" give "兼职 | 100/day".
                mViewHolder.tv_salary.setText("兼职 | "+jobList.get(position).getSalary()+jobList.get(position).getSalarytype());
                mViewHolder.tv_time.setText(jobList.get(position).getWorkdate());
                mViewHolder.tv_companyName.setText(jobList.get(position).getTruename());
                mViewHolder.tv_adress.setText(jobList.get(position).getWorkplace());
                break;
            case "full":
                // Full-time rows hide the clicks layout and blank the time text.
                mViewHolder.clicksLayout.setVisibility(View.GONE);
                mViewHolder.tv_time.setText("");
                // The full-time salary line shows only the salary; the salary type goes into the
                // address line below.
                mViewHolder.tv_salary.setText("全职 | "+jobList.get(position).getSalary());
                String urls = jobList.get(position).getIcon();
                if(urls != null && !urls.equals("")){
                    if(urls.startsWith("http:") || urls.startsWith("https:")){
                        Glide.with(mContext).load(urls).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(mViewHolder.image_logo);

                    }else{
                        Glide.with(mContext).load(mContext.getResources().getString(R.string.host_url) + urls).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(mViewHolder.image_logo);
                    }
                }else{
                    Glide.with(mContext).clear(mViewHolder.image_logo);
                    mViewHolder.image_logo.setImageResource(R.mipmap.ic_avatar);
                }
                mViewHolder.tv_title.setText(jobList.get(position).getTitle());
                mViewHolder.tv_companyName.setText(jobList.get(position).getTruename());
                mViewHolder.tv_adress.setText(jobList.get(position).getWorkplace());
                // This call replaces the workplace text set just above. The address line becomes
                // work date + "工作经验", then salary type, then workplace, each separated by "   |
                // ".
                mViewHolder.tv_adress.setText(jobList.get(position).getWorkdate()+"工作经验   |   "+jobList.get(position).getSalarytype()+"   |   "+jobList.get(position).getWorkplace());
                break;
            case "inter":
                // Internship rows also hide the clicks layout and clear the time text.
                mViewHolder.clicksLayout.setVisibility(View.GONE);
                mViewHolder.tv_time.setText("");
                String pathUrl = jobList.get(position).getIcon();

                if(pathUrl != null && !pathUrl.equals("")){
                    if(pathUrl.startsWith("http:") || pathUrl.startsWith("https:")){
                        Glide.with(mContext).load(pathUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(mViewHolder.image_logo);

                    }else{
                        Glide.with(mContext).load(mContext.getResources().getString(R.string.host_url) + pathUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(mViewHolder.image_logo);
                    }
                }else{
                    Glide.with(mContext).clear(mViewHolder.image_logo);
                    mViewHolder.image_logo.setImageResource(R.mipmap.ic_avatar);
                }
                mViewHolder.tv_title.setText(jobList.get(position).getTitle());
                // The internship salary line uses the "实习 | " prefix and joins salary and salary
                // type with no separator.
                mViewHolder.tv_salary.setText("实习 | "+jobList.get(position).getSalary()+jobList.get(position).getSalarytype());
                mViewHolder.tv_companyName.setText(jobList.get(position).getTruename());
                // Joins workplace and work date and appends "/周", e.g. workplace "X" and work date
                // "3" give "X   |   3/周".
                mViewHolder.tv_adress.setText(jobList.get(position).getWorkplace()+"   |   "+jobList.get(position).getWorkdate()+"/周");
                break;
        }
        return convertView;
    }



    /**
     * Caches the views looked up at inflation. Every row gets all nine fields whatever its type.
     */
    class ViewHolder{
        TextView tv_title;// 职位名称
        TextView tv_salary;// 薪资
        TextView tv_time;
        TextView tv_adress;
        TextView tv_clicks;//点赞
        TextView tv_companyName;//公司名
        ImageView iv_clicks;
        ImageView image_logo;
        RelativeLayout clicksLayout;
    }
}
