/*
 * Binds a list of AdminiWorkModel job postings to list rows and reuses row views through a
 * ViewHolder kept in the view tag. Each row shows the title, a pending count, a view count and a
 * status. Its two buttons open EmploymentListActivity for that job, with listType set to refuse or
 * admissions.
 */
package com.dortanex.qts.enterprise.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortanex.qts.R;
import com.dortanex.qts.enterprise.activity.EmploymentListActivity;
import com.dortanex.qts.enterprise.model.AdminiWorkModel;

import java.util.List;

/**
 * Description:岗位管理中的适配器
 */

public class AdminiWorkAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is held by reference, so the owner's changes show up after notifyDataSetChanged.
     */
    private List<AdminiWorkModel> workList;
    public AdminiWorkAdapter(Context mContext, List<AdminiWorkModel> workList) {
        this.mContext = mContext;
        this.workList = workList;
    }

    @Override
    public int getCount() {
        return workList.size();
    }

    @Override
    public Object getItem(int position) {
        return workList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated and their views looked up; recycled rows get their holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_admini_work, null);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_pending = convertView.findViewById(R.id.tv_pending);
            holder.tv_exposure = convertView.findViewById(R.id.tv_exposure);
            holder.tv_state = convertView.findViewById(R.id.tv_state);
            holder.bt_refuse = convertView.findViewById(R.id.bt_refuse);
            holder.bt_admissions = convertView.findViewById(R.id.bt_admissions);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //创建控件赋值
        holder.tv_title.setText(workList.get(position).getTitle());
        holder.tv_pending.setText(workList.get(position).getCounts());
        holder.tv_exposure.setText("有 " + workList.get(position).getVotes() + "人 查看了该岗位");
        //标记该岗位的情况
        if ("yes".equalsIgnoreCase(workList.get(position).getIsoverdue())) {
            holder.tv_state.setText("岗位已过期");
        } else if ("yes".equalsIgnoreCase(workList.get(position).getEnd())) {
            holder.tv_state.setText("已结束");
        } else if("yes".equalsIgnoreCase(workList.get(position).getStop())){
            holder.tv_state.setText("已暂停");
        } else {
            holder.tv_state.setText("进行中");
        }
        //不合适（拒绝）
        holder.bt_refuse.setOnClickListener(new View.OnClickListener() {
            @Override  //点击事件（跳转到面试者的名单列表）
            public void onClick(View v) {
                //跳转到岗位名单列表
                skipToEmploymentListActivity(position,"refuse");
            }
        });
        //安排面试录取
        holder.bt_admissions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到岗位名单列表
                skipToEmploymentListActivity(position,"admissions");
            }
        });
        return convertView;
    }

    /**
     *  跳转到岗位名单列表
     * @param position  点击到岗位
     * @param type 跳转页面的列表类型
     */
    private void skipToEmploymentListActivity(int position,String type ){
        // listType picks which applicant list is shown; jobid and type identify the clicked job.
        Intent intent = new Intent(mContext, EmploymentListActivity.class);
        intent.putExtra("listType",type);
        intent.putExtra("jobid",workList.get(position).getId());
        intent.putExtra("type",workList.get(position).getType());
        mContext.startActivity(intent);
    }

    class ViewHolder {
        TextView tv_title, tv_pending, tv_exposure, tv_state, bt_refuse, bt_admissions;
    }
}
