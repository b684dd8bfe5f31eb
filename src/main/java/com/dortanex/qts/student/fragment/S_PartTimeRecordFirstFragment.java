/*
 * Shows the signed-in user's part-time job records of type "all" in a pull-to-refresh list that
 * loads twenty records per page. The layout is inflated once and kept. Pull-to-refresh, load-more,
 * becoming visible and a successful cancel all call getPartTimeRecordData through the shared
 * refreshNum offset. A response for offset 0 builds a new list and adapter, and later pages append
 * to that list. The inner adapter draws each record with a status label and, for two statuses, an
 * action button; the button opens a dialog to comment on the company or cancel the sign-up.
 * Tapping a row opens a web page built from the record's job id and user id.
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

public class S_PartTimeRecordFirstFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Root view kept across onCreateView calls, so the list, its adapter and the loaded rows
     * survive when the fragment's view is rebuilt.
     */
    private View mContentView;
    /**
     * Offset of the page last requested. It starts at 0 and grows by 20 per load-more. It is reset
     * to 0 on refresh, on becoming visible and after a successful cancel, and it is stepped back
     * one page when a later page fails.
     */
    private int refreshNum = 0;
    private SwipeRefreshViewV swipeRefreshView;
    private ListView listview;
    private ImageView noDataImage;
    /**
     * Backing list shared by reference with the adapter. It is replaced by a new list on every
     * offset-0 response, so onItemClick indexes the same rows the adapter shows.
     */
    private List<PartTimeRecordModel> recordList;
    /**
     * Scratch field: each parsed array element gets a new instance here before it is added to
     * recordList.
     */
    private PartTimeRecordModel timeRecordModel;
    private MyPartTimeRecordAdapter timeRecordAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs the first load when the fragment is already marked visible as its activity is
        // created. At that point setUserVisibleHint could not load, because isVisible() was still
        // false before the view existed.
        if (getUserVisibleHint() && firstLoading) {
            firstLoading = false;
            getPartTimeRecordData(refreshNum, "all");
        }
    }

    /**
     * Cleared after the first load in onActivityCreated and never set back in this class, so that
     * path loads at most once per fragment instance.
     */
    private boolean firstLoading = true;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and wires the layout only on the first call; later calls return the cached view
        // with its listeners and adapter intact.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_parttime_record, container, false);
            initWidget(mContentView);
            initEvent();
        } else {
            // The cached view may still be attached to the container of an earlier view creation.
            // It is detached first, because Android refuses to add a view that already has a
            // parent.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads from offset 0 each time the page becomes visible, but only once
        // the view is shown; before that, onActivityCreated does the first load.
        if (isVisibleToUser && isVisible()) {
            refreshNum = 0;
            getPartTimeRecordData(refreshNum, "all");
        }
    }

    /**
     * Looks up the list, the refresh container and the empty-state image; row taps are routed to
     * this fragment's onItemClick.
     */
    private void initWidget(View mView) {
        swipeRefreshView = (SwipeRefreshViewV) mView.findViewById(R.id.swipeRefreshView);
        listview = (ListView) mView.findViewById(R.id.listview);
        listview.setOnItemClickListener(this);
        noDataImage = (ImageView) mView.findViewById(R.id.noDataImage);
    }

    private void initEvent() {
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        // Pull-to-refresh always restarts from offset 0, which makes the response handler discard
        // the old list.
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshNum = 0;
                getPartTimeRecordData(refreshNum, "all");
            }
        });
        // Load-more advances the offset by one page of 20 before requesting it; onError steps it
        // back if that request fails.
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshNum += 20;
                getPartTimeRecordData(refreshNum, "all");
            }
        });
    }

    /**
     * 兼职记录
     *
     * @param offset
     */
    private void getPartTimeRecordData(final int offset, String timeRecordType) {
        // Requests one page for the user name stored in preferences, or an empty string when none
        // is stored, with the offset passed as text. Both callbacks stop the refresh spinner.
        Constant.workDeliveryRecord(getContext(), "parttimejobjoincord.php",
                String.valueOf(offset), timeRecordType,
                QtsApplication.basicPreferences.getString("userName", ""),
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        swipeRefreshView.setRefreshing(false);
                        // Moves back to the last page that loaded. For example, a failed load at
                        // offset 40 leaves refreshNum at 20, so the next load-more asks for 40
                        // again. A failed offset-0 load leaves it at 0.
                        if (offset > 0) {
                            refreshNum = offset - 20;
                        }
                        Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        swipeRefreshView.setRefreshing(false);
                        // An empty body changes nothing beyond stopping the spinner, and the rows
                        // already shown stay.
                        if (!s.isEmpty()) {
                            JSONObject recordObj = JSON.parseObject(s);
                            // Offset 0 means a full reload. A new list and adapter are attached
                            // before the flag is checked, so old rows are dropped even when the
                            // server reports no data.
                            if (offset == 0) {
                                recordList = new ArrayList<>();
                                timeRecordAdapter = new MyPartTimeRecordAdapter(getActivity(), recordList);
                                listview.setAdapter(timeRecordAdapter);
                            }
                            // The flag is compared without regard to case. On success the "array"
                            // field is read as a string and parsed as a separate JSON array.
                            if ("success".equalsIgnoreCase(recordObj.getString("flag"))) {
                                noDataImage.setVisibility(View.GONE);
                                JSONArray timeRecordArray = JSON.parseArray(recordObj.getString("array"));
                                // Copies each element field by field into a new model and appends
                                // it, so a load-more page lands below the rows already listed.
                                for (int i1 = 0; i1 < timeRecordArray.size(); i1++) {
                                    timeRecordModel = new PartTimeRecordModel();
                                    JSONObject timeRecordObj = timeRecordArray.getJSONObject(i1);
                                    String id = timeRecordObj.getString("id");
                                    String jobid = timeRecordObj.getString("jobid");
                                    String cid = timeRecordObj.getString("cid");
                                    String title = timeRecordObj.getString("title");
                                    String comlogo = timeRecordObj.getString("comlogo");
                                    String salary = timeRecordObj.getString("salary");
                                    String workplace = timeRecordObj.getString("workplace");
                                    String address = timeRecordObj.getString("address");
                                    String workdate = timeRecordObj.getString("workdate");
                                    String status = timeRecordObj.getString("status");
                                    String truename = timeRecordObj.getString("truename");
                                    String isoverdue = timeRecordObj.getString("isoverdue");
                                    String uid = timeRecordObj.getString("uid");

                                    timeRecordModel.setId(id);
                                    timeRecordModel.setJobid(jobid);
                                    timeRecordModel.setCid(cid);
                                    timeRecordModel.setTitle(title);
                                    timeRecordModel.setComlogo(comlogo);
                                    timeRecordModel.setSalary(salary);
                                    timeRecordModel.setWorkplace(workplace);
                                    timeRecordModel.setAddress(address);
                                    timeRecordModel.setWorkdate(workdate);
                                    timeRecordModel.setStatus(status);
                                    timeRecordModel.setTruename(truename);
                                    timeRecordModel.setIsoverdue(isoverdue);
                                    timeRecordModel.setUid(uid);

                                    recordList.add(timeRecordModel);
                                }
                                timeRecordAdapter.notifyDataSetChanged();
                            } else {
                                // A non-success answer for the first page leaves the new empty
                                // list and shows the no-data image. For a later page, the server's
                                // description is toasted and existing rows stay.
                                if (offset == 0) {
                                    timeRecordAdapter.notifyDataSetChanged();
                                    noDataImage.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(getActivity(), recordObj.getString("description"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The URL is the partTimeRecord string resource followed by the job id, then "&uid=" and
        // the user id. The position is used directly on recordList because the adapter wraps that
        // same list.
        Intent simpleWebView = new Intent(getActivity(), QuickWebActivity.class);
        simpleWebView.putExtra("webUrl", getActivity().getResources().getString(R.string.partTimeRecord)
                + recordList.get(position).getJobid() + "&uid=" + recordList.get(position).getUid());
        startActivity(simpleWebView);
    }

    /**
     * Adapter over the list handed to its constructor. Its recordList field holds that reference
     * and shadows the fragment's field, so rows appended by the fragment show up after
     * notifyDataSetChanged.
     */
    class MyPartTimeRecordAdapter extends BaseAdapter {

        private Context mContext;
        private List<PartTimeRecordModel> recordList;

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
            // The row id is just the position; no stable id from the record is used.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row inflates the layout and caches its child views in a holder set as the
            // view's tag. A recycled row reuses that holder instead of looking the views up again.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.adapter_parttime_record, null);
                holder.images = (ImageView) convertView
                        .findViewById(R.id.images);
                holder.tv_title = (TextView) convertView
                        .findViewById(R.id.tv_title);
                holder.tv_state = (TextView) convertView
                        .findViewById(R.id.tv_state);
                holder.tv_time = (TextView) convertView
                        .findViewById(R.id.tv_time);
                holder.tv_address = (TextView) convertView
                        .findViewById(R.id.tv_address);
                holder.tv_campany = (TextView) convertView
                        .findViewById(R.id.tv_campany);
                holder.button = (Button) convertView.findViewById(R.id.button);
                holder.layoutButton = (LinearLayout) convertView.findViewById(R.id.layoutButton);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The address line joins workplace and address with one space. For example, "A" and
            // "B" give "A B"; a null part is printed as "null" by string concatenation.
            holder.tv_title.setText(recordList.get(position).getTitle());
            holder.tv_campany.setText(recordList.get(position).getTruename());
            holder.tv_time.setText(recordList.get(position).getWorkdate());
            String workplace = recordList.get(position).getWorkplace();
            String address = recordList.get(position).getAddress();
            holder.tv_address.setText(workplace + " " + address);

            // Hidden by default so a recycled row does not keep the button of the row it showed
            // before. Only the "yn" and "end" cases make it visible again.
            holder.layoutButton.setVisibility(View.GONE);
            String status = recordList.get(position).getStatus();
            // Status must be non-null, since a switch on a String throws NullPointerException on
            // null. Any value not listed leaves tv_state's text as it was.
            switch (status) {
                // The button text set here is later compared in the click listener to pick the
                // dialog: "评价" leads to a comment dialog and any other text leads to a cancel
                // dialog.
                case "yn":
                    holder.tv_state.setText("待录取");
                    holder.button.setText("取消报名");
                    holder.layoutButton.setVisibility(View.VISIBLE);
                    break;
                case "end":
                    holder.tv_state.setText("已完成");
                    holder.button.setText("评价");
                    holder.layoutButton.setVisibility(View.VISIBLE);
                    break;
                case "cancel_u":
                    holder.tv_state.setText("用户已取消");
                    break;
                case "lq":
                    holder.tv_state.setText("已录取");
                    break;
                case "no":
                    holder.tv_state.setText("已拒绝");
                    break;
                case "cancel":
                    holder.tv_state.setText("公司未录取");
                    break;
                default:
                    break;
            }

            String logo = recordList.get(position).getComlogo();
            // A missing or empty logo clears the image, so a recycled row does not keep the
            // previous row's image.
            if (logo != null && !logo.equals("")) {
                // Logos starting with "http:" or "https:" load as given. Any other value is
                // appended to the host_url string resource. Both paths round the corners with
                // radius 5.
                if (logo.startsWith("http:") || logo.startsWith("https:")) {
                    Glide.with(mContext).load(logo)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(holder.images);
                } else {
                    Glide.with(mContext).load(mContext.getResources().getString(R.string.host_url) + logo)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(holder.images);
                }
            } else {
                Glide.with(mContext).clear(holder.images);
                holder.images.setImageDrawable(null);
            }

            // Final copy of the holder so the click listener can read the button's text when it is
            // clicked.
            final ViewHolder finalHolder = holder;
            // The listener is replaced on every bind, so the captured position always matches the
            // record the row currently shows.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("评价".equalsIgnoreCase(finalHolder.button.getText().toString())) {
                        showInputDialog(position, "comment");
                    } else {
                        showInputDialog(position, "cancel");
                    }
                }
            });
            return convertView;
        }

        /**
         * 显示输入框对话框
         */
        private void showInputDialog(final int position, final String type) {
            // The comment type puts the input field in the dialog and titles it with the record's
            // truename. The cancel type shows only a confirmation message with the job title, so
            // inputEdit is read only on the comment path.
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View layout = inflater.inflate(R.layout.input_layout, null);
            final EditText inputEdit = layout.findViewById(R.id.inputEdit);

            AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
            if (type.equalsIgnoreCase("comment")) {
                alertDialog.setTitle("评论企业 \"" + recordList.get(position).getTruename() + "\"");
                alertDialog.setView(layout);
            } else {
                alertDialog.setTitle("取消报名");
                alertDialog.setMessage("确定要取消\"" + recordList.get(position).getTitle() + "\" 的兼职吗？");
            }
            // The positive button dispatches on the same type string used to build the dialog,
            // then dismisses it.
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (type.equalsIgnoreCase("comment")) {
                        comment(position, inputEdit.getText().toString());
                    } else {
                        cancelSignUp(position);
                    }
                    dialog.dismiss();
                }
            });
            // The neutral button only closes the dialog; nothing is sent.
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }

        /**
         * 评论
         *
         * @param position 点击评论的条目位置
         */
        private void comment(int position, String commentContent) {
            // Sends the typed text with the record's cid and jobid, a fixed "2" argument and the
            // stored user name. An empty text is sent as is.
            Constant.comment(getContext(), "usertocompanyplsave.php",
                    recordList.get(position).getCid(),
                    commentContent,
                    recordList.get(position).getJobid(),
                    "2",
                    QtsApplication.basicPreferences.getString("userName", ""),
                    new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {

                        }

                        @Override
                        public void onResponse(String s, int i) {
                            // An empty body is ignored; otherwise the server's description is
                            // toasted whatever its flag says.
                            if (!s.isEmpty()) {
                                JSONObject commentObj = JSON.parseObject(s);

                                Toast.makeText(mContext, commentObj.getString("description"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }

        /**
         * 取消兼职
         *
         * @param position 点击取消的条目位置
         */
        private void cancelSignUp(int position) {
            // Sends the stored user name, "android", the job id and the status "cancel_u", the
            // same value getView labels as a user cancellation.
            Constant.cancelSignUp(getContext(), "userjoinpartjobsave.php",
                    QtsApplication.basicPreferences.getString("userName", ""),
                    "android", recordList.get(position).getJobid(),
                    "cancel_u", new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {

                        }

                        @Override
                        public void onResponse(String s, int i) {
                            if (!s.isEmpty()) {
                                JSONObject studentCollectObj = JSON.parseObject(s);
                                if ("success".equalsIgnoreCase(studentCollectObj.getString("flag"))) {
                                    // After a successful cancel this "all" page reloads from
                                    // offset 0; refreshNum is reset to match.
                                    refreshNum = 0;
                                    getPartTimeRecordData(refreshNum, "all");
                                }

                                // The description is toasted on success and failure alike; a
                                // reload is triggered only on success.
                                Toast.makeText(mContext, studentCollectObj.getString("description"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }

        /**
         * Holds one row's child views, stored as that row view's tag so getView can skip
         * findViewById on recycled rows.
         */
        class ViewHolder {
            ImageView images;
            TextView tv_title;
            TextView tv_state;
            TextView tv_time, tv_address, tv_campany;
            Button button;
            LinearLayout layoutButton;
        }


    }


}
