/*
 * Builds a recruitment page from a single network reply. recruitinfolist requests data once from
 * onCreate, and its callback parses the reply's "array" object into banner pictures, column
 * categories, recruitment posts, preach meetings, job fairs and a subsidy image. Each section is
 * stored in a list field and bound to its banner, grid or list view. onItemClick later reads those
 * same lists by tapped position, so each list must stay paired with the adapter built from it.
 * onClick opens the "more" screens from the header texts, and onResume/onPause report the page
 * start and end to StatService under one shared label.
 */
package com.dortanex.qts.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.enterprise.activity.WebActivity;
import com.dortanex.qts.student.adapter.ColumnGridAdapter;
import com.dortanex.qts.student.adapter.JobInfoAdapter;
import com.dortanex.qts.student.adapter.PreachGridAdapter;
import com.dortanex.qts.student.adapter.RecruitInfoAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.RecruitInfoModel;
import com.dortanex.qts.student.tools.GlideImageLoader;
import com.dortanex.qts.student.views.MyGridView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Serves as the item-click listener for all four adapter views. Header texts and the subsidy image
 * get `this` as their click listener, so their taps land in the onClick override below.
 */
public class S_ShakeActivity extends BaseActivity    implements AdapterView.OnItemClickListener
{
    Banner              banner;
    /**
     * Null until the first successful response, then replaced on each one; onItemClick indexes it
     * by the tapped position.
     */
    private List< RecruitInfoModel.ArrayBean.ToppicBean > aDImageList;
    private List< RecruitInfoModel.ArrayBean.PreachmeetlistBean > e_preachList;
    private List< RecruitInfoModel.ArrayBean.ColumnlistBean >    columnList;
    /**
     * Filled from "recruitmentlist"; its positionID and articleID feed the web page opened on a
     * tap.
     */
    private List< RecruitInfoModel.ArrayBean.RecruitmentlistBean > recruitmentlist;
    /**
     * Left empty, not null, when the reply has no "jobfairlist" array, because it is created
     * before that check.
     */
    private List< RecruitInfoModel.ArrayBean.JobfairlistBean >    jobinfolist;
    private MyGridView       e_preachGrid, grid_column;
    private ListView         recruitInfoListView,jobListview;
    private ImageView        jobSubsidies;
    private PreachGridAdapter e_preachAdapter;
    private ColumnGridAdapter columnAdapter;
    private RecruitInfoAdapter recruitInfoAdapter;
    private JobInfoAdapter    jobInfoAdapter;
    String         photoTitle;
    private RelativeLayout rl_rectivead;
    private LinearLayout   ll_sche;

    /**
     * Ignores the actionTitle argument and uses the "title" intent extra, so the launching screen
     * decides the heading.
     */
    @Override
    protected void setMyActionTitle(String actionTitle, RelativeLayout rll_back, LinearLayout rl_help)
    {
        super.setMyActionTitle(getIntent().getStringExtra("title"), rll_back, rl_help);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must contain every id that initWidget and onClick look up, or findViewById
        // returns null and the listener calls fail.
        setContentView(R.layout.activity_shark);
        initWidget();
    }

    /**
     * Views are bound and listeners wired before recruitinfolist runs, because the response
     * callback writes straight into these fields.
     */
    private void initWidget()
    {
        e_preachGrid = findViewById(R.id.e_preachGrid);
        grid_column = findViewById(R.id.grid_column);
        recruitInfoListView = findViewById(R.id.recruitInfoList);
        jobListview = findViewById(R.id.jobList);
        jobSubsidies = findViewById(R.id.jobSubsidies);
        ll_sche = findViewById(R.id.ll_sche);
        findViewById(R.id.morePreachText).setOnClickListener(this);
        findViewById(R.id.moreText).setOnClickListener(this);
        findViewById(R.id.moreRecruitInfoText).setOnClickListener(this);
         banner = (Banner) findViewById(R.id.banner_class);
         // Holds the same "title" extra that setMyActionTitle uses for the heading.
         photoTitle = getIntent().getStringExtra("title");
        banner.setFocusable(true);
        banner.setFocusableInTouchMode(true);
        banner.requestFocus();
        e_preachGrid.setOnItemClickListener(this);
        recruitInfoListView.setOnItemClickListener(this);
        grid_column.setOnItemClickListener(this);
        jobListview.setOnItemClickListener(this);
        findViewById(R.id.jobSubsidies).setOnClickListener(this);
        // recruitinfolist is called only here, so the page loads its data once per creation; "0"
        // is passed through unchanged as lastTime.
        recruitinfolist("0");
    }

