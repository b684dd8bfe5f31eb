/*
 * Shows a competition page with three blocks, filled from a single server response: a banner of
 * slides, a grid of categories and a list of announcements. initEvent sends the authentication
 * request with the stored user name. On a "success" flag the callback parses "toppic",
 * "columnlist" and "actlist" into model lists, then binds them to the banner, the grid and the
 * list. Tapping a slide, a grid cell or a list row opens WebActivity with the URL and share fields
 * of the matching item. onResume and onPause report the page start and end to StatService under
 * the same label.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.enterprise.activity.WebActivity;
import com.dortanex.qts.student.adapter.SuperAdAdapter;
import com.dortanex.qts.student.adapter.SuperColumnAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.SuperRaceModel;
import com.dortanex.qts.student.tools.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 超级竞赛
 */
public class SuperRaceActivity extends BaseActivity {
    /**
     * Configured and started only in setBanner, once slides have been parsed.
     */
    private Banner banner;
    private GridView class_gridview;
    private ListView listView;
    /**
     * Replaced on each successful response and passed to setBanner, whose click handler reads
     * slide images from it by position.
     */
    private List<SuperRaceModel.ArrayBean.ToppicBean> aDImageList;//轮播图
    /**
     * Backs the grid adapter; the grid click handler indexes it by position, which matches because
     * the adapter is built from this same list.
     */
    private List<SuperRaceModel.ArrayBean.ColumnlistBean> columnList;
    /**
     * Backs the announcement list; null until the first successful response, so no rows exist to
     * click before then.
     */
    private List<SuperRaceModel.ArrayBean.ActlistBean> adlist;
    private SuperAdAdapter adAdapter;

    /**
     * Ignores the passed message and always shows the fixed page title.
     */
    @Override
    protected void setMyActionTitle(String message, RelativeLayout rlVoice, LinearLayout llRight) {
        super.setMyActionTitle("超级竞赛", rlVoice, llRight);
    }

