/*
 * Shows the current user's sponsorship records in a pull-to-refresh list that pages by offsets of
 * 20. A load starts from the first visible onActivityCreated, from setUserVisibleHint, from
 * pull-down (offset 0) or from load-more (offset plus 20). Each of these calls sponsorRecord,
 * which posts to one of two endpoints chosen by the stored userType and parses the JSON reply into
 * ReleaseSponsorMdel objects. Offset 0 replaces the list and adapter, while later offsets append
 * to it. refreshNum is the shared offset that the refresh listeners and the error callback adjust.
 * Tapping a row opens an activity chosen by the same userType check.
 */
package com.dortanex.qts.student.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.enterprise.activity.E_AppliedAssociListActivity;
import com.dortanex.qts.student.activity.S_AppliedEnterpriseListActivity;
import com.dortanex.qts.student.model.ReleaseSponsorMdel;
import com.dortanex.qts.student.views.SwipeRefreshViewV;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class S_ReleaseForSponsorshipRecordsFragment extends Fragment implements AdapterView.OnItemSelectedListener, ListView.OnItemClickListener{

    /**
     * Inflated once and kept across view re-creation, so onCreateView can hand the same tree back.
     */
    private View mContentView;
    private Spinner spinner;
    private ListView recordListView;
    private ImageView noDataImage;
    /**
     * Holds every loaded page and is replaced by a new list whenever offset 0 loads. It is the
     * same object recordAdapter reads, so appending here is enough for the adapter to see new
     * rows.
     */
    private List<ReleaseSponsorMdel> sponsorlList;
    private ApplyForSponsorshipRecordAdapter recordAdapter;
    /**
     * Offset of the last requested page, stepped by 20 and sent to the server as num.
     */
    private int refreshNum = 0;
    /**
     * Lets onActivityCreated trigger its load only once.
     */
    private boolean firstLoading = true;
    private SwipeRefreshViewV swipeRefreshView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads here only when the page is already visible; a page that starts hidden loads later
        // through setUserVisibleHint.
        if (getUserVisibleHint() && this.firstLoading) {
            this.firstLoading = false;

            this.sponsorRecord(refreshNum);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On the first call the layout is inflated and wired; later calls reuse the cached view.
        if(this.mContentView == null) {
            this.mContentView = inflater.inflate(R.layout.activity_applyrecords, container, false);
            initWidget(this.mContentView);
            initEvent();
        } else {
            // A view may have only one parent, so the cached view is detached from its old
            // container before it is returned again.
            ViewGroup parent = (ViewGroup)this.mContentView.getParent();
            if (parent != null) {
                parent.removeView(this.mContentView);
            }
        }

        return this.mContentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads whenever the page becomes visible again, resetting the offset to 0.
        if(isVisibleToUser && this.isVisible()) {
            refreshNum = 0;
            this.sponsorRecord(refreshNum);
        }

    }

    private void initWidget(View view) {
        this.spinner = (Spinner) view.findViewById(R.id.spinner);
        this.recordListView = (ListView) view.findViewById(R.id.recordListView);
        this.noDataImage = (ImageView) view.findViewById(R.id.noDataImage);
        this.swipeRefreshView = (SwipeRefreshViewV) view.findViewById(R.id.swipeRefreshView);

        this.recordListView.setOnItemClickListener(this);
        // This list has no filter, so the spinner from the shared layout is hidden.
        this.spinner.setVisibility(View.GONE);

    }

    /**
     * Requests one page starting at offset num and, on success, fills or extends sponsorlList. The
     * callbacks run later, when refreshNum may have moved on, so num is the offset this particular
     * request was made for.
     */
    private void sponsorRecord(final int num) {

        String url;
        // Students read their own records, and any other user type reads the management list.
        if ("student".equalsIgnoreCase(QtsApplication.basicPreferences.getString("userType", ""))) {
            url = "sponsorrecordlist.php";
        } else {
            url = "sponsormanagelist.php";
        }
        RequestParams params = new RequestParams(this.getResources().getString(R.string.host_url) + url);
        params.addQueryStringParameter("num", String.valueOf(num));
        params.addQueryStringParameter("type", "st1");
        params.addQueryStringParameter("uid", QtsApplication.basicPreferences.getString("userName", ""));
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty reply body changes nothing, and the list stays as it was.
                if(!result.isEmpty()) {
                    JSONObject objectAll = JSON.parseObject(result);
                    String flag = objectAll.getString("flag");
                    // Offset 0 starts over: a fresh list and adapter are set up before the flag is
                    // checked, so a first page that fails still clears the old rows.
                    if (num == 0) {
                        sponsorlList = new ArrayList<>();
                        //初始化适配器
                        recordAdapter = new ApplyForSponsorshipRecordAdapter(getActivity(), sponsorlList);
                        recordListView.setAdapter(recordAdapter);
                    }
                    if ("success".equalsIgnoreCase(flag)) {
                        noDataImage.setVisibility(View.GONE);

                        // The array field is read as a string and then parsed again into a JSON
                        // array.
                        JSONArray array = JSON.parseArray(objectAll.getString("array"));


                        for (int i = 0; i < array.size(); i++) {
                            ReleaseSponsorMdel sponsorMdel = new ReleaseSponsorMdel();
                            JSONObject object = array.getJSONObject(i);
                            String id = object.getString("id");
                            String username = object.getString("username");
                            String truename = object.getString("truename");
                            String title = object.getString("title");
                            String applytype = object.getString("applytype");
                            String city = object.getString("city");
                            String place = object.getString("place");
                            String acttime = object.getString("acttime");
                            String sponsortime = object.getString("sponsortime");
                            String assoctype = object.getString("assoctype");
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

                            sponsorMdel.setId(id);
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
                            sponsorMdel.setUrl(url);
                            sponsorMdel.setApplynum(applynum);
                            sponsorMdel.setStatedescription(statedescription);

                            // acttime falls back to sponsortime and then to an empty string. For
                            // example, a record with no acttime but with sponsortime set shows
                            // sponsortime in the time column.
                            if (acttime != null) {
                                sponsorMdel.setActtime(acttime);
                            } else if (sponsortime != null) {
                                sponsorMdel.setActtime(sponsortime);
                            } else {
                                sponsorMdel.setActtime("");
                            }
                            // place falls back the same way, first to assoctype and then to an
                            // empty string.
                            if (place != null) {
                                sponsorMdel.setPlace(place);
                            } else if (assoctype != null) {
                                sponsorMdel.setPlace(assoctype);
                            } else {
                                sponsorMdel.setPlace("");
                            }
                            sponsorlList.add(sponsorMdel);
                        }
                        // Redraws once, after the whole page has been added.
                        recordAdapter.notifyDataSetChanged();
                    } else {
                        // On the first page, a non-success flag means there are no records, so the
                        // placeholder image shows. On a later page, the server's description
                        // appears as a toast and the rows already loaded stay.
                        if (num == 0) {
                            recordAdapter.notifyDataSetChanged();
                            noDataImage.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(getActivity(), objectAll.getString("description"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            // The refreshNum == num check keeps a stale failure from undoing a newer request. If
            // offset 40 fails while refreshNum is still 40, it becomes 20, so the next load-more
            // asks for 40 again. A failure at offset 0 leaves refreshNum alone.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed load-more steps the offset back so the same page is requested again.
                if (num != 0 && refreshNum == num) {
                    refreshNum -= 20;
                }
                Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onCancelled(CancelledException cex) {

            }
            // Runs once the request has ended, so both the pull-down spinner and the load-more
            // indicator stop whatever the outcome.
            @Override
            public void onFinished() {
                swipeRefreshView.setRefreshing(false);
                swipeRefreshView.setLoading(false);
            }
            @Override
            public void onWaiting() {
                Common.isWifiProxyOut();
            }
            @Override
            public void onStarted() {
            }
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }
        });
    }

    /**
     * 适配器
     */
    class ApplyForSponsorshipRecordAdapter extends BaseAdapter {
        /**
         * Points at the same list object the fragment fills, so notifyDataSetChanged shows
         * appended rows without handing them over again.
         */
        private Context mContext;
        private List<ReleaseSponsorMdel> sponsorlList;

        public ApplyForSponsorshipRecordAdapter(Context context, List<ReleaseSponsorMdel> sponsorlList) {
            this.mContext = context;
            this.sponsorlList = sponsorlList;
        }

        @Override
        public int getCount() {
            return this.sponsorlList.size();
        }

        @Override
        public Object getItem(int i) {
            return this.sponsorlList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Builds or recycles a row. A new row is inflated and its views are cached in a ViewHolder
         * stored as the tag. A recycled row takes its holder back from the tag, so every field
         * below must be set again for each position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder mViewHolder;
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_apply_sponsorship_record, null);
                mViewHolder.images = (ImageView) convertView.findViewById(R.id.images);
                mViewHolder.title = (TextView) convertView.findViewById(R.id.title);
                mViewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                mViewHolder.type = (TextView) convertView.findViewById(R.id.type);
                mViewHolder.adress = (TextView) convertView.findViewById(R.id.adress);
                mViewHolder.time = (TextView) convertView.findViewById(R.id.time);
                mViewHolder.tv_orderStatus = (TextView) convertView.findViewById(R.id.tv_orderStatus);
                mViewHolder.tv_settlement = (TextView) convertView.findViewById(R.id.tv_settlement);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            String photoUrl = sponsorlList.get(position).getPhotourl();
            // Relative photo paths are prefixed with host_url. With no photo the image is
            // cleared, so a recycled row does not keep an old picture.
            if (photoUrl != null && !photoUrl.equals("")) {
                if (photoUrl.startsWith("http:") || photoUrl.startsWith("https:")) {
                    Glide.with(mContext).load(photoUrl).into(mViewHolder.images);
                } else {
                    Glide.with(mContext)
                            .load(mContext.getResources().getString(R.string.host_url)+photoUrl)
                            .into(mViewHolder.images);
                }
            } else {
                Glide.with(mContext).clear(mViewHolder.images);
                mViewHolder.images.setImageDrawable(null);
            }
            mViewHolder.title.setText(sponsorlList.get(position).getTitle());

            mViewHolder.tv_state.setText(sponsorlList.get(position).getState());

            mViewHolder.type.setText(sponsorlList.get(position).getApplytype());
            mViewHolder.adress.setText(sponsorlList.get(position).getCity());
            // The time column joins the start time (acttime after its fallback) and the stop time
            // with a vertical bar.
            mViewHolder.time.setText(sponsorlList.get(position).getActtime() + " | " + sponsorlList.get(position).getStoptime());
            // Label text meaning number of applicants, followed by the record's applynum.
            mViewHolder.tv_orderStatus.setText("申请人数：" + sponsorlList.get(position).getApplynum());


            // The action button depends on the state. A listing in progress (发布中) offers take-down
            // (下架), and a closed deal (已成交) offers settlement (结算). Any other state clears and
            // hides the button, so a recycled row does not keep an old one.
            switch (sponsorlList.get(position).getState()) {
                case "发布中":
                    mViewHolder.tv_settlement.setText("下架");
                    mViewHolder.tv_settlement.setVisibility(View.VISIBLE);
                    break;
                case "已成交":
                    mViewHolder.tv_settlement.setText("结算");
                    mViewHolder.tv_settlement.setVisibility(View.VISIBLE);
                    break;
                default:
                    mViewHolder.tv_settlement.setText("");
                    mViewHolder.tv_settlement.setVisibility(View.GONE);
                    break;
            }
            return convertView;
        }

        class ViewHolder {
            ImageView images;
            TextView title, tv_state, type, adress, time, tv_orderStatus, tv_settlement;
        }
    }

    private void initEvent() {
        this.initRefresh();
    }

    /**
     * Pull-down reloads from offset 0. Load-more steps the offset up by 20 before requesting, and
     * onError steps it back if that page fails.
     */
    private void initRefresh() {
        this.swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        this.swipeRefreshView.setColorSchemeResources(new int[]{R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark});
        this.swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                refreshNum = 0;
                sponsorRecord(refreshNum);
            }
        });
        this.swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            public void onLoadMore() {
                refreshNum += 20;
                sponsorRecord(refreshNum);
            }
        });
    }

    /**
     * The spinner is hidden, so these selection callbacks have nothing to do.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Position i indexes sponsorlList directly, which matches the adapter because both hold the
     * same list. The same userType test as in sponsorRecord picks the activity, and both
     * activities receive the record's id and url under the keys id and webUrl.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if ("student".equalsIgnoreCase(QtsApplication.basicPreferences.getString("userType", ""))) {
            Intent intent = new Intent(getActivity(), S_AppliedEnterpriseListActivity.class);
            intent.putExtra("id", sponsorlList.get(i).getId());
            intent.putExtra("webUrl", sponsorlList.get(i).getUrl());
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), E_AppliedAssociListActivity.class);
            intent.putExtra("id", sponsorlList.get(i).getId());
            intent.putExtra("webUrl", sponsorlList.get(i).getUrl());
            startActivity(intent);
        }
    }
}
