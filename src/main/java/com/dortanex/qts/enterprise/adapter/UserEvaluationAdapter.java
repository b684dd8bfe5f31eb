/*
 * Binds UserEvaluationModel rows for students' evaluations of the company, showing a photo, a name
 * line, the time and the text. Photos follow the same three-case rule as the other adapters,
 * except that the default avatar does not depend on sex. Rows are reused through a ViewHolder kept
 * in each view's tag.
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
import com.dortanex.qts.enterprise.model.UserEvaluationModel;

import java.util.List;

/**
 * Description:学生对公司的评价
 */
public class UserEvaluationAdapter extends BaseAdapter {
    private Context mContext;
    private List<UserEvaluationModel> modelList;

    public UserEvaluationAdapter(Context mContext, List<UserEvaluationModel> modelList) {
        this.mContext = mContext;
        this.modelList = modelList;
    }

    @Override
    public int getCount() {
        return modelList.size();
    }

    @Override
    public Object getItem(int position) {
        return modelList.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_user_evaluation, parent, false);
            holder.images = convertView.findViewById(R.id.images);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.tv_content = convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserEvaluationModel model = modelList.get(position);
        String photoUrl = model.getPhotoUrl();
        // A single default avatar is used here, since this model provides no sex field to choose
        // by.
        if (photoUrl == null || photoUrl.isEmpty()) {
            Glide.with(mContext).load(R.mipmap.ic_avatar).into(holder.images);
        } else if (photoUrl.startsWith("http:") || photoUrl.startsWith("https:")) {
            Glide.with(mContext).load(photoUrl).into(holder.images);
        } else {
            Glide.with(mContext).load(mContext.getResources().getString(R.string.host_url) + photoUrl).into(holder.images);
        }
        // The name view is filled with whatever getUid returns.
        holder.tv_name.setText(model.getUid());
        holder.tv_time.setText(model.getUpdatetime());
        holder.tv_content.setText(model.getContent());
        return convertView;
    }

    /**
     * Non-static inner holder for the four views of one row.
     */
    class ViewHolder {
        ImageView images;
        TextView tv_name, tv_time, tv_content;
    }
}
