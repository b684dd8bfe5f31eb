/*
 * Binds a list of job-application records to list rows, each showing a company logo, company name,
 * job title, a three-part info line, a status label and an action button. getView reuses rows
 * through a ViewHolder kept in the view's tag, then picks the label text and the button's text and
 * visibility from the record's status string. The button's click handler reads the status again
 * when clicked and either shows a reason dialog or starts one of two activities, passing record
 * fields as intent extras.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.student.activity.GiveUpAnInterviewActivity;
import com.dortanex.qts.student.activity.InterviewDetailsActivity;
import com.dortanex.qts.student.model.WorkDeliveryRecordModel;

import java.util.List;

public class WorkDeliveryRecordAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept as the caller passed it, so getCount, getView and every click handler read the caller's
     * current list at the time they run.
     */
    private List<WorkDeliveryRecordModel> searchList;

    public WorkDeliveryRecordAdapter(Context mContext, List<WorkDeliveryRecordModel> searchList) {
        this.mContext = mContext;
        this.searchList = searchList;
    }

    @Override
    public int getCount() {
        return searchList.size();
    }

    @Override
    public Object getItem(int position) {
        return searchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so an id follows the slot rather than the record when
        // the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WorkDeliveryRecordAdapter.ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_work_record, null);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_salary = convertView.findViewById(R.id.tv_salary);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.tv_adress = convertView.findViewById(R.id.tv_adress);
            holder.tv_clicks = convertView.findViewById(R.id.tv_clicks);
            holder.tv_companyName = convertView.findViewById(R.id.tv_companyName);
            holder.image_logo = convertView.findViewById(R.id.image_logo);
            holder.clicksLayout = convertView.findViewById(R.id.clicksLayout);
            holder.button = convertView.findViewById(R.id.button);
            // The holder in the tag lets a recycled row skip every findViewById lookup on later
            // binds.
            convertView.setTag(holder);//绑定ViewHolder对象
        } else {
            holder = (ViewHolder) convertView.getTag();//取出ViewHolder对象
        }
        holder.clicksLayout.setVisibility(View.GONE);
        String comlogo = searchList.get(position).getComlogo();
        // A null or empty logo clears the image view, so a recycled row never keeps the
        // previous record's logo.
        if ((comlogo != null) && !comlogo.equals("")) {
            // Absolute URLs load as they are; any other value is a path appended to the host_url
            // string resource, so "img/a.png" loads host_url + "img/a.png", with corners rounded
            // by 5 pixels.
            if (comlogo.startsWith("http:") || comlogo.startsWith("https:")) {
                Glide.with(mContext).load(comlogo).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(holder.image_logo);
            } else {
                Glide.with(mContext).load(mContext.getResources().getString(R.string.host_url) + comlogo).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(holder.image_logo);
            }
        } else {
            Glide.with(mContext).clear(holder.image_logo);
            holder.image_logo.setImageDrawable(null);
        }
        holder.tv_companyName.setText(searchList.get(position).getTruename());
        String status = searchList.get(position).getStatus();
        holder.clicksLayout.setVisibility(View.GONE);
        holder.tv_title.setText(searchList.get(position).getTitle());
        if (searchList.get(position).getSalarytype() != null) {
            String salarytype = searchList.get(position).getSalarytype();
        }
        // Three info fields joined by padded bars, e.g. "A", "B", "C" gives "A   |   B   |   C".
        holder.tv_adress.setText(searchList.get(position).getInfoleft() + "   |   " + searchList.get(position).getInfomiddle() + "   |   " + searchList.get(position).getInforight());
        // The status label goes into tv_salary; the button is shown only for codes that have a
        // follow-up action and is hidden for no_3, no_3s and yn.
        switch (status) {
            case "no_2":
                holder.tv_salary.setText("企业已拒绝");
                holder.button.setVisibility(View.VISIBLE);
                holder.button.setText("查看原因");
                break;
            case "no_3":
                holder.tv_salary.setText("学生放弃面试");
                holder.button.setVisibility(View.GONE);
                break;
            case "no_3s":
                holder.tv_salary.setText("学生接受面试后放弃面试");
                holder.button.setVisibility(View.GONE);
                break;
            case "no_4":
                holder.tv_salary.setText("未通过面试");
                holder.button.setVisibility(View.VISIBLE);
                holder.button.setText("查看原因");
                break;
            case "no_5":
                holder.tv_salary.setText("已放弃该offer");
                holder.button.setVisibility(View.VISIBLE);
                holder.button.setText("查看详情");
                break;
            case "yn":
                holder.tv_salary.setText("待企业审核");
                holder.button.setVisibility(View.GONE);
                break;
            case "yes_2":
                holder.tv_salary.setText("简历通过筛选");
                holder.button.setVisibility(View.VISIBLE);
                holder.button.setText("查看详情");
                break;
            case "yes_3":
                holder.tv_salary.setText("待面试");
                holder.button.setVisibility(View.VISIBLE);
                holder.button.setText("放弃面试机会");
                break;
            case "yes_4":
                holder.tv_salary.setText("已录取");
                holder.button.setVisibility(View.VISIBLE);
                holder.button.setText("查看详情");
                break;
            case "yes_5":
                holder.tv_salary.setText("已接受入职邀请");
                holder.button.setVisibility(View.VISIBLE);
                holder.button.setText("查看详情");
                break;
        }
        // A new listener is set on every bind, so a recycled row acts on its current position; the
        // status is read again at click time rather than taken from the bind.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (searchList.get(position).getStatus()) {
                    case "no_2":
                        // Both rejection codes show the record's creason and differ only in the
                        // dialog title.
                        showReasonDialog("简历未通过：", searchList.get(position).getCreason());
                        break;
                    case "no_4":
                        showReasonDialog("面试失败：", searchList.get(position).getCreason());
                        break;
                    case "no_5":
                    case "yes_5":
                        // An abandoned offer and an accepted offer open the same details view with
                        // the same state tag.
                        skipToInterviewDetailsActivity("offerConfirm", position);
                        break;
                    case "yes_4":
                        skipToInterviewDetailsActivity("offer", position);
                        break;
                    case "yes_2":
                        skipToInterviewDetailsActivity("ms", position);
                        break;
                    case "yes_3":
                        skipGiveUpAnInterviewActivity(position);
                        break;
                }
            }
        });
        return convertView;
    }

    /**
     * Only jobid and type are passed, unlike the details screen, which also gets time, place, name
     * and notes.
     */
    private void skipGiveUpAnInterviewActivity(int position) {
        Intent intent = new Intent(mContext, GiveUpAnInterviewActivity.class);
        intent.putExtra("jobid", searchList.get(position).getJobid());
        intent.putExtra("type", searchList.get(position).getType());
        mContext.startActivity(intent);
    }

    /**
     * state is the tag picked in the click handler: "ms" for yes_2, "offer" for yes_4 and
     * "offerConfirm" for no_5 and yes_5; every other extra comes from the record at position.
     */
    private void skipToInterviewDetailsActivity(String state, int position) {
        Intent intent = new Intent(mContext, InterviewDetailsActivity.class);
        intent.putExtra("state", state);
        intent.putExtra("jobid", searchList.get(position).getJobid());
        intent.putExtra("type", searchList.get(position).getType());
        intent.putExtra("time", searchList.get(position).getUpdatetime());
        intent.putExtra("place", searchList.get(position).getInfoleft());
        intent.putExtra("name", searchList.get(position).getTruename());
        // The "phone" extra carries the record's uid value.
        intent.putExtra("phone", searchList.get(position).getUid());
        intent.putExtra("note", searchList.get(position).getMsinfo());
        intent.putExtra("rcid", searchList.get(position).getRcid());
        mContext.startActivity(intent);
    }

   private void showReasonDialog(String title,String message){
        // The dialog is created first so its title, message and button can be set before show; the
        // single OK button only dismisses it.
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Cached child views of one row; button is a TextView, so only its text and visibility change
     * per status.
     */
    class ViewHolder {
        TextView tv_title, tv_salary, tv_time, tv_adress, tv_clicks, tv_companyName;
        ImageView image_logo;
        RelativeLayout clicksLayout;
        TextView button;
    }

}
