/*
 * Builds the student home tab: a ListView whose body is a paged news list and whose header holds a
 * banner carousel, a scrolling headline marquee with a headline image, four entry tiles, a city
 * selector and an auto-scrolling list of people. Each block comes from its own async HTTP request,
 * and its callback parses the JSON reply with fastjson and fills the widgets or the shared lists
 * directly. The first load runs once in onActivityCreated. Becoming visible and pull-to-refresh
 * reload the carousel, headlines, people and the first news page, and load-more asks for the next
 * page at an offset 20 higher. Click handlers read state left behind by those callbacks: the news
 * list for item taps, the share URL and details for the share button, and the tile titles for the
 * four entry screens.
 */
package com.dortanex.qts.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.enterprise.activity.WebActivity;
import com.dortanex.qts.student.activity.EmploymentActivity;
import com.dortanex.qts.student.activity.EntrepreneurialCoffeeActivity;
import com.dortanex.qts.student.activity.S_JobSearchActivity;
import com.dortanex.qts.student.activity.S_MentorLeadsActivity;
import com.dortanex.qts.student.activity.S_ShakeActivity;
import com.dortanex.qts.student.activity.SpecialTrainingCampActivity;
import com.dortanex.qts.student.adapter.AutoPollAdapter;
import com.dortanex.qts.student.adapter.HomePageAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.http.Http;
import com.dortanex.qts.student.model.CarouselFigureModel;
import com.dortanex.qts.student.model.FindModel;
import com.dortanex.qts.student.model.HeadLineModel;
import com.dortanex.qts.student.model.HomePageNewsListModel;
import com.dortanex.qts.student.tools.GlideImageLoader;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.dortanex.qts.student.webview.S_ActionWebViewActivity;
import com.dortanex.qts.student.webview.S_InvitationWebViewActivity;
import com.dortanex.qts.student.webview.S_WebActivity;
import com.dortanex.qts.utils.SharedPreferencesUtil;
import com.dortanex.qts.view.AutoPollRecyclerView;
import com.jaeger.library.StatusBarUtil;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 学生首页 --- 主页
 */
