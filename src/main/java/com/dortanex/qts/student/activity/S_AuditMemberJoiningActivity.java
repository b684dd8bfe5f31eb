/*
 * Lets a club creator review pending join requests in a swipeable list and accept or refuse each
 * one. userjoinassoclist fetches requests by offset through Constant.getrecruit. It rebuilds the
 * list and adapter when the offset is 0 and appends otherwise. Pull-to-refresh and onResume reset
 * the offset to 0, while load-more raises it by 20. ListAdapter draws each request with a masked
 * username and a Glide avatar, and its accept and refuse buttons call screenUser, which drops the
 * row once the server reports success. The sets field is shared by the scroll listener and
 * MyOnSlipStatusListener and holds the rows currently swiped open, so opening one row closes the
 * others.
 */
package com.dortanex.qts.student.activity;

import android.os.Bundle;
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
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
 * 审核社团加入
 */

public class S_AuditMemberJoiningActivity extends BaseActivity {

    private ListView lv_main;

    /**
     * Rows currently swiped open; a row is added when it opens and removed when it closes, when
     * another row opens, or when the user starts scrolling.
     */
    private Set<SwipeListLayout> sets=new HashSet<>();
    private SwipeRefreshViewV swipeRefreshView;
    private ImageView noDataImage;
    private ListAdapter listAdapter;
    /**
     * Null until the first non-empty response for offset 0, which also creates listAdapter, so the
     * adapter never reads it unset.
     */
    private List<MyClubMemberListModel> list;
    /**
     * Offset sent to the server as the start of the page: 0 for the first page, then 20, 40, 60 on
     * successive load-more gestures.
     */
    private int refreshNum=0;
    //自定义导航栏标题
    @Override
    protected void setMyActionTitle(String myTitle, RelativeLayout ryMore,LinearLayout ll_back) {
        // The incoming myTitle is ignored; the fixed text tells users that rows are swiped left to
        // reach the actions.
        super.setMyActionTitle("审核成员加入（左滑操作）", ryMore,ll_back);
    }
    //统计Activity
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Resets the offset and reloads the first page each time the activity comes back to the
        // foreground. Offset 0 creates the list and adapter before any row can be drawn.
        refreshNum=0;
        userjoinassoclist(refreshNum);

    }
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume so Umeng can close the analytics session for this
        // screen.
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myclubmemberlist);
        lv_main=(ListView)findViewById(R.id.lv_main);
        swipeRefreshView=(SwipeRefreshViewV)findViewById(R.id.swipeRefreshView);
        noDataImage=(ImageView)findViewById(R.id.noDataImage);
        // initEvent needs the three views found above, because it installs listeners on
        // swipeRefreshView and lv_main.
        initEvent();
    }
    private void initEvent() {
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {
                refreshNum=0;
                userjoinassoclist(refreshNum);
            }
        });
        //上拉加载更多
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset is raised before the request, so the first load-more asks for 20 and
                // the second for 40.
                refreshNum=refreshNum+20;
                userjoinassoclist(refreshNum);
            }
        });
        lv_main.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //当手指因为了滑动后，其他已经打开的条目自动关闭
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    //遍历存储的所有条目，关闭打开的条目
                    if (sets.size() > 0) {
                        for (SwipeListLayout item : sets) {
                            item.setStatus(SwipeListLayout.Status.Close, true);
                            sets.remove(item);
                        }
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }
    //审核成员（同意或拒绝）
    private void screenUser(String createid,String username,final int position,String type){
        final MyClubMemberListModel item=list.get(position);
        // type is the action code the adapter passes, "ap" from the accept button and "rf" from
        // refuse; createid comes from the Intent that started this activity.
        Constant.screenUser(this, "userjoinassocaporrf.php", createid, username, type, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }
            @Override
            public void onResponse(String response, int i) {

                // An empty body changes nothing; otherwise the server's description is toasted
                // whether or not the action succeeded.
                if(!response.isEmpty()){

                    JSONObject js_data= JSON.parseObject(response);
                    String flag=js_data.getString("flag");
                    String description=js_data.getString("description");
                    Toast.makeText(S_AuditMemberJoiningActivity.this, description, Toast.LENGTH_SHORT).show();
                    if("success".equalsIgnoreCase(flag)){
                        // The entry is looked up when the request is sent and removed by identity
                        // only after the server reports success.
                        list.remove(item);
                        listAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }
    /**
     * Loads one page of join requests for the user saved under "userName" in the application
     * preferences, starting at offset num. Both callbacks stop the refresh spinner first, so the
     * spinner ends on failure as well as on success.
     */
    private void userjoinassoclist(final int num){

        Constant.getrecruit(this, "userjoinassoclist.php", QtsApplication.basicPreferences.getString("userName",""),
                String.valueOf(num), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        swipeRefreshView.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        swipeRefreshView.setRefreshing(false);
                        if (!response.isEmpty()) {
                            JSONObject js_data = JSON.parseObject(response);
                            // Rebuilding before the flag check means a refresh whose first page
                            // reports failure still clears the old rows and shows the placeholder
                            // image.
                            if (num == 0) {
                                list = new ArrayList<MyClubMemberListModel>();
                                listAdapter=new ListAdapter();
                                lv_main.setAdapter(listAdapter);
                            }
                            if ("success".equalsIgnoreCase(js_data.getString("flag"))) {
                                noDataImage.setVisibility(View.GONE);
                                // Each element of "array" becomes one model, with associd stored
                                // as its id alongside photoUrl, truename and username. It is
                                // appended after any rows already loaded.
                                JSONArray js_array = JSON.parseArray(js_data.getString("array"));
                                for (int i1 = 0; i1 < js_array.size(); i1++) {
                                    MyClubMemberListModel myClubMemberListModel=new MyClubMemberListModel();
                                    JSONObject js_data1 = JSON.parseObject(js_array.getString(i1));
                                    String associd=js_data1.getString("associd");
                                    String photoUrl=js_data1.getString("photoUrl");
                                    String truename=js_data1.getString("truename");
                                    String username=js_data1.getString("username");

                                    myClubMemberListModel.setId(associd);
                                    myClubMemberListModel.setPhotoUrl(photoUrl);
                                    myClubMemberListModel.setTruename(truename);
                                    myClubMemberListModel.setUsername(username);

                                    list.add(myClubMemberListModel);
                                }
                                listAdapter.notifyDataSetChanged();
                            } else {
                                // An unsuccessful first page is treated as having no requests, so
                                // the empty list is drawn and noDataImage shown; on a later page
                                // the server's description is toasted and the loaded rows stay.
                                if(num==0){
                                    listAdapter.notifyDataSetChanged();
                                    noDataImage.setVisibility(View.VISIBLE);
                                }else{
                                    Toast.makeText(S_AuditMemberJoiningActivity.this, js_data.getString("description"), Toast.LENGTH_SHORT).show();

                                }
                            }
                        }
                    }
                });
    }

    /**
     * Adapter over list. The ListView reuses row views, so every lookup, text, image and listener
     * is set again on each call.
     */
    class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }
        @Override
        public Object getItem(int i) {
            return list.get(i);
        }
        @Override
        public long getItemId(int i) {
            // The row position serves as the id, so ids shift whenever a row is removed.
            return i;
        }
        //生成列表条目，用户名中间部分用星号隐藏
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            if(view==null){
                view= LayoutInflater.from(S_AuditMemberJoiningActivity.this).inflate(R.layout.slip_list_item2, null);
            }
            TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
            // Shows the first 3 characters, then "****", then everything from index 7 on, so
            // "13812345678" becomes "138****5678". A shorter username keeps what it has of both
            // parts.
            String name=list.get(i).getUsername();
            String userName=name.substring(0, Math.min(3, name.length()))+"****"+ name.substring(Math.min(7, name.length()));
            tv_name.setText(list.get(i).getTruename()+"    "+userName);
            final SwipeListLayout sll_main = (SwipeListLayout) view.findViewById(R.id.sll_main);
            TextView tv_accept=(TextView)view.findViewById(R.id.tv_accept);
            TextView tv_refuse=(TextView)view.findViewById(R.id.tv_refuse);
            // A new listener is attached on each bind, tied to this row's SwipeListLayout, so its
            // open or closed state is tracked in sets.
            sll_main.setOnSwipeStatusListener(new MyOnSlipStatusListener(sll_main));
            ImageView headImage=(ImageView)view.findViewById(R.id.headImage);
            // The image address is the host_url string resource followed by the relative photoUrl;
            // RoundedCorners(15) rounds the avatar's corners with a radius of 15 pixels.
            Glide.with(S_AuditMemberJoiningActivity.this).load(getResources().getString(R.string.host_url)+list.get(i).getPhotoUrl()).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(headImage);

            tv_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // i is the position captured when the row was bound. The row is closed as soon
                    // as the request is sent, before any response.
                    screenUser(getIntent().getStringExtra("createid"),list.get(i).getUsername(),i,"ap");
                    sll_main.setStatus(SwipeListLayout.Status.Close, true);
                }
            });
            tv_refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    screenUser(getIntent().getStringExtra("createid"),list.get(i).getUsername(),i,"rf");
                    sll_main.setStatus(SwipeListLayout.Status.Close, true);

                }
            });
            return view;
        }
    }
    //子条目状态变化监听器
    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {
        /**
         * The row whose status this listener reports; it is what gets added to or removed from
         * sets.
         */
        private SwipeListLayout slipListLayout;
        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }
        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            if (status == SwipeListLayout.Status.Open) {
                //若有其他的条目打开，关闭其他条目，保留本次打开
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }
                // After this step, sets holds only the row that has just opened.
                sets.add(slipListLayout);
            } else {
                // Any status other than Open removes the row, so the scroll listener will not try
                // to close it again.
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
