/*
 * Binds internship entries from FindInternshipModel into rows of the shared adapter_findptime
 * layout. getView reuses a recycled row's ViewHolder, taken from its tag, or inflates the layout
 * and stores a new holder. Each bind hides clicksLayout and writes the view count into tv_clicks2.
 * It then loads or clears the company logo and fills in the title, the salary, the company name
 * and a line with place and weekly hours.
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
import com.dortanex.qts.student.model.FindInternshipModel;

import java.util.List;

public class FindInternshipAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference as the caller passed it; getCount and getView read its current contents on
     * every call.
     */
    private List<FindInternshipModel> findInternshipList;

    public FindInternshipAdapter(Context context, List<FindInternshipModel> list) {
        this.mContext = context;
        this.findInternshipList = list;
    }

    @Override
    public int getCount() {
        return findInternshipList.size();
    }

    @Override
    public Object getItem(int position) {
        return findInternshipList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids shift when entries are added or removed.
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
            viewHolder.tv_clicks = (TextView) convertView.findViewById(R.id.tv_clicks);
            viewHolder.tv_companyName = (TextView) convertView.findViewById(R.id.tv_companyName);
            viewHolder.image_logo = (ImageView) convertView.findViewById(R.id.image_logo);
            viewHolder.clicksLayout = (RelativeLayout) convertView.findViewById(R.id.clicksLayout);
            viewHolder.ll_click2 = (LinearLayout) convertView.findViewById(R.id.ll_click2);
            viewHolder.tv_clicks2 = (TextView) convertView.findViewById(R.id.tv_clicks2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Hidden on every bind, so this list never shows that block and the count goes to
        // tv_clicks2 instead.
        viewHolder.clicksLayout.setVisibility(View.GONE);
        //数据填充
        viewHolder.tv_clicks2.setText(findInternshipList.get(position).getVotes());//浏览量

        //企业logo
        String imgUrl = findInternshipList.get(position).getComlogo();
        // An empty or null logo skips loading and clears any image left from a recycled row.
        if(imgUrl != null && !imgUrl.equals("")){
            // Absolute http or https URLs load as they are. Any other path, such as "logo/x.png",
            // is appended to the host_url string with no separator added. Both branches round the
            // corners by 5 pixels.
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

        viewHolder.tv_title.setText(findInternshipList.get(position).getTitle());//标题
        // Salary and its type are joined with no space, so salary "150" with type "X" shows
        // "150X". A null part shows as "null".
        viewHolder.tv_salary.setText(findInternshipList.get(position).getSalary()+findInternshipList.get(position).getSalarytype());//薪资
        viewHolder.tv_companyName.setText(findInternshipList.get(position).getTruename());//企业名称

        // Workplace "A" with worktime "20" gives "A   |   20/周", so the hours always carry the
        // per-week suffix.
        viewHolder.tv_adress.setText(findInternshipList.get(position).getWorkplace()+"   |   "+findInternshipList.get(position).getWorktime()+"/周");//地点
        return convertView;
    }

    /**
     * Caches the row's child views between recycles, set as the row's tag when first inflated.
     */
    class ViewHolder {
        TextView tv_title, tv_clicks, tv_salary, tv_time, tv_adress, tv_companyName,tv_clicks2;
        ImageView image_logo;
        RelativeLayout clicksLayout;
        LinearLayout ll_click2;
    }
}
