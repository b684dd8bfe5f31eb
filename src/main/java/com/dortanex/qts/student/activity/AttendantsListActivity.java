/*
 * Lists the people who joined one activity and lets the viewer accept or refuse each of them. The
 * activity id comes from the launching intent's "activid" extra, and the same request goes out for
 * pull-to-refresh and for load-more, paged by an offset held in refreshNum. Responses for offset 0
 * replace the list and adapter; later pages append to that shared list. Each row's action button
 * opens a confirmation dialog, and the reply to the decision request restyles that button
 * directly.
 */
package com.dortanex.qts.student.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.AttendantsListModel;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AttendantsListActivity extends BaseActivity {

    private ListView listView;
    /**
     * Offset of the most recently requested page. Pull-to-refresh sets it to 0 and each load-more
     * adds 20, so after two load-mores the request asks for offset 40.
     */
    private int refreshNum = 0;
    private SwipeRefreshViewV swipeRefreshView;
    /**
     * Replaced by a new list whenever an offset-0 response arrives. The adapter holds this same
     * list object, so rows added here appear after notifyDataSetChanged.
     */
    private List<AttendantsListModel> attendantsList;
    private AllAuctionAdapter allAuctionAdapter;
    private ImageView noDataImage;

    @Override
    protected void setMyActionTitle(String s, RelativeLayout relativeLayout, LinearLayout linearLayout) {
        // The incoming title is ignored and a fixed title string is always passed up.
        super.setMyActionTitle("活动参加人员列表", relativeLayout, linearLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the noDataImage, swipeRefreshView and listView ids looked up in
        // initWidget.
        setContentView(R.layout.fragment_my_create_activity);

        // Views must be bound first, because initEvent configures swipeRefreshView and starts a
        // load whose callback uses listView and noDataImage.
        initWidget();
        initEvent();
    }

    private void initWidget() {
        noDataImage = findViewById(R.id.noDataImage);
        swipeRefreshView = findViewById(R.id.swipeRefreshView);
        listView = findViewById(R.id.listView);
    }

    private void initEvent() {
        // Initial load at offset 0 with empty username and operation, the same arguments the
        // refresh listener uses to fetch a plain listing.
        pullJoinUserList("", getIntent().getStringExtra("activid"), "", refreshNum);
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The offset is reset before the request so that the response takes the num == 0
                // path and rebuilds the list from scratch.
                refreshNum = 0;
                pullJoinUserList("", getIntent().getStringExtra("activid"), "", refreshNum);
            }
        });
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset grows by 20 before each request, so the third page starts at offset
                // 40.
                refreshNum = refreshNum + 20;
                pullJoinUserList("", getIntent().getStringExtra("activid"), "", refreshNum);
            }
        });

    }

    /**
     * Loads a page of participants; num is the paging offset, 0 starts a fresh list.
     */
    private void pullJoinUserList(String username, String activid, final String operation, final int num) {

        // The same endpoint serves pushJoinUserList; here the operation is always empty and the
        // offset is sent as a decimal string.
        Constant.pullJoinUserList(AttendantsListActivity.this, "join_activity_user.php", username, String.valueOf(num), activid, operation, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Stops the refresh spinner, since no response will arrive to stop it.
                swipeRefreshView.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("tag", response);
                swipeRefreshView.setRefreshing(false);
                // An empty body is ignored entirely, leaving the current rows and the no-data
                // image as they were.
                if (!response.isEmpty()) {
                    JSONObject object = JSON.parseObject(response);

                    // A fresh list and adapter are installed before the flag is checked. A failed
                    // first page therefore still clears the old rows.
                    if (num == 0) {
                        attendantsList = new ArrayList<>();
                        allAuctionAdapter = new AllAuctionAdapter(attendantsList, AttendantsListActivity.this);
                        listView.setAdapter(allAuctionAdapter);
                    }
                    // The flag is compared without regard to case, so "SUCCESS" also counts as
                    // success.
                    if ("success".equalsIgnoreCase(object.getString("flag"))) {
                        noDataImage.setVisibility(View.GONE);
                        // The "array" field is read as a string and then parsed again as a JSON
                        // array.
                        JSONArray array = JSON.parseArray(object.getString("array"));
                        for (int i = 0; i < array.size(); i++) {
                            AttendantsListModel attendantsListModel = new AttendantsListModel();

                            JSONObject jsonObject = array.getJSONObject(i);
                            String photoUrl = jsonObject.getString("photoUrl");
                            String truename = jsonObject.getString("truename");
                            String username = jsonObject.getString("username");
                            String activid = jsonObject.getString("activid");
                            String agr_integral = jsonObject.getString("agr_integral");

                            attendantsListModel.setPhotoUrl(photoUrl);
                            attendantsListModel.setTruename(truename);
                            attendantsListModel.setUsername(username);
                            attendantsListModel.setActivid(activid);
                            attendantsListModel.setAgr_integral(agr_integral);
                            attendantsList.add(attendantsListModel);
                        }
                        // One notify after all rows are appended refreshes the list once per page.
                        allAuctionAdapter.notifyDataSetChanged();
                    } else {
                        // A failed first page shows the now empty list together with the no-data
                        // image. A failed later page keeps the loaded rows and shows the server's
                        // description in a toast.
                        if (num == 0) {
                            allAuctionAdapter.notifyDataSetChanged();
                            noDataImage.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(AttendantsListActivity.this, object.getString("description"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends the accept ("agr") or refuse ("ref") decision for a participant and updates the button.
     */
    private void pushJoinUserList(final TextView tv_admini, String username, String activid, final String operation, int num) {
        // Reuses the listing endpoint, now with a participant's username and an operation code.
        // Both callers pass 0 as the offset.
        Constant.pullJoinUserList(AttendantsListActivity.this, "join_activity_user.php", username, String.valueOf(num), activid, operation, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("tag", response);
                if (!response.isEmpty()) {
                    JSONObject object = JSON.parseObject(response);

                    // The server's description is toasted for every non-empty reply, before the
                    // operation is checked.
                    Toast.makeText(AttendantsListActivity.this, object.getString("description"), Toast.LENGTH_SHORT).show();

                    // Only the TextView passed in is restyled, to the same text and drawable the
                    // adapter uses for "yes" and "no"; any other operation leaves it unchanged.
                    switch (operation) {
                        case "agr":
                            tv_admini.setText("已同意");
                            tv_admini.setBackground(ContextCompat.getDrawable(AttendantsListActivity.this, R.drawable.red_circularbutton4));
                            break;
                        case "ref":
                            tv_admini.setText("已拒绝");
                            tv_admini.setBackground(ContextCompat.getDrawable(AttendantsListActivity.this, R.drawable.gray_circularbutton4));
                            break;
                    }
                }
            }
        });
    }


    /**
     * posi indexes the activity's attendantsList when a button is clicked, so it must match the
     * position the row was bound with.
     */
    private void showAlertDialog(final TextView tv_admini, final int posi) {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("温馨提示");
        builder.setMessage("该活动会给参加人员加学分，是否继续？");

        // The negative button sends "ref", the positive button sends "agr", and the neutral button
        // only closes the dialog.
        builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Username and activity id are taken from the row's model rather than from the
                // intent extra.
                pushJoinUserList(tv_admini, attendantsList.get(posi).getUsername(), attendantsList.get(posi).getActivid(), "ref", 0);
            }
        });
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pushJoinUserList(tv_admini, attendantsList.get(posi).getUsername(), attendantsList.get(posi).getActivid(), "agr", 0);
            }
        });
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }

    /**
     * The adapter keeps a reference to the list it is given, not a copy made here, so appends done
     * by the activity show up after a notify.
     */
    class AllAuctionAdapter extends BaseAdapter {
        private Context mContext;
        private List<AttendantsListModel> attendantsList;


        public AllAuctionAdapter(List<AttendantsListModel> auctionModels, Context pContext) {
            this.attendantsList = auctionModels;
            this.mContext = pContext;
        }

        @Override
        public int getCount() {
            return attendantsList.size();
        }

        @Override
        public Object getItem(int position) {
            return attendantsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so ids change when rows shift.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            // A new row inflates its layout once and caches its child views in a ViewHolder stored
            // as the tag. Recycled rows reuse those cached views.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_attendants_list, null);

                holder.images = (ImageView) convertView.findViewById(R.id.userHeadImg);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
                holder.tv_admini = (TextView) convertView.findViewById(R.id.tv_admini);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String image = attendantsList.get(position).getPhotoUrl();
            // A missing or empty photo shows the layout's default avatar, so a recycled row does
            // not keep the previous row's avatar.
            if (image != null && !image.equals("")) {
                // Absolute http or https URLs are loaded as given. Any other path is appended to
                // the host_url string resource, so "/img/a.png" becomes host_url + "/img/a.png".
                // Both cases get 9-pixel rounded corners.
                if (image.startsWith("http:") || image.startsWith("https:")) {
                    Glide.with(mContext).load(image).apply(RequestOptions.bitmapTransform(new RoundedCorners(9))).into(holder.images);
                } else {
                    Glide.with(mContext).load(mContext.getResources().getString(R.string.host_url) + image).apply(RequestOptions.bitmapTransform(new RoundedCorners(9))).into(holder.images);
                }
            } else {
                // Clearing any pending Glide load first stops an earlier request for this recycled
                // view from replacing the default avatar later.
                Glide.with(mContext).clear(holder.images);
                holder.images.setImageResource(R.mipmap.ic_avatar);
            }

            holder.tv_name.setText(attendantsList.get(position).getTruename());
            // The second text field shows the username returned by the server.
            holder.tv_phone.setText(attendantsList.get(position).getUsername());

            // The listener is set again on every bind, so a recycled button always refers to the
            // current position and holder.
            holder.tv_admini.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a button still showing the manage label opens the dialog. After a
                    // decision its text changes and further taps do nothing.
                    if ("管理".equalsIgnoreCase(holder.tv_admini.getText().toString())) {
                        showAlertDialog(holder.tv_admini, position);
                    }
                }
            });
            String agr_integral = attendantsList.get(position).getAgr_integral();
            // An empty value means undecided (manage label, blue), "yes" means accepted (red) and
            // "no" means refused (gray). Any other value leaves whatever text and background the
            // recycled view last had.
            switch (agr_integral) {
                case "":
                    holder.tv_admini.setText("管理");
                    holder.tv_admini.setBackground(ContextCompat.getDrawable(mContext, R.drawable.blue_circularbutton4));
                    break;
                case "yes":
                    holder.tv_admini.setText("已同意");
                    holder.tv_admini.setBackground(ContextCompat.getDrawable(mContext, R.drawable.red_circularbutton4));
                    break;
                case "no":
                    holder.tv_admini.setText("已拒绝");
                    holder.tv_admini.setBackground(ContextCompat.getDrawable(mContext, R.drawable.gray_circularbutton4));
                    break;
            }
            return convertView;

        }


        /**
         * Caches the four child views of one row so getView does not repeat findViewById on
         * recycled rows.
         */
        class ViewHolder {
            ImageView images;
            TextView tv_name;
            TextView tv_phone;
            TextView tv_admini;
        }
    }


}
