/*
 * Shows the current user's part-time job sign-up records of type "bm" as a paged list with
 * pull-to-refresh, fetched from parttimejobjoincord.php with the stored userName.
 * getPartTimeRecordData is the only loader: a reply for offset 0 builds a fresh list and adapter,
 * and any higher offset appends to them. refreshNum holds the current offset and is shared by the
 * swipe listeners, the error handler and the cancel flow. An inner adapter binds each row and maps
 * its status code to a label; for "yn" and "end" rows it shows a button that opens a dialog to
 * cancel the sign-up or comment on the company. Tapping a row opens QuickWebActivity at a URL
 * built from the record's jobid and uid.
 */
package com.dortanex.qts.student.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.PartTimeRecordModel;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.dortanex.qts.student.webview.QuickWebActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class S_PartTimeRecordSecondFragment extends Fragment implements AdapterView.OnItemClickListener {
    private View mContentView;
    private ListView listview;
    private SwipeRefreshViewV swipeRefreshView;

    /**
     * Replaced by a new list on every successful offset-0 reply. The adapter is built with this
     * same reference, so rows appended here appear after notifyDataSetChanged.
     */
    private List<PartTimeRecordModel> recordList;

    private MyPartTimeRecordAdapter timeRecordAdapter;

    /**
     * Scratch slot for the row being parsed; each loop pass assigns a new instance before it is
     * added to recordList.
     */
    private PartTimeRecordModel timeRecordModel;

    /**
     * Made visible only when an offset-0 reply carries a non-success flag, and hidden again by any
     * success reply.
     */
    private ImageView noDataImage;

    /**
     * Offset sent to the server, moved in steps of 20: reset to 0 on refresh, raised by 20 on
     * load-more, lowered by 20 when that load-more fails.
     */
    private int refreshNum = 0;

    private boolean firstLoading = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container.
        View view = inflater.inflate(R.layout.fragment_parttime_record, container,false);

        initWidget(view);

        initEvent();

        // The first load uses offset 0, which builds a new list and adapter before any row is
        // added. A recreated view reloads from offset 0, so the offset is reset too.
        refreshNum = 0;
        getPartTimeRecordData(0,"bm");

        return view;
    }

    private void initWidget(View view) {
        swipeRefreshView = view.findViewById(R.id.swipeRefreshView);

        listview = view.findViewById(R.id.listview);
        // Rows are handled by this fragment's onItemClick, which reads the clicked record from
        // recordList by position.
        listview.setOnItemClickListener(this);

        noDataImage = view.findViewById(R.id.noDataImage);
    }

    private void initEvent(){
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to offset 0 makes the reply replace the list instead of appending to
                // it.
                refreshNum = 0;
                getPartTimeRecordData(refreshNum,"bm");
            }
        });
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset advances before the request and is rolled back on error but not on an
                // empty reply, so an empty page is skipped on the next load-more.
                refreshNum = refreshNum + 20;
                getPartTimeRecordData(refreshNum,"bm");
            }
        });
    }

    /**
     * nums is the offset, sent as a string, and types picks the record category. Both callbacks
     * stop the refresh spinner first, so it never stays on after a reply or failure.
     */
    private void getPartTimeRecordData(final int nums, String types){
        Constant.workDeliveryRecord(getContext(), "parttimejobjoincord.php", String.valueOf(nums),
                types, QtsApplication.basicPreferences.getString("userName",""),
                new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeRefreshView.setRefreshing(false);
                // Steps back only if no later load-more has moved the offset. Example: a load-more
                // at 20 sets refreshNum to 40 and fails; since refreshNum is still 40 it returns
                // to 20. If another load-more had already set it to 60, it stays at 60. Failures
                // at offset 0 change nothing.
                if (nums > 0 && refreshNum == nums) {
                    refreshNum = nums - 20;
                }
                // A Toast needs the host activity, so nothing is shown once the fragment is
                // detached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                swipeRefreshView.setRefreshing(false);
                // A reply that arrives after the fragment is detached is dropped before any view
                // or list is touched.
                if (getActivity() == null) {
                    return;
                }
                // An empty body changes nothing: the current rows and placeholder stay as they
                // are.
                if (!response.isEmpty()) {
                    com.alibaba.fastjson.JSONObject object = JSON.parseObject(response);
                    // The new list is built before the flag is checked, so an offset-0 reply
                    // without success still clears the old rows.
                    if (nums == 0) {
                        recordList = new ArrayList<>();
                        timeRecordAdapter = new MyPartTimeRecordAdapter(getActivity(), recordList);
                        listview.setAdapter(timeRecordAdapter);
                    }

                    // The flag is compared ignoring case. A missing flag reads as null and fails
                    // the comparison, so the reply takes the else branch.
                    if ("success".equalsIgnoreCase(object.getString("flag"))) {
                        noDataImage.setVisibility(View.GONE);
                        // The array field is read back as JSON text and parsed again as an array.
                        JSONArray mArray = JSON.parseArray(object.getString("array"));
                        for (int i = 0; i < mArray.size(); i++) {
                            timeRecordModel = new PartTimeRecordModel();
                            JSONObject objectY = mArray.getJSONObject(i);
                            String recordId = objectY.getString("id");
                            String jobid = objectY.getString("jobid");
                            String title = objectY.getString("title");
                            String comlogo = objectY.getString("comlogo");
                            String salary = objectY.getString("salary");
                            String workplace = objectY.getString("workplace");
                            String address = objectY.getString("address");
                            String workdate = objectY.getString("workdate");
                            String status = objectY.getString("status");
                            String truename = objectY.getString("truename");
                            String uid = objectY.getString("uid");
                            String cid = objectY.getString("cid");

                            timeRecordModel.setId(recordId);
                            timeRecordModel.setJobid(jobid);
                            timeRecordModel.setTitle(title);
                            timeRecordModel.setComlogo(comlogo);
                            timeRecordModel.setSalary(salary);
                            timeRecordModel.setWorkplace(workplace);
                            timeRecordModel.setAddress(address);
                            timeRecordModel.setWorkdate(workdate);
                            timeRecordModel.setStatus(status);
                            timeRecordModel.setTruename(truename);
                            timeRecordModel.setUid(uid);
                            timeRecordModel.setCid(cid);
                            recordList.add(timeRecordModel);
                        }
                        // The adapter is notified once, after all rows of the page have been
                        // added.
                        timeRecordAdapter.notifyDataSetChanged();
                    } else {
                        // For the first page, the emptied list is redrawn and the placeholder
                        // shown. For later pages, the server's description is toasted and the
                        // loaded rows are kept.
                        if (nums == 0) {
                            timeRecordAdapter.notifyDataSetChanged();

                            noDataImage.setVisibility(View.VISIBLE);
                        }else {
                            Toast.makeText(getActivity(), object.getString("description"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes recordList directly. The URL is the partTimeRecord string resource
        // followed by the jobid, "&uid=" and the uid; jobid "15" and uid "7" append "15&uid=7".
        Intent intent = new Intent(getActivity(), QuickWebActivity.class);
        intent.putExtra("webUrl", getActivity().getResources().getString(R.string.partTimeRecord)
                + recordList.get(position).getJobid()+"&uid="+recordList.get(position).getUid());
        startActivity(intent);
    }

    /**
     * Binds the fragment's record list and handles the per-row cancel and comment actions. These
     * actions reach back into the fragment's loader and offset.
     */
    class MyPartTimeRecordAdapter extends BaseAdapter {
        private List<PartTimeRecordModel> recordList;
        private Context mContext;

        public MyPartTimeRecordAdapter(Context mContext, List<PartTimeRecordModel> recordList) {
            this.mContext = mContext;
            this.recordList = recordList;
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
            // The row id is the position itself; records have no stable numeric id.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                // Inflated with a null parent, so the row's root layout parameters from the XML
                // are not applied by the inflater.
                view = LayoutInflater.from(mContext).inflate(R.layout.adapter_parttime_record,null);

                viewHolder.images = view.findViewById(R.id.images);
                viewHolder.tv_title = view.findViewById(R.id.tv_title);
                viewHolder.tv_state = view.findViewById(R.id.tv_state);
                viewHolder.tv_time = view.findViewById(R.id.tv_time);
                viewHolder.tv_address = view.findViewById(R.id.tv_address);
                viewHolder.tv_campany = view.findViewById(R.id.tv_campany);
                viewHolder.button = view.findViewById(R.id.button);
                viewHolder.layoutButton = view.findViewById(R.id.layoutButton);

                view.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.tv_title.setText(recordList.get(position).getTitle());
            viewHolder.tv_campany.setText(recordList.get(position).getTruename());
            viewHolder.tv_time.setText(recordList.get(position).getWorkdate());
            viewHolder.tv_address.setText(recordList.get(position).getWorkplace()+" "+recordList.get(position).getAddress());
            // Hidden before the switch because a recycled row may still show the button from an
            // earlier "yn" or "end" record. Only those two cases make it visible again.
            viewHolder.layoutButton.setVisibility(View.GONE);

            switch (recordList.get(position).getStatus()){
                case "yn":
                    viewHolder.tv_state.setText("待录取");
                    viewHolder.button.setText("取消报名");
                    viewHolder.layoutButton.setVisibility(View.VISIBLE);
                    break;
                case "no":
                    viewHolder.tv_state.setText("已拒绝");
                    break;
                case "end":
                    viewHolder.tv_state.setText("已完成");
                    viewHolder.button.setText("评价");
                    viewHolder.layoutButton.setVisibility(View.VISIBLE);
                    break;
                case "cancel":
                    viewHolder.tv_state.setText("公司未录取");
                    break;
                case "cancel_u":
                    viewHolder.tv_state.setText("用户已取消");
                    break;
                case "lq":
                    viewHolder.tv_state.setText("已录取");
                    break;
            }

            // The logo URL is the host_url resource plus the record's comlogo path, drawn with
            // corners of radius 5.
            Glide.with(mContext).load(mContext.getResources().getString(R.string.host_url)
                    + recordList.get(position).getComlogo()).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(viewHolder.images);

            // A new listener is set on every bind so it captures this row's position. The action
            // follows the label chosen in the switch: "评价" opens the comment dialog, and any other
            // text opens the cancel dialog.
            viewHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("评价".equalsIgnoreCase(viewHolder.button.getText().toString())) {
                        showInputDialog(position,"comment");
                    }else {
                        showInputDialog(position,"cancel");
                    }
                }
            });

            return view;
        }

        /**
         * 显示对话框
         * @param position
         */
        private void showInputDialog(final int position, final String type){

            View inputView = LayoutInflater.from(mContext).inflate(R.layout.input_layout,null);

            final EditText editText = inputView.findViewById(R.id.inputEdit);

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            // The dialog is created first and configured directly, so title, view, message and
            // buttons are set on the dialog instead of on the builder.
            final AlertDialog dialog = builder.create();
            if (type.equalsIgnoreCase("comment")) {
               dialog.setTitle("评论企业 "+"\""+recordList.get(position).getTruename()+"\"");
               dialog.setView(inputView);
            }else {
                dialog.setTitle("取消报名");
                dialog.setMessage("确定要取消"+"\""+recordList.get(position).getTitle()+"\" 的兼职吗？");
            }

            // The positive button runs the chosen request and then dismisses. The request's reply
            // comes back later, after the dialog has closed.
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (type.equalsIgnoreCase("comment")) {
                        comment(position, editText.getText().toString());
                    }else {
                        cancelSignUp(position);
                    }
                    dialogInterface.dismiss();
                }
            });
            // The "取消" button goes in the neutral slot and only dismisses the dialog, without
            // sending a request.
            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            dialog.show();
        }

        /**
         * 评论
         * @param comment
         */
        private void comment(int position, String comment){
            Constant.comment(getContext(), "usertocompanyplsave.php", recordList.get(position).getCid(),
                    comment, recordList.get(position).getJobid(),"2",
                    QtsApplication.basicPreferences.getString("userName", ""),
                    new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if(!response.isEmpty()){
                                com.alibaba.fastjson.JSONObject object = JSON.parseObject(response);
                                Toast.makeText(mContext, object.getString("description"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }

        /**
         * 取消报名
         * @param position
         */
        private void cancelSignUp(int position){
            // On success the list reloads from offset 0 so the row shows its new status.
            // refreshNum is reset too, so the next load-more continues from 20 again.
            Constant.cancelSignUp(getContext(), "userjoinpartjobsave.php",
                    QtsApplication.basicPreferences.getString("userName",""), "android",
                    recordList.get(position).getJobid(),"cancel_u", new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // A non-empty reply's description is toasted whether or not the cancel
                            // succeeded. Only success triggers the reload.
                            if (!response.isEmpty()) {
                                com.alibaba.fastjson.JSONObject object = JSON.parseObject(response);
                                if ("success".equalsIgnoreCase(object.getString("flag"))) {
                                    refreshNum = 0;
                                    getPartTimeRecordData(0, "bm");
                                }

                                Toast.makeText(mContext, object.getString("description"),Toast.LENGTH_SHORT).show();

                            }
                        }
                    });
        }

        /**
         * Holds the views looked up from one row, stored on the row with setTag so getView can
         * skip findViewById for recycled rows.
         */
        class ViewHolder{
            ImageView images;
            TextView tv_title;
            TextView tv_time;
            TextView tv_address;
            TextView tv_campany;
            TextView tv_state;
            Button button;
            LinearLayout layoutButton;
        }
    }
}
