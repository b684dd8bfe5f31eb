/*
 * Builds the student club page: a carousel banner, a function grid, a list of activity ads and a
 * list of hot clubs, all filled from one server response that carouselFigure requests. The root
 * view is inflated once and kept in mContentView, so later onCreateView calls reuse the same
 * widgets and adapters. Data is fetched when the activity is created and again each time
 * setUserVisibleHint reports the fragment on screen; each successful response rebuilds the lists
 * and sets fresh adapters. A single onItemClick serves every grid and list by comparing the parent
 * view, and onResume/onPause bracket Baidu page-time statistics.
 */
package com.dortanex.qts.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.enterprise.activity.WebActivity;
import com.dortanex.qts.student.HotClubLAdapter;
import com.dortanex.qts.student.activity.CampusActivity;
import com.dortanex.qts.student.activity.S_ApplySponsorActivity;
import com.dortanex.qts.student.activity.S_HotclubActivity;
import com.dortanex.qts.student.activity.S_ShareClubThingsDetailsActivity;
import com.dortanex.qts.student.activity.SponsorListActivity;
import com.dortanex.qts.student.activity.SuperRaceActivity;
import com.dortanex.qts.student.adapter.ClubAdapter;
import com.dortanex.qts.student.adapter.ClubGridEntryAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.ClubModel;
import com.dortanex.qts.student.model.ImageTextModel;
import com.dortanex.qts.student.tools.GlideImageLoader;
import com.dortanex.qts.student.webview.S_ClubWebViewActivity;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class S_ClubFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Cached root view; it outlives view recreation, so the widget fields below keep pointing at
     * the views that are actually shown.
     */
    private View mContentView;
    private Banner banner;
    private GridView functionSelect;//功能选择

    private GridView interClubGrid;//感兴趣的社团
    private ListView listView_success_apply;//热门社团

    private GridView shareClubThingsGrid;//共享社团物品
    private List<ImageTextModel> interClubList = new ArrayList<>();
    private List<ImageTextModel> shareClubList = new ArrayList<>();
    private ImageView iv_success_zan;
    private ListView listview;
    private ClubAdapter adapter;
    /**
     * Activity ads parsed from the "assocactlist" array; null until the first successful response,
     * and backs listview clicks by position.
     */
    private List<ClubModel.ArrayBean.AssocactlistBean> adlist;
    /**
     * Hot clubs parsed from the "associationlist" array; backs listView_success_apply, whose rows
     * open the club detail page by position.
     */
    private List<ClubModel.ArrayBean.AssociationlistBean> hotlist;
    private HotClubLAdapter applySponsorAdapter;
    /**
     * Banner entries parsed from "toppic"; a new list is built on each response.
     */
    private List<ClubModel.ArrayBean.ToppicBean> aDImageList;
    /**
     * Entry grid items parsed from "columnlist" and shown in functionSelect.
     */
    private List<ClubModel.ArrayBean.ColumnlistBean> columnList;
    private boolean firstLoading = true;
    /**
     * Loaded in initWidget and bound to the balloon image mImageView.
     */
    Animation animation = null;
    ImageView mImageView = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        firstLoading = false;
        // First data request; by now onCreateView has run, so the widgets that the response
        // callback fills exist.
        carouselFigure();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and wire the widgets only on the first call; every later call returns the same
        // view.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_student_club, container, false);
            initWidget(mContentView);
            initEvent();
        } else {
            // The cached view may still be attached to the container it had before, and adding a
            // view that already has a parent throws IllegalStateException, so it is detached
            // first.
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
        // The hint can arrive while the fragment is not shown; requiring isVisible() as well
        // limits the refresh to when the view is on screen.
        if (isVisibleToUser && isVisible()) {
            // 刷新，这里一般网络请求数据
            carouselFigure();
        }
    }

    /**
     * Looks up the widgets, starts the balloon animation and registers this fragment as the click
     * listener for the views and the item listener for the grids and lists; the parameter hides
     * the field of the same name but holds the same view.
     */
    private void initWidget(View mContentView) {
        // 轮播图
        this.banner = mContentView.findViewById(R.id.banner);
        this.functionSelect = mContentView.findViewById(R.id.functionSelect);
        this.interClubGrid = mContentView.findViewById(R.id.interClubGrid);
        this.iv_success_zan = (ImageView) mContentView.findViewById(R.id.iv_success_zan);
        this.mImageView = (ImageView) mContentView.findViewById(R.id.image_balloon);
        this.listview =  mContentView.findViewById(R.id.listView);
        this.listView_success_apply =  mContentView.findViewById(R.id.listView_success_apply);
        // Loaded with the application context, so the animation does not hold on to the hosting
        // activity.
        animation = AnimationUtils.loadAnimation(QtsApplication.mContext, R.anim.boolan);
        //给图片控件绑定动画
        mImageView.setAnimation(animation);
        //启动动画
        animation.start();
        //招新公告
        mContentView.findViewById(R.id.interestedClubLayout).setOnClickListener(this);
        mContentView.findViewById(R.id.searchText).setOnClickListener(this);
        this.iv_success_zan.setOnClickListener(this);
        // One item listener is shared by four AdapterViews; onItemClick tells them apart by
        // reference.
        this.functionSelect.setOnItemClickListener(this);
        this.interClubGrid.setOnItemClickListener(this);
        this.listView_success_apply.setOnItemClickListener(this);
        listview.setOnItemClickListener(this);
    }

    /**
     * Splits the entries into two parallel lists, image URLs for display and photoContent for
     * click targets, so index i in each matches aDImageList index i.
     */
    private void setBanner(final List<ClubModel.ArrayBean.ToppicBean> aDImageList) {
        List<String> urlList = new ArrayList<>();
        final List<String> contents = new ArrayList<>();
        for (int i = 0; i < aDImageList.size(); i++) {
            contents.add(aDImageList.get(i).getPhotoContent());
            urlList.add(aDImageList.get(i).getPhotoUrl());
        }
        // 设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        // 设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        // 设置图片集合
        banner.setImages(urlList);
        // 设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage);
        // 设置点击图片做出的反应
        banner.setOnBannerListener(new OnBannerListener() {

            @Override
            public void OnBannerClick(int position) {
                // Only entries with a non-empty photoContent react to a tap; that content is sent
                // as the webUrl and the image URL as shareImg, e.g. tapping position 1 whose
                // photoContent is "" does nothing.
                if (contents.get(position) != null && !contents.get(position).isEmpty()) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("webUrl", aDImageList.get(position).getPhotoContent());
                    bundle.putString("shareImg", aDImageList.get(position).getPhotoUrl());
                    bundle.putString("id", "");
                    bundle.putString("integralType", "hd");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        // 设置是否自动轮播（不设置则默认自动）
        banner.isAutoPlay(true);
        // 设置轮播时间
        banner.setDelayTime(4000);
        // 设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.RIGHT);
        //banner设置方法全部调用完毕时最后调用
        try {
            // start() has to come after every setter above; any exception it throws is only
            // logged, with an empty tag, and the page carries on.
            banner.start();
        } catch (Exception e) {
            Log.i("", e + "");
        }
    }


    /**
     * 轮播图
     */
    private void carouselFigure() {
        // Sends the stored userName, or an empty string when none is saved; onError does nothing,
        // so a failed request leaves the last shown data in place.
        Constant.carouselFigure(this.getActivity(), QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // The page is updated only when the body is non-empty and its "flag" equals
                // "success" ignoring case; any other reply leaves all lists and adapters
                // untouched.
                if (!response.isEmpty()) {
                    JSONObject object = JSON.parseObject(response);
                    if ("success".equalsIgnoreCase(object.getString("flag"))) {
                        // "array" is read as a string and parsed again into an object that holds
                        // the four arrays toppic, columnlist, assocactlist and associationlist.
                        JSONObject jsonObject = JSON.parseObject(object.getString("array"));
                        // A new list rather than clearing the old one, so the click listener from
                        // an earlier setBanner call keeps the list it was built with.
                        aDImageList = new ArrayList<>();
                        ClubModel.ArrayBean.ToppicBean vec;
                        JSONArray toppic = JSON.parseArray(jsonObject.getString("toppic"));
                        for (int i = 0; i < toppic.size(); i++) {
                            vec = new ClubModel.ArrayBean.ToppicBean();
                            JSONObject ob;
                            ob = toppic.getJSONObject(i);
                            String photoUrl = ob.getString("photoUrl");
                            String contents = ob.getString("photoContent");
                            vec.setPhotoContent(contents);
                            vec.setPhotoUrl(photoUrl);
                            aDImageList.add(vec);
                        }
                        // The banner is configured before the remaining arrays are parsed.
                        setBanner(aDImageList);
                        JSONArray columlist = JSON.parseArray(jsonObject.getString("columnlist"));
                        columnList = new ArrayList<>();
                        ClubModel.ArrayBean.ColumnlistBean columnlistBean;
                        for (int i = 0; i < columlist.size(); i++) {
                            JSONObject ob;
                            ob = columlist.getJSONObject(i);
                            columnlistBean = new ClubModel.ArrayBean.ColumnlistBean();
                            String className = ob.getString("ClassName");
                            String classPicUrl = ob.getString("ClassPicUrl");
                            columnlistBean.setClassName(className);
                            columnlistBean.setClassPicUrl(classPicUrl);
                            columnList.add(columnlistBean);
                        }
                        // A new adapter is set on each response instead of refreshing the old one,
                        // so the grid always shows exactly the latest columnList.
                        functionSelect.setAdapter(new ClubGridEntryAdapter(getActivity(), columnList));
                        JSONArray assocActlist = JSON.parseArray(jsonObject.getString("assocactlist"));
                        adlist = new ArrayList<>();
                        ClubModel.ArrayBean.AssocactlistBean assocactlistBean;
                        for (int i = 0; i < assocActlist.size(); i++) {
                            JSONObject ob;
                            ob = assocActlist.getJSONObject(i);
                            assocactlistBean = new ClubModel.ArrayBean.AssocactlistBean();
                            String titles = ob.getString("title");
                            String urls = ob.getString("url");
                            String introduces = ob.getString("introduce");
                            String photoUrls = ob.getString("photoUrl");
                            assocactlistBean.setTitle(titles);
                            assocactlistBean.setUrl(urls);
                            assocactlistBean.setIntroduce(introduces);
                            assocactlistBean.setPhotoUrl(photoUrls);
                            adlist.add(assocactlistBean);
                        }

                        // Replaces listview's adapter with one over the freshly parsed adlist,
                        // keeping the positions onItemClick reads in step with the rows shown.
                        adapter = new ClubAdapter(getActivity(), adlist);
                        listview.setAdapter(adapter);
                        //直接填充热门社团到 listView_success_apply页面
                        JSONArray associationlist = JSON.parseArray(jsonObject.getString("associationlist"));
                        hotlist = new ArrayList<ClubModel.ArrayBean.AssociationlistBean>();
                        ClubModel.ArrayBean.AssociationlistBean associatBean;
                        for (int i = 0; i < associationlist.size(); i++) {
                            JSONObject ob;
                            ob = associationlist.getJSONObject(i);
                            associatBean = new ClubModel.ArrayBean.AssociationlistBean();
                            // Every field is read as a string, counts and times included; associd
                            // is stored through setAssocid and later sent as the club id on click.
                            String allnum = ob.getString("allnum");
                            String association = ob.getString("association");
                            String school = ob.getString("school");
                            String introduced = ob.getString("introduce");
                            String icon = ob.getString("icon");
                            String updatetime = ob.getString("updatetime");
                            String associd = ob.getString("associd");
                            associatBean.setAllnum(allnum);
                            associatBean.setAssociation(association);
                            associatBean.setSchool(school);
                            associatBean.setIntroduce(introduced);
                            associatBean.setIcon(icon);
                            associatBean.setUpdatetime(updatetime);
                            associatBean.setAssocid(associd);
                            hotlist.add(associatBean);
                        }
                        // Shows the hot clubs in listView_success_apply; hotlist stays the same
                        // list the adapter holds, so click positions match rows.
                        applySponsorAdapter = new HotClubLAdapter(getActivity(), hotlist);
                        listView_success_apply.setAdapter(applySponsorAdapter);
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 to 3 open fixed activities whatever columnList contains; any other position
        // does nothing, e.g. with five entries the fifth tile is inert.
        if (parent == functionSelect) {
            switch (position) {
                case 0:
                    startActivity(new Intent(getActivity(), S_HotclubActivity.class));
                    break;
                case 1:
                    startActivity(new Intent(getActivity(), S_ApplySponsorActivity.class));
                    break;
                case 2:
                    startActivity(new Intent(getActivity(), CampusActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(getActivity(), SuperRaceActivity.class));
                    break;
            }
        } else if (parent == interClubGrid) {
            if (interClubList.size() > 0) {
                // Opens the club page with the school and association joined by a space, e.g.
                // "North Campus" and "Chess Club" become "North Campus Chess Club", plus the icon,
                // introduction, the clubDetails string resource and the club id.
                Common.openWeb(getActivity(), S_ClubWebViewActivity.class, "社团详情",
                        interClubList.get(position).getSchool() + " " + interClubList.get(position).getAssociation(),
                        interClubList.get(position).getIcon(), interClubList.get(position).getIntroduce()
                        , getActivity().getResources().getString(R.string.clubDetails), interClubList.get(position).getId());
            }
        } else if (parent == listView_success_apply) {
            if (hotlist.size() > 0) {
                // Same detail page as the interested-club grid, but fed from hotlist and using the
                // association id parsed from "associd".
                Common.openWeb(getActivity(), S_ClubWebViewActivity.class, "社团详情"
                        , hotlist.get(position).getSchool() + " " + hotlist.get(position).getAssociation(),
                        hotlist.get(position).getIcon(), hotlist.get(position).getIntroduce()
                        , getActivity().getResources().getString(R.string.clubDetails), hotlist.get(position).getAssocid());
            }
        } else if (parent == listview) {
            if (adlist.size() > 0) {
                //广告模块,会动态化获取服务器填写的url
                Intent intent1 = new Intent(getActivity(), WebActivity.class);
                // The ad title serves as both the page title and the share title, and an empty id
                // is sent.
                intent1.putExtra("actionTitle", adlist.get(position).getTitle());
                intent1.putExtra("webUrl", adlist.get(position).getUrl());
                intent1.putExtra("shareTitle", adlist.get(position).getTitle());
                intent1.putExtra("shareImg", adlist.get(position).getPhotoUrl());
                intent1.putExtra("id", "");
                intent1.putExtra("details", adlist.get(position).getIntroduce());
                startActivity(intent1);
            }
        } else {
            // Any other AdapterView falls through here and opens the shared-item details page for
            // the entry at that position.
            if (shareClubList.size() > 0) {
                Intent intent = new Intent(getActivity(), S_ShareClubThingsDetailsActivity.class);
                intent.putExtra("id", shareClubList.get(position).getId());
                intent.putExtra("actionTitle", "共享社物");
                startActivity(intent);
            }
        }
    }

    private void initEvent() {

    }

    @Override
    public void onClick(View v) {
        // Only iv_success_zan is handled; it opens the sponsor list.
        switch (v.getId()) {
            case R.id.iv_success_zan:
                Intent intent = new Intent(getActivity(), SponsorListActivity.class);
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 百度统计 自定义 pageName:页面标题名字 。此处打点后，百度统计PC页面中，页面访问集中分析功能可以查看每个打点的停留时间。
        StatService.onPageStart(getActivity(), "学生ClubFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // 百度统计页面停留时间
        StatService.onPageEnd(getActivity(), "学生ClubFragment");
    }
}
