/*
 * Binds WorkAdmissionsModel rows to list items, showing a student's photo, sex, name, school, job
 * title, time and note. The list is held by reference, so its owner adds rows to it and then calls
 * notifyDataSetChanged. PartTimeJobAdmissionsAdapter also uses the static bindPerson and the
 * package-visible ViewHolder, binding its own model into the same holder.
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
import com.dortanex.qts.enterprise.model.WorkAdmissionsModel;

import java.util.List;

/**
 * Description:全职、实习岗位的报名者（jobtbtreatlist.php 的行）
 */
public class JobAdmissionsAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference. EmploymentListActivity appends to this same list, and getCount reflects
     * those rows after the next notify.
     */
    private List<WorkAdmissionsModel> admissionsList;

    public JobAdmissionsAdapter(Context mContext, List<WorkAdmissionsModel> admissionsList) {
        this.mContext = mContext;
        this.admissionsList = admissionsList;
    }

    @Override
    public int getCount() {
        return admissionsList.size();
    }

    @Override
    public Object getItem(int position) {
        return admissionsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change when rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a row is first inflated. A recycled row gets its holder
        // back from the tag, so every field must be set again below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_job_admissions, parent, false);
            holder.images = convertView.findViewById(R.id.images);
            holder.iv_sex = convertView.findViewById(R.id.iv_sex);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_school = convertView.findViewById(R.id.tv_school);
            holder.tv_job = convertView.findViewById(R.id.tv_job);
            holder.tv_state = convertView.findViewById(R.id.tv_state);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WorkAdmissionsModel model = admissionsList.get(position);
        bindPerson(mContext, holder, model.getPhotoUrl(), model.getUsersex(), model.getUname(), model.getSchool(),
                model.getJobtitle(), model.getUpdatetime());
        // ureason: the student's own note (e.g. why an interview was declined), empty otherwise
        holder.tv_state.setText(model.getUreason());
        return convertView;
    }

    /** Fills the row of one applicant; the part-time list shares it. */
    static void bindPerson(Context context, ViewHolder holder, String photoUrl, String usersex, String name,
                           String school, String jobtitle, String updatetime) {
        // Sex is compared against "男"; any other value, including null, counts as female for both
        // the default avatar and the sex icon.
        boolean male = "男".equalsIgnoreCase(usersex);
        // The photo has three cases. A null or empty value gets the built-in avatar for the sex. A
        // value starting with http: or https: is loaded as given. Anything else is treated as a
        // server path and prefixed with host_url, so "a/b.jpg" becomes host_url followed directly
        // by "a/b.jpg", with no slash added.
        if (photoUrl == null || photoUrl.isEmpty()) {
            Glide.with(context).load(male ? R.mipmap.ic_avatar : R.mipmap.ic_girl).into(holder.images);
        } else if (photoUrl.startsWith("http:") || photoUrl.startsWith("https:")) {
            Glide.with(context).load(photoUrl).into(holder.images);
        } else {
            Glide.with(context).load(context.getResources().getString(R.string.host_url) + photoUrl).into(holder.images);
        }
        holder.iv_sex.setImageResource(male ? R.mipmap.ic_male : R.mipmap.ic_female);
        holder.tv_name.setText(name);
        holder.tv_school.setText(school);
        holder.tv_job.setText(jobtitle);
        holder.tv_time.setText(updatetime);
    }

    /**
     * Static and package-visible so PartTimeJobAdmissionsAdapter can create and fill it for its
     * own layout.
     */
    static class ViewHolder {
        ImageView images, iv_sex;
        TextView tv_name, tv_school, tv_job, tv_state, tv_time;
    }
}
