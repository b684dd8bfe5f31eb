/*
 * Binds ResumeModel rows for student resumes: photo, sex icon, real name, school, a job-intent
 * line and a self-introduction. The photo uses the same three-case rule as the other student
 * lists. The intent line joins job_demand and expect_post. Rows are reused through a ViewHolder in
 * the view tag.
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
import com.dortanex.qts.enterprise.model.ResumeModel;

import java.util.List;

/**
 * Description:推荐的学生简历（企业端简历列表、搜索和收藏）
 */
public class ResumeAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference; the owner changes it and then notifies the adapter.
     */
    private List<ResumeModel> resumeList;

    public ResumeAdapter(Context mContext, List<ResumeModel> resumeList) {
        this.mContext = mContext;
        this.resumeList = resumeList;
    }

    @Override
    public int getCount() {
        return resumeList.size();
    }

    @Override
    public Object getItem(int position) {
        return resumeList.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_resume, parent, false);
            holder.images = convertView.findViewById(R.id.images);
            holder.iv_sex = convertView.findViewById(R.id.iv_sex);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_school = convertView.findViewById(R.id.tv_school);
            holder.tv_label = convertView.findViewById(R.id.tv_label);
            holder.tv_introduce = convertView.findViewById(R.id.tv_introduce);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ResumeModel resume = resumeList.get(position);
        // Only "男" counts as male; any other value, including null, picks the female avatar and
        // icon.
        boolean male = "男".equalsIgnoreCase(resume.getUsersex());
        String photoUrl = resume.getPhotoUrl();
        // Null or empty uses the sex-based default avatar, an absolute http or https URL loads as
        // given, and anything else is prefixed with host_url.
        if (photoUrl == null || photoUrl.isEmpty()) {
            Glide.with(mContext).load(male ? R.mipmap.ic_avatar : R.mipmap.ic_girl).into(holder.images);
        } else if (photoUrl.startsWith("http:") || photoUrl.startsWith("https:")) {
            Glide.with(mContext).load(photoUrl).into(holder.images);
        } else {
            Glide.with(mContext).load(mContext.getResources().getString(R.string.host_url) + photoUrl).into(holder.images);
        }
        holder.tv_name.setText(resume.getTruename());
        holder.iv_sex.setImageResource(male ? R.mipmap.ic_male : R.mipmap.ic_female);
        holder.tv_school.setText(resume.getSchool());
        // 求职意向：有工作类型时显示"类型 | 岗位"，否则只显示岗位
        String jobDemand = resume.getJob_demand();
        // With job_demand "全职" and expect_post "X", the line reads "全职  |  X", with two spaces on
        // each side of the bar. A null or empty job_demand shows only expect_post.
        if (jobDemand == null || jobDemand.isEmpty()) {
            holder.tv_label.setText(resume.getExpect_post());
        } else {
            holder.tv_label.setText(jobDemand + "  |  " + resume.getExpect_post());
        }
        holder.tv_introduce.setText(resume.getIntroduce());
        return convertView;
    }

    /**
     * Non-static inner holder; its fields are filled once per inflated row and then reused from
     * the tag.
     */
    class ViewHolder {
        ImageView images, iv_sex;
        TextView tv_name, tv_school, tv_label, tv_introduce;
    }
}
