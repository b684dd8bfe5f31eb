/*
 * Shows the logged-in user's sponsorship records as a paged list, with pull-down refresh and
 * load-more, and opens a detail screen when a row is tapped. The view is inflated once and kept,
 * and every fetch goes through sponsorRecord with the offset held in refreshNum. A fetch at offset
 * 0 replaces the list and its adapter, and later offsets append rows to the same list. The stored
 * user type picks both the server endpoint and the activity a tap opens, so list and detail always
 * follow the same role.
 */
package com.dortanex.qts.enterprise.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.enterprise.activity.E_AppliedAssociListActivity;
import com.dortanex.qts.student.activity.S_AppliedEnterpriseListActivity;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.ReleaseSponsorMdel;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Spinner callbacks are implemented but do nothing, and initWidget hides the spinner; only the
 * row-click listener is registered.
 */
public class S_ReleaseForSponsorshipRecordsFragment extends Fragment implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
    private View mContentView;
    private Spinner spinner;
    private ListView recordListView;
    private ApplyForSponsorshipRecordAdapter recordAdapter;
    /**
     * Holds the same list object the current adapter reads, so rows added here appear after
     * notifyDataSetChanged; it is null until the first response arrives.
     */
    private List<ReleaseSponsorMdel> sponsorlList;
    private SwipeRefreshViewV swipeRefreshView;
    private ImageView noDataImage;
    /**
     * Offset of the most recently requested page; it moves in steps of 20 on load-more and returns
     * to 0 on refresh or when the fragment becomes visible.
     */
    private int refreshNum = 0;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setUserVisibleHint can run before the view exists, when isVisible() is still false and
        // nothing loads, so the first visible fetch is started here; firstLoading stops it from
        // running a second time.
        if (getUserVisibleHint() && firstLoading) {
            firstLoading = false;
            sponsorRecord(refreshNum);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //解决重复添加
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.activity_applyrecords, container, false);
            initWidget(mContentView);
            //初始化事件
            initEvent();

        } else {
            // Returning the cached view unchanged would fail, because Android refuses to add a
            // view that still has a parent; detaching it lets the new container take it while
            // keeping its list state.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    //切换到当前fragment
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //每次切换到当前fragment都会调用这条语句
        if (isVisibleToUser && isVisible()) {
            refreshNum = 0;
            sponsorRecord(refreshNum);
        }
    }

    /**
     * Set once when the object is constructed, even though it is declared below the methods that
     * read it.
     */
    private boolean firstLoading = true;

    private void initWidget(View v) {
        spinner = (Spinner) v.findViewById(R.id.spinner);
        recordListView = (ListView) v.findViewById(R.id.recordListView);
        noDataImage = (ImageView) v.findViewById(R.id.noDataImage);
        swipeRefreshView = (SwipeRefreshViewV) v.findViewById(R.id.swipeRefreshView);
        recordListView.setOnItemClickListener(this);
        spinner.setVisibility(View.GONE);
    }


    //申请赞助的  列表
    private void sponsorRecord(int refreshNum) {
        String url;
        if ("student".equalsIgnoreCase(QtsApplication.basicPreferences.getString("userType", "")))
            url = "sponsorrecordlist.php";
        else
            url = "sponsormanagelist.php";
        Constant.getWorkList(getContext(), url, String.valueOf(refreshNum), "st1", QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeRefreshView.setRefreshing(false);
                // Rolls the offset back only for a failed load-more whose offset is still current.
                // For example, load-more moves refreshNum from 0 to 20; if that request fails,
                // refreshNum returns to 0 so the next load-more asks for 20 again. If a refresh
                // has meanwhile reset the offset to 0, the two values differ and nothing is
                // changed.
                if (refreshNum > 0 && S_ReleaseForSponsorshipRecordsFragment.this.refreshNum == refreshNum) {
                    S_ReleaseForSponsorshipRecordsFragment.this.refreshNum -= 20;
                }
                Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String string, int id) {
                swipeRefreshView.setRefreshing(false);
                // An empty body leaves the list as it was; the spinner has already been stopped
                // above.
                if (!string.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(string);
                    String flag = jsonObject.getString("flag");
                    // At offset 0 a fresh list and adapter replace the old ones, so a refresh or a
                    // return to the fragment drops every earlier page.
                    if (refreshNum == 0) {
                        sponsorlList = new ArrayList<>();
                        recordAdapter = new ApplyForSponsorshipRecordAdapter(getActivity(), sponsorlList);
                        recordListView.setAdapter(recordAdapter);
                    }
                    if ("success".equalsIgnoreCase(flag)) {
                        noDataImage.setVisibility(View.GONE);
                        // The records come back as a JSON array stored as a string under "array",
                        // so it is parsed a second time.
                        JSONArray array = JSON.parseArray(jsonObject.getString("array"));
                        for (int i = 0; i < array.size(); i++) {
                            ReleaseSponsorMdel sponsorMdel = new ReleaseSponsorMdel();
                            JSONObject jObject = array.getJSONObject(i);
                            String id1 = jObject.getString("id");
                            String username = jObject.getString("username");
                            String truename = jObject.getString("truename");
                            String title = jObject.getString("title");//活动名称，比赛名称
                            String applytype = jObject.getString("applytype");
                            String city = jObject.getString("city");
                            String place = jObject.getString("place");
                            String acttime = jObject.getString("acttime");
                            String sponsortime = jObject.getString("sponsortime");
                            String assoctype = jObject.getString("assoctype");
                            String stoptime = jObject.getString("stoptime");
                            String state = jObject.getString("state");
                            String type = jObject.getString("type");
                            String returntype = jObject.getString("returntype");
                            String sponsor = jObject.getString("sponsor");
                            String introduce = jObject.getString("introduce");
                            String updatetime = jObject.getString("updatetime");
                            String photourl = jObject.getString("photourl");
                            String url1 = jObject.getString("url");
                            String applynum = jObject.getString("applynum");
                            String statedescription = jObject.getString("statedescription");

                            sponsorMdel.setId(id1);
                            sponsorMdel.setUsername(username);
                            sponsorMdel.setTruename(truename);
                            sponsorMdel.setTitle(title);
                            sponsorMdel.setApplytype(applytype);
                            sponsorMdel.setCity(city);
                            sponsorMdel.setStoptime(stoptime);
                            sponsorMdel.setState(state);
                            sponsorMdel.setType(type);
                            sponsorMdel.setReturntype(returntype);
                            sponsorMdel.setSponsor(sponsor);
                            sponsorMdel.setIntroduce(introduce);
                            sponsorMdel.setUpdatetime(updatetime);
                            sponsorMdel.setPhotourl(photourl);
                            sponsorMdel.setUrl(url1);
                            sponsorMdel.setApplynum(applynum);
                            sponsorMdel.setStatedescription(statedescription);
                            // The time shown falls back from acttime to sponsortime and then to
                            // "". For example, a record with no acttime but a sponsortime of "X"
                            // shows "X" as its start time.
                            if (acttime != null) {
                                sponsorMdel.setActtime(acttime);
                            } else if (sponsortime != null) {
                                sponsorMdel.setActtime(sponsortime);
                            } else {
                                sponsorMdel.setActtime("");
                            }
                            // The place falls back from place to assoctype and then to "", the
                            // same order as the time above.
                            if (place != null) {
                                sponsorMdel.setPlace(place);
                            } else if (assoctype != null) {
                                sponsorMdel.setPlace(assoctype);
                            } else {
                                sponsorMdel.setPlace("");
                            }

                            sponsorlList.add(sponsorMdel);
                        }
                        recordAdapter.notifyDataSetChanged();
                    } else {
                        // A failure at offset 0 shows the empty adapter built above together with
                        // the no-data image. At a later offset the rows already loaded stay, and
                        // the server's description is shown instead.
                        if (refreshNum == 0) {
                            recordAdapter.notifyDataSetChanged();
                            noDataImage.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(getActivity(), jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

        });
    }

    private void initEvent() {
        initRefresh();
    }

    /**
     * 初始化下拉刷新和上拉加载
     */
    private void initRefresh() {
        // 设置下拉圆圈的背景
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshNum = 0;
                sponsorRecord(refreshNum);
            }
        });
        // Load-more advances the shared offset before the request, and onError steps it back if
        // the request fails.
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshNum += 20;
                sponsorRecord(refreshNum);
            }
        });
    }


    //适配器
    class ApplyForSponsorshipRecordAdapter extends BaseAdapter {

        private Context mContext;
        private List<ReleaseSponsorMdel> sponsorlList;

        public ApplyForSponsorshipRecordAdapter(Context mContext, List<ReleaseSponsorMdel> sponsorlList) {
            this.mContext = mContext;
            this.sponsorlList = sponsorlList;
        }

        @Override
        public int getCount() {
            return sponsorlList.size();
        }

        @Override
        public Object getItem(int position) {
            return sponsorlList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids because the rows have no stable numeric key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated only when no recycled view is offered; a recycled row brings its
            // ViewHolder back through the tag and skips the findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_apply_sponsorship_record, null);
                holder.images = (ImageView) convertView.findViewById(R.id.images);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                holder.type = (TextView) convertView.findViewById(R.id.type);
                holder.adress = (TextView) convertView.findViewById(R.id.adress);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.tv_orderStatus = (TextView) convertView.findViewById(R.id.tv_orderStatus);//申请人数
                holder.tv_settlement = (TextView) convertView.findViewById(R.id.tv_settlement);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String photourl = sponsorlList.get(position).getPhotourl();
            // An empty or missing photo url clears the image view, so a reused row does not keep
            // the picture of its earlier record.
            if (photourl != null && !photourl.equals("")) {
                // Absolute http or https addresses load as given; any other path is appended to
                // the host_url string resource, so "/img/a.jpg" becomes host_url followed by
                // "/img/a.jpg".
                if (photourl.startsWith("http:") || photourl.startsWith("https:")) {
                    Glide.with(mContext).load(photourl).into(holder.images);
                } else {
                    Glide.with(mContext).load(mContext.getResources().getString(R.string.host_url) + photourl).into(holder.images);
                }
            } else {
                Glide.with(mContext).clear(holder.images);
                holder.images.setImageDrawable(null);
            }

            holder.title.setText(sponsorlList.get(position).getTitle());
            holder.tv_state.setText(sponsorlList.get(position).getState());
            holder.type.setText(sponsorlList.get(position).getApplytype());
            holder.adress.setText(sponsorlList.get(position).getCity());
            // Shows the start and stop times joined by " | "; start "A" with stop "B" reads "A |
            // B".
            holder.time.setText(sponsorlList.get(position).getActtime() + " | " + sponsorlList.get(position).getStoptime());
            holder.tv_orderStatus.setText("申请人数：" + sponsorlList.get(position).getApplynum());
            // Only the two listed states show the action label, the first as take-down and the
            // second as settle. Any other state hides it and clears its text, so a recycled row
            // never keeps the label from an earlier record.
            switch (sponsorlList.get(position).getState()) {
                case "发布中":
                    holder.tv_settlement.setText("下架");
                    holder.tv_settlement.setVisibility(View.VISIBLE);
                    break;
                case "已成交":
                    holder.tv_settlement.setText("结算");
                    holder.tv_settlement.setVisibility(View.VISIBLE);
                    break;
                default:
                    holder.tv_settlement.setText("");
                    holder.tv_settlement.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Caches the row's child views so they are looked up once per inflated row rather than on
         * every bind.
         */
        class ViewHolder {
            ImageView images;
            TextView title;
            TextView tv_state;
            TextView type;
            TextView adress;
            TextView time;
            TextView tv_orderStatus;
            TextView tv_settlement;
        }

    }

    //spinner 选中监听
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The same user-type check as sponsorRecord decides which activity opens. Both receive the
        // record id and its url under the same extra keys, and position indexes sponsorlList
        // directly because row positions match list order.
        if ("student".equalsIgnoreCase(QtsApplication.basicPreferences.getString("userType", ""))) {
            Intent intentWebView = new Intent(getActivity(), S_AppliedEnterpriseListActivity.class);
            intentWebView.putExtra("id", sponsorlList.get(position).getId());
            intentWebView.putExtra("webUrl", sponsorlList.get(position).getUrl());
            startActivity(intentWebView);
        } else {
            Intent intentWebView = new Intent(getActivity(), E_AppliedAssociListActivity.class);
            intentWebView.putExtra("id", sponsorlList.get(position).getId());
            intentWebView.putExtra("webUrl", sponsorlList.get(position).getUrl());
            startActivity(intentWebView);
        }
    }


}
