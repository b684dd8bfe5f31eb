/*
 * Builds a scrolling training-camp page: one POST-style request for the current user's home feed
 * fills three image banners, a column grid, a college spinner, live/classroom/consult teasers, a
 * paged tutor grid with dot indicators, and a hot-organisation list. initWidget binds every view
 * and click listener first, then calls pushList, whose callback parses each JSON section into
 * model beans and hands them to adapters, banners and the fields that onClick later reads. The
 * tutor pager and its dot row share curIndex, which both turns the right dot on and maps a grid
 * tap to a list index. Video playback is released on pause and statistics page start/end are
 * paired in onResume/onPause.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.adapter.CloudColumnAdapter;
import com.dortanex.qts.student.adapter.CompanyHotAdapter;
import com.dortanex.qts.student.adapter.GridViewAdapter;
import com.dortanex.qts.student.adapter.SpeViewPagerAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.SpecialTrainingCampModel;
import com.dortanex.qts.student.tools.GlideImageLoader;
import com.dortanex.qts.student.webview.S_MentorLeadsDetailsWebViewActivity;
import com.dortanex.qts.enterprise.activity.WebActivity;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.angmarch.views.NiceSpinner;

/**
 * Passing this to setOnClickListener means BaseActivity is a View.OnClickListener, so every
 * registered view ends up in the onClick switch below.
 */
public class SpecialTrainingCampActivity extends BaseActivity {

