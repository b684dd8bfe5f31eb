/*
 * Feeds a RecyclerView with an endless, repeating run of job-seeker cards built from
 * FindModel.ArrayDTO items. getItemCount reports Integer.MAX_VALUE and getItem folds each position
 * back into mData with a modulo, so the same entries cycle as the view scrolls. Each card shows
 * the person's details and offers two actions, marking interest and inviting to chat. Both go
 * through Http.getchat with the user id, jkzid and an action code, "k" or "l", and show the
 * server's description as a toast. Requests are sent only when the stored userType is
 * "enterprise"; other users get a no-permission toast.
 */
package com.dortanex.qts.student.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.student.http.Http;
import com.dortanex.qts.student.model.FindModel;
import com.dortanex.qts.student.tools.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class AutoPollAdapter extends RecyclerView.Adapter<AutoPollAdapter.BaseViewHolder> {

    private Context mcontext;
    /**
     * The list must be non-empty, because getItem divides positions by its size.
     */
    private final List<FindModel.ArrayDTO> mData;

    public AutoPollAdapter(Context mcontext, List<FindModel.ArrayDTO> mData) {
        this.mcontext = mcontext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //自己的布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auto_poll, parent, false);
        return new BaseViewHolder(view);
    }

    public FindModel.ArrayDTO getItem(int position) {
        // For a size of 3, position 7 maps to 7 % 3 = 1; an empty mData makes this throw
        // ArithmeticException for division by zero.
        int index = position % mData.size();
        return mData.get(index);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {

        // The item is captured as final, so the click listeners below act on this item rather than
        // on a position.
        final FindModel.ArrayDTO data = getItem(position);
        holder.tv_name.setText(data.getTruename());
        holder.tv_work.setText(data.getWorkExperience());
        //期望岗位
        holder.tv_ep_post.setText(data.getExpectPost());
        //学历
        holder.tv_graduate.setText(data.getEducation());

        //期望薪资
        holder.tv_ep_salary.setText(data.getExpectSalary());
        //期望工作地点
        holder.tv_ep_place.setText(data.getExpectPlace());
        //专业
        holder.tv_major.setText(data.getMajor());
        //感兴趣
        holder.ll_interesting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values other than "yes" and "no", null included, do nothing on click.
                if ("yes".equals(data.getIs_k())) {
                    Toast.makeText(QtsApplication.mContext, "已感兴趣，不要重复点击", Toast.LENGTH_SHORT).show();
                } else if ("no".equals(data.getIs_k())) {
                    // Only enterprise users send the "k" request; the local is_k value is left
                    // unchanged by it.
                    if ("enterprise".equalsIgnoreCase(QtsApplication.basicPreferences.getString("userType", ""))) {
                        Http.getchat(mcontext, data.getUserid(), data.getJkzid(), "k", new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.i("Flag", "失败" + e);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.i("Flag", "成功" + response);
                                JSONObject object;
                                // Empty bodies are skipped; otherwise the description is shown
                                // whatever the flag says.
                                if (!response.isEmpty()) {
                                    object = JSON.parseObject(response);
                                    Toast.makeText(QtsApplication.mContext, object.getString("description"), Toast.LENGTH_SHORT).show();

                                }
                            }
                        });
                    } else {
                        ToastUtils.showToast(mcontext, "你没有权限邀请对方聊一聊");
                    }
                }
            }
        });
        //设置感兴趣
        if (data.getIs_k() != null && !data.getIs_k().isEmpty() && data.getIs_k() != "") {
            if (data.getIs_k().equals("yes")) {

                holder.tv_interest.setTextColor(ContextCompat.getColor(mcontext, R.color.btn_logout_normal));

            } else {

                holder.tv_interest.setTextColor(ContextCompat.getColor(mcontext, R.color.deep_grey));
            }
        }
        //聊一聊
        holder.ll_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty is_l does nothing on click, "yes" only shows a reminder, and any
                // other value opens the invite dialog for enterprise users.
                if (data.getIs_l() != null && !data.getIs_l().isEmpty() && data.getIs_l() != "") {
                    if (data.getIs_l().equals("yes")) {
                        Toast.makeText(QtsApplication.mContext, "已发送邀请，请不要重复邀请", Toast.LENGTH_SHORT).show();
                    } else if ("enterprise".equalsIgnoreCase(QtsApplication.basicPreferences.getString("userType", ""))) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
                        View dialogView = LayoutInflater.from(mcontext).inflate(R.layout.delete_dialog, null);
                        TextView content = (TextView) dialogView.findViewById(R.id.dialog_content);
                        Button sure = (Button) dialogView.findViewById(R.id.dialog_btn_sure);
                        Button cancel = (Button) dialogView.findViewById(R.id.dialog_btn_cancel);
                        TextView dialog_title = (TextView) dialogView.findViewById(R.id.dialog_title);

                        dialog_title.setText("聊一聊");
                        content.setText("邀请" + data.getTruename() + "聊一聊");
                        // show() runs before setContentView, so the AlertDialog has already set up
                        // its own layout, and dialogView then replaces it in the window.
                        final Dialog dialog = builder.create();
                        dialog.show();

                        Window dialogWindow = dialog.getWindow();
                        dialogWindow.setContentView(dialogView);
                        // With the sure button hidden, the dialog_btn_cancel button is the one
                        // that dismisses the dialog and sends the "l" invitation.
                        sure.setVisibility(View.GONE);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();

                                Http.getchat(mcontext, data.getUserid(), data.getJkzid(), "l", new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Log.i("Flag", "失败" + e);
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        Log.i("Flag", "成功" + response);
                                        JSONObject object;
                                        // An empty body is skipped; otherwise the description is
                                        // shown as a toast.
                                        if (!response.isEmpty()) {
                                            object = JSON.parseObject(response);
                                            Toast.makeText(QtsApplication.mContext, object.getString("description"), Toast.LENGTH_SHORT).show();
                                            if ("success".equalsIgnoreCase(object.getString("flag"))) {

                                            }
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        ToastUtils.showToast(mcontext, "你没有权限邀请对方聊一聊");
                    }
                }
            }
        });
        //设置聊一聊
        if (data.getIs_l() != null && !data.getIs_l().isEmpty() && data.getIs_l() != "") {
            if (data.getIs_l().equals("yes")) {
                holder.tv_chat.setText("已邀请");
                holder.tv_chat.setTextColor(ContextCompat.getColor(QtsApplication.mContext, R.color.btn_logout_normal));
            } else {
                holder.tv_chat.setText("邀请");
                holder.tv_chat.setTextColor(ContextCompat.getColor(QtsApplication.mContext, R.color.deep_grey));
            }
        }

    }

    @Override
    public int getItemCount() {
        // The count is effectively endless; getItem maps each position back into mData.
        return Integer.MAX_VALUE;
    }

    /**
     * Looks up every card view once, when the holder is created.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        //姓名
        TextView tv_name;
        //工作经验
        TextView tv_work;
        //期望岗位
        TextView tv_ep_post;
        //学历
        TextView tv_graduate;
        //期望薪资
        TextView tv_ep_salary;
        //期望工作地点
        TextView tv_ep_place;
        //专业
        TextView tv_major;
        //感兴趣
        LinearLayout ll_interesting;
        //聊一聊
        LinearLayout ll_chat;
        //聊一聊
        TextView tv_chat;

        //感兴趣文字颜色
        TextView tv_interest;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_work = itemView.findViewById(R.id.tv_work);
            tv_ep_post = itemView.findViewById(R.id.tv_ep_post);
            tv_graduate = itemView.findViewById(R.id.tv_graduate);
            tv_ep_salary = itemView.findViewById(R.id.tv_ep_salary);
            tv_ep_place = itemView.findViewById(R.id.tv_ep_place);
            tv_major = itemView.findViewById(R.id.tv_major);
            ll_interesting = itemView.findViewById(R.id.ll_interesting);
            ll_chat = itemView.findViewById(R.id.ll_chat);
            tv_chat = itemView.findViewById(R.id.tv_chat);
            tv_interest = itemView.findViewById(R.id.tv_interest);
        }


    }

}