public class S_HomePageFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final int REQUEST_CODE_PICK_CITY = 1;

    /**
     * Cached so the view tree, header widgets and adapter are built once per fragment instance;
     * later onCreateView calls return this same view.
     */
    private View mContentView;
    private Banner banner;
    private SwipeRefreshViewV swipeRefreshView;
    private ListView listview;
    private MarqueeView marqueeView;
    private AutoPollRecyclerView mRecyclerView;
    private TextView citySelectText,tv_1,tv_2,tv_3,tv_4;
    private ImageView iv_headline,imageview_1,imageview_2,imageview_3,imageview_4;
    private LinearLayout ll_find;

    /**
     * Backing list for the news adapter, which is built around this exact list instance. When the
     * first page reloads, getNewsList swaps in a new list and a new adapter together. onItemClick
     * reads it with the header offset removed.
     */
    private List<HomePageNewsListModel> ImageString = new ArrayList<>();  //存放新闻列表 model 类
    /**
     * Replaced with a new list on each successful headline reply. The marquee click checks only
     * that it is non-empty.
     */
    private List<HeadLineModel> headLineUrl = new ArrayList<HeadLineModel>();    //存放头条自动滚动新闻 头部数据
    /**
     * Reassigned by both getFours and carouselFigure, so it holds whichever reply was parsed last.
     * Only the list built in carouselFigure is handed to setBanner.
     */
    private List<CarouselFigureModel> aDImageList;         //存放轮播图 头部数据
    /**
     * Replaced on each successful people reply and handed to a fresh AutoPollAdapter.
     */
    private List<FindModel.ArrayDTO> findurl = new ArrayList<>();    //存放找人 头部数据

    /**
     * Null until the first news reply at offset 0 arrives; getNewsList creates it there and only
     * notifies it afterwards.
     */
    private HomePageAdapter adapter;

    //新闻列表 请求起始位置
    private int refreshNum = 0;
    //找人列表 请求起始位置
    private int num = 0;

    private String username;

    /**
     * Makes the full initial batch of requests, including user data and the four tiles, run at
     * most once per fragment instance.
     */
    private boolean firstLoading = true;

    /**
     * Filled from the people reply, whatever its flag, and read by the share button. Until that
     * reply arrives both are empty strings.
     */
    private String qshareurl = "",details = "";
    /**
     * Set in getFours in reverse order of sort: photoTitle1 from sort "4", photoTitle2 from "3",
     * photoTitle3 from "2" and photoTitle4 from "1". onClick sends them as the "title" extra to
     * clubLayout, seekWorkLayout, entrepreneurshipLayout and shakeLayout respectively. They stay
     * null until that reply has been parsed.
     */
    String photoTitle1,photoTitle2,photoTitle3,photoTitle4;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // First creation: the header is inflated as its own tree because it is attached to the
        // ListView as a header, not as part of the fragment layout.
        if (mContentView == null) {
            //定义要展示的head
            View headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_student_homepage_listhead, null);

            // attachToRoot is false because the fragment container adds the returned view itself.
            mContentView = inflater.inflate(R.layout.fragment_student_homepage, container, false);
            StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0, null);
            // initWidget must run before initEvent, because initEvent uses swipeRefreshView and
            // marqueeView, which initWidget assigns.
            initWidget(mContentView,headView);
            initEvent();
        } else {
            // On a later call the cached view may still belong to the previous container. A View
            // can have only one parent, so it is detached before being returned and added again.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    /**
     * 初始化布局文件
     *
     */
    private void initWidget(View v,View headView) {

        // Only the refresh layout and the list live in the main layout. Every other widget is
        // looked up in headView, the separately inflated header tree.
        swipeRefreshView=(SwipeRefreshViewV)v.findViewById(R.id.swipeRefreshView);
        listview = (ListView)v.findViewById(R.id.listView);
        banner = (Banner)headView.findViewById(R.id.banner);
        marqueeView = (MarqueeView)headView.findViewById(R.id.marqueeView);

        mRecyclerView = (AutoPollRecyclerView)headView.findViewById(R.id.recycleView);
        citySelectText = (TextView) headView.findViewById(R.id.citySelectText);
        imageview_4 = (ImageView) headView.findViewById(R.id.imageview_4);
        imageview_3 = (ImageView) headView.findViewById(R.id.imageview_3);
        imageview_2 = (ImageView) headView.findViewById(R.id.imageview_2);
        imageview_1 = (ImageView) headView.findViewById(R.id.imageview_1);
        tv_1 = (TextView) headView.findViewById(R.id.tv_1);
        tv_2 = (TextView) headView.findViewById(R.id.tv_2);
        tv_3 = (TextView) headView.findViewById(R.id.tv_3);
        tv_4 = (TextView) headView.findViewById(R.id.tv_4);
        iv_headline = (ImageView) headView.findViewById(R.id.iv_headline);

        ll_find = (LinearLayout)headView.findViewById(R.id.ll_find);
        // Shown from the start; getfindjob hides it again when the people reply is not flagged
        // success.
        ll_find.setVisibility(View.VISIBLE);

        //注册点击事件
        headView.findViewById(R.id.tv_search).setOnClickListener(this);
        // The city, share and search controls all route to onClick, which switches on the view id.
        headView.findViewById(R.id.citySelect).setOnClickListener(this);
        headView.findViewById(R.id.ll_share).setOnClickListener(this);
        // Row positions reported here include the header at position 0, so onItemClick subtracts
        // one.
        listview.setOnItemClickListener(this);

        //注册点击事件
        headView.findViewById(R.id.entrepreneurshipLayout).setOnClickListener(this);
        // All of these header tiles use the same onClick; each tile's case there picks the
        // activity and the title extra.
        headView.findViewById(R.id.shakeLayout).setOnClickListener(this);
        headView.findViewById(R.id.seekWorkLayout).setOnClickListener(this);
        headView.findViewById(R.id.clubLayout).setOnClickListener(this);
        headView.findViewById(R.id.internshipLayout).setOnClickListener(this);
        headView.findViewById(R.id.jZLAyout).setOnClickListener(this);
        headView.findViewById(R.id.employmentLayout).setOnClickListener(this);
        iv_headline.setOnClickListener(this);

        //设置头部
        listview.addHeaderView(headView);
        // The header added above takes list position 0. It is added here, before getNewsList first
        // calls setAdapter on this list.
        listview.setHeaderDividersEnabled(false);
        QtsApplication.basicPreferences.getString("userName", "");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // getUserVisibleHint is true by default and false for a pager page that is not yet
        // selected. In that case nothing loads here, and the first load comes later from
        // setUserVisibleHint.
        super.onActivityCreated(savedInstanceState);
        //第一次显示 初始化
        if (this.getUserVisibleHint() && firstLoading) {
            // Cleared before the requests go out so that any later pass through here does not
            // repeat the batch.
            firstLoading = false;
            carouselFigure();       //获取轮播图
            getTopLineNews();      //获取头条自动滚动新闻
            getNewsList(refreshNum); //获取新闻列表
            getDatauser();//获取个人数据
            getfindjob(num);//获取找人
            // getDatauser and getFours run only on this first load. Refresh and visibility changes
            // do not repeat them.
            getFours();
        }
    }
    /**
     * 获取首页四个入口的图片和标题
     */
    private void getFours() {
        // Asks for the four entry tiles and sends pid=47 as a query parameter on the same endpoint
        // the carousel uses. An error reply is ignored, so the tiles keep their layout defaults.
        Constant.getFours(getContext(), "indexpic.php?pid=47", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }
            @Override
            public void onResponse(String response, int id) {
                // isAdded guards the getResources and Glide calls below, which need the fragment
                // to be attached to an activity.
                if (!response.isEmpty() && isAdded()) {
                    JSONObject jsonObjectarray = JSON.parseObject(response);
                    String flag = jsonObjectarray.getString("flag");
                    if ("success".equalsIgnoreCase(flag)) {
                        JSONArray jsonArray = JSON.parseArray(jsonObjectarray.getString("array"));
                        // A new list is built from this reply, but it is only stored in the field
                        // and never shown in the banner.
                        aDImageList = new ArrayList<>();
                        for (int i=0;i<jsonArray.size();i++) {
                            CarouselFigureModel carouselFigureModel=new CarouselFigureModel();
                            JSONObject jsonObject=jsonArray.getJSONObject(i);
                            String photoUrl = jsonObject.getString("photoUrl");
                            final String photoContent = jsonObject.getString("photoContent");
                            final String photoTitle = jsonObject.getString("photoTitle");
                            final String photoDescription = jsonObject.getString("photoDescription");
                            String sort = jsonObject.getString("sort");
                            // The sort value picks the slot: "4" fills imageview_4 and tv_4, "3"
                            // the third slot, and so on. An entry with any other or missing sort
                            // fills no slot but is still added to the list.
                            if(sort!=null&&sort.equals("4")){
                                if (photoUrl.substring(0, 4).equals("http")|| photoUrl.substring(0, 5).equals("https")) {
                                    Glide.with(S_HomePageFragment.this).load(photoUrl).into(imageview_4);
                                } else {
                                    if (photoUrl.indexOf("http://") != -1) {
                                        Glide.with(S_HomePageFragment.this).load(photoUrl).into(imageview_4);
                                    } else {
                                        Glide.with(S_HomePageFragment.this).load(getResources().getString(R.string.host_url) + photoUrl).into(imageview_4);
                                    }
                                }
                                photoTitle1 = photoTitle;
                                tv_4.setText(photoTitle1);
                            }else if(sort!=null&&sort.equals("3")){
                                // Slot 3 follows the same URL rules and stores its title in
                                // photoTitle2.
                                if (photoUrl.substring(0, 4).equals("http")|| photoUrl.substring(0, 5).equals("https")) {
                                    Glide.with(S_HomePageFragment.this).load(photoUrl).into(imageview_3);
                                } else {
                                    if (photoUrl.indexOf("http://") != -1) {
                                        Glide.with(S_HomePageFragment.this).load(photoUrl).into(imageview_3);
                                    } else {
                                        Glide.with(S_HomePageFragment.this).load(getResources().getString(R.string.host_url) + photoUrl).into(imageview_3);
                                    }
                                }
                                photoTitle2 = photoTitle;
                                tv_3.setText(photoTitle2);
                            }else if(sort!=null&&sort.equals("2")){
                                // Slot 2 follows the same URL rules and stores its title in
                                // photoTitle3.
                                if (photoUrl.substring(0, 4).equals("http")|| photoUrl.substring(0, 5).equals("https")) {
                                    Glide.with(S_HomePageFragment.this).load(photoUrl).into(imageview_2);
                                } else {
                                    if (photoUrl.indexOf("http://") != -1) {
                                        Glide.with(S_HomePageFragment.this).load(photoUrl).into(imageview_2);
                                    } else {
                                        Glide.with(S_HomePageFragment.this).load(getResources().getString(R.string.host_url) + photoUrl).into(imageview_2);
                                    }
                                }
                                photoTitle3 = photoTitle;
                                tv_2.setText(photoTitle3);
                            }else if(sort!=null&&sort.equals("1")){
                                // Slot 1 follows the same URL rules and stores its title in
                                // photoTitle4.
                                if (photoUrl.substring(0, 4).equals("http")|| photoUrl.substring(0, 5).equals("https")) {
                                    Glide.with(S_HomePageFragment.this).load(photoUrl).into(imageview_1);
                                } else {
                                    if (photoUrl.indexOf("http://") != -1) {
                                        Glide.with(S_HomePageFragment.this).load(photoUrl).into(imageview_1);
                                    } else {
                                        Glide.with(S_HomePageFragment.this).load(getResources().getString(R.string.host_url) + photoUrl).into(imageview_1);
                                    }
                                }
                                photoTitle4 = photoTitle;
                                tv_1.setText(photoTitle);
                            }
                            // The raw, unprefixed photoUrl is what goes into the model, even when
                            // the image was loaded with the host prefix.
                            carouselFigureModel.setPhotoUrl(photoUrl);
                            carouselFigureModel.setPhotoContent(photoContent);
                            carouselFigureModel.setPhotoTitle(photoTitle);
                            carouselFigureModel.setPhotoDescription(photoDescription);
                            carouselFigureModel.setSort(sort);
                            aDImageList.add(carouselFigureModel);
                        }
                    }
                }
            }
        });
    }
    /** 获取个人数据
     *
     */
    private void getDatauser() {
        // Sends the user name saved in basicPreferences (empty if none). An error reply is
        // ignored.
        Constant.getDatauser(getContext(), "userdetailinfo.php",  QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }
            @Override
            public void onResponse(String response, int id) {
                // Only preferences and the username field are written here and no view is touched,
                // so this callback has no isAdded check.
                if (!response.isEmpty()) {
                    JSONObject jsonObjectarray = JSON.parseObject(response);
                    String flag = jsonObjectarray.getString("flag");
                    if ("success".equalsIgnoreCase(flag)) {
                        // Here "array" holds a single object, not a list, so it is parsed with
                        // parseObject.
                        JSONObject jsonObject = JSON.parseObject(jsonObjectarray.getString("array"));
                        username = jsonObject.getString("username");
                        String truename = jsonObject.getString("truename");
                        String photoUrl = jsonObject.getString("photoUrl");
                        // The profile fields are copied into SharedPreferencesUtil storage,
                        // separate from basicPreferences.
                        SharedPreferencesUtil.setParameter("username",username);
                        SharedPreferencesUtil.setParameter("truename",truename);
                        SharedPreferencesUtil.setParameter("photoUrl",photoUrl);
                    }
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The pager can call this before the view exists or after it is torn down. isVisible() is
        // true only when the fragment is added, not hidden and its view is attached and shown, so
        // the reload below needs a live view.
        super.setUserVisibleHint(isVisibleToUser);
        //setUserVisibleHint()有可能在fragment的生命周期外被调用
        if (isVisibleToUser && isVisible()) {
            // Re-showing the tab reloads the carousel, headlines, people and the first news page,
            // but not the user data or the four tiles.
            carouselFigure();       //获取轮播图
            getTopLineNews();      //获取头条自动滚动新闻
            getfindjob(num);//获取找人
            // The news list reloads from the first page.
            refreshNum = 0;
            getNewsList(refreshNum); //获取新闻列表
        } else {
            // Leaving the tab stops the people auto-scroll. The null check covers a hint that
            // arrives before onCreateView has run.
            if (mRecyclerView!=null){
                mRecyclerView.stop();
            }
        }
    }

    /**
     *为每个组件绑定数据
     * @param urls
     * @param ImageString
     */
    private void initData(List<String> urls, String ImageString) {
        //设置滚动数据
        marqueeView.startWithList(urls);
        //设置切换动画
        marqueeView.startWithList(urls, R.anim.anim_bottom_in, R.anim.anim_top_out);

        //定位城市
        citySelectText.setText(QtsApplication.basicPreferences.getString("cityAddress", "全国"));

        //头条自动滚动新闻
        if (ImageString.substring(0, 4).equals("http") || ImageString.substring(0, 5).equals("https")) {
            // Before this point the marquee was started with the headline titles twice, the second
            // time with in/out animations, and the city label was refreshed from the saved
            // cityAddress, falling back to 全国. The headline image then uses the same URL rules as
            // the tiles, and only this first branch catches and logs a load failure under the tag
            // "Flag".
            try {
                Glide.with(this).load(ImageString).into(iv_headline);
            } catch (Exception e) {
                Log.i("Flag", "错误信息=" + e);
            }
        } else {
            if (ImageString.indexOf("http://") != -1) {
                Glide.with(this).load(ImageString).into(iv_headline);
            } else {
                // A relative path such as "img/t.jpg" is prefixed with host_url before loading.
                ImageString = getResources().getString(R.string.host_url) + ImageString;
                Glide.with(this).load(ImageString).into(iv_headline);
            }
        }
    }

    /**
     * 初始化监听事件
     *
     */
    private void initEvent() {
        // The refresh spinner gets a white background and cycles through the three theme colours.
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);

        //设置下拉刷新的监听
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts news paging at offset 0, which makes getNewsList
                // rebuild the list and adapter. The people request reuses num, which this class
                // never changes.
                refreshNum = 0;   //下拉刷新 从头重新请求
                carouselFigure();       //获取轮播图
                getTopLineNews();      //获取头条自动滚动新闻
                getNewsList(refreshNum); //获取新闻列表
                getfindjob(num);//获取找人
                // The spinner is cleared right after the requests are queued, not when the replies
                // arrive, because every request is asynchronous.
                swipeRefreshView.setRefreshing(false);
            }
        });
        //设置上拉加载的监听
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshViewV.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more asks for the next page of 20: offsets go 0, 20, 40. The reply for
                // an offset other than 0 is appended to the current list.
                refreshNum += 20;
                getNewsList(refreshNum);
                // The loading state is also cleared immediately, before the page reply arrives.
                swipeRefreshView.setLoading(false);
            }
        });

        //marqueeView的点击事件
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                // Every marquee item opens the same EmploymentActivity screen. The tap is ignored
                // until at least one headline has been loaded.
                if (headLineUrl.size() > 0) {
                    Intent intent = new Intent(getActivity(), EmploymentActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     *轮播图
     * @param banimg
     */
    private void setBanner(List<CarouselFigureModel> banimg) {
        // Three parallel lists share indexes with banimg, so a banner position indexes all four of
        // them.
        final List<String> urls = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        final List<String> contents = new ArrayList<>();
        for (int i = 0; i < banimg.size(); i++) {
            urls.add(banimg.get(i).getPhotoUrl());
            titles.add(banimg.get(i).getPhotoTitle());
            contents.add(banimg.get(i).getPhotoContent());
        }
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置指示器的位置
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(urls);
        //设置轮播的动画效果
        banner.setBannerAnimation(Transformer.DepthPage);
        //设置轮播图的标题集合
        banner.setBannerTitles(titles);
        //设置点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            // The click listener captures these lists and banimg. Later replies build new lists
            // instead of changing these, so the positions stay consistent for this banner.
            @Override
            public void OnBannerClick(int position) {
                // A banner with null or empty content opens nothing.
                if (contents.get(position) != null && !contents.get(position).isEmpty()) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("actionTitle", titles.get(position));
                    // The content URL is opened with "?" appended. The share title, description
                    // and image come from the same model entry.
                    bundle.putString("webUrl", contents.get(position) + "?");
                    bundle.putString("shareTitle", banimg.get(position).getPhotoTitle());
                    bundle.putString("details",banimg.get(position).getPhotoDescription());
                    bundle.putString("shareImg", banimg.get(position).getPhotoUrl());
                    bundle.putString("id","");
                    // The id is sent empty and integralType is fixed to "hd" for banner pages.
                    bundle.putString("integralType","hd");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        //设置是否自动轮播
        banner.isAutoPlay(true);
        //设置轮播的间隔时间
        banner.setDelayTime(4000);
        //开始轮播
        banner.start();
    }

    /**
     * 轮播图
     *
     */
    private void carouselFigure(){
        // Asks for the carousel with "1" and a client string built as "android <system version>
        // <app_version>". An error reply leaves the current banner in place.
        Constant.getcarousel(getContext(), "indexpic.php","1","android "+ Common.getSystemVersion()+ " " +getResources().getString(R.string.app_version),new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }
            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty() && isAdded()) {
                    JSONObject jsonObjectarray = JSON.parseObject(response);
                    String flag = jsonObjectarray.getString("flag");
                    if ("success".equalsIgnoreCase(flag)) {
                        JSONArray jsonArray = JSON.parseArray(jsonObjectarray.getString("array"));
                        aDImageList = new ArrayList<>();
                        for (int i=0;i<jsonArray.size();i++){
                            CarouselFigureModel carouselFigureModel=new CarouselFigureModel();
                            JSONObject jsonObject=jsonArray.getJSONObject(i);
                            String photoUrl = jsonObject.getString("photoUrl");
                            final String photoContent = jsonObject.getString("photoContent");
                            final String photoTitle = jsonObject.getString("photoTitle");
                          final String photoDescription = jsonObject.getString("photoDescription");
                            carouselFigureModel.setPhotoUrl(photoUrl);
                            carouselFigureModel.setPhotoContent(photoContent);
                            carouselFigureModel.setPhotoTitle(photoTitle);
                            carouselFigureModel.setPhotoDescription(photoDescription);
                            aDImageList.add(carouselFigureModel);
                        }
                        // The banner is reconfigured and restarted on every successful reply,
                        // including each refresh.
                        setBanner(aDImageList);
                    }
                }
            }
        });
    }

    /**
     * 获取头条自动滚动新闻
     *
     */
    private void getTopLineNews(){
        //头条自动滚动新闻
        Constant.getTopnews(getContext(), "xrs_news.php", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }
            // An error reply leaves the current marquee and headline image in place.
            @Override
            public void onResponse(String response, int id) {
                // A reply that comes after the fragment has left its activity is dropped, like an
                // empty one: its views and resources are gone.
                if (!response.isEmpty() && isAdded()) {
                    JSONObject jsonObjectarray = JSON.parseObject(response);
                    // tt_img is read before the flag is checked, but it is only used when the flag
                    // is success.
                    final String ImageString = jsonObjectarray.getString("tt_img");      //首页图片
                    String flag = jsonObjectarray.getString("flag");
                    if ("success".equalsIgnoreCase(flag)) {
                        JSONArray jsonArray = JSON.parseArray(jsonObjectarray.getString("array"));
                        // The list is replaced, not appended, so the marquee and headLineUrl
                        // always reflect one reply.
                        headLineUrl = new ArrayList<HeadLineModel>();

                        List<String> urlList = new ArrayList<String>();

                        for (int i=0;i<jsonArray.size();i++){
                            HeadLineModel headLineModel = new HeadLineModel();
                            JSONObject jsonObject=jsonArray.getJSONObject(i);
                            String title = jsonObject.getString("SmallTitle");
                            String shareurl = jsonObject.getString("shareurl");
                            String defaultpicurl = jsonObject.getString("defaultpicurl");
                            String zhaiyao = jsonObject.getString("zhaiyao");
                            headLineModel.setTitle(title);
                            headLineModel.setShareurl(shareurl);
                            headLineModel.setDefaultpicurl(defaultpicurl);
                            headLineModel.setZhaiyao(zhaiyao);
                            headLineUrl.add(headLineModel);
                            // Only the short titles go to the marquee; the share URL, picture and
                            // summary stay in headLineUrl.
                            urlList.add(title);
                        }
                        // initData runs only after the whole array has been parsed, so the marquee
                        // gets the complete title list at once.
                        initData(urlList,ImageString);
                    }
                }
            }
        });
    }
    /**
     * 获取找人自动滚动
     *
     */
    private void getfindjob(int j) {
        //找人
        Http.getfindjob(getContext(), j, new StringCallback() {
            // An error reply leaves the people list and its visibility unchanged.
            @Override
            public void onError(Call call, Exception e, int id) {

            }
            @Override
            public void onResponse(String response, int id) {
                // Any non-empty reply first makes the block visible; a reply not flagged success
                // hides it again below.
                if (!response.isEmpty() && isAdded()) {
                    ll_find.setVisibility(View.VISIBLE);

                    JSONObject jsonObjectarray = JSON.parseObject(response);
                    // The share URL and details are stored before the flag check, so even a failed
                    // reply replaces them.
                    qshareurl = jsonObjectarray.getString("shareurl");
                    details = jsonObjectarray.getString("details");
                    String flag = jsonObjectarray.getString("flag");

                        if ("success".equalsIgnoreCase(flag)) {
                            JSONArray jsonArray = JSON.parseArray(jsonObjectarray.getString("array"));
                            findurl = new ArrayList<>();
                            for (int i=0;i<jsonArray.size();i++){
                                FindModel.ArrayDTO arrayDTO = new FindModel.ArrayDTO();
                                JSONObject jsonObject=jsonArray.getJSONObject(i);
                                String userid = jsonObject.getString("userid");
                                // This local username shadows the field of the same name, so the
                                // field keeps the value set by getDatauser.
                                String username = jsonObject.getString("username");
                                String truename = jsonObject.getString("truename");
                                String usersex = jsonObject.getString("usersex");
                                String age = jsonObject.getString("age");
                                String school = jsonObject.getString("school");
                                String expect_post = jsonObject.getString("expect_post");
                                String expect_place = jsonObject.getString("expect_place");
                                String expect_salary = jsonObject.getString("expect_salary");
                                String is_graduate = jsonObject.getString("is_graduate");
                                String work_experience = jsonObject.getString("work_experience");
                                String education = jsonObject.getString("education");
                                String major = jsonObject.getString("major");
                                String updatetime = jsonObject.getString("updatetime");
                                String is_k = jsonObject.getString("is_k");
                                String is_l = jsonObject.getString("is_l");
                                String jkzid = jsonObject.getString("jkzid");
                                arrayDTO.setUserid(userid);
                                arrayDTO.setUsername(username);
                                arrayDTO.setTruename(truename);
                                arrayDTO.setUsersex(usersex);
                                arrayDTO.setAge(age);
                                arrayDTO.setSchool(school);
                                arrayDTO.setExpectPost(expect_post);
                                arrayDTO.setExpectPlace(expect_place);
                                arrayDTO.setExpectSalary(expect_salary);
                                arrayDTO.setIsGraduate(is_graduate);
                                arrayDTO.setWorkExperience(work_experience);
                                arrayDTO.setEducation(education);
                                arrayDTO.setMajor(major);
                                arrayDTO.setUpdatetime(updatetime);
                                arrayDTO.setIs_k(is_k);
                                arrayDTO.setIs_l(is_l);
                                arrayDTO.setJkzid(jkzid);
                                findurl.add(arrayDTO);
                            }
                            // A new adapter and layout manager are installed on every successful
                            // reply, and auto-scroll is restarted on each one.
                            AutoPollAdapter mAdapter = new AutoPollAdapter(getContext(), findurl);
                            //mRecyclerView自动滚动，使用线性布局，默认VERTICAL
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                            mRecyclerView.setAdapter(mAdapter);
                            // 开始自动滚动
                            mRecyclerView.start();
                        } else {
                            ll_find.setVisibility(View.GONE);
                        }
                }
            }
        });
    }

    /**
     * 获取新闻列表
     *
     */
    private void getNewsList(int i){
        // Sends the page offset, the platform "android", the saved user name and the city. A saved
        // city of 全国 (all) is sent as an empty string, and any other saved city is sent as is.
        // Example: cityAddress "杭州" sends "杭州", and a missing value sends "".
        Constant.getnews(getContext(), "newestrellist.php", i,"android", QtsApplication.basicPreferences.getString("userName", ""),("全国").equalsIgnoreCase(QtsApplication.basicPreferences.getString("cityAddress", ""))?"": QtsApplication.basicPreferences.getString("cityAddress", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }
            @Override
            public void onResponse(String response, int id) {
                // isAdded guards the adapter, Toast and getActivity use below.
                if (!response.isEmpty() && isAdded()) {
                    JSONObject jsonObjectarray = JSON.parseObject(response);
                    String flag = jsonObjectarray.getString("flag");


                    // Offset 0 clears the list and installs a fresh adapter before the flag is
                    // checked, so a failed first page still empties the news list.
                    if(i ==0){
                        ImageString = new ArrayList<HomePageNewsListModel>();
                        adapter = new HomePageAdapter(getActivity(), ImageString);
                        listview.setAdapter(adapter);
                    }

                    if ("success".equalsIgnoreCase(flag)) {
                        JSONArray jsonArray = JSON.parseArray(jsonObjectarray.getString("array"));

                        // An empty array shows the "no more data" toast, whether this was the
                        // first page or a later one.
                        if(jsonArray.size() !=0){
                            // Inside this loop i is the array index and shadows the page offset.
                            // Outside the loop, as above and in the failure branch, i still means
                            // the offset captured from getNewsList.
                            for (int i=0; i<jsonArray.size(); i++){
                                HomePageNewsListModel carouselFigureModel=new HomePageNewsListModel();
                                JSONObject jsonObject=jsonArray.getJSONObject(i);
                                String id1=jsonObject.getString("id");
                                String title=jsonObject.getString("title");
                                String photoUrl=jsonObject.getString("photoUrl");
                                String updatetime=jsonObject.getString("updatetime");
                                String type=jsonObject.getString("type");
                                String city=jsonObject.getString("city");
                                String introduce=jsonObject.getString("introduce");
                                String assoc_icon=jsonObject.getString("assoc_icon");
                                String assoc_name=jsonObject.getString("assoc_name");
                                // pic_array is parsed as a JSON array, and each element's
                                // toString() becomes one image entry.
                                JSONArray jArray = JSON.parseArray(jsonObject.getString("pic_array"));
                                List<String> imageList = new ArrayList<>();
                                for (int j=0; j<jArray.size(); j++){
                                    imageList.add(jArray.get(j).toString());
                                }
                                carouselFigureModel.setId(id1);
                                carouselFigureModel.setTitle(title);
                                carouselFigureModel.setPhotoUrl(photoUrl);
                                carouselFigureModel.setUpdatetime(updatetime);
                                carouselFigureModel.setType(type);
                                carouselFigureModel.setCity(city);
                                carouselFigureModel.setIntroduce(introduce);
                                carouselFigureModel.setPic_array(imageList);
                                carouselFigureModel.setAssoc_icon(assoc_icon);
                                carouselFigureModel.setAssoc_name(assoc_name);
                                ImageString.add(carouselFigureModel);
                            }
                            // Rows are appended to the list the adapter already holds, so
                            // notifying is enough and no new adapter is needed.
                            adapter.notifyDataSetChanged();
                        }else {
                            Toast.makeText(getActivity(), "没有更多数据了...", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        // A failed first page redraws the now-empty list. A failed later page
                        // keeps the rows already shown and toasts the server's description.
                        if (i == 0) {
                            adapter.notifyDataSetChanged();
                        }else {
                            Toast.makeText(getActivity(), jsonObjectarray.getString("description"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id. Ids with no case here, such as the remaining registered tiles,
        // fall through and do nothing.
        switch (view.getId()) {
            case R.id.tv_search:
                //搜索职位
                Intent intent = new Intent(getActivity(), S_JobSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.citySelect:
                // 启动 CityPicker
                final List<HotCity> hotCities = new ArrayList<>();
                // A fixed list of five hot cities, each given as name, province and a city code.
                hotCities.add(new HotCity("北京", "北京", "101010100"));
                hotCities.add(new HotCity("上海", "上海", "101020100"));
                hotCities.add(new HotCity("广州", "广东", "101280101"));
                hotCities.add(new HotCity("深圳", "广东", "101280601"));
                hotCities.add(new HotCity("杭州", "浙江", "101210101"));

                // The picker always shows the same fixed located city, and onLocate does nothing,
                // so no location refresh happens.
                CityPicker.from(this)    //activity或者fragment
                        .enableAnimation(true)	//启用动画效果
                        .setLocatedCity(new LocatedCity("长沙", "湖南", ""))  //APP自身已定位的城市
                        .setHotCities(hotCities) //设置热门城市
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                Toast.makeText(getContext(), data.getName(), Toast.LENGTH_SHORT).show();
                                citySelectText.setText(data.getName());
                                // commit() writes the choice synchronously. The next getNewsList
                                // call and the next initData run read the new city, but picking a
                                // city does not trigger a reload by itself.
                                QtsApplication.basicPreferences.edit().putString("cityAddress", data.getName()).commit();   //存储城市
                            }

                            @Override
                            public void onCancel() {
                                Toast.makeText(getContext(), "取消选择", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onLocate() {

                            }
                        })
                        .show();

                break;
            case R.id.iv_headline:
                //头条自动滚动新闻
                Intent intent1 = new Intent(getActivity(), EmploymentActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_share:
                //分享就快找
                Intent intent2 = new Intent(getActivity(), S_WebActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("webUrl", qshareurl);
                bundle2.putString("actionTitle", "就快找");
                bundle2.putString("details",details);
                bundle2.putString("shareImg", "");
                bundle2.putString("shareTitle", "就快找");
                bundle2.putString("integralType", "");
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.entrepreneurshipLayout:
                Intent sTEIntent = new Intent(getActivity(), S_MentorLeadsActivity.class);
                // entrepreneurshipLayout gets photoTitle3, the title from the tile with sort "2".
                sTEIntent.putExtra("title", photoTitle3);
                startActivity(sTEIntent);
                break;
            case R.id.shakeLayout:
                Intent sEIntent = new Intent(getActivity(), EntrepreneurialCoffeeActivity.class);
                // Besides the title from sort "1", this screen is also told it was opened by a
                // student.
                sEIntent.putExtra("title", photoTitle4);
                sEIntent.putExtra("type","student");
                startActivity(sEIntent);
                break;
            case R.id.seekWorkLayout:
                Intent shakeIntent = new Intent(getActivity(), SpecialTrainingCampActivity.class);
                // seekWorkLayout gets photoTitle2, the title from the tile with sort "3".
                shakeIntent.putExtra("title", photoTitle2);
                startActivity(shakeIntent);
                break;
            case R.id.clubLayout:
                Intent shakeIntent1 = new Intent(getActivity(), S_ShakeActivity.class);
                // clubLayout gets photoTitle1, the title from the tile with sort "4".
                shakeIntent1.putExtra("title", photoTitle1);
                startActivity(shakeIntent1);
                break;
        }


    }



    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        //第0项是头部
        int position = i - 1;
        // A tap on the header (i = 0 gives -1), or on any row past the loaded news, returns
        // without action.
        if (position < 0 || position >= ImageString.size()) {
            return;
        }

        // The item type chooses the screen. "act" and "invit" open their web views with the
        // activityDetails string as base and the id plus "&uid=" and the user name as the query
        // tail, for example id "15" and user "u1" give "15&uid=u1". The title is the association
        // name and the item title joined by a space.
        if("act".equalsIgnoreCase(ImageString.get(position).getType())){
            Common.openWeb(getActivity(), S_ActionWebViewActivity.class, "活动详情", ImageString.get(position).getAssoc_name() + " " +ImageString.get(position).getTitle(), ImageString.get(position).getPhotoUrl(), ImageString.get(position).getIntroduce(),getResources().getString(R.string.activityDetails), ImageString.get(position).getId() + "&uid=" + QtsApplication.basicPreferences.getString("userName", ""));
        }else if("invit".equalsIgnoreCase(ImageString.get(position).getType())){
            Common.openWeb(getActivity(), S_InvitationWebViewActivity.class, "邀请函详情", ImageString.get(position).getAssoc_name() + " " +ImageString.get(position).getTitle(), ImageString.get(position).getPhotoUrl(), ImageString.get(position).getIntroduce(), getResources().getString(R.string.activityDetails),ImageString.get(position).getId() + "&uid=" + QtsApplication.basicPreferences.getString("userName", ""));
        }else if("advert".equalsIgnoreCase(ImageString.get(position).getType())){
            // For "advert" items the page URL is read from the city field. Items of any other type
            // ignore the tap.
            Intent intent1 = new Intent(getActivity(), WebActivity.class);

            Bundle bundle = new Bundle();

            bundle.putString("webUrl", ImageString.get(position).getCity());
            bundle.putString("actionTitle", ImageString.get(position).getTitle());
            bundle.putString("details",ImageString.get(position).getIntroduce());
            bundle.putString("shareImg", ImageString.get(position).getPhotoUrl());
            bundle.putString("integralType","hd");
            intent1.putExtras(bundle);
            startActivity(intent1);
        }

    }

    /**
     * 百度统计
     */
    @Override
    public void onResume() {
        // The page name passed here must match the one in onPause so the statistics service can
        // pair the start and end of each visit.
        super.onResume();
        //记录页面，该页面名称将会在统计中显示
        StatService.onPageStart(getActivity(), "学生HomePageFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        // Closes the page visit opened in onResume under the same name.
        StatService.onPageEnd(getActivity(), "学生HomePageFragment");
    }

    /**
     * Results are ignored; the city choice in onClick is taken through its pick listener instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