    /**
     * Grid of columns; its item position indexes straight into columnList, so the adapter must be
     * built from that same list.
     */
    private GridView grid_column;
    private ImageView iv_cloudclass,iv_cloudoffice,iv_video;
    /**
     * Filled by the response callback; stays null until a successful response, so grid taps can
     * only happen after the adapter is set from it.
     */
    private List<SpecialTrainingCampModel.ArrayBean.ColumnlistBean> columnList;
    private List<SpecialTrainingCampModel.ArrayBean.CollegelistBean> collegelist;
    private List<SpecialTrainingCampModel.ArrayBean.YunzslistBean> yunlist;
    /**
     * Cloud classroom items in response order; item 0 feeds the text link and list jump, item 1
     * feeds the thumbnail and detail page.
     */
    private List<SpecialTrainingCampModel.ArrayBean.CloudClassroomlistBean> ccloudlist;
    /**
     * Inside pushList a local JSONArray has the same name, so the callback writes this field
     * through the SpecialTrainingCampActivity.this qualifier.
     */
    List<SpecialTrainingCampModel.ArrayBean.LivelistBean> livelist;
    private NiceSpinner niceSpinner;
    private Banner banner,banner_middle,banner_bottom;
    private TextView tv_v_live,tv_class,tv_cloudoffice;
    private CloudColumnAdapter cloudColumnAdapter;
    private JzvdStd videoplayer;
    private RelativeLayout rl_hot_g;
    /**
     * Top banner beans; setBanner's click handler reads photo URLs back from this list by banner
     * position.
     */
    private List<SpecialTrainingCampModel.ArrayBean.ToppicBean> aDImageList;
    private List<SpecialTrainingCampModel.ArrayBean.MidpicBean> midpicList;
    private List<SpecialTrainingCampModel.ArrayBean.BottompicBean> bottomList;
    /**
     * Tutors shown in the paged grid; every page's adapter gets the whole list and picks its own
     * slice by page number and pageSize.
     */
    private List<SpecialTrainingCampModel.ArrayBean.TutorlistBean> recommendlist;
    /**
     * Hot organisation beans; position in listview_hot maps one to one onto this list.
     */
    private List<SpecialTrainingCampModel.ArrayBean.HotBodylistBean> hotlist;
    /**
     * One inflated GridView per tutor page, in page order, handed to the ViewPager adapter.
     */
    private List<View> mPagerList;
    private ViewPager mPager;
    private LinearLayout mLlDot;
    private ListView listview_hot;
    /**
     * Number of tutor pages, computed from recommendlist size before setOvalLayout adds that many
     * dots.
     */
    private int pageCount;
    /**
     * Tutors per page; used both to split pages and to turn a page-local tap position into a list
     * index.
     */
    private int pageSize = 3;
    /**
     * Page the ViewPager last reported as selected; starts at 0 because the first dot is shown as
     * selected by default.
     */
    private int curIndex = 0;
    private LayoutInflater inflater;
    private CompanyHotAdapter hotAdapter;
    private LinearLayout ll_famous,ll_tech;
    /**
     * Values captured while parsing the classroom and consult lists so that onClick can start the
     * list or detail screens without reparsing; all stay null until a response with enough items
     * arrives.
     */
    private String classcaseid,classtitle,cloudthumb,cloudoffice,cloudofficetitle,cloudvideo,cloudteacher,cloudtitle,clouddes,cloudhits;
    private String officevideo,officeteacher,officetitle,officethumb,officedes,officehits;
    RelativeLayout rl_lived;
    private ImageView iv_play;
    /**
     * livestate holds the live state of the last live item parsed; url, videotitle and videopic
     * come from the second live item and are passed to the live screen on click.
     */
    String livestate,url=null,live_v_Url,videopic,videotitle;
    @Override
    protected void setMyActionTitle(String actionTitle, RelativeLayout rl_right, LinearLayout ibt_left) {
        actionTitle=getIntent().getStringExtra("title");
        super.setMyActionTitle(actionTitle, rl_right, ibt_left);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base activity is set up before this layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_trainingcamp_head);
        // Must run after setContentView, since every findViewById inside it needs the inflated
        // layout or it returns null.
        initWidget();
    }

    /**
     * Binds views, styles the spinner, registers click handlers and finally starts the data
     * request; click handlers that read lists rely on those lists being filled by the request
     * before a tap.
     */
    private void initWidget() {
        // These two containers are wired without keeping a field, because onClick only needs their
        // ids.
        findViewById(R.id.ll_microLive).setOnClickListener(this);
        findViewById(R.id.ll_microClass).setOnClickListener(this);
        // 专栏栏目表格
        grid_column = (GridView)findViewById(R.id.grid_column);
        niceSpinner= (NiceSpinner) findViewById(R.id.nice_spinner);
        banner= (Banner) findViewById(R.id.banner_class);
        tv_v_live= (TextView) findViewById(R.id.tv_v_live);
        tv_class= (TextView) findViewById(R.id.tv_class);
        tv_cloudoffice= (TextView) findViewById(R.id.tv_cloudoffice);
        iv_cloudclass= (ImageView) findViewById(R.id.iv_cloudclass);
        iv_cloudoffice= (ImageView) findViewById(R.id.iv_cloudoffice);
        videoplayer= (JzvdStd) findViewById(R.id.videoplayer);
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mLlDot = (LinearLayout) findViewById(R.id.ll_dot);
        banner_middle= (Banner) findViewById(R.id.banner_middle);
        banner_bottom= (Banner) findViewById(R.id.banner_bottom);
        listview_hot= (ListView) findViewById(R.id.hot_company_listv);
        iv_video= (ImageView) findViewById(R.id.iv_video);
        ll_famous= (LinearLayout) findViewById(R.id.ll_famous);
        ll_tech= (LinearLayout) findViewById(R.id.ll_tech);
        rl_hot_g= (RelativeLayout) findViewById(R.id.rl_hot_g);
        rl_lived= (RelativeLayout) findViewById(R.id.rl_lived);
        iv_play= (ImageView) findViewById(R.id.iv_play);
        // Kept for later inflation of pager pages and indicator dots inside the response callback.
        inflater = LayoutInflater.from(this);
        // The spinner is styled here, but its entries only appear once the college list arrives.
        niceSpinner.setBackgroundResource(R.drawable.textview_round_border);
        niceSpinner.setTextColor(Color.WHITE);
        niceSpinner.setTextSize(13f);
        niceSpinner.setGravity(Gravity.CENTER);
        iv_cloudclass.setOnClickListener(this);
        rl_hot_g.setOnClickListener(this);
        tv_class.setOnClickListener(this);
        tv_cloudoffice.setOnClickListener(this);
        iv_cloudoffice.setOnClickListener(this);
        tv_v_live.setOnClickListener(this);
        ll_famous.setOnClickListener(this);
        rl_lived.setOnClickListener(this);
        // Opens the column list screen for the tapped column, passing that column's caseid and
        // name as the title.
        grid_column.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(SpecialTrainingCampActivity.this, CloudClassActivity.class);
                intent.putExtra("caseid",columnList.get(position).getCaseid());
                intent.putExtra("title",columnList.get(position).getClassName());
                startActivity(intent);
            }
        });
        // Opens the shared web screen for the tapped organisation, with its share URL, name,
        // summary, logo and user id, tagged with integral type "hd".
        listview_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(SpecialTrainingCampActivity.this, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("webUrl", hotlist.get(position).getShareUrl());
                bundle.putString("actionTitle", hotlist.get(position).getTruename());
                bundle.putString("details", hotlist.get(position).getZhaiyao());
                bundle.putString("shareImg", hotlist.get(position).getComlogo());
                bundle.putString("id", hotlist.get(position).getUserid());
                bundle.putString("integralType", "hd");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Called last so every view the callback touches is already bound.
        pushList();
    }
    /**
     * Adds one dot per page and highlights the first. It reads child 0 of mLlDot only when at
     * least one dot exists. Each call appends pageCount more dots and another
     * page listener to whatever is already there.
     */
    public void setOvalLayout() {

        // One dot per page; with pageCount 3 the row gains three dots.
        for (int i = 0; i < pageCount; i++) {
            mLlDot.addView(inflater.inflate(R.layout.dot, null));
        }
        //默认显示第一页
        if (mLlDot.getChildCount() > 0) {
            mLlDot.getChildAt(0).findViewById(R.id.v_dot)
                    .setBackgroundResource(R.drawable.dot_selected);
        }
        // Keeps the dot row and curIndex in step with the visible page; the tutor grid click
        // handlers depend on curIndex being current.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switches the old page's dot back to normal before marking the new one, so
                // exactly one dot shows as selected after each page change.
                mLlDot.getChildAt(curIndex)
                        .findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_normal);
                mLlDot.getChildAt(position)
                        .findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_selected);
                // Stored after the dots are updated so the next change knows which dot to reset,
                // and so tutor taps compute their list index from this page.
                curIndex = position;

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    /**
     * Requests the feed for the stored user name and, on a successful flag, rebuilds every section
     * in a fixed order: top banner, columns, colleges, live items, classrooms, consult items,
     * tutor pages, middle banner, hot organisations, bottom banner.
     */
    private void pushList() {
        // Falls back to an empty user name when none is stored in basic preferences.
        String userName= QtsApplication.basicPreferences.getString("userName","");
        // Relative script path; Constant.getpushList receives it together with the user name and
        // this callback.
        String mURL = "jyb202010/jyb_cloudZhiDa.php";
        Constant.getpushList(this, userName, mURL, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Failures are only logged; the page keeps its empty views and no retry is
                        // made.
                        Log.e("TAG","云职大获取数据失败"+e.toString());
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body is ignored silently, leaving the page unfilled.
                        if( !(response.isEmpty()) ){
                            JSONObject jsonObject = JSON.parseObject(response);
                            String flag=jsonObject.getString("flag");
                            // The flag match ignores case, so "Success" or "SUCCESS" also take the
                            // parsing path.
                            if ("success".equalsIgnoreCase(flag)){
                                // The "array" member is read as a string and parsed again, so
                                // every section below is looked up by key on this nested object.
                                JSONObject SchoolList = JSON.parseObject(jsonObject.getString("array"));
                                 //获取顶部轮播
                                aDImageList = new ArrayList<>();
                                JSONArray jsarray_ad = JSON.parseArray(SchoolList.getString("toppic"));
                                for(int i=0;i<jsarray_ad.size();i++){
                                    SpecialTrainingCampModel.ArrayBean.ToppicBean toppicBean=new SpecialTrainingCampModel.ArrayBean.ToppicBean();
                                    JSONObject object = jsarray_ad.getJSONObject(i);
                                    String photoUrl=object.getString("photoUrl");
                                    String photoContent=object.getString("photoContent");
                                    toppicBean.setPhotoContent(photoContent);
                                    toppicBean.setPhotoUrl(photoUrl);
                                    aDImageList.add(toppicBean);
                                }
                                setBanner(aDImageList);
                                // The section holding the banner is only shown once a successful
                                // response has arrived.
                                ll_tech.setVisibility(View.VISIBLE);
                                //栏目
                                JSONArray columnlist = JSON.parseArray(SchoolList.getString("columnlist"));
                                columnList = new ArrayList<>();
                                for(int i=0;i<columnlist.size();i++){
                                    JSONObject object = columnlist.getJSONObject(i);
                                    SpecialTrainingCampModel.ArrayBean.ColumnlistBean collegeBean=new SpecialTrainingCampModel.ArrayBean.ColumnlistBean();
                                    String className=object.getString("ClassName");
                                    String ClassID=object.getString("ClassID");
                                    String u=object.getString("ClassPicUrl");
                                    String caseid=object.getString("caseid");
                                    collegeBean.setClassName(className);
                                    collegeBean.setClassID(ClassID);
                                    collegeBean.setClassPicUrl(u);
                                    collegeBean.setCaseid(caseid);
                                    columnList.add(collegeBean);
                                }
                                // A new adapter each time the response is handled replaces any
                                // earlier grid contents.
                                cloudColumnAdapter=new CloudColumnAdapter(SpecialTrainingCampActivity.this,columnList);
                                grid_column.setAdapter(cloudColumnAdapter);
                                //一流学院
                                JSONArray jsarray_college = JSON.parseArray(SchoolList.getString("collegelist"));
                                collegelist = new ArrayList<>();
                                // Plain name list built in step with collegelist, so spinner index
                                // i matches collegelist index i.
                                List<String>list=new ArrayList<>();
                                for(int i=0;i<jsarray_college.size();i++){
                                    JSONObject object = jsarray_college.getJSONObject(i);
                                    SpecialTrainingCampModel.ArrayBean.CollegelistBean collegeBean=new SpecialTrainingCampModel.ArrayBean.CollegelistBean();
                                    String className=object.getString("ClassName");
                                    String ClassID=object.getString("ClassID");
                                    collegeBean.setClassName(className);
                                    list.add(className);
                                    collegeBean.setClassID(ClassID);
                                    collegelist.add(collegeBean);
                                }
                                // The spinner shows only the college names; collegelist keeps the
                                // matching ids.
                                niceSpinner.attachDataSource(list);
                                //获取云视讯
                                JSONArray livelist = JSON.parseArray(SchoolList.getString("livelist"));
                                SpecialTrainingCampActivity.this.livelist = new ArrayList<>();
                                for(int i=0;i<livelist.size();i++){
                                    JSONObject object = livelist.getJSONObject(i);
                                    SpecialTrainingCampModel.ArrayBean.LivelistBean collegeBean=new SpecialTrainingCampModel.ArrayBean.LivelistBean();
                                    String liveName=object.getString("liveName");
                                    String liveUrl=object.getString("liveUrl");
                                    String livepic=object.getString("livePic");
                                    String islive=object.getString("islive");
                                    // Written straight into the field on every pass, so after the
                                    // loop it holds the last item's state, which the live click
                                    // handler checks.
                                    livestate=object.getString("livestate");
                                   collegeBean.setLiveName(liveName);
                                    collegeBean.setLiveUrl(liveUrl);
                                    collegeBean.setLivePic(livepic);
                                    collegeBean.setIslive(islive);
                                    collegeBean.setLivestate(livestate);
                                    SpecialTrainingCampActivity.this.livelist.add(collegeBean);
                                    // Reset to item 0's name on every pass; with any items the
                                    // link ends up showing the first live item.
                                    tv_v_live.setText(SpecialTrainingCampActivity.this.livelist.get(0).getLiveName());
                                    // Only the second live item feeds the video tile; with fewer
                                    // than two items url, videotitle and videopic stay null.
                                    if(i==1){
                                        url=SpecialTrainingCampActivity.this.livelist.get(1).getLiveUrl();
                                        videotitle=SpecialTrainingCampActivity.this.livelist.get(1).getLiveName();
                                        videopic=SpecialTrainingCampActivity.this.livelist.get(1).getLivePic();
                                        // With state "yes" the second item's picture and a play
                                        // icon are shown; with "no" the picture is shown and the
                                        // player view is hidden; any other value leaves the tile
                                        // as laid out.
                                        if("yes".equals(livestate)){
                                            Glide.with(SpecialTrainingCampActivity.this).load(SpecialTrainingCampActivity.this.livelist.get(1).getLivePic()).into(iv_video);
                                            iv_video.setVisibility(View.VISIBLE);
                                            iv_play.setVisibility(View.VISIBLE);
                                        }else if("no".equals(livestate)){
                                            iv_video.setVisibility(View.VISIBLE);
                                            videoplayer.setVisibility(View.GONE);
                                            Glide.with(SpecialTrainingCampActivity.this).load(SpecialTrainingCampActivity.this.livelist.get(1).getLivePic()).into(iv_video);
                                        }
                                    }

                                }
                                //获取云课堂
                                JSONArray cloudlist = JSON.parseArray(SchoolList.getString("cloudClassroomlist"));
                                // Classroom items are parsed the same way as consult items below,
                                // but feed iv_cloudclass, tv_class and the cloud fields.
                                ccloudlist = new ArrayList<>();
                                for(int i=0;i<cloudlist.size();i++){
                                    JSONObject object = cloudlist.getJSONObject(i);

                                    SpecialTrainingCampModel.ArrayBean.CloudClassroomlistBean collegeBean=new SpecialTrainingCampModel.ArrayBean.CloudClassroomlistBean();
                                    String thumbnail=object.getString("thumbnail");
                                    String videoID=object.getString("videoID");
                                    String caseid=object.getString("caseid");
                                    String title=object.getString("title");
                                    String leadteacher=object.getString("leadteacher");
                                    String description=object.getString("description");
                                    String adaptive=object.getString("adaptive");
                                    String hits=object.getString("hits");
                                    collegeBean.setThumbnail(thumbnail);
                                    collegeBean.setVideoID(videoID);
                                    collegeBean.setCaseid(caseid);
                                    collegeBean.setTitle(title);
                                    collegeBean.setAdaptive(adaptive);
                                    collegeBean.setDescription(description);
                                    collegeBean.setLeadteacher(leadteacher);
                                    collegeBean.setHits(hits);
                                    ccloudlist.add(collegeBean);
                                    // Reset to item 0's title on every pass, so the link text
                                    // always names the first classroom item.
                                    tv_class.setText(ccloudlist.get(0).getTitle());
                                    // Item 1 supplies the detail fields and the rounded thumbnail;
                                    // its "adaptive" value is stored as the video passed to the
                                    // detail screen.
                                    if(i==1){
                                        cloudteacher=ccloudlist.get(1).getLeadteacher();
                                        cloudvideo=ccloudlist.get(1).getAdaptive();
                                        clouddes=ccloudlist.get(1).getDescription();
                                        cloudtitle=ccloudlist.get(1).getTitle();
                                        cloudthumb=ccloudlist.get(1).getThumbnail();
                                        cloudhits=ccloudlist.get(1).getHits();
                                        // Thumbnail corners are rounded with a 10 px radius before
                                        // loading.
                                        RequestOptions options=RequestOptions.bitmapTransform(new RoundedCorners(10));
                                        Glide.with(SpecialTrainingCampActivity.this).load(ccloudlist.get(1).getThumbnail()).apply(options).into(iv_cloudclass);
                                    }else {
                                        // Every index other than 1 rewrites these from item 0, so
                                        // they always end up holding item 0's caseid and title for
                                        // the list jump.
                                        classcaseid=ccloudlist.get(0).getCaseid();//跳转云课堂列表参数
                                        classtitle=ccloudlist.get(0).getTitle();
                                    }
                                }
                                //获取云咨询
                                JSONArray yunlist = JSON.parseArray(SchoolList.getString("yunzslist"));
                               // Fills the consult field; the local array with the same name is
                               // only the parsed JSON.
                               SpecialTrainingCampActivity. this.yunlist = new ArrayList<>();
                                for(int i=0;i<yunlist.size();i++){
                                    JSONObject object = yunlist.getJSONObject(i);

                                    SpecialTrainingCampModel.ArrayBean.YunzslistBean collegeBean=new SpecialTrainingCampModel.ArrayBean.YunzslistBean();
                                    String thumbnail=object.getString("thumbnail");
                                    String videoID=object.getString("videoID");
                                    String caseid=object.getString("caseid");
                                    String title=object.getString("title");
                                    String leadteacher=object.getString("leadteacher");
                                    String description=object.getString("description");
                                    String adaptive=object.getString("adaptive");
                                    String hits=object.getString("hits");
                                    collegeBean.setThumbnail(thumbnail);
                                    collegeBean.setVideoID(videoID);
                                    collegeBean.setCaseid(caseid);
                                    collegeBean.setTitle(title);
                                    collegeBean.setLeadteacher(leadteacher);
                                    collegeBean.setDescription(description);
                                    collegeBean.setAdaptive(adaptive);
                                    collegeBean.setHits(hits);
                                    SpecialTrainingCampActivity.this.yunlist.add(collegeBean);
                                    // Same pattern as classrooms: the link shows item 0's title
                                    // and item 1 fills iv_cloudoffice and the office fields.
                                    tv_cloudoffice.setText(SpecialTrainingCampActivity.this.yunlist.get(0).getTitle());
                                    if(i==1){
                                        officeteacher=SpecialTrainingCampActivity.this.yunlist.get(1).getLeadteacher();
                                        officevideo=SpecialTrainingCampActivity.this.yunlist.get(1).getAdaptive();
                                        officedes=SpecialTrainingCampActivity.this.yunlist.get(1).getDescription();
                                        officetitle=SpecialTrainingCampActivity.this.yunlist.get(1).getTitle();
                                        officethumb=SpecialTrainingCampActivity.this.yunlist.get(1).getThumbnail();
                                        officehits=SpecialTrainingCampActivity.this.yunlist.get(1).getHits();
                                        RequestOptions options=RequestOptions.bitmapTransform(new RoundedCorners(10));
                                        Glide.with(SpecialTrainingCampActivity.this).load(SpecialTrainingCampActivity.this.yunlist.get(1).getThumbnail()).apply(options).into(iv_cloudoffice);
                                    }else {
                                        // Any index except 1 stores item 0's caseid and title,
                                        // used when the consult title is tapped.
                                        cloudoffice=SpecialTrainingCampActivity.this.yunlist.get(0).getCaseid();//跳转云课堂列表参数
                                        cloudofficetitle=SpecialTrainingCampActivity.this.yunlist.get(0).getTitle();
                                    }
                                }
                                //获取名师推荐
                                JSONArray jsarray_famous = JSON.parseArray(SchoolList.getString("tutorlist"));
                                // Tutors are kept in response order; the pager slices this order
                                // into pages of pageSize.
                                recommendlist = new ArrayList<>();

                                for(int i=0;i<jsarray_famous.size();i++){
                                    JSONObject object = jsarray_famous.getJSONObject(i);

                                    SpecialTrainingCampModel.ArrayBean.TutorlistBean collegeBean=new SpecialTrainingCampModel.ArrayBean.TutorlistBean();
                                    String tutorid=object.getString("tutorid");
                                    String username=object.getString("username");
                                    String truename=object.getString("truename");
                                    String tutortype=object.getString("tutortype");
                                    String level=object.getString("level");
                                    String fans=object.getString("fans");
                                    String photoUrl=object.getString("photoUrl");
                                    String introduce=object.getString("introduce");
                                    String updatetime=object.getString("updatetime");
                                    String shareUrl=object.getString("shareUrl");

                                    collegeBean.setTutorid(tutorid);
                                    collegeBean.setUsername(username);
                                    collegeBean.setTruename(truename);
                                    collegeBean.setTutortype(tutortype);
                                    collegeBean.setLevel(level);
                                    collegeBean.setFans(fans);
                                    collegeBean.setPhotoUrl(photoUrl);
                                    collegeBean.setIntroduce(introduce);
                                    collegeBean.setUpdatetime(updatetime);
                                    collegeBean.setShareUrl(shareUrl);
                                    recommendlist.add(collegeBean);
                                }

                                // Rounds up so a partial last page still gets a page: 7 tutors
                                // with pageSize 3 gives ceil(7.0 / 3) = ceil(2.33) = 3 pages; 0
                                // tutors gives 0 pages.
                                pageCount = (int) Math.ceil(recommendlist.size() * 1.0 / pageSize);
                                mPagerList = new ArrayList<View>();

                                for (int page = 0; page < pageCount; page++) {
                                    GridView gridView=null;
                                    // Inflates one grid per page with the pager as layout parent
                                    // but without attaching it; the pager adapter attaches it.
                                    try{
                                        gridView= (GridView) inflater.inflate(
                                                R.layout.gridview, mPager, false);

                                    }
                                    catch (Exception e){
                                        Log.i("Flage",""+e);
                                    }

                                    // Each page's adapter gets the full list, its page number and
                                    // pageSize, and shows its own slice from them.
                                    gridView.setAdapter(new GridViewAdapter(SpecialTrainingCampActivity.this,
                                            recommendlist, page, pageSize));
                                    mPagerList.add(gridView);
                                    //点击事件跳转个人详情
                                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Page-local position plus the start of the selected
                                            // page: tapping position 1 while curIndex is 2 gives 1
                                            // + 2 * 3 = 7, the eighth tutor.
                                            int realPosition = position + curIndex * pageSize;
                                            Intent intent=new Intent(SpecialTrainingCampActivity.this,S_MentorLeadsDetailsWebViewActivity.class);
                                            intent.putExtra("webUrl",recommendlist.get(realPosition).getShareUrl());
                                            // Share title is the tutor's real name followed by
                                            // type and level in full-width parentheses.
                                            intent.putExtra("shareTitle",recommendlist.get(realPosition).getTruename()+"（"+recommendlist.get(realPosition).getTutortype()+recommendlist.get(realPosition).getLevel()+"）");
                                            intent.putExtra("details",recommendlist.get(realPosition).getIntroduce());
                                            intent.putExtra("shareImg",recommendlist.get(realPosition).getPhotoUrl());
                                            intent.putExtra("id",recommendlist.get(realPosition).getTutorid());
                                            intent.putExtra("tid",recommendlist.get(realPosition).getUsername());
                                            // An empty integral type is sent for tutors, unlike
                                            // the "hd" used for organisations and banners.
                                            intent.putExtra("integralType","");
                                            startActivity(intent);
                                        }
                                    });

                                }
                                // The adapter is set before setOvalLayout so the dots and the page
                                // listener match the pages just built.
                                mPager.setAdapter(new SpeViewPagerAdapter(mPagerList));
                                setOvalLayout();
                                //获取中部轮播广告图片
                                midpicList=new ArrayList<>();

                                // Middle banner entries have the same shape as the top ones: image
                                // URL plus link target in photoContent.
                                JSONArray jsarray_bom = JSON.parseArray(SchoolList.getString("midpic"));
                                for(int i=0;i<jsarray_bom.size();i++){
                                    SpecialTrainingCampModel.ArrayBean.MidpicBean midpicBean=new SpecialTrainingCampModel.ArrayBean.MidpicBean();
                                    JSONObject object = jsarray_bom.getJSONObject(i);
                                    String photoUrl=object.getString("photoUrl");
                                    String photoContent=object.getString("photoContent");
                                    midpicBean.setPhotoContent(photoContent);
                                    midpicBean.setPhotoUrl(photoUrl);
                                    midpicList.add(midpicBean);
                                }
                                // Banner setup runs after the list is complete, because the banner
                                // copies URLs out of it at that time.
                                setmidBanner(midpicList);
                                //获取企业热点
                                JSONArray hotlist = JSON.parseArray(SchoolList.getString("hotBodylist"));
                                // Fills the hotlist field that listview_hot's click handler reads;
                                // the local array of the same name is only the parsed JSON.
                                SpecialTrainingCampActivity.this.hotlist = new ArrayList<>();
                                for(int i=0;i<hotlist.size();i++){
                                    JSONObject object = hotlist.getJSONObject(i);
                                    SpecialTrainingCampModel.ArrayBean.HotBodylistBean collegeBean=new SpecialTrainingCampModel.ArrayBean.HotBodylistBean();
                                    String comlogo=object.getString("comlogo");
                                    // The JSON "truename" value is stored as the bean's truename,
                                    // which the list click uses as the web screen title.
                                    String username=object.getString("truename");
                                    String uid=object.getString("userid");
                                    String zhaiyao=object.getString("zhaiyao");
                                    String shareUrl=object.getString("shareUrl");
                                    collegeBean.setComlogo(comlogo);
                                    collegeBean.setTruename(username);
                                    collegeBean.setUserid(uid);
                                    collegeBean.setZhaiyao(zhaiyao);
                                    collegeBean.setShareUrl(shareUrl);
                                    SpecialTrainingCampActivity.this.hotlist.add(collegeBean);

                                }
                                // The adapter gets the same list object the item click handler
                                // indexes, so positions line up.
                                hotAdapter=new CompanyHotAdapter(SpecialTrainingCampActivity.this,SpecialTrainingCampActivity.this.hotlist);
                                listview_hot.setAdapter(hotAdapter);

                                //获取底部轮播广告图片
                                bottomList = new ArrayList<>();
                                // Bottom banner entries follow the same photoUrl and photoContent
                                // shape as the other two banners.
                                JSONArray jsarray_bot = JSON.parseArray(SchoolList.getString("bottompic"));
                                for(int i=0;i<jsarray_bot.size();i++){
                                    SpecialTrainingCampModel.ArrayBean.BottompicBean bottompicBean=new SpecialTrainingCampModel.ArrayBean.BottompicBean();
                                    JSONObject object = jsarray_bot.getJSONObject(i);
                                    String photoUrl=object.getString("photoUrl");
                                    String photoContent=object.getString("photoContent");
                                    bottompicBean.setPhotoContent(photoContent);
                                    bottompicBean.setPhotoUrl(photoUrl);
                                    bottomList.add(bottompicBean);
                                }
                                setbotBanner(bottomList);
                            }else{
                                // A non-success flag shows the server's description text and
                                // leaves every section unfilled.
                                Toast.makeText(SpecialTrainingCampActivity.this,jsonObject.getString("description"),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Splits the beans into parallel URL and link lists, configures a circle indicator with
     * depth-page animation and Glide loading, then starts auto play; taps on slides with a
     * non-empty link open the web screen.
     */
    private void setBanner(final List<SpecialTrainingCampModel.ArrayBean.ToppicBean> aDImageList) {
        final List<String> photoUrls=new ArrayList<>();
        final List<String> photoContents= new ArrayList<>();
        // Index i of photoUrls and photoContents always describes the same slide, which the click
        // handler depends on.
        for (int i=0;i<aDImageList.size();i++){
            photoContents.add(aDImageList.get(i).getPhotoContent());
            photoUrls.add(aDImageList.get(i).getPhotoUrl());
        }
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(photoUrls);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage);
        //轮播显示点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // A slide whose link text is empty is shown but ignores taps.
                if(!photoContents.get(position).isEmpty()){
                    Intent intent = new Intent(SpecialTrainingCampActivity.this,WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("webUrl", photoContents.get(position));
                    bundle.putString("shareTitle", "");
                    bundle.putString("details", "");
                    // The share image is the slide's own picture, read back from the bean list by
                    // the same position.
                    bundle.putString("shareImg", aDImageList.get(position).getPhotoUrl());
                    bundle.putString("id", "");
                    bundle.putString("integralType", "hd");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        // Auto play is enabled before start so rotation begins as soon as the banner starts.
        banner.isAutoPlay(true);
        // Slides change every 4000 ms, that is every four seconds.
        banner.setDelayTime(4000);//设置轮播时间
        banner.start();
    }
    /**
     * Same setup and click rules as the top banner, applied to banner_middle with the middle
     * picture list.
     */
    private void setmidBanner(final List<SpecialTrainingCampModel.ArrayBean.MidpicBean> aDImageList) {
        final List<String> photoUrls=new ArrayList<>();
        final List<String> photoContents= new ArrayList<>();
        for (int i=0;i<aDImageList.size();i++){
            photoContents.add(aDImageList.get(i).getPhotoContent());
            photoUrls.add(aDImageList.get(i).getPhotoUrl());
        }
        //设置banner样式
        banner_middle.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置指示器位置（当banner模式中有指示器时）
        banner_middle.setIndicatorGravity(BannerConfig.CENTER);
        //设置图片加载器
        banner_middle.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner_middle.setImages(photoUrls);
        //设置banner动画效果
        banner_middle.setBannerAnimation(Transformer.DepthPage);
        //轮播显示点击事件
        banner_middle.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if(!photoContents.get(position).isEmpty()){
                    Intent intent = new Intent(SpecialTrainingCampActivity.this,WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("webUrl", photoContents.get(position));
                    bundle.putString("shareTitle", "");
                    bundle.putString("details", "");
                    bundle.putString("shareImg", aDImageList.get(position).getPhotoUrl());
                    bundle.putString("id", "");
                    bundle.putString("integralType", "hd");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        banner_middle.isAutoPlay(true);
        banner_middle.setDelayTime(4000);//设置轮播时间
        banner_middle.start();
    }
    /**
     * Same setup and click rules as the top banner, applied to banner_bottom with the bottom
     * picture list.
     */
    private void setbotBanner(final List<SpecialTrainingCampModel.ArrayBean.BottompicBean> aDImageList) {
        final List<String> photoUrls=new ArrayList<>();
        final List<String> photoContents= new ArrayList<>();
        for (int i=0;i<aDImageList.size();i++){
            photoContents.add(aDImageList.get(i).getPhotoContent());
            photoUrls.add(aDImageList.get(i).getPhotoUrl());
        }

        //设置banner样式
        banner_bottom.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置指示器位置（当banner模式中有指示器时）
        banner_bottom.setIndicatorGravity(BannerConfig.CENTER);
        //设置图片加载器
        banner_bottom.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner_bottom.setImages(photoUrls);
        //设置banner动画效果
        banner_bottom.setBannerAnimation(Transformer.DepthPage);
        //轮播显示点击事件
        banner_bottom.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Empty link text again means a tap on that slide does nothing.
                if(!photoContents.get(position).isEmpty()){
                    Intent intent = new Intent(SpecialTrainingCampActivity.this,WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("webUrl", photoContents.get(position));
                    bundle.putString("shareTitle", "");
                    bundle.putString("details", "");
                    bundle.putString("shareImg", aDImageList.get(position).getPhotoUrl());
                    bundle.putString("id", "");
                    bundle.putString("integralType", "hd");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        banner_bottom.isAutoPlay(true);
        banner_bottom.setDelayTime(4000);//设置轮播时间
        banner_bottom.start();
    }
    @Override
    public void onClick(View v) {
        // The base class sees every tap first, before this switch runs.
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_v_live:
                intent = new Intent(SpecialTrainingCampActivity.this, MicroSchoolLiActivity.class);
                startActivity(intent);
                break;
            // Opens the live list screen with a fixed title and a fixed script path for its own
            // request.
            case R.id.ll_microLive:
                intent = new Intent(SpecialTrainingCampActivity.this, MicroLiveActivity.class);
                intent.putExtra("actionTilte", "微校直播");
                intent.putExtra("urlPath", "jyb202010/jyb_videolist.php");
                startActivity(intent);
                break;
            // Opens the classroom list for the first classroom item's caseid and title.
            case R.id.tv_class:
                intent = new Intent(SpecialTrainingCampActivity.this, CloudClassActivity.class);
                intent.putExtra("caseid",classcaseid);
                intent.putExtra("title",classtitle);
                startActivity(intent);
                break;
            case R.id.ll_famous:
                intent = new Intent(SpecialTrainingCampActivity.this, S_MentorLeadsActivity.class);
                intent.putExtra("title","名师推荐");
                startActivity(intent);
                break;
            // Opens the detail screen for the second classroom item, passing its "adaptive" value
            // as the video.
            case R.id.iv_cloudclass:
                intent = new Intent(SpecialTrainingCampActivity.this, CloudClassDetailActivity.class);
                intent.putExtra("video",cloudvideo);
                intent.putExtra("teacher",cloudteacher);
                intent.putExtra("title",cloudtitle);
                intent.putExtra("thumb",cloudthumb);
                intent.putExtra("description",clouddes);
                intent.putExtra("hits",cloudhits);
                startActivity(intent);
                break;
            // Opens the same detail screen with the second consult item's values.
            case R.id.iv_cloudoffice:
                intent = new Intent(SpecialTrainingCampActivity.this, CloudClassDetailActivity.class);
                intent.putExtra("video",officevideo);
                intent.putExtra("teacher",officeteacher);
                intent.putExtra("title",officetitle);
                intent.putExtra("thumb",officethumb);
                intent.putExtra("description",officedes);
                intent.putExtra("hits",officehits);
                startActivity(intent);
                break;
            // Opens the classroom list screen with the first consult item's caseid and title.
            case R.id.tv_cloudoffice:
                intent = new Intent(SpecialTrainingCampActivity.this, CloudClassActivity.class);
                intent.putExtra("caseid",cloudoffice);
                intent.putExtra("title",cloudofficetitle);
                startActivity(intent);
                break;
            case R.id.rl_hot_g:
                intent = new Intent(SpecialTrainingCampActivity.this, HotBodyActivity.class);
                intent.putExtra("title","热门机构");
                startActivity(intent);
                break;
            // Reads the livestate left by the last parsed live item; null (no response or no
            // items) or "no" shows a toast instead of opening the live screen.
            case R.id.rl_lived:
                if(livestate == null || livestate.equals("no")){
                    Toast.makeText(this,"暂无直播",Toast.LENGTH_SHORT).show();
                }else{
                    // Any other state opens the live screen with the second live item's URL, title
                    // and picture, and empty teacher, description and hits.
                    intent = new Intent(SpecialTrainingCampActivity.this, LiveActivity.class);
                    intent.putExtra("video",url);
                    intent.putExtra("teacher","");
                    intent.putExtra("title",videotitle);
                    intent.putExtra("thumb",videopic);
                    intent.putExtra("description","");
                    intent.putExtra("hits","");
                    startActivity(intent);
                    break;
                }

        }
    }

    /**
     * Gives the video player the first chance to handle the back key.
     */
    @Override
    public void onBackPressed() {
        //返回是否释放相关资源
        if(Jzvd.backPress()){
            // When Jzvd.backPress() reports it handled the press, the activity stays open.
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // No extra cleanup here; video release already happens in onPause.
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page timing under a fixed page name that onPause ends with the same name.
        StatService.onPageStart(SpecialTrainingCampActivity.this,"云职大");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every Jzvd player whenever the page leaves the foreground, so playback does not
        // continue in the background.
        Jzvd.releaseAllVideos();
        // Closes the page timing opened in onResume; the names must match for the pair to count as
        // one visit.
        StatService.onPageEnd(SpecialTrainingCampActivity.this,"云职大");
    }
}
