/*
 * Shows the latest job postings with a poster banner on top, using pull-to-refresh and load-more
 * over a server offset. onResume and the refresh listener pass the offset to recruitinfolist,
 * which sends it with the stored user name. Every successful reply rebuilds the banner from the
 * reply's piclist, then rebuilds or extends recruitInfoList for the adapter. Tapping a poster with
 * non-empty content opens WebActivity at that content address. Tapping a row builds a page address
 * from the row's article ID through openWeb.
 */
package com.dortanex.qts.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.enterprise.activity.WebActivity;
import com.dortanex.qts.student.adapter.RecruitInfoAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.LatestPostModel;
import com.dortanex.qts.student.model.RecruitInfoModel;
import com.dortanex.qts.student.tools.GlideImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 更多招聘信息
 */

public class S_MoreRecruitInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private MaterialRefreshLayout materialRefreshLayout;
    private ListView recruitInfoListView;
    private RecruitInfoAdapter recruitInfoAdapter;
    // banner控件 广告更新
    private List<LatestPostModel.PiclistBean> aDImageList; // 海报图片集合
    private Banner banner;

    // 最新招聘数据
    private List<RecruitInfoModel.ArrayBean.RecruitmentlistBean> recruitInfoList;

    /**
     * Server offset in steps of 20, reset to 0 by onResume and by pull-to-refresh.
     */
    private int refreshNum = 0;

    // 初始化标题栏文本
    @Override
    protected void setMyActionTitle(String actionTitle, RelativeLayout title_rl, LinearLayout title_ll) {
        // Ignores the title passed in and always supplies a fixed title string.
        super.setMyActionTitle("\u6700\u65b0\u5c97\u4f4d", title_rl, title_ll);
    }

    // 初始化控件
    private void initWidget() {
        recruitInfoListView = (ListView) findViewById(R.id.recruitInfoList);
        banner = (Banner) findViewById(R.id.banner_class);
        recruitInfoListView.setOnItemClickListener(this);
        materialRefreshLayout = findViewById(R.id.materialRefreshLayout);
    }

    // 数据加载监听
    private void initEvent() {
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // 下拉刷新
                refreshNum = 0;
                recruitinfolist(refreshNum);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // 上拉加载更多
                super.onRefreshLoadMore(materialRefreshLayout);
                // From 0, the first load-more requests offset 20 and the next requests 40.
                refreshNum = refreshNum + 20;
                recruitinfolist(refreshNum);
            }

            @Override
            public void onfinish() {

            }

        });
    }

    // 设置广告
    private void setBanner(final List<LatestPostModel.PiclistBean> aDImageList) {
        // Builds two parallel lists so index i in images and in contents refers to the same
        // poster. The click handler relies on this pairing.
        List<String> images = new ArrayList<>();
        final List<String> contents = new ArrayList<>();

        for (int i = 0; i < aDImageList.size(); i++) {
            contents.add(aDImageList.get(i).getPhotoContent());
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
//设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);
//头部广告事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Posters whose content is null or empty do nothing when tapped.
                if (contents.get(position) != null && !contents.get(position).isEmpty()) {
                    // 跳转网页链接
                    Intent intent = new Intent(S_MoreRecruitInfoActivity.this, WebActivity.class);
                    Bundle bundle = new Bundle();
                    // The poster's content is used as the web address, with a "?" appended.
                    bundle.putString("webUrl", contents.get(position) + "?");
                    bundle.putString("shareTitle", "");
                    bundle.putString("details", "");
                    // Reads the list passed into this method, captured by the click listener.
                    bundle.putString("shareImg", aDImageList.get(position).getPhotoUrl());
                    bundle.putString("id", "");
                    bundle.putString("integralType", "hd");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        //设置自动轮播，默认为true
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(4000);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    // 接口请求

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); // 统计时长
        // Reloads the list from the first page on every resume, rebuilding it.
        refreshNum = 0;
        recruitinfolist(refreshNum);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 最新招聘信息数据接口
     */
    private void recruitinfolist(final int refresh) {

        // Passes the offset before the user name, the reverse of the order this code uses with
        // Constant.getrecruit.
        Constant.recruitinfolist(this, "recruitinfolist.php",
                String.valueOf(refresh), QtsApplication.basicPreferences.getString("userName", "")
                , new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both indicators are stopped because this callback does not check which
                        // kind of request started it.
                        materialRefreshLayout.finishRefresh();
                        materialRefreshLayout.finishRefreshLoadMore();
                    }

                    @Override
                    public void onResponse(String result, int id) {
                        materialRefreshLayout.finishRefresh();
                        materialRefreshLayout.finishRefreshLoadMore();

                        // An empty body leaves the list and banner untouched.
                        if (!result.isEmpty()) {
                            JSONObject response = JSON.parseObject(result);
                            String description = response.getString("description");
                            String flags = response.getString("flag");
                            // Any flag other than success, in any letter case, shows the server's
                            // description as a toast.
                            if ("success".equalsIgnoreCase(flags)) {
                                String array = response.getString("array");
                                JSONArray jsonArray = JSON.parseArray(array);

                                // 每次重新刷新是要清空集合
                                if (refresh == 0) {
                                    recruitInfoList = new ArrayList<>();
                                }

                                // 头部广告数据
                                aDImageList = new ArrayList<>();
                                String piclist = response.getString("piclist");
                                JSONArray aDList = JSON.parseArray(piclist);
                                for (int i = 0; i < aDList.size(); i++) {
                                    LatestPostModel.PiclistBean personBean = new LatestPostModel.PiclistBean();
                                    JSONObject personObj = aDList.getJSONObject(i);
                                    String photoUrl = personObj.getString("photoUrl");
                                    String videoContent = personObj.getString("photoContent");
                                    personBean.setPhotoContent(videoContent);
                                    personBean.setPhotoUrl(photoUrl);
                                    // Any exception from adding a poster is swallowed, so the loop
                                    // continues with the next one.
                                    try {
                                        aDImageList.add(personBean);
                                    } catch (Exception e) {

                                    }
                                }
                                // 头部广告
                                setBanner(aDImageList);
                                // Appends this page's postings to the current list. For a zero
                                // offset, that list is the one created above.
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject itemObj = jsonArray.getJSONObject(i);
                                    RecruitInfoModel.ArrayBean.RecruitmentlistBean recruitmentlistBean = new RecruitInfoModel.ArrayBean.RecruitmentlistBean();
                                    // 招聘标题
                                    String title = itemObj.getString("title");
                                    // 岗位 ID
                                    String positionID = itemObj.getString("positionID");
                                    // 招聘广告语
                                    String smallTitle = itemObj.getString("SmallTitle");
                                    // 招聘公司
                                    String copyfrom = itemObj.getString("copyfrom");
                                    // 响应 格式化时间
                                    String simpleTime = itemObj.getString("simpletime");
                                    // 分类名称
                                    String mod_id = itemObj.getString("ClassName");
                                    // 跳转链接
                                    String jumpUrl = itemObj.getString("JumpUrl");
                                    // 文章 ID
                                    String articleID = itemObj.getString("articleID");
                                    // 分享图片
                                    String shareImg = itemObj.getString("shareImg");
                                    // 岗位摘要
                                    String zhaiyao = itemObj.getString("zhaiyao");
                                    // 返回数据添加到 List 集合中
                                    recruitmentlistBean.setTitle(title);
                                    recruitmentlistBean.setPositionID(positionID);
                                    recruitmentlistBean.setSmallTitle(smallTitle);
                                    recruitmentlistBean.setCopyfrom(copyfrom);
                                    recruitmentlistBean.setSimpletime(simpleTime);
                                    recruitmentlistBean.setClassName(mod_id);
                                    recruitmentlistBean.setJumpUrl(jumpUrl);
                                    recruitmentlistBean.setArticleID(articleID);
                                    recruitmentlistBean.setShareImg(shareImg);
                                    recruitmentlistBean.setZhaiyao(zhaiyao);
                                    recruitInfoList.add(recruitmentlistBean);
                                }
                                // A zero offset binds a new adapter to the new list. Other pages
                                // only notify the existing adapter, because its list was extended
                                // in place.
                                if (refresh == 0) {
                                    // 最新招聘岗位适配器
                                    recruitInfoAdapter = new RecruitInfoAdapter(S_MoreRecruitInfoActivity.this, recruitInfoList);
                                    recruitInfoListView.setAdapter(recruitInfoAdapter);
                                } else {
                                    recruitInfoAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // The list keeps its previous contents when the flag is not
                                // success.
                                Toast.makeText(S_MoreRecruitInfoActivity.this, description, Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
    }

    // 初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before initWidget finds views, and initEvent needs
        // materialRefreshLayout from initWidget. Data loads later, in onResume.
        setContentView(R.layout.activity_more_recruit_info);
        initWidget();
        initEvent();
    }

    /**
     * 公共跳转
     *
     * @param context
     * @param classToJump
     * @param actionTitle 标题文本
     * @param shareTitle  分享标题
     * @param ImageUrl    分享缩略图
     * @param details     分享描述消息
     * @param baseUrl     链接前缀
     * @param id          文章数据 id
     * @param type        类型标识
     */
    private void openWeb(Context context, Class<?> classToJump, String actionTitle, String shareTitle, String ImageUrl, String details, String baseUrl, String id, String type) {
        // Joins baseUrl and id with no separator, so baseUrl must already end where the id
        // belongs, as the query-parameter prefix from onItemClick does.
        Intent intent = new Intent(context, classToJump);
        Bundle bundle = new Bundle();
        bundle.putString("actionTitle", actionTitle);
        bundle.putString("webUrl", baseUrl + id);
        bundle.putString("shareTitle", shareTitle);
        bundle.putString("shareImg", ImageUrl);
        bundle.putString("id", id);
        bundle.putString("details", details);
        bundle.putString("integralType", type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    // 列表项点击事件
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Uses the row's SmallTitle as both the page title and the share title, its article ID as
        // both the address suffix and the id, and the type flag "zp".
        openWeb(S_MoreRecruitInfoActivity.this,
                WebActivity.class,
                recruitInfoList.get(position).getSmallTitle(),
                recruitInfoList.get(position).getSmallTitle(),
                recruitInfoList.get(position).getShareImg(),
                recruitInfoList.get(position).getZhaiyao(),
                "http://jobs.example/news.php?positionID=",
                recruitInfoList.get(position).getArticleID(),
                "zp");
    }
}
