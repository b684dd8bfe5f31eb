/*
 * Builds a news screen with an image carousel above a row of tabs, each tab backed by its own page
 * fragment. On creation it finds the three views and sends two requests through
 * Http.employmentdata with the stored user name. The classlist in one reply fills namelist and
 * then builds the tabs and pager. The piclist in the other reply fills aDImageList and then
 * configures and starts the banner. The two replies are handled independently, so either section
 * can appear first or alone, and page views are reported to StatService while the screen is in the
 * foreground.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.adapter.TabLocalAdapter;
import com.dortanex.qts.student.fragment.TabFragment;
import com.dortanex.qts.student.http.Http;
import com.dortanex.qts.student.model.EmploymentModle;
import com.dortanex.qts.student.tools.GlideImageLoader;
import com.dortanex.qts.enterprise.activity.WebActivity;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 就业头条
 */
public class EmploymentActivity extends BaseActivity implements ViewPager.OnPageChangeListener {


    private TabLayout tab;
    /**
     * Categories in server order; position i here is also tab i, page i and the index getTabView
     * reads.
     */
    private List<EmploymentModle.ArrayBean.ClasslistBean> namelist = new ArrayList<>();
    private ViewPager viewpager;
    /**
     * One fragment per category, added in the same order as namelist so the adapter's page i
     * matches tab i.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private TabLocalAdapter adapter;
    private Banner banner;
    /**
     * Replaced by a fresh list on each successful banner reply before being handed to setBanner.
     */
    private List<EmploymentModle.ArrayBean.PiclistBean> aDImageList;
    @Override
    protected void setMyActionTitle(String actionTitle, RelativeLayout actionRltype, LinearLayout leftBtn) {
        // A fixed title is passed to the base class, then the action bar region is hidden.
        super.setMyActionTitle("就业头条", actionRltype, leftBtn);
        actionRltype.setVisibility(View.GONE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be looked up before initEvent, because the response callbacks write
        // straight into tab, viewpager and banner.
        setContentView(R.layout.activity_employment);
        initWidget();
        initEvent();
    }

    private void initWidget() {
        tab = findViewById(R.id.tab);
        viewpager= findViewById(R.id.viewpager);
        banner= findViewById(R.id.banner);


    }

    private void initEvent() {
        // Both calls send the same request with the stored user name, which is empty if none is
        // saved; getData reads classlist from the reply and getBannerLocalData reads piclist.
        getData();
        getBannerLocalData();
    }

    private void getData() {
        Http.employmentdata(QtsApplication.basicPreferences.getString("userName", ""),new StringCallback() {
            // Failures are ignored, so the tab area simply stays empty.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty or null reply returns here without touching the tabs.
                if (TextUtils.isEmpty(response)||response==null){
                    return;
                }
                JSONObject parse = JSON.parseObject(response);
                // Only a flag of "success", in any letter case, builds the tabs; the array field
                // is itself a JSON string, so it is parsed a second time.
                if ("success".equalsIgnoreCase(parse.getString("flag"))) {
                    JSONObject object = JSONObject.parseObject(parse.getString("array"));
                    String classlist = object.getString("classlist");
                    // A missing or empty classlist skips the loop but still reaches getinfragment,
                    // which then builds a pager with no pages.
                    if (classlist!=null&&!classlist.isEmpty()){
                        JSONArray jsonArray = JSON.parseArray(classlist);
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            EmploymentModle.ArrayBean.ClasslistBean bean=new EmploymentModle.ArrayBean.ClasslistBean();
                            String classID = jsonObject.getString("classID");
                            String className = jsonObject.getString("ClassName");
                            String classpic = jsonObject.getString("classpic");
                            // Fields are copied only when classID is non-empty; otherwise a bean
                            // with no values is still appended and still gets a tab and a page.
                            if (classID!=null&&!classID.isEmpty()){
                                bean.setClassID(classID);
                                bean.setClassName(className);
                                bean.setClasspic(classpic);
                            }
                            namelist.add(bean);
                        }
                    }
                    // namelist itself is passed, and getTabView also reads namelist directly, so
                    // both refer to the same list.
                    getinfragment(namelist);
                }
            }
        });
    }


    /**
     * 广告数据
     *
     * @param adverList
     */
    private void setBanner(final List<EmploymentModle.ArrayBean.PiclistBean> adverList) {
        // The three lists are parallel: index i of each comes from adverList entry i, which lets
        // the click handler look up a title and page address by banner index.
        List urls = new ArrayList();  //图片轮播的路径url
        final List listTilte = new ArrayList();  //标题
        final List listContent = new ArrayList();  // 网页路径

        for (int i = 0; i < adverList.size(); i++) {
            urls.add(adverList.get(i).getPhotoUrl());
            listTilte.add(adverList.get(i).getPhotoTitle());
            listContent.add(adverList.get(i).getPhotoContent());
        }

        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置指示器位置
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());

        //设置图片集合
        banner.setImages(urls);

        //设置轮播特效
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.setBannerTitles(listTilte);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int index) {
                // Slides whose content is empty do nothing on tap; the others open WebActivity
                // with the title and the content address with "?" appended, so "page" becomes
                // "page?".
                if (!listContent.get(index).toString().isEmpty()) {
                    Intent intent = new Intent(EmploymentActivity.this, WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("actionTitle", (String) listTilte.get(index));
                    bundle.putString("webUrl", listContent.get(index) + "?");
                    bundle.putString("shareTitle", adverList.get(index).getPhotoTitle());
                    bundle.putString("shareImg", adverList.get(index).getPhotoUrl());
                    // The id is left empty and the integral type is fixed to "hd" for every banner
                    // link.
                    bundle.putString("id", "");
                    bundle.putString("integralType", "hd");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        //允许自动轮播
        banner.isAutoPlay(true);


        // Each slide stays for 4000 ms, four seconds, before auto-play moves on.
        banner.setDelayTime(4000);

        //开启轮播
        banner.start();
    }
    /*
   轮播数据
    */
    private void getBannerLocalData() {
        Http.employmentdata(QtsApplication.basicPreferences.getString("userName", ""),new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

                if (response!=null&&!response.isEmpty()){
                    JSONObject parse = JSON.parseObject(response);
                    if ("success".equalsIgnoreCase(parse.getString("flag"))) {
                        // A new list is created on every successful reply, so a repeated call
                        // replaces the banner content instead of adding to it.
                        aDImageList = new ArrayList<>();
                        JSONObject object = JSONObject.parseObject(parse.getString("array"));
                        String piclist = object.getString("piclist");
                        JSONArray jsonArray = JSON.parseArray(piclist);
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String photoUrl = jsonObject.getString("photoUrl");
                            String photoContent = jsonObject.getString("photoContent");
                            String photoTitle = jsonObject.getString("photoTitle");
                            EmploymentModle.ArrayBean.PiclistBean bean=new EmploymentModle.ArrayBean.PiclistBean();
                            bean.setPhotoContent(photoContent);
                            bean.setPhotoTitle(photoTitle);
                            bean.setPhotoUrl(photoUrl);
                            aDImageList.add(bean);
                        }
                        // The banner is configured only after every entry is collected, so it
                        // starts with the full set of slides.
                        setBanner(aDImageList);

                    }
                }
            }
        });
    }

    /**
     * Creates one TabFragment per category from its index and classID, then wires the tabs to the
     * pager. For three categories this makes fragments 0, 1 and 2, three tabs, and a pager that
     * keeps all three pages alive.
     */
    private void getinfragment(List<EmploymentModle.ArrayBean.ClasslistBean> list) {
        for (int i = 0; i < list.size(); i++) {
            fragments.add(TabFragment.newInstance(i,list.get(i).getClassID()));
            tab.addTab(tab.newTab());
        }
        tab.setupWithViewPager(viewpager);
        // MODE_FIXED spreads the tabs across the width instead of scrolling them, so every
        // category is visible at once.
        tab.setTabMode(TabLayout.MODE_FIXED);
        adapter = new TabLocalAdapter(fragments,this.
                getSupportFragmentManager(), list);
        viewpager.setAdapter(adapter);
        viewpager.addOnPageChangeListener(this);
        // Setting the off-screen limit to the category count keeps every page's fragment in
        // memory, so swiping back does not rebuild them.
        viewpager.setOffscreenPageLimit(list.size());

        for (int i = 0; i < list.size(); i++) {
            // Custom views are applied last, after the pager has its adapter, replacing the
            // default tab content with the icon and name from getTabView.
            tab.getTabAt(i).setCustomView(getTabView(i));
        }
    }

    /**
     * Inflates tab_item_view without a parent and fills it from namelist at the given position,
     * ClassName as text and classpic loaded into the image by Glide; position must be below
     * namelist's size.
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_item_view, null);
        TextView tv = view.findViewById(R.id.textview);
        tv.setText(namelist.get(position).getClassName());
        ImageView img = view.findViewById(R.id.imageview);
        Glide.with(this).load(namelist.get(position).getClasspic()).into(img);

        return view;
    }

    /**
     * The page-change callbacks are registered in getinfragment but do nothing.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same label, so the statistics service
        // can pair them into one page visit.
        StatService.onPageStart(this, "就业头条");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "就业头条");
    }
}