    /**
     * Starts page-duration tracking; the label must match the one passed to onPageEnd in onPause
     * for the pair to be counted as one visit.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(this, "超级竞赛");
    }

    /**
     * Closes the tracking period opened in onResume, using the identical label.
     */
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "超级竞赛");
    }

    /**
     * The layout must be set before initWidget looks up views, and the views must exist before
     * initEvent, because its callback writes to the banner, the grid and the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_race);
        initWidget();
        initEvent();
    }

    /**
     * Finds the three views and attaches click listeners; the listeners read columnList and
     * adlist, which only the response callback fills.
     */
    private void initWidget() {
        banner = findViewById(R.id.banner);
        class_gridview = findViewById(R.id.class_gridview);
        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The list has no header, so the tapped position indexes adlist directly; the size
                // check skips the launch while the list is empty.
                if (adlist.size() > 0) {
                    Intent intent = new Intent(SuperRaceActivity.this, WebActivity.class);
                    intent.putExtra("actionTitle", adlist.get(position).getTitle());
                    intent.putExtra("webUrl", adlist.get(position).getUrl());
                    intent.putExtra("shareTitle", adlist.get(position).getTitle());
                    intent.putExtra("shareImg", adlist.get(position).getPhotoUrl());
                    // Announcements pass an empty id and send their introduction as the details
                    // text.
                    intent.putExtra("id", "");
                    intent.putExtra("details", adlist.get(position).getIntroduce());
                    startActivity(intent);
                }
            }
        });
        // Grid cells reuse the category name as both the page title and the share title, with
        // empty id and details.
        class_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(SuperRaceActivity.this, WebActivity.class);
                intent.putExtra("actionTitle", columnList.get(position).getClassName());
                intent.putExtra("webUrl", columnList.get(position).getUrl());
                intent.putExtra("shareTitle", columnList.get(position).getClassName());
                intent.putExtra("shareImg", columnList.get(position).getClassPicUrl());
                intent.putExtra("id", "");
                intent.putExtra("details", "");
                startActivity(intent);
            }
        });
    }

    /**
     * The request goes to the fixed php path with the saved "userName" preference, or an empty
     * string if none is stored; errors are ignored, so the page stays blank on failure.
     */
    private void initEvent() {
        /** 首先调权限认证 **/
        Constant.authenticationState(SuperRaceActivity.this, "jyb202010/jyb_superCompetition.php", QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // An empty body is skipped; any flag other than "success", in any letter case,
                // leaves the views unchanged.
                if (!response.isEmpty()) {
                    JSONObject obj = JSON.parseObject(response);
                    String msg = obj.getString("flag");
                    if ("success".equalsIgnoreCase(msg)) {
                        // "array" is read as a string and parsed again to get the object that
                        // holds the three sections.
                        JSONObject jsonObject = JSON.parseObject(obj.getString("array"));
                        aDImageList = new ArrayList<>();
                        //轮播图
                        JSONArray photoUrlImage = JSON.parseArray(jsonObject.getString("toppic"));
                        // Each slide keeps its image URL and its photoContent, which the banner
                        // click handler uses as the target page URL.
                        for (int i = 0; i < photoUrlImage.size(); i++) {
                            SuperRaceModel.ArrayBean.ToppicBean bean = new SuperRaceModel.ArrayBean.ToppicBean();
                            JSONObject object = photoUrlImage.getJSONObject(i);
                            String photoUrl = object.getString("photoUrl");
                            String content = object.getString("photoContent");
                            bean.setPhotoContent(content);
                            bean.setPhotoUrl(photoUrl);
                            aDImageList.add(bean);
                        }
                        setBanner(aDImageList);

                        //竞赛分类
                        JSONArray array = JSON.parseArray(jsonObject.getString("columnlist"));
                        // The list is rebuilt on every success and a new adapter is set, so the
                        // grid shows only the latest response.
                        columnList = new ArrayList<>();
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            SuperRaceModel.ArrayBean.ColumnlistBean bean = new SuperRaceModel.ArrayBean.ColumnlistBean();
                            String className = object.getString("ClassName");
                            String ClassPicUrl = object.getString("ClassPicUrl");
                            String url = object.getString("url");
                            bean.setClassName(className);
                            bean.setClassPicUrl(ClassPicUrl);
                            bean.setUrl(url);
                            columnList.add(bean);
                        }
                        class_gridview.setAdapter(new SuperColumnAdapter(SuperRaceActivity.this, columnList));

                        //竞赛公告列表
                        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("actlist"));
                        // Rebuilt from "actlist"; the server's "photoUrl" becomes the row image
                        // and the share image.
                        adlist = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            SuperRaceModel.ArrayBean.ActlistBean bean = new SuperRaceModel.ArrayBean.ActlistBean();
                            String title = object.getString("title");
                            String url = object.getString("url");
                            String introduce = object.getString("introduce");
                            String ClassPicUrl = object.getString("photoUrl");
                            bean.setTitle(title);
                            bean.setUrl(url);
                            bean.setIntroduce(introduce);
                            bean.setPhotoUrl(ClassPicUrl);
                            adlist.add(bean);
                        }
                        // Kept in a field; the list view reads its rows from the same adlist.
                        adAdapter = new SuperAdAdapter(SuperRaceActivity.this, adlist);
                        listView.setAdapter(adAdapter);
                    }
                }
            }
        });
    }

    /**
     * Splits the slides into two parallel lists, images and listContent, so that index i in each
     * refers to slide i. This lets the click position map back to both the target URL and the
     * slide image.
     */
    private void setBanner(List<SuperRaceModel.ArrayBean.ToppicBean> aDImageList) {
        List<String> images = new ArrayList<>();//图片路径
        List<String> listContent = new ArrayList<>();//图片链接地址集合
        for (int i = 0; i < aDImageList.size(); i++) {
            listContent.add(aDImageList.get(i).getPhotoContent());
            images.add(aDImageList.get(i).getPhotoUrl());
        }
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(images);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage);
        // The position the banner reports indexes listContent and aDImageList, which have the same
        // order and size.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // A slide with empty photoContent does nothing when tapped. Otherwise photoContent
                // is the page URL, passed with shareImg, an empty id and integralType "hd".
                if (!listContent.get(position).isEmpty()) {
                    Intent intent = new Intent(SuperRaceActivity.this, WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("webUrl", listContent.get(position));
                    // The share image comes from the same slide as the URL, taken from the
                    // parameter list rather than the field.
                    bundle.putString("shareImg", aDImageList.get(position).getPhotoUrl());
                    bundle.putString("id", "");
                    bundle.putString("integralType", "hd");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(4000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.RIGHT);
        // Exceptions thrown by start are caught and logged at info level with an empty tag, so a
        // banner failure does not stop the rest of the response handling.
        try {
            banner.start();
        } catch (Exception e) {
            Log.i("", "" + e);
        }
    }
}