     /**
      * Builds two lists in the same order as adeList: listTitle actually holds the image URLs
      * given to setImages, and listContent holds each picture's link target. A banner position
      * therefore indexes both lists and adeList alike.
      */
     private void setBanner(final List< RecruitInfoModel.ArrayBean.ToppicBean > adeList) {
        List<String> listTitle = new ArrayList<>();
        final List<String>  listContent = new ArrayList<>();
        for (int v = 0 ; v < adeList.size() ; v ++){
            listContent.add(adeList.get(v).getPhotoContent());
            listTitle.add(adeList.get(v).getPhotoUrl());
        }

//        设置 Banner 样式
        banner.setBannerStyle( BannerConfig.CIRCLE_INDICATOR );

        banner.setIndicatorGravity( BannerConfig.CENTER );
        banner.setImageLoader( new GlideImageLoader() );
        banner.setImages( listTitle );
        banner.setBannerAnimation(Transformer.DepthPage);
//        设置点击事件
         banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // An empty photoContent means the picture has no target page, so only a short
                // toast is shown.
                if(!listContent.get(position).isEmpty()){
                    Intent intent = new Intent(S_ShakeActivity.this, WebActivity.class);
                    Bundle bundle = new Bundle();
                    // Appends a question mark, so a content of a/b.php is sent as a/b.php?; the
                    // empty share fields and integralType "hd" travel as WebActivity extras.
                    bundle.putString("webUrl",  listContent.get(position) + "?");
                    bundle.putString("shareTitle", "");
                    bundle.putString("details", "");
                    bundle.putString("shareImg", adeList.get(position).getPhotoUrl());
                    bundle.putString("id", "");
                    bundle.putString("integralType", "hd");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    Toast.makeText(S_ShakeActivity.this, "敬请期待", Toast.LENGTH_SHORT).show();
                }

            }
        });
        //        自动轮播
        banner.isAutoPlay(true);
//        设置轮播时间
        banner.setDelayTime(4000);
