/*
 * Shows a paged list of club members fetched from the server and lets the user swipe a row open to
 * send either a "trf" or a "del" request for that member. onResume reads createid from the intent
 * and loads from offset 0, and the refresh and load-more listeners move refreshNum in steps of 20
 * before calling assocuserList. That method's response rebuilds or extends the shared list, which
 * ListAdapter reads directly. The swipe buttons call assocuserList2, which updates the same list
 * and adapter on success. The sets field tracks opened swipe rows so that scrolling, or opening
 * another row, closes them.
 */
package com.dortanex.qts.student.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.dortanex.qts.R;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.MyClubMemberListModel;
import com.dortanex.qts.student.views.SwipeListLayout;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

/**
 * 社团成员列表
 */
public class S_MyClubMemberList extends BaseActivity {
    private ListView lv_main;
    /**
     * Swipe rows reported as open by MyOnSlipStatusListener; emptied when one row opens and when
     * the user starts dragging the list.
     */
    private Set<SwipeListLayout> sets = new HashSet<>();
    /**
     * Replaced by a new list on every offset-0 response and appended to by later pages;
     * ListAdapter and assocuserList2 index into this same object.
     */
    private List<MyClubMemberListModel> list;
    private ListAdapter listAdapter;
    private SwipeRefreshViewV swipeRefreshView;
    private ImageView noDataImage;
    /**
     * Read from the intent on each resume and passed unchanged to every list and action request.
     */
    private String createid = null;
    /**
     * Offset of the page last requested, moved in steps of 20: after two load-mores it is 40, and
     * pull-to-refresh or resume sets it back to 0.
     */
    private int refreshNum = 0;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout titleStringId, LinearLayout titleLayout) {
        // The title passed in is ignored and this fixed text is used instead.
        super.setMyActionTitle("社团成员（左滑操作）", titleStringId, titleLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        createid = getIntent().getStringExtra("createid");

        // This runs on every resume and reloads the list from the first page.
        refreshNum = 0;
        assocuserList(createid, "", "", refreshNum);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myclubmemberlist);
        lv_main = (ListView) findViewById(R.id.lv_main);
        noDataImage = (ImageView) findViewById(R.id.noDataImage);
        swipeRefreshView = (SwipeRefreshViewV) findViewById(R.id.swipeRefreshView);
        // Must run after the findViewById calls above, because the listeners it installs use
        // swipeRefreshView and lv_main.
        initEvent();
    }

    private void initEvent() {
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offset 0 makes the response create a new list and adapter, so earlier pages are
                // dropped rather than duplicated.
                refreshNum = 0;
                assocuserList(createid, "", "", refreshNum);
            }
        });
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset is advanced before the request; if that request fails, onError takes
                // the 20 back, for example 40 returns to 20.
                refreshNum += 20;
                assocuserList(createid, "", "", refreshNum);
            }
        });
        // 监听当点击的时候SlipListView滑动状态
        lv_main.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when the user starts dragging, so open action menus close rather than
                // scrolling away still open.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL && sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 获取社团成员列表
     *
     * @param offset 分页偏移量
     */
    private void assocuserList(String createid, String operation, String beauditeduser, final int offset) {
        // A plain list load sends empty operation and member values; the offset goes as a decimal
        // string.
        Constant.assocuserList(this, "assocuserlist.php", createid, operation, String.valueOf(offset), beauditeduser, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // The spinner is stopped on both the error and the response path.
                swipeRefreshView.setRefreshing(false);
                // Rolls back only when this failed page is still the latest request: refreshNum 40
                // with offset 40 becomes 20, but if a refresh has since set refreshNum to 0 it
                // stays 0; offset 0 is never rolled back.
                if (offset > 0 && refreshNum == offset) {
                    refreshNum -= 20;
                }
                Toast.makeText(S_MyClubMemberList.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                swipeRefreshView.setRefreshing(false);
                // An empty body leaves the list and adapter as they were.
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // Page 0 starts a fresh list and adapter before the flag is checked, so a
                    // failed first page still shows an empty list; later pages append to the
                    // existing list.
                    if (offset == 0) {
                        list = new ArrayList<>();
                        listAdapter = new ListAdapter();
                        lv_main.setAdapter(listAdapter);
                    }
                    if ("success".equalsIgnoreCase(jsonObject.getString("flag"))) {
                        noDataImage.setVisibility(View.GONE);

                        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("array"));

                        for (int i = 0; i < jsonArray.size(); i++) {
                            MyClubMemberListModel model = new MyClubMemberListModel();
                            // Each array element is read as a string and parsed again into its own
                            // object.
                            JSONObject jsonObject1 = JSON.parseObject(jsonArray.getString(i));
                            String memberId = jsonObject1.getString("id");
                            String photoUrl = jsonObject1.getString("photoUrl");
                            String truename = jsonObject1.getString("truename");
                            String updatetime = jsonObject1.getString("updatetime");
                            String userid = jsonObject1.getString("userid");
                            String username = jsonObject1.getString("username");
                            model.setId(memberId);
                            model.setPhotoUrl(photoUrl);
                            model.setTruename(truename);
                            model.setUpdatetime(updatetime);
                            model.setUserid(userid);
                            model.setUsername(username);
                            list.add(model);
                        }
                        // One redraw after the whole page is added.
                        listAdapter.notifyDataSetChanged();
                    } else {
                        // A failed first page shows the no-data image; a failed later page only
                        // shows the server's description and keeps the rows already loaded.
                        if (offset == 0) {
                            listAdapter.notifyDataSetChanged();
                            noDataImage.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(S_MyClubMemberList.this, jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * 对社团成员执行操作（"del" 成功后从列表移除）
     *
     * @param position 成员在列表中的位置
     */
    private void assocuserList2(String createid, String operation, String beauditeduser, final int position) {
        // Captured when the request is sent, so position must be a valid index into the current
        // list.
        final MyClubMemberListModel target = list.get(position);
        // This request carries the operation and the member's username but no offset.
        Constant.assocuserList2(this, "assocuserlist.php", createid, operation, beauditeduser, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()) {
                    Log.e("assocuserList2", response);
                    JSONObject jsonObject = JSON.parseObject(response);
                    String description = jsonObject.getString("description");
                    String flag = jsonObject.getString("flag");
                    // The server's description is shown whether or not the flag is "success".
                    Toast.makeText(S_MyClubMemberList.this, description, Toast.LENGTH_SHORT).show();
                    if ("success".equalsIgnoreCase(flag)) {
                        // Only "del" removes the row locally. Other operations such as "trf" keep
                        // it and just redraw. The member at position when the request was sent
                        // is the one removed.
                        if ("del".equalsIgnoreCase(operation)) {
                            list.remove(target);
                        }
                        listAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    /**
     * Reads the activity's list field on every call, so it reflects whatever list currently holds
     * once notified; item ids are simply row positions.
     */
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so every text, image and listener below is bound again for
            // this position.
            if (null == convertView) {
                convertView = LayoutInflater.from(S_MyClubMemberList.this).inflate(R.layout.slip_list_item, null);
            }

            TextView name = (TextView) convertView.findViewById(R.id.tv_name);
            // Shown as the real name, four spaces, then the username.
            name.setText(list.get(position).getTruename() + "    " + list.get(position).getUsername());


            final SwipeListLayout sll_main = (SwipeListLayout) convertView.findViewById(R.id.sll_main);
            TextView accept = (TextView) convertView.findViewById(R.id.tv_accept);
            TextView refuse = (TextView) convertView.findViewById(R.id.tv_refuse);
            // 添加滑动状态的监听
            sll_main.setOnSwipeStatusListener(new MyOnSlipStatusListener(sll_main));

            //加载头像
            ImageView headImage = (ImageView) convertView.findViewById(R.id.headImage);
            // Avatar address is the host_url string resource followed by the member's photoUrl.
            Glide.with(S_MyClubMemberList.this).load(S_MyClubMemberList.this.getResources().getString(R.string.host_url)
                    + list.get(position).getPhotoUrl())
                    .into(headImage);
            // 设置监听
            accept.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 提交 trf 操作并关闭滑动菜单
                    assocuserList2(createid, "trf", list.get(position).getUsername(), position);
                    // The menu closes right away, without waiting for the server's answer.
                    sll_main.setStatus(SwipeListLayout.Status.Close, true);
                }
            });

            refuse.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 提交 del 操作并关闭滑动菜单
                    assocuserList2(createid, "del", list.get(position).getUsername(), position);
                    sll_main.setStatus(SwipeListLayout.Status.Close, true);
                }
            });
            return convertView;
        }
    }

    /**
     * Keeps sets in step with each row's swipe state: opening a row first closes the rows in sets,
     * then records this one; any other status removes it.
     */
    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {
        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            if (status == SwipeListLayout.Status.Open) {
                //若有其他的item的状态为Open，则Close，然后移除
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }
                sets.add(slipListLayout);
            } else {
                if (sets.contains(slipListLayout))
                    sets.remove(slipListLayout);
            }
        }

        @Override
        public void onStartCloseAnimation() {

        }

        @Override
        public void onStartOpenAnimation() {

        }
    }

}
