/*
 * Shows a paged list of clubs filtered by a type tag. Six fixed tag buttons and a row of extra tag
 * buttons built from a server menu pick the tag. Every load goes through gethotClubData, which
 * sends the tag and an offset to associinfolist.php. A response for offset 0 replaces the list and
 * its adapter, and later offsets append to the list. The assoctype and refreshNum fields are state
 * shared by pull-to-refresh, load-more, tag taps and visibility changes, and each of these writes
 * them before it starts a request. Tapping a row opens the club's detail page using the matching
 * clubList entry.
 */
package com.dortanex.qts.student.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.adapter.HotClubMainAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.ClubMarketModel;
import com.dortanex.qts.student.model.HotClubModel;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.dortanex.qts.student.webview.S_ClubWebViewActivity;
import com.xsy.lib.ShowButtonLayout;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/***
 * 热门社团
 */
public class S_HotClubFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener {
    /**
     * Cached across onCreateView calls, so the layout is inflated and its listeners wired only
     * once for the fragment's lifetime.
     */
    private View mContentView;
    private ListView listView;
    /**
     * viewtext refers only to the last tag view built by setMarket, so chioseChange can reset the
     * style of that one dynamic tag and no other.
     */
    private TextView tv_literature, tv_all, tv_welfare, tv_Study, tv_Sports,tv_other,viewtext;
    private ImageView noDataImage;
    private SwipeRefreshViewV swipeRefreshView;
    /**
     * Sent with every load. The tv_all case sets it to the empty string, and the default "t1" is
     * the same value the tv_literature case sets.
     */
    private String assoctype = "t1"; //社团标签
    /**
     * Offset of the most recently requested page. It moves in steps of 20, is reset to 0 by
     * refresh, tag changes and visibility, and is rolled back by onError.
     */
    private int refreshNum = 0;//分页偏移
    /**
     * Makes sure onActivityCreated triggers the first list and menu load at most once, even when
     * the activity is recreated around this fragment.
     */
    private boolean firstLoading = true;
    private HotClubMainAdapter mHotClubAdapter;
    /**
     * Replaced by each offset-0 response and appended to by later pages. onItemClick indexes it by
     * list position, so it must stay the adapter's backing list.
     */
    private List<HotClubModel> clubList;
    private ShowButtonLayout mShowBtnLayout;
    /**
     * Collects the menu entries parsed by getclubmarket before setMarket turns them into tag
     * views.
     */
    private List<ClubMarketModel.ArrayBean> aDImageList = new ArrayList<ClubMarketModel.ArrayBean>();
    /**
     * The first load waits for the activity so getActivity() is usable in the request.
     * getUserVisibleHint() defaults to true outside a pager, so a standalone fragment loads here
     * too.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()&&firstLoading){
            firstLoading = false;
            gethotClubData(assoctype,refreshNum);
            getclubmarket();
        }
    }
    /**
     * A cached view may still belong to the container it was first added to. It is detached first
     * because a View can have only one parent, and re-adding it otherwise throws
     * IllegalStateException.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContentView == null){
            mContentView = inflater.inflate(R.layout.fragment_hotclub,container,false);
            initWidget(mContentView);//初始化控件
            initEvent();//初始化事件
        }else{
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null){
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false until the view is attached, so a hint that arrives before
        // onCreateView loads nothing here and the first load is left to onActivityCreated. On
        // later visibility changes it reloads the current tag from offset 0 and resets refreshNum.
        if (isVisibleToUser&&isVisible()){
            refreshNum = 0;
            gethotClubData(assoctype,refreshNum);
        }
    }

    /**
     * Binds widgets and makes this fragment the click and item-click listener. It must run before
     * initEvent and before any load, because the callbacks use listView and swipeRefreshView.
     */
    private void initWidget(View view){
        listView = view.findViewById(R.id.listView);
        tv_literature = view.findViewById(R.id.tv_literature);
        tv_all = view.findViewById(R.id.tv_all);
        tv_welfare = view.findViewById(R.id.tv_welfare);
        tv_Study = view.findViewById(R.id.tv_Study);
        tv_Sports = view.findViewById(R.id.tv_Sports);
        tv_other = view.findViewById(R.id.tv_other);
        noDataImage = view.findViewById(R.id.noDataImage);
        swipeRefreshView = view.findViewById(R.id.swipeRefreshView);
        mShowBtnLayout = (ShowButtonLayout) view.findViewById(R.id.mShowBtnLayout);
        tv_all.setOnClickListener(this);
        tv_literature.setOnClickListener(this);
        tv_welfare.setOnClickListener(this);
        tv_Study.setOnClickListener(this);
        tv_Sports.setOnClickListener(this);
        tv_other.setOnClickListener(this);

        listView.setOnItemClickListener(this);
    }
    /**
     * Pull-to-refresh restarts the current tag at offset 0. Load-more advances by 20, the page
     * size this code assumes: after two load-mores refreshNum is 40 and the third page is
     * requested.
     */
    private void initEvent(){
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(
                R.color.colorAccent,
                R.color.colorPrimary,
                R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshNum=0;
                gethotClubData(assoctype,refreshNum);
            }
        });
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset is raised before the request, so onError decides whether to undo it
                // by comparing it with the offset the request was sent with.
                refreshNum+=20;
                gethotClubData(assoctype,refreshNum);
            }
        });
    }

    /**
     * Puts every fixed tag and the last dynamic tag back to the unselected style, then highlights
     * the given view. Taps on dynamic tags do not call it, so their highlight is not updated.
     */
    private void chioseChange(TextView view){
        tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextBlack));
        tv_literature.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextBlack));
        tv_welfare.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextBlack));
        tv_Study.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextBlack));
        tv_Sports.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextBlack));
        tv_other.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextBlack));
        // viewtext is still null until the menu response has built at least one dynamic tag.
        if (viewtext != null) {
            viewtext.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextBlack));
        }
        tv_all.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.gray_linecircularbutton));
        tv_literature.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.gray_linecircularbutton));
        tv_welfare.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.gray_linecircularbutton));
        tv_Study.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.gray_linecircularbutton));
        tv_Sports.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.gray_linecircularbutton));
        tv_other.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.gray_linecircularbutton));
        if (viewtext != null) {
            viewtext.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.gray_linecircularbutton));
        }
        view.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
        view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.green2_circularbutton14));
    }
    /**
     * Fetches the tag menu once and hands the parsed entries to setMarket. Network errors are
     * ignored, so the dynamic tag row simply stays empty.
     */
    private void getclubmarket() {
        String urladdres = "assocmenulist.php";

        //请求参数
        Constant.getFours(getActivity(), urladdres, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty body leaves the tag row unchanged.
                if (!response.isEmpty()) {
                    Log.i("getclub=", response);
                    JSONObject jsonObject = JSON.parseObject(response);
                    String description = jsonObject.getString("description");
                    String flag = jsonObject.getString("flag");
                    // The flag is compared case-insensitively. Any other value shows the server's
                    // description text as a toast.
                    if ("success".equalsIgnoreCase(flag)) {
                        JSONArray array = JSON.parseArray(jsonObject.getString("array"));
                        for (int i = 0; i < array.size(); i++) {
                            // Each array element is serialised back to a string and mapped onto
                            // the bean class by fastjson's field binding.
                            ClubMarketModel.ArrayBean imagelist = JSONObject.parseObject(array.getJSONObject(i).toString(),
                                    ClubMarketModel.ArrayBean.class);
                            aDImageList.add(imagelist);
                        }
                        setMarket(aDImageList);
                    } else {
                        Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT).show();
                    }

                }
            }

        });
    }

    /**
     * Inflates one tag view per entry and appends it to mShowBtnLayout. The entry's assoctype is
     * stored as the view tag and read back on click, and viewtext ends up pointing at the last
     * entry's view.
     */
    private void setMarket(List<ClubMarketModel.ArrayBean> aDImageList) {
        for (int i = 0; i < aDImageList.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            viewtext = (TextView) inflater.inflate(R.layout.hot_search_tv, mShowBtnLayout, false);
            viewtext.setText(aDImageList.get(i).getTypename());
            viewtext.setTag(aDImageList.get(i).getAssoctype());
            viewtext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This loads offset 0 for the tapped type, stores it in the assoctype field and
                    // resets refreshNum, so pull-to-refresh and load-more use this tag.
                    String catid = (String) v.getTag();
                    assoctype = catid;
                    refreshNum = 0;
                    gethotClubData(catid, 0);
                }
            });
            mShowBtnLayout.addView(viewtext);
        }
    }
    /**
     * associd and nums are final so the callback can see them. nums is the offset this request
     * asked for, and the callbacks use it to pick between replacing and appending.
     */
    private void  gethotClubData(final String associd, final int nums){
        String urladdres = "associnfolist.php";
        //请求参数
        Constant.gethotClubData(getActivity(), urladdres, associd, String.valueOf(nums), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The spinner is stopped on both outcomes, so a failed pull-to-refresh does not
                // leave it spinning.
                swipeRefreshView.setRefreshing(false);
                // The failed page's offset is undone only if no later request has changed
                // refreshNum since. For example, if load-more at 20 fails, refreshNum goes back to
                // 0 and the next load-more asks for 20 again.
                if (nums > 0 && refreshNum == nums) {
                    refreshNum -= 20;
                }
                // First-page failures stay silent, and only load-more failures are reported as a
                // toast.
                if (nums > 0 && getActivity() != null) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                swipeRefreshView.setRefreshing(false);
                // If the fragment has been detached by the time the response arrives, the rest is
                // skipped, since it needs the activity for the adapter and toasts.
                if (getActivity() == null) {
                    return;
                }
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    String description = jsonObject.getString("description");
                    String flag = jsonObject.getString("flag");
                    // A first-page response builds a fresh list and adapter whatever the flag
                    // says, so a failed first page still clears rows left from the previous tag.
                    if (nums == 0) {
                        clubList = new ArrayList<>();
                        mHotClubAdapter = new HotClubMainAdapter(getActivity(),clubList);
                        listView.setAdapter(mHotClubAdapter);
                    }
                    // On success the rows are copied field by field from each array element and
                    // appended, so later pages extend the list built by the offset-0 response.
                    if ("success".equalsIgnoreCase(flag)) {
                        noDataImage.setVisibility(View.GONE);
                        JSONArray array = JSON.parseArray(jsonObject.getString("array"));
                        for (int i=0;i<array.size();i++){
                            HotClubModel hotClubBean = new HotClubModel();
                            JSONObject assocObject = array.getJSONObject(i);
                            String clubId = assocObject.getString("id");
                            String icon = assocObject.getString("icon");
                            String association = assocObject.getString("association");
                            String introduce = assocObject.getString("introduce");
                            String school = assocObject.getString("school");
                            String FLAG = assocObject.getString("flag");
                            String official = assocObject.getString("official");
                            hotClubBean.setId(clubId);
                            hotClubBean.setIcon(icon);
                            hotClubBean.setAssociation(association);
                            hotClubBean.setIntroduce(introduce);
                            hotClubBean.setSchool(school);
                            hotClubBean.setFlag(FLAG);
                            hotClubBean.setOfficial(official);
                            clubList.add(hotClubBean);
                        }
                        mHotClubAdapter.notifyDataSetChanged();
                    } else {
                        // A failed first page shows the empty-state image over the now-empty list.
                        // A failed later page keeps the current rows and only shows the server's
                        // description.
                        if (nums==0){
                            mHotClubAdapter.notifyDataSetChanged();
                            noDataImage.setVisibility(View.VISIBLE);
                        }else {
                            Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Every fixed tag tap restarts paging, so the tag and refreshNum always describe the same
        // page sequence.
        refreshNum = 0;
        switch (v.getId()){
            case R.id.tv_all://全部
                chioseChange(tv_all);
                assoctype = "";
                // Switching tags always restarts at offset 0. refreshNum is reset above, so the
                // next load-more continues from the start of the new tag.
                gethotClubData(assoctype, 0);
                break;
            case R.id.tv_literature://文学
                chioseChange(tv_literature);
                assoctype = "t1";
                gethotClubData(assoctype, 0);
                break;
            case R.id.tv_welfare://公益 福利
                chioseChange(tv_welfare);
                assoctype = "t2";
                gethotClubData(assoctype, 0);
                break;
            case R.id.tv_Study://学术 学习
                chioseChange(tv_Study);
                assoctype = "t3";
                gethotClubData(assoctype, 0);
                break;
            case R.id.tv_Sports://体育
                chioseChange(tv_Sports);
                assoctype = "t4";
                gethotClubData(assoctype, 0);
                break;
            case R.id.tv_other://其他
                chioseChange(tv_other);
                assoctype = "t5";
                gethotClubData(assoctype, 0);
                break;
        }
    }
    /**
     * The row position indexes clubList directly. The title is school and association joined by a
     * space, and icon, introduction, a string resource and the club id are passed on to
     * Common.openWeb.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FragmentActivity activity = getActivity();
        Common.openWeb(activity,
                S_ClubWebViewActivity.class,
                "社团详情",
                clubList.get(position).getSchool()+" "+clubList.get(position).getAssociation(),
                clubList.get(position).getIcon(),
                clubList.get(position).getIntroduce(),
                getActivity().getResources().getString(R.string.clubDetails),
                clubList.get(position).getId());
    }
}
