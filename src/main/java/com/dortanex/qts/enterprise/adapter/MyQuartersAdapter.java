/*
 * Binds MyQuartersModel rows for jobs the company has published, showing logo, title, salary,
 * company name, job type, workplace and update time. The row's type code sets both the type label
 * and the way salary is written. Rows are reused through a ViewHolder stored in each view's tag.
 */
package com.dortanex.qts.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortanex.qts.R;
import com.dortanex.qts.enterprise.model.MyQuartersModel;

import java.util.List;

/**
 * Description:我发布的岗位（jobrclist.php 的行；type 1 全职、2 兼职、3 实习）
 */
public class MyQuartersAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference; the owner changes it and notifies the adapter.
     */
    private List<MyQuartersModel> quartersList;

    public MyQuartersAdapter(Context mContext, List<MyQuartersModel> quartersList) {
        this.mContext = mContext;
        this.quartersList = quartersList;
    }

    @Override
    public int getCount() {
        return quartersList.size();
    }

    @Override
    public Object getItem(int position) {
        return quartersList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_quarters, parent, false);
            holder.iv_logo = convertView.findViewById(R.id.iv_logo);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_salary = convertView.findViewById(R.id.tv_salary);
            holder.tv_cname = convertView.findViewById(R.id.tv_cname);
            holder.tv_type = convertView.findViewById(R.id.tv_type);
            holder.tv_workplace = convertView.findViewById(R.id.tv_workplace);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyQuartersModel model = quartersList.get(position);
        String logo = model.getComlogo();
        // The logo uses the same three cases as the student photos. Null or empty gets the default
        // logo, an http: or https: value is loaded as given, and any other value is prefixed with
        // host_url.
        if (logo == null || logo.isEmpty()) {
            Glide.with(mContext).load(R.mipmap.ic_logo).into(holder.iv_logo);
        } else if (logo.startsWith("http:") || logo.startsWith("https:")) {
            Glide.with(mContext).load(logo).into(holder.iv_logo);
        } else {
            Glide.with(mContext).load(mContext.getResources().getString(R.string.host_url) + logo).into(holder.iv_logo);
        }
        holder.tv_title.setText(model.getTitle());
        holder.tv_cname.setText(model.getCname());
        holder.tv_workplace.setText(model.getWorkplace());
        holder.tv_time.setText(model.getUpdatetime());
        // 全职显示薪资范围，兼职和实习显示"金额+单位"
        if ("1".equals(model.getType())) {
            holder.tv_type.setText("全职");
            holder.tv_salary.setText(model.getSalaryrange());
        } else {
            holder.tv_type.setText("2".equals(model.getType()) ? "兼职" : "实习");
            String salarytype = model.getSalarytype();
            holder.tv_salary.setText(model.getSalary() + (salarytype == null ? "" : salarytype));
        }
        return convertView;
    }

    /**
     * Non-static inner class; it is only created inside getView.
     */
    class ViewHolder {
        ImageView iv_logo;
        TextView tv_title, tv_salary, tv_cname, tv_type, tv_workplace, tv_time;
    }
}
