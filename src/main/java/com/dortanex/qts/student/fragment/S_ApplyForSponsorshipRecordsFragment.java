/*
 * Lists the user's sponsorship applications with a four-way status filter, swipe-to-refresh and
 * load-more paging. sponsorRecord performs every fetch: it picks an endpoint from the stored
 * userType and sends the page offset refreshNum and the spinner index selectNum. An offset of 0
 * replaces the list and adapter, and other offsets append to them. Refresh, a filter change and
 * becoming visible all reset the offset to 0, while load-more adds 20. The inner adapter renders
 * each ReleaseSponsorMdel row. A tap either opens the list of applicant enterprises or a web page,
 * depending on the row's state.
 */
package com.dortanex.qts.student.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.dortanex.qts.student.activity.S_AppliedEnterpriseListActivity;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.ReleaseSponsorMdel;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.dortanex.qts.student.webview.S_SponsorWebViewActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 申请赞助记录-(包含筛选条件)
 */
public class S_ApplyForSponsorshipRecordsFragment extends Fragment implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
    /**
     * Root view kept across view recreation, so inflation, spinner setup and listener wiring run
     * once.
     */
    private View mContentView;
    private Spinner spinner;
    /**
     * Filter labels; the selected position is sent to the server as selectNum.
     */
    private List<String> data_list;
    private ArrayAdapter<String> arr_adapter;
    private ListView recordListView;
    private List<ReleaseSponsorMdel> sponsorlList;
    /**
     * Created anew on each offset-0 response; it keeps the same list reference that later pages
     * append to.
     */
    private ApplyForSponsorshipRecordAdapter recordAdapter;
    /**
     * Offset of the next page, stepping by 20; reset to 0 by refresh, filter change and
     * visibility.
     */
    private int refreshNum = 0;          // 刷新请求参数
    /**
     * Limits the onActivityCreated load to the first time.
     */
    private boolean firstLoading = true;
    /**
     * Index of the current spinner choice, reused by refresh, load-more and visibility reloads so
     * the filter is kept.
     */
    private int selectNum = 0;
    private ImageView noDataImage;
    private SwipeRefreshViewV swipeRefreshView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads when the fragment is visible as soon as its view exists, a case the visibility
        // hint skips because the view was not yet attached then.
        if (getUserVisibleHint() && firstLoading) {
            firstLoading = false;
            sponsorRecord(selectNum, refreshNum);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.activity_applyrecords, container, false);
            initWidget(mContentView);
            initEvent();
        } else {
            // Detaches the cached view from its previous parent, because a View cannot be added to
            // a second parent.
            ViewGroup p = (ViewGroup) mContentView.getParent();
            if (p != null) {
                p.removeView(mContentView);
            }
        }
        return mContentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {//可见时再加载网络
        super.setUserVisibleHint(isVisibleToUser);
        // Keeps the current spinner filter and restarts paging at 0, so the list is rebuilt each
        // time the page becomes visible.
        if (isVisibleToUser && isVisible()) {
            refreshNum = 0;
            sponsorRecord(selectNum, refreshNum);
        }
    }

    private void initWidget(View view) {
        spinner = (Spinner) view.findViewById(R.id.spinner);
        recordListView = (ListView) view.findViewById(R.id.recordListView);
        noDataImage = (ImageView) view.findViewById(R.id.noDataImage);
        swipeRefreshView = (SwipeRefreshViewV) view.findViewById(R.id.swipeRefreshView);
        recordListView.setOnItemClickListener(this);
    }

    // 加载申请赞助记录，selectNum为筛选项，num为分页偏移
    private void sponsorRecord(int selectNum, final int num) {
        // A userType of "student", ignoring case, uses the record endpoint; any other value,
        // including a missing one, uses the management endpoint.
        String url = "student".equalsIgnoreCase(QtsApplication.basicPreferences.getString("userType", "")) ? "sponsorrecordlist.php" : "sponsormanagelist.php";
        // Arguments in order: endpoint, offset text, a fixed "st2", the stored userName (or empty)
        // and the filter index as text.
        Constant.sponsorRecord(getContext(), url, String.valueOf(num), "st2",
                QtsApplication.basicPreferences.getString("userName", ""), String.valueOf(selectNum),
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        swipeRefreshView.setRefreshing(false);
                        // Undoes the load-more step relative to the current offset, e.g. 40 back
                        // to 20, so the same page is requested again.
                        if (num > 0)
                            refreshNum -= 20;
                        Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int requestId) {
                        Log.e("tag", response);
                        swipeRefreshView.setRefreshing(false);
                        // An empty body leaves the list untouched.
                        if (!response.isEmpty()) {
                            JSONObject responseObj = JSON.parseObject(response);
                            String str = responseObj.getString("flag");
                            // The first page always gets a new list and adapter, so a filter
                            // change never mixes with rows from the old filter.
                            if (num == 0) {
                                sponsorlList = new ArrayList<>();
                                recordAdapter = new ApplyForSponsorshipRecordAdapter(getActivity(), sponsorlList);
                                recordListView.setAdapter(recordAdapter);
                            }
                            // Only a "success" flag, compared ignoring case, carries the "array"
                            // of records.
                            if (("success").equalsIgnoreCase(str)) {
                                noDataImage.setVisibility(View.GONE);
                                JSONArray sponsorAry = JSON.parseArray(responseObj.getString("array"));
                                for (int i = 0; i < sponsorAry.size(); i++) {
                                    ReleaseSponsorMdel model = new ReleaseSponsorMdel();
                                    JSONObject object = sponsorAry.getJSONObject(i);
                                    String id = object.getString("id");
                                    String username = object.getString("username");
                                    String truename = object.getString("truename");
                                    String title = object.getString("title");
                                    String applytype = object.getString("applytype");
                                    String city = object.getString("city");
                                    String place = object.getString("place");

                                    String acttime = object.getString("acttime");
                                    String stoptime = object.getString("stoptime");
                                    String state = object.getString("state");
                                    String type = object.getString("type");
                                    String returntype = object.getString("returntype");

                                    String sponsor = object.getString("sponsor");
                                    String introduce = object.getString("introduce");
                                    String updatetime = object.getString("updatetime");
                                    String photourl = object.getString("photourl");
                                    String url = object.getString("url");
                                    String applynum = object.getString("applynum");
                                    String statedescription = object.getString("statedescription");
                                    String sponsortime = object.getString("sponsortime");
                                    String assoctype = object.getString("assoctype");
                                    // The setters below copy every field; acttime and place are
                                    // set once more afterwards with fallbacks.
                                    model.setId(id);
                                    model.setUsername(username);
                                    model.setTruename(truename);
                                    model.setTitle(title);
                                    model.setApplytype(applytype);
                                    model.setCity(city);
                                    model.setPlace(place);
                                    model.setActtime(acttime);
                                    model.setStoptime(stoptime);
                                    model.setState(state);
                                    model.setType(type);
                                    model.setReturntype(returntype);
                                    model.setSponsor(sponsor);
                                    model.setIntroduce(introduce);
                                    model.setUpdatetime(updatetime);
                                    model.setPhotourl(photourl);
                                    model.setUrl(url);
                                    model.setApplynum(applynum);
                                    model.setStatedescription(statedescription);
                                    // Display time falls back in order: acttime, then sponsortime,
                                    // then ""; e.g. acttime null and sponsortime present shows
                                    // sponsortime in the time column.
                                    if (acttime != null)
                                        model.setActtime(acttime);
                                    else if (sponsortime != null)
                                        model.setActtime(sponsortime);
                                    else
                                        model.setActtime("");
                                    // Display place falls back to assoctype when place is null,
                                    // and to "" when both are null, so the address line never
                                    // starts with "null".
                                    if (place != null)
                                        model.setPlace(place);
                                    else if (assoctype != null)
                                        model.setPlace(assoctype);
                                    else
                                        model.setPlace("");
                                    // Appended after the rows from earlier pages; the adapter sees
                                    // it through the shared list after notifyDataSetChanged.
                                    sponsorlList.add(model);
                                }
                                recordAdapter.notifyDataSetChanged();
                            } else {
                                // No records on the first page empties the list and shows the
                                // no-data image; on later pages only the server's description is
                                // toasted and the rows already loaded are kept.
                                if (num == 0) {
                                    recordAdapter.notifyDataSetChanged();
                                    noDataImage.setVisibility(View.VISIBLE);
                                } else
                                    Toast.makeText(getActivity(), responseObj.getString("description"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    private void initEvent() {
        data_list = new ArrayList<>();
        data_list.add("全部");
        data_list.add("已申请");
        data_list.add("已同意");
        data_list.add("已拒绝");
        // Labels use the custom closed-spinner layout and the platform dropdown layout for the
        // open list.
        arr_adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_dropdown, data_list);
        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arr_adapter);
        spinner.setOnItemSelectedListener(this);
        initRefresh();
    }

    /**
     * Wires the pull-to-refresh colors and listeners; called once, from initEvent.
     */
    private void initRefresh() {
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshNum = 0;
                sponsorRecord(selectNum, refreshNum);
            }
        });
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Moves one 20-row page ahead before fetching; onError undoes this when the
                // request fails.
                refreshNum += 20;
                sponsorRecord(selectNum, refreshNum);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row whose state is exactly the in-publication string (compared ignoring case) opens
        // the applicant enterprise list for its id.
        if ("发布中".equalsIgnoreCase(sponsorlList.get(position).getState())) {
            Intent intent = new Intent(getActivity(), S_AppliedEnterpriseListActivity.class);
            intent.putExtra("id", sponsorlList.get(position).getId());
            startActivity(intent);
        } else {
            // Any other state opens the row's web URL, with the other extras passed as empty
            // strings.
            Intent intent = new Intent(getActivity(), S_SponsorWebViewActivity.class);
            intent.putExtra("webUrl", sponsorlList.get(position).getUrl());
            intent.putExtra("userapply", "");
            intent.putExtra("type", "");
            intent.putExtra("id", "");
            startActivity(intent);
        }
    }

    /**
     * The spinner position becomes the filter, and paging restarts so the new results replace the
     * old ones.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int selectNum, long id) {
        this.selectNum = selectNum;
        // Changing the filter restarts paging at 0, so the filtered results replace the old list.
        refreshNum = 0;
        sponsorRecord(selectNum, refreshNum);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Renders records from the list reference it was given, so rows appended by sponsorRecord show
     * after notifyDataSetChanged.
     */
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

        /**
         * Row ids are just positions; the records carry no numeric id here.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates and caches the child views only for a new row; recycled rows reuse the
            // ViewHolder stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_apply_sponsorship_record, null);
                holder.images = (ImageView) convertView.findViewById(R.id.images);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                holder.type = (TextView) convertView.findViewById(R.id.type);
                holder.adress = (TextView) convertView.findViewById(R.id.adress);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.tv_orderStatus = (TextView) convertView.findViewById(R.id.tv_orderStatus);
                holder.tv_settlement = (TextView) convertView.findViewById(R.id.tv_settlement);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String photourl = sponsorlList.get(position).getPhotourl();
            // Relative photo paths get the host_url string resource prepended; absolute http or
            // https URLs load as they are. An empty or null path clears the image, so a recycled
            // row does not keep the previous image.
            if (photourl != null && !photourl.equals("")) {
                if (photourl.startsWith("http:") || photourl.startsWith("https:")) {
                    Glide.with(mContext).load(photourl).into(holder.images);
                } else {
                    Glide.with(mContext).load(mContext.getResources().getString(R.string.host_url) + photourl).into(holder.images);
                }
            } else {
                Glide.with(mContext).clear(holder.images);
                holder.images.setImageDrawable(null);
            }
            // Every text field is set on each call so a recycled row shows nothing from its
            // previous record.
            holder.title.setText(sponsorlList.get(position).getTitle());
            holder.tv_state.setText(sponsorlList.get(position).getState());
            holder.type.setText(sponsorlList.get(position).getApplytype());
            // Place and city are joined by three spaces; place already has its fallback applied.
            holder.adress.setText(sponsorlList.get(position).getPlace() + "   " + sponsorlList.get(position).getCity());
            // Shows start and stop time as "start | stop".
            holder.time.setText(sponsorlList.get(position).getActtime() + " | " + sponsorlList.get(position).getStoptime());
            // Prefixes the applicant count with its label.
            holder.tv_orderStatus.setText("申请人数：" + sponsorlList.get(position).getApplynum());
            return convertView;
        }

        /**
         * Holds the looked-up child views of one row so findViewById runs only when a row is first
         * inflated.
         */
        class ViewHolder {
            ImageView images;     //活动或赛事图片
            TextView title;       //标题
            TextView tv_state;    //审核状态
            TextView type;        //类型
            TextView adress;      //地址
            TextView time;        //时间
            TextView tv_orderStatus;    //申请人数
            TextView tv_settlement; //结算
        }

    }

}
