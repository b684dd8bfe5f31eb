/*
 * Lists the user's part-time job applications from PartTimeRecordModel entries and lets the user
 * act on some of them. getView binds title, company, work date and place, and maps the status code
 * to a label. It shows an action button only for pending ("yn") and finished ("end") records. The
 * button opens a dialog built by showInputDialog. A finished record collects a company review that
 * comment sends; a pending one asks for confirmation and then calls cancelSignUp. Both requests go
 * through Constant helpers with the stored user name, and the server's "description" field is
 * shown in a Toast.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.PartTimeRecordModel;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class PartTimeRecordAdapter extends BaseAdapter {
    private Context mContext;
    private List<PartTimeRecordModel> recordList;
    public PartTimeRecordAdapter(Context context,List<PartTimeRecordModel>recordList){
        this.mContext=context;
        this.recordList=recordList;
    }
    @Override
    public int getCount() {
        return recordList.size();
    }

    @Override
    public Object getItem(int position) {
        return recordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final so the click listener can read the button's current label.
        final ViewHolder mViewHolder;
        if (convertView==null){
            mViewHolder = new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.adapter_parttime_record,null);
            mViewHolder.images=convertView.findViewById(R.id.images);
            mViewHolder.tv_title=convertView.findViewById(R.id.tv_title);
            mViewHolder.tv_state=convertView.findViewById(R.id.tv_state);//状态
            mViewHolder.tv_time=convertView.findViewById(R.id.tv_time);
            mViewHolder.tv_address=convertView.findViewById(R.id.tv_address);
            mViewHolder.tv_campany=convertView.findViewById(R.id.tv_campany);
            mViewHolder.button=convertView.findViewById(R.id.button);// 点击事件
            mViewHolder.layoutButton=convertView.findViewById(R.id.layoutButton); //点击事件布局
            convertView.setTag(mViewHolder);
        }else {
            mViewHolder= (ViewHolder) convertView.getTag();
        }
        mViewHolder.tv_title.setText(recordList.get(position).getTitle());
        mViewHolder.tv_campany.setText(recordList.get(position).getTruename());
        mViewHolder.tv_time.setText(recordList.get(position).getWorkdate());
        // Workplace and detailed address are joined with a single space.
        mViewHolder.tv_address.setText(recordList.get(position).getWorkplace()+" "+recordList.get(position).getAddress());
        // Hidden before the status switch, so a recycled row that showed a button stays hidden
        // unless the new status turns it back on.
        mViewHolder.layoutButton.setVisibility(View.GONE);
        // "yn" is awaiting admission and offers cancelling. "end" is completed and offers a
        // review. "no", "lq", "cancel" and "cancel_u" only set a label. A null status throws a
        // NullPointerException in this switch.
        switch (recordList.get(position).getStatus()){
            case "yn"://待录取
                mViewHolder.tv_state.setText("待录取");
                mViewHolder.button.setText("取消报名");
                mViewHolder.layoutButton.setVisibility(View.VISIBLE);
                break;
            case "end":
                mViewHolder.tv_state.setText("已完成");
                mViewHolder.button.setText("评价");
                mViewHolder.layoutButton.setVisibility(View.VISIBLE);
                break;
            case "no":
                mViewHolder.tv_state.setText("已拒绝");
                break;
            case "lq":
                mViewHolder.tv_state.setText("已录取");
                break;
            case "cancel":
                mViewHolder.tv_state.setText("公司未录取");
                break;
            case "cancel_u":
                mViewHolder.tv_state.setText("用户已取消");
                break;
        }

        // A null or empty logo loads ic_avatar through Glide, which also replaces any request
        // still pending on a recycled ImageView. Otherwise an http/https URL loads directly, and a
        // relative path is prefixed with the host_url string.
        if (recordList.get(position).getComlogo()==null||recordList.get(position).getComlogo().equals("")){
            Glide.with(mContext).load(R.mipmap.ic_avatar).into(mViewHolder.images);
        }else {
            String urls = recordList.get(position).getComlogo();
            if (urls != null && !urls.equals("")) {
                if (urls.startsWith("http:") || urls.startsWith("https:")) {
                    Glide.with(mContext).load(urls).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(mViewHolder.images);

                } else {
                    Glide.with(mContext).load(mContext.getResources().getString(R.string.host_url) + urls).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(mViewHolder.images);

                }
            }
        }

        // A new listener is set on every bind and replaces the one from the row's previous
        // position, so the captured position matches the row being shown.
        mViewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action is chosen from the label set in the status switch, so that label and
                // this "评价" literal must stay identical.
                if ("评价".equalsIgnoreCase(mViewHolder.button.getText().toString())){
                    // 对企业评价
                    showInputDialog(position,"comment");
                }else{
                    // 取消报名
                    showInputDialog(position,"cancel");
                }
            }
        });
        return convertView;
    }

    /**
     * For type "comment" the dialog embeds input_layout with its EditText. For any other type it
     * only shows a confirmation naming the job title. inputEdit is inflated either way but read
     * only for comments.
     */
    private void showInputDialog(final int position,final String type){
        /*@setView 装入一个EditView*/
        View inputLayout = LayoutInflater.from(mContext).inflate(R.layout.input_layout,null);
        final EditText inputEdit = inputLayout.findViewById(R.id.inputEdit);
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        if (type.equalsIgnoreCase("comment")){
            alertDialog.setTitle("评论企业 \""+recordList.get(position).getTruename()+"\"");
            alertDialog.setView(inputLayout);
        }else{
            alertDialog.setTitle("取消报名");
            alertDialog.setMessage("确定要取消\""+recordList.get(position).getTitle()+"\" 的兼职吗？");
        }

        // The request is started and the dialog dismissed at once, without waiting for the
        // server's reply.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (type.equalsIgnoreCase("comment")){
                            comment(position,inputEdit.getText().toString());
                        }else{
                            cancelSignUp(position);
                        }
                        dialog.dismiss();
                    }
                });
        // The neutral button only closes the dialog and sends nothing.
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    private void comment(final int position,String comment){
        // Sends the endpoint name, company id, review text, job id, the fixed "2" and the stored
        // user name. The user name is "" when none is saved.
        Constant.comment(mContext, "usertocompanyplsave.php", recordList.get(position).getCid(), comment, recordList.get(position).getJobid(), "2", QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // An empty body shows nothing; otherwise the body must parse as a JSON object, and
                // its "description" becomes the Toast. onError is empty, so a failed request shows
                // no message.
                if (!response.isEmpty()){
                    JSONObject jsonObject = JSON.parseObject(response);
                    Toast.makeText(mContext,jsonObject.getString("description"),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Sends the user name, "android", the job id and the status value "cancel_u". The local record
     * is not changed here, so the row keeps its pending label until the list is reloaded.
     */
    private void cancelSignUp(final int postion){
        Constant.cancelSignUp(mContext, "userjoinpartjobsave.php", QtsApplication.basicPreferences.getString("userName", ""), "android", recordList.get(postion).getJobid(), "cancel_u", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()){
                    JSONObject jsonObject = JSON.parseObject(response);
                    Toast.makeText(mContext,jsonObject.getString("description"),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Caches the row views. layoutButton wraps the action button so its whole area can be shown or
     * hidden.
     */
    class ViewHolder{
        ImageView images;
        TextView tv_title;
        TextView tv_state;
        TextView tv_time;
        TextView tv_address;
        TextView tv_campany;//公司
        Button button;//取消报名 按钮
        LinearLayout layoutButton;//取消报名布局
    }
}
