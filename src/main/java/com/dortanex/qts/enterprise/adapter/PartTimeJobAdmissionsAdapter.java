/*
 * Binds PartTimeJobAdmissionsModel rows into the ViewHolder and bindPerson borrowed from
 * JobAdmissionsAdapter. Rows therefore show the same photo, sex, name, school, job and time, but
 * in this adapter's own layout. The note field is replaced by a status label from stateText. The
 * layout must contain all seven ids the holder looks up.
 */
package com.dortanex.qts.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortanex.qts.R;
import com.dortanex.qts.enterprise.model.PartTimeJobAdmissionsModel;

import java.util.List;

/**
 * Description:兼职的报名者（joinpartjobuserlist.php 的行：待录取 yn、待结算 lq、已完成 end）
 */
public class PartTimeJobAdmissionsAdapter extends BaseAdapter {
    private Context mContext;
    private List<PartTimeJobAdmissionsModel> admissionsList;

    public PartTimeJobAdmissionsAdapter(Context mContext, List<PartTimeJobAdmissionsModel> admissionsList) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Uses the other adapter's holder type. Recycled views come only from this list, so the
        // tag cast holds.
        JobAdmissionsAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new JobAdmissionsAdapter.ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_parttime_admissions, parent, false);
            holder.images = convertView.findViewById(R.id.images);
            holder.iv_sex = convertView.findViewById(R.id.iv_sex);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_school = convertView.findViewById(R.id.tv_school);
            holder.tv_job = convertView.findViewById(R.id.tv_job);
            holder.tv_state = convertView.findViewById(R.id.tv_state);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (JobAdmissionsAdapter.ViewHolder) convertView.getTag();
        }
        PartTimeJobAdmissionsModel model = admissionsList.get(position);
        // truename is passed as the displayed name, where the job list passes uname.
        JobAdmissionsAdapter.bindPerson(mContext, holder, model.getPhotoUrl(), model.getUsersex(), model.getTruename(),
                model.getSchool(), model.getJobtitle(), model.getUpdatetime());
        holder.tv_state.setText(stateText(model.getStatus()));
        return convertView;
    }

    /**
     * Maps status codes ignoring case: "yn" or "YN" becomes 待录取, "lq" becomes 待结算, and "end"
     * becomes 已完成. Any other value, including null, is returned unchanged.
     */
    private static String stateText(String status) {
        if ("yn".equalsIgnoreCase(status)) {
            return "待录取";
        } else if ("lq".equalsIgnoreCase(status)) {
            return "待结算";
        } else if ("end".equalsIgnoreCase(status)) {
            return "已完成";
        }
        return status;
    }
}