//        banner开始轮播
        banner.start();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Must use the same page label as onPageEnd in onPause so the two calls pair up as one
        // visit.
        StatService.onPageStart(this, "云招聘");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        StatService.onPageEnd(this, "云招聘");
    }

    //    云招聘页面数据
    private void recruitinfolist(String lastTime)
    {
        String url      = "jyb202010/jyb_cloudRecruitment.php";
        final String userName = QtsApplication.basicPreferences.getString("userName", "");
        Constant.getrecruit(S_ShakeActivity.this, url, userName, lastTime, new StringCallback()
        {
            // Nothing is shown on failure; every section keeps its initial layout state.
            @Override
            public void onError(Call call, Exception e, int id)
            {
            }

            @Override
            public void onResponse(String response, int id)
            {
                // An empty reply is ignored, leaving the page unchanged.
                if (!response.isEmpty())
                {
                    JSONObject jsonObject  = JSON.parseObject(response);
                    String     descriptrion = jsonObject.getString("description");
                    String     flag         = jsonObject.getString("flag");
                    // The flag comparison ignores case, so "SUCCESS" also passes; any other flag
                    // shows the server's description in a toast.
                    if ("success".equalsIgnoreCase(flag))
                    {
                        // getString returns the nested value as JSON text, which is parsed again;
                        // this works whether "array" arrives as an object or as an encoded string.
                        JSONObject arrays = JSON.parseObject(jsonObject.getString("array"));
                         //        广告图
                        aDImageList = new ArrayList< RecruitInfoModel.ArrayBean.ToppicBean >();
                        JSONArray topArrays = JSON.parseArray(arrays.getString("toppic"));
                        for (int i = 0 ; i < topArrays.size() ; i ++){
                            RecruitInfoModel.ArrayBean.ToppicBean toppicBean = new
                                    RecruitInfoModel.ArrayBean.ToppicBean();
                            JSONObject menu = topArrays.getJSONObject(i);
                            String photoUrl = menu.getString("photoUrl");
                            String photoContent = menu.getString("photoContent");
                            toppicBean.setPhotoContent(photoContent);
                            toppicBean.setPhotoUrl(photoUrl);
                            aDImageList.add(toppicBean);
                        }
                         // The banner is set up as soon as its pictures are parsed, before the
                         // other sections are read.
                         setBanner(aDImageList);

                        JSONArray                               columnlistarray =
                                JSON.parseArray(arrays.getString("columnlist"));
                        columnList = new ArrayList<>();
                        for (int i = 0; i < columnlistarray.size(); i++)
                        {

                            JSONObject columnlistJsonObject = columnlistarray.getJSONObject(i);
                            RecruitInfoModel.ArrayBean.ColumnlistBean columnlistBean = new
                                    RecruitInfoModel.ArrayBean.ColumnlistBean();
                            // Key names are case-sensitive and mixed here ("ClassName" but
                            // "classUrl"); a mismatch yields a null field, not an error.
                            String className = columnlistJsonObject.getString("ClassName");
                            String   classID = columnlistJsonObject.getString("ClassID");
                            String   classPicUrl = columnlistJsonObject.getString("ClassPicUrl");
                            String classUrl = columnlistJsonObject.getString("classUrl");
                            columnlistBean.setClassName(className);
                            columnlistBean.setClassID(classID);
                            columnlistBean.setClassPicUrl(classPicUrl);
                            columnlistBean.setClassUrl(classUrl);
                            columnList.add(columnlistBean);
                        }
                        // A new adapter is built on each response and replaces the previous one on
                        // the grid.
                        columnAdapter = new ColumnGridAdapter( S_ShakeActivity.this, columnList);
                        grid_column.setAdapter(columnAdapter);
                        //招聘信息
                        //列表数据
                        recruitmentlist = new ArrayList<>();
                        JSONArray recruitmentlistarray = JSON.parseArray(arrays.getString
                                ("recruitmentlist"));
                        for (int i = 0; i < recruitmentlistarray.size(); i++)
                        {
                            RecruitInfoModel.ArrayBean.RecruitmentlistBean recruitmentlistBean = new
                                    RecruitInfoModel.ArrayBean.RecruitmentlistBean();
                            JSONObject recruitmentlistJsonObject = recruitmentlistarray.getJSONObject(i);
                            String           title                     =
                                    recruitmentlistJsonObject.getString("title");
                            // positionID becomes the query value of the news URL opened in
                            // onItemClick; articleID is passed there as the page id.
                            String      positionID = recruitmentlistJsonObject.getString("positionID");
                            String      zhaiyao    = recruitmentlistJsonObject.getString("zhaiyao");
                            String      defaultpicurl = recruitmentlistJsonObject.getString("defaultpicurl");
                            String                   SmallTitle                =
                                    recruitmentlistJsonObject.getString("SmallTitle");
                            String                   shareImg                  =
                                    recruitmentlistJsonObject.getString("shareImg");
                            String                   articleID                 =
                                    recruitmentlistJsonObject.getString("articleID");
                            recruitmentlistBean.setTitle(title);
                            recruitmentlistBean.setArticleID(articleID);
                            recruitmentlistBean.setZhaiyao(zhaiyao);
                            recruitmentlistBean.setDefaultpicurl(defaultpicurl);
                            recruitmentlistBean.setSmallTitle(SmallTitle);
                            recruitmentlistBean.setShareImg(shareImg);
                            recruitmentlistBean.setPositionID(positionID);
                            recruitmentlist.add(recruitmentlistBean);
                        }
                        recruitInfoAdapter = new RecruitInfoAdapter( S_ShakeActivity.this,
                                recruitmentlist);
                        recruitInfoListView.setAdapter(recruitInfoAdapter);
                        //                        宣讲会信息
                        JSONArray preachmeetlistarray = JSON.parseArray(arrays.getString("preachmeetlist"));
                        e_preachList = new ArrayList<>();
                        for (int i = 0; i < preachmeetlistarray.size(); i++)
                        {
                            JSONObject preachmeetlistJsonObject = preachmeetlistarray.getJSONObject(i);
                            RecruitInfoModel.ArrayBean.PreachmeetlistBean preachmeetlistBean = new
                                    RecruitInfoModel.ArrayBean.PreachmeetlistBean();
                            String        content = preachmeetlistJsonObject.getString("content");
                            String                 photourl                  =
                                    preachmeetlistJsonObject.getString("photourl");
                            String    title    = preachmeetlistJsonObject.getString("title");
                            String             truename          =
                                    preachmeetlistJsonObject.getString("truename");
                            String                 updatetime                =
                                    preachmeetlistJsonObject.getString("updatetime");
                            String                 username                  =
                                    preachmeetlistJsonObject.getString("username");
                            String votes                     =
                                    preachmeetlistJsonObject.getString("votes");
                            String videourl = preachmeetlistJsonObject.getString("videourl");
                            // yxj_id is the only field of this bean that onItemClick reads.
                            String    yxj_id               = preachmeetlistJsonObject.getString("yxj_id");

                            preachmeetlistBean.setContent(content);
                            preachmeetlistBean.setPhotourl(photourl);
                            preachmeetlistBean.setTitle(title);
                        preachmeetlistBean.setTruename(truename);
                            preachmeetlistBean.setUpdatetime(updatetime);
                            preachmeetlistBean.setUsername(username);
                            preachmeetlistBean.setVotes(votes);
                            preachmeetlistBean.setVideourl(videourl);
                            preachmeetlistBean.setYxj_id(yxj_id);
                            e_preachList.add(preachmeetlistBean);
                        }
                        e_preachAdapter = new PreachGridAdapter(S_ShakeActivity.this, e_preachList);
                        e_preachGrid.setAdapter( e_preachAdapter);
                        //                        招聘会信息
                        jobinfolist = new ArrayList<>();
                        JSONArray jobfairlistarray = JSON.parseArray(arrays.getString("jobfairlist"));
                        // jobfairlist is the only section checked for absence: a missing key makes
                        // parseArray return null, and the whole ll_sche block is hidden.
                        if (jobfairlistarray!=null) {
                            for (int i = 0; i < jobfairlistarray.size(); i++) {
                                RecruitInfoModel.ArrayBean.JobfairlistBean jobfairlistBean = new
                                        RecruitInfoModel.ArrayBean.JobfairlistBean();
                                JSONObject jobfairlistJsonObject = jobfairlistarray.getJSONObject(i);
                                String title = jobfairlistJsonObject.getString("title");
                                String articleID = jobfairlistJsonObject.getString("articleID");
                                String zhaiyao = jobfairlistJsonObject.getString("zhaiyao");
                                String SmallTitle = jobfairlistJsonObject.getString("SmallTitle");
                                String shareImg = jobfairlistJsonObject.getString("shareImg");
                                jobfairlistBean.setTitle(title);
                                jobfairlistBean.setArticleID(articleID);
                                jobfairlistBean.setZhaiyao(zhaiyao);
                                jobfairlistBean.setShareImg(shareImg);
                                jobfairlistBean.setSmallTitle(SmallTitle);
                                jobinfolist.add(jobfairlistBean);
                            }
                            // The adapter is set only when the array exists, so a hidden section
                            // keeps no adapter.
                            jobInfoAdapter = new JobInfoAdapter(S_ShakeActivity.this, jobinfolist);
                            jobListview.setAdapter(jobInfoAdapter);
                        }else {
                            ll_sche.setVisibility(View.GONE);
                        }
                        // The image from bullshowlist goes into jobSubsidies. Tapping that image
                        // always opens the job-subsidy form, whatever the server sends.
                        JSONObject bullshow = JSON.parseObject(arrays.getString("bullshowlist"));
                        bullshow.getString("name");
                        String     buPhotourl           = bullshow.getString("photourl");
                        // Glide loads the image asynchronously into jobSubsidies and binds the
                        // request to this activity's lifecycle.
                        Glide.with( S_ShakeActivity.this).load( buPhotourl).into(jobSubsidies);
                    }
                    else
                    {
                        // descriptrion is read before the flag check so that a failed reply can
                        // still show the server's message.
                        Toast.makeText(S_ShakeActivity.this, descriptrion, Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
    }

    @Override
    public void onClick(View view)
    {
        // super.onClick runs first, so clicks that BaseActivity handles (such as its action-bar
        // views) still work; the switch only adds this page's ids.
        super.onClick(view);
        switch (view.getId())
        {
             case R.id.morePreachText:
                startActivity(new Intent(this, S_MorePreachActivity.class));
                break;
             case R.id.moreText:
                startActivity(new Intent(this, JobNoticeActivity.class));
                break;
            case R.id.moreRecruitInfoText:
                startActivity(new Intent(this, S_MoreRecruitInfoActivity.class));
                break;
            // The same image that Glide fills is the entry point to the subsidy screen.
            case R.id.jobSubsidies:
                startActivity(new Intent(this, S_jobSubsidiesActivity.class));
                break;

              default:
                break;
        }
    }

    /**
     * Copies each argument into a Bundle under fixed keys (actionTtile becomes "actionTitle", Url
     * becomes "webUrl") and starts cls. Callers must pass the arguments in this exact order, since
     * they are all Strings and a swap would not be caught at compile time.
     */
    private void openWeb1(Context context, Class< ? > cls, String actionTtile, String shareTitle, String shareImg, String details, String Url, String id, String integralType)
    {
        Intent intent = new Intent(context, cls);
        Bundle bundle = new Bundle();
        bundle.putString("actionTitle", actionTtile);
        bundle.putString("webUrl", Url);
        bundle.putString("shareTitle", shareTitle);
        bundle.putString("shareImg", shareImg);
        bundle.putString("id", id);
        bundle.putString("details", details);
        bundle.putString("integralType", integralType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    //    listview 点击
    @Override
    public void onItemClick(AdapterView< ? > parent, View view, int position, long id)
    {
        //        宣讲会跳转
          if (parent == e_preachGrid)
        {
            Intent intent = new Intent(S_ShakeActivity.this, CloudPreachActivity.class);
            // Only yxj_id is passed, so CloudPreachActivity must load the meeting details itself.
            intent.putExtra("yxj_id", e_preachList.get(position).getYxj_id());
            startActivity(intent);
        }
          else if (parent == grid_column)
        {
            Intent intent = new Intent(this, RecruitInfoActivity.class);
            // The column's name is sent as "title", the same extra key this activity reads for its
            // own heading.
            intent.putExtra("ClassID", columnList.get(position).getClassID());
            intent.putExtra("title", columnList.get(position).getClassName());
            startActivity(intent);
        }

        else if (parent == recruitInfoListView)
    {
        // Both shareTitle and smallTitle come from getSmallTitle, so "actionTitle" and
        // "shareTitle" receive the same text.
        String shareTitle      = recruitmentlist.get(position).getSmallTitle();
        String smallTitle      = recruitmentlist.get(position).getSmallTitle();
        String shareImg        = recruitmentlist.get(position).getShareImg();
        String zhaiyao         = recruitmentlist.get(position).getZhaiyao();
        String positionID = recruitmentlist.get(position).getPositionID();
        // The page URL ends with the post's positionID; a positionID of 17, for example, makes the
        // URL end in positionID=17. articleID is passed as "id", and "zp" as integralType.
        openWeb1(S_ShakeActivity.this, WebActivity.class, shareTitle, smallTitle, shareImg, zhaiyao, "http://news.example/d1zk_news.php?positionID=" + positionID, recruitmentlist.get(position).getArticleID(), "zp");
    }
    else if (parent == jobListview){
            // Mirrors the recruitment branch, except that the job fair's articleID supplies both
            // the ygID query value and the "id" extra.
            String shareTitle      = jobinfolist.get(position).getSmallTitle();
            String smallTitle      = jobinfolist.get(position).getSmallTitle();
            String shareImg        = jobinfolist.get(position).getShareImg();
            String zhaiyao         = jobinfolist.get(position).getZhaiyao();
            String articleID = jobinfolist.get(position).getArticleID();
            openWeb1(S_ShakeActivity.this, WebActivity.class,
                    shareTitle, smallTitle, shareImg, zhaiyao,
                    "http://news.example/show_rec_pre.php?ygID=" + articleID, jobinfolist.get(position).getArticleID(), "zp");
    }
    }
}
