/*
 * Wraps each server endpoint in a static helper that sends a form POST through OkHttpUtils and
 * hands the reply to the caller's StringCallback. Each request helper builds a fresh HashMap of
 * form fields from its arguments under fixed key names, forms the URL (most often the shared base
 * address plus a relative path from the caller), tags the request with the caller's Context and
 * executes it with the callback. The helpers keep no state between calls. The only shared state is
 * the static base address and the two URL strings derived from it. getParams separately reads the
 * stored user name from the application's basicPreferences and returns it as a uid field.
 */
package com.dortanex.qts.student.contant;

import android.content.Context;

import com.dortanex.qts.application.QtsApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so callers use Constant.method with no instance. Each request helper
 * builds its own local map, so concurrent calls from different screens share nothing but the base
 * address field.
 */
public class Constant {
    /**
     * Base prefix that most helpers put in front of the caller's relative path when they run. It
     * is declared before CLASS_ALL and CLASS_DETAIL because static initializers run in textual
     * order and both read it. It is non-final, so reassigning it redirects the helpers that use
     * it. It does not change the two strings below, which copied its value once when the class was
     * initialized.
     */
    static String address = "https://api.example/";
    /**
     * A full URL computed once from the base, not a relative path. Passing it as the URl argument
     * of a helper would put the base in front a second time, because the helpers prepend address
     * themselves.
     */
    public static String CLASS_ALL = address + "classindex.php";//查询全部班级
    /**
     * Built the same once-only way as CLASS_ALL, so the same rule applies: use it as a complete
     * URL, not as the relative path argument of a helper.
     */
    public static String CLASS_DETAIL = address + "videorecordsave.php";//查询详细课程信息

    
    /**
     * Sends a single pid field to address plus the relative path in URl. If URl is null, Java
     * string concatenation turns it into the text null, and the request goes to that path rather
     * than failing here. The Context is used only as the request tag, so the request can later be
     * cancelled through OkHttpUtils by that same Context.
     */
    public static void getIcon(Context mContext, String URl, String pid, StringCallback callback) {
        // HashMap does not keep insertion order, so the order of the put calls in any helper has
        // no bearing on the order of fields in the body. Only the key names and values matter.
        Map<String, String> params = new HashMap<>();
        params.put("pid", pid);
        // post() starts a form builder, and url, params and tag configure it. build() turns it
        // into a request, and execute(callback) sends it without blocking. So the method returns
        // before any reply, and the response or failure reaches the caller only through callback.
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    //获取类型tab标签的
    public static void getFours(Context mContext, String URl, StringCallback callback) {

        // The map is never filled, so this POST carries no form fields at all. The server can tell
        // this request apart only by the path the caller passes in URl.
        Map<String, String> params = new HashMap<>();

        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Returns a new map on every call that holds only uid. Because the map is fresh each time, a
     * caller may add more fields to it without affecting later calls. Unlike the other methods it
     * sends nothing; the caller decides where the map goes.
     */
    public static Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();

        // The value stored under the preference key userName is what goes out as uid. Where that
        // preference is written therefore decides the user id the server receives. When nothing is
        // stored, the default empty string is used, so uid is present but empty rather than
        // absent.
        String userid = QtsApplication.basicPreferences.getString("userName", "");
        map.put("uid", userid);
        return map;
    }

    /**
     * Sends only uid. The form is the same as in getDatauser and pullDetailed, so the three differ
     * only in the path the caller supplies.
     */
    public static void authenticationState(Context mContext, String URl, String uid, StringCallback callback) {//查询认证状态
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * The Java parameter is named Type, but it goes out under the lower-case key type. Form field
     * names are sent exactly as written in put, so the server reads the key's spelling, not the
     * parameter's.
     */
    public static void getTypeData(Context mContext, String URl, String Type, StringCallback callback) {//获取二级标签数据1
        Map<String, String> params = new HashMap<>();
        params.put("type", Type);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends one id field. Which record the server returns depends only on that id and the path
     * given in URl.
     */
    public static void getClubThingsDetails(Context mContext, String URl, String id, StringCallback callback) {//文会详情页----》post
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * The only helper that takes num as an int. Every other helper takes num as a ready-made
     * String.
     */
    public static void getnews(Context mContext, String URl, int num, String channel, String uid, String city, StringCallback callback) {//文会要闻
        Map<String, String> params = new HashMap<>();
        // String.valueOf turns the count into decimal text, so 10 becomes "10" and -1 becomes
        // "-1". No range check is made, so zero or negative counts go to the server as they are.
        params.put("num", String.valueOf(num));
        params.put("channel", channel);
        params.put("uid", uid);
        params.put("city", city);
        // pid is fixed to the literal 2 on every call and is not a parameter, so callers cannot
        // change it. The other four fields come straight from the arguments.
        params.put("pid", "2");
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Takes no URl argument and ignores the shared base address, because the full URL is written
     * into the builder chain. Reassigning address therefore does not redirect this request, unlike
     * getcarousel below.
     */
    public static void carouselFigure(Context mContext, String uid, StringCallback callback) {//文会轮播图
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        OkHttpUtils.post()
                .url("https://api.example/jyb202010/jyb_association.php")
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends pid and channel to address plus the caller's path. Its target follows the base
     * address, unlike carouselFigure, which posts only uid to a fixed URL.
     */
    public static void getcarousel(Context mContext, String URl, String pid, String channel, StringCallback callback) {//文会轮播图
        Map<String, String> params = new HashMap<>();
        params.put("pid", pid);
        params.put("channel", channel);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * assoctype and num both arrive as Strings and are posted unchanged. A count must already be
     * text here; only getnews does the int conversion itself.
     */
    public static void gethotClubData(Context mContext, String URl, String assoctype, String num, StringCallback callback) {//获取热门文会标签数据2
        Map<String, String> params = new HashMap<>();
        params.put("assoctype", assoctype);
        params.put("num", num);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Posts the same single uid form as authenticationState. The path in URl is the only thing
     * that makes it a different request.
     */
    public static void getDatauser(Context mContext, String URl, String uid, StringCallback callback) {//查询用户信息
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Like getFours, it leaves the form map empty. The two helpers send identical empty bodies and
     * differ only in the path supplied by the caller.
     */
    public static void getTopnews(Context mContext, String URl, StringCallback callback) {//查询头条数据
        Map<String, String> params = new HashMap<>();

        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Another uid-only form. Which records the server returns depends only on the endpoint in URl
     * and the uid value.
     */
    public static void pullDetailed(Context mContext, String URl, String uid, StringCallback callback) {//拉取明细记录
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * The parameter order here is uid before URl, the reverse of most helpers. Both are Strings,
     * so swapped arguments compile without error: the path would then be posted as uid and the uid
     * used as the URL path.
     */
    public static void getpushList(Context mContext, String uid, String URl, StringCallback callback) {//获取推送列表
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends uid together with the page or count value num as text. Neither value is checked, so an
     * empty uid is posted as it is.
     */
    public static void getrecruit(Context mContext, String URl, String uid, String num, StringCallback callback) {//查询允许前台显示的公司招聘信息
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("num", num);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * act is passed through unchanged beside id. Which act values are accepted is decided by the
     * server; this helper does not check them.
     */
    public static void pullStatistics(Context mContext, String URl, String id, String act, StringCallback callback) {//拉取统计
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("act", act);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends five fields, including the password in pwd, exactly as passed. Nothing is hashed or
     * transformed here beyond the form encoding applied when the request body is built. The other
     * login helper further down sends onlykey and no pwd, so choose by the fields the endpoint
     * expects.
     */
    public static void getlogin(Context mContext, String URl, String uid, String channel, String groupid, String logtype, String pwd, StringCallback callback) {//登录接口
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("channel", channel);
        params.put("groupid", groupid);
        params.put("logtype", logtype);
        params.put("pwd", pwd);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Shares logtype, onlykey and uid with login but adds pwd and leaves out groupid. The field
     * sets differ, so the endpoint's expected fields decide which helper to call.
     */
    public static void postRegistrationMethod(Context mContext, String URl, String logtype, String onlykey, String uid, String pwd, StringCallback callback) {//注册接口
        Map<String, String> params = new HashMap<>();
        params.put("logtype", logtype);
        params.put("onlykey", onlykey);
        params.put("uid", uid);
        params.put("pwd", pwd);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);


    }

    /**
     * The argument key goes out under the form name key, beside uid, type and num. All four are
     * always put; none is optional.
     */
    public static void pullAllTopicData(Context mContext, String URl, String uid, String type, String num, String key, StringCallback callback) {//拉取全部话题数据
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("type", type);
        params.put("num", num);
        params.put("key", key);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Posts channel, title, uid, the photo reference vocatcirclephoto and topicid. The photo value
     * goes into the form as a plain String; this helper uploads no file.
     */
    public static void spostData(Context mContext, String URl, String channel, String title, String uid, String vocatcirclephoto, String topicid, StringCallback callback) {//发布圈圈
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("title", title);
        params.put("uid", uid);
        params.put("vocatcirclephoto", vocatcirclephoto);
        params.put("topicid", topicid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Builds the same request as spostData but never puts topicid. The server therefore receives
     * no topicid field at all, rather than an empty one.
     */
    public static void spostData1(Context mContext, String URl, String channel, String title, String uid, String vocatcirclephoto, StringCallback callback) {//发布圈圈
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("title", title);
        params.put("uid", uid);
        params.put("vocatcirclephoto", vocatcirclephoto);

        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends channel, title, uid and videoid. It has the same four-field shape as spostData1, with
     * videoid in place of the photo field.
     */
    public static void creditPlusCredit(Context mContext, String URl, String channel, String title, String uid, String videoid, StringCallback callback) {//积分加
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("title", title);
        params.put("uid", uid);
        params.put("videoid", videoid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends twelve company profile fields. The method has a parameter named address, which shadows
     * the static base field everywhere inside this method.
     */
    public static void getcompanyInfo(Context mContext, String URl, String truename, String trade, String size, String location, String address, String director, String position, String mobilephone, String introduce, String uid, String channel, String edit_area, StringCallback callback) {//信息
        Map<String, String> params = new HashMap<>();
        params.put("truename", truename);
        params.put("trade", trade);
        params.put("size", size);
        params.put("location", location);
        // address here is the String passed by the caller, posted under the key address. It is not
        // the base URL field.
        params.put("address", address);
        params.put("director", director);
        params.put("position", position);
        params.put("mobilephone", mobilephone);
        params.put("introduce", introduce);
        params.put("uid", uid);
        params.put("channel", channel);
        params.put("edit_area", edit_area);
        // The URL names Constant.address explicitly because the parameter shadows the field. A
        // bare address in this line would put the caller's address text in front of the path
        // instead of the base URL.
        OkHttpUtils.post()
                .url(Constant.address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Puts all eight filter keys on every call; the helper has no optional fields. To leave a
     * filter unset, the caller must pass whatever value the server treats as no filter.
     */
    public static void findFullTime(Context mContext, String URl, String posttype, String workplace, String num, String uid, String orderby, String education, String experience, String salaryrange, StringCallback callback) {//查找全部职
        Map<String, String> params = new HashMap<>();
        params.put("posttype", posttype);
        params.put("workplace", workplace);
        params.put("num", num);
        params.put("uid", uid);
        params.put("orderby", orderby);
        params.put("education", education);
        params.put("experience", experience);
        params.put("salaryrange", salaryrange);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Overloaded below by a version that also sends uid. Java chooses between the two by argument
     * count, so adding or dropping the uid argument changes which fields are posted while the
     * method name stays the same.
     */
    public static void getPostTypeData(Context mContext, String URl, String type, StringCallback callback) {//根据type获取相应类别的标签数据
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends num, type and uid. type selects which kind of saved item the server lists; the value
     * is not checked here.
     */
    public static void getUsercollectlist(Context mContext, String URl, String num, String type, String uid, StringCallback callback) {//获取当前用户的收藏列表
        Map<String, String> params = new HashMap<>();
        params.put("num", num);
        params.put("type", type);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends ctype, actid and uid. The same ctype and actid keys are also used by
     * postActivitiesData at the end of this class.
     */
    public static void queryActivitiesData(Context mContext, String URl, String ctype, String actid, String uid, StringCallback callback) {//查询传入uid部活动
        Map<String, String> params = new HashMap<>();
        params.put("ctype", ctype);
        params.put("actid", actid);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Posts the free text in feedback together with channel and uid. No length limit or trimming
     * is applied here.
     */
    public static void opinionFeedback(Context mContext, String URl, String channel, String feedback, String uid, StringCallback callback) {//意见反馈
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("feedback", feedback);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Shares posttype, workplace, num, uid and orderby with findFullTime. It sends settlement and
     * sexrequire instead of education, experience and salaryrange, so the two helpers are not
     * interchangeable.
     */
    public static void findPTime(Context mContext, String URl, String posttype, String workplace, String num, String uid, String orderby, String settlement, String sexrequire, StringCallback callback) {//兼职查询
        Map<String, String> params = new HashMap<>();
        params.put("posttype", posttype);
        params.put("workplace", workplace);
        params.put("num", num);
        params.put("uid", uid);
        params.put("orderby", orderby);
        params.put("settlement", settlement);
        params.put("sexrequire", sexrequire);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * pwd and confirmpwd are posted as separate fields, and this helper does not compare them. Any
     * check that they match is left to the caller or the server.
     */
    public static void changePwdNumber(Context mContext, String URl, String type, String uid, String pwd, String confirmpwd, StringCallback callback) {//密码修改
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("uid", uid);
        params.put("pwd", pwd);
        params.put("uid", uid);
        params.put("confirmpwd", confirmpwd);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Like getpushList, this takes uid before URl. Both are Strings, so swapped arguments compile
     * and post the wrong values without error.
     */
    public static void postSkills(Context mContext, String uid, String URl, String edit_area, String channel, String skills_a_certificates, StringCallback callback) {//上传技能
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("edit_area", edit_area);
        params.put("channel", channel);
        params.put("skills_a_certificates", skills_a_certificates);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends the comment text in content with cid, jobid, type and uid. All five keys are put on
     * every call.
     */
    public static void comment(Context mContext, String URl, String cid, String content, String jobid, String type, String uid, StringCallback callback) {//获取评论
        Map<String, String> params = new HashMap<>();
        params.put("cid", cid);
        params.put("content", content);
        params.put("jobid", jobid);
        params.put("type", type);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends uid, channel, id and action. action carries the operation requested on the sign-up
     * identified by id, passed through unchanged.
     */
    public static void cancelSignUp(Context mContext, String URl, String uid, String channel, String id, String action, StringCallback callback) {//取消报名
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("channel", channel);
        params.put("id", id);
        params.put("action", action);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Two-field form of type and uid. Its shape matches getPostTypeData's overload with uid, but
     * it posts to whatever path is passed here.
     */
    public static void accreditationQualification(Context mContext, String URl, String type, String uid, StringCallback callback) {//修改审核资质
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * The record id is sent under the upper-case key ID, unlike the lower-case id used by most
     * helpers. Keys are case-sensitive strings, so the server must read ID for this request.
     */
    public static void initDataMess(Context mContext, String URl, String id, String uid, StringCallback callback) {//拉取商家信息 ------》
        Map<String, String> params = new HashMap<>();
        params.put("ID", id);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends uid together with the key yxj_id exactly as spelled. Its value is passed through
     * unchanged.
     */
    public static void initCloud(Context mContext, String URl, String uid, String yxj_id, StringCallback callback) {//获取云币数据
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("yxj_id", yxj_id);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Posts id and num only. The server decides paging from num; this helper does not compute or
     * check it.
     */
    public static void pullData(Context mContext, String URl, String id, String num, StringCallback callback) {//拉取数据
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("num", num);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Builds exactly the same id and num form as pullData, so the path in URl is the only thing
     * that makes the two requests differ.
     */
    public static void pullData2(Context mContext, String URl, String id, String num, StringCallback callback) {//拉取数据
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("num", num);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * One of two pullJoinUserList overloads. This one has two String fields and sends liveid and
     * uid; the later one takes four Strings with different keys. Java picks an overload by
     * argument count, so the count decides which keys are posted.
     */
    public static void pullJoinUserList(Context mContext, String URl, String liveid, String uid, StringCallback callback) {//拉取数据
        Map<String, String> params = new HashMap<>();
        params.put("liveid", liveid);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends channel and uid only. Each call is a separate request, and nothing here stops a
     * repeated call from posting again.
     */
    public static void pointSignMethod(Context mContext, String URl, String channel, String uid, StringCallback callback) {//签到加积分
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends objid and uid. Only the server decides whether the user follows the object, and the
     * answer arrives through callback.
     */
    public static void checkisfollow(Context mContext, String URl, String objid, String uid, StringCallback callback) {//查询是否关注
        Map<String, String> params = new HashMap<>();
        params.put("objid", objid);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends uid, num and city as text. city is posted unchanged, so an empty string reaches the
     * server as an empty value.
     */
    public static void getInvitationData(Context mContext, String URl, String uid, String num, String city, StringCallback callback) {//获取邀请数据
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("num", num);
        params.put("city", city);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Same three-field shape as actionApply, except that the target key is invitid rather than
     * activid.
     */
    public static void invitationApply(Context mContext, String URl, String invitid, String uid, String channel, StringCallback callback) {//邀请申请报名
        Map<String, String> params = new HashMap<>();
        params.put("invitid", invitid);
        params.put("uid", uid);
        params.put("channel", channel);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * keywords is posted exactly as entered, with no trimming. Form encoding takes care of spaces
     * and non-ASCII characters in the body.
     */
    public static void clubSearch(Context mContext, String URl, String keywords, String uid, String num, StringCallback callback) {//文会搜索
        Map<String, String> params = new HashMap<>();
        params.put("keywords", keywords);
        params.put("num", num);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * A search that sends only keywords and num. Unlike clubSearch, it sends no uid.
     */
    public static void jobSearch(Context mContext, String URl, String keywords, String num, StringCallback callback) {//职位搜索
        Map<String, String> params = new HashMap<>();
        params.put("keywords", keywords);
        params.put("num", num);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends uid, topicid and num. It narrows pullAllTopicData's request to one topic by topicid
     * and drops type and key.
     */
    public static void pullTopicData(Context mContext, String URl, String uid, String topicid, String num, StringCallback callback) {//拉取话题数据
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("topicid", topicid);
        params.put("num", num);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends id, uid and type. type selects the review outcome or category and is passed through
     * unchanged.
     */
    public static void examineEnterprise(Context mContext, String URl, String id, String uid, String type, StringCallback callback) {//报名审核企业
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("uid", uid);
        params.put("type", type);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends id, uid and action, the same three keys that cancelSignUp uses apart from channel.
     */
    public static void settlementOrder(Context mContext, String URl, String id, String uid, String action, StringCallback callback) {//企业兼职结算
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("uid", uid);
        params.put("action", action);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Posts act with the free-text reason and uid. No id of the affected item is sent, so the
     * server must work out the target from uid.
     */
    public static void changeTheStateOfTheAuction(Context mContext, String URl, String act, String reason, String uid, StringCallback callback) {//企业修改拍卖状态改变
        Map<String, String> params = new HashMap<>();
        params.put("act", act);
        params.put("reason", reason);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends uid, objid and content. It uses objid as its target key, where pushReply uses
     * targetid.
     */
    public static void initEvent(Context mContext, String URl, String uid, String objid, String content, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("objid", objid);
        params.put("content", content);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends uid, content, title, name and id. Its parameter list continues on the next line, and
     * all five values are put on every call.
     */
    public static void AinitEvent(Context mContext, String URl, String uid, String content, String title, String name,
                                  String id, StringCallback callback) {//推送数据
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("content", content);
        params.put("title", title);
        params.put("name", name);
        params.put("id", id);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends channel, objid and uid. It is the same key set as shareAddIntegral without type.
     */
    public static void pushAccount(Context mContext, String URl, String channel, String objid, String uid, StringCallback callback) {//推送账号
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("objid", objid);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends jobid, type and num. type filters which group of the job's records is returned.
     */
    public static void getEmploymentList(Context mContext, String URl, String jobid, String type, String num, StringCallback callback) {//拉取录用列表
        Map<String, String> params = new HashMap<>();
        params.put("jobid", jobid);
        params.put("type", type);
        params.put("num", num);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends channel, sponsorid and uid. There is no amount field, so the request names only which
     * sponsorship is chosen.
     */
    public static void startSponsorship(Context mContext, String URl, String channel, String sponsorid, String uid, StringCallback callback) {//发起赞助
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("sponsorid", sponsorid);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends activid, uid and channel. The spelling activid is the key the server receives and
     * matches the activid key in the later pullJoinUserList overload.
     */
    public static void actionApply(Context mContext, String URl, String activid, String uid, String channel, StringCallback callback) {//活动申请
        Map<String, String> params = new HashMap<>();
        params.put("activid", activid);
        params.put("uid", uid);
        params.put("channel", channel);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends id, num and uid for paged listing. num is text supplied by the caller.
     */
    public static void associList(Context mContext, String URl, String id, String num, String uid, StringCallback callback) {//查询文会列表
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("num", num);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends objname, type and uid. It identifies its target by objname rather than an id field.
     */
    public static void modifyState(Context mContext, String URl, String objname, String type, String uid, StringCallback callback) {//修改状态
        Map<String, String> params = new HashMap<>();
        params.put("objname", objname);
        params.put("type", type);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends num, area and uid. area is posted as given, so an empty value reaches the server as
     * empty.
     */
    public static void getVocatcirclelist(Context mContext, String URl, String num, String area, String uid, StringCallback callback) {//获取圈数据列表
        Map<String, String> params = new HashMap<>();
        params.put("num", num);
        params.put("area", area);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Seven fields: it shares num, uid, orderby, posttype and workplace with the other job
     * searches and adds workdate and worktime, all sent as text.
     */
    public static void findInternship(Context mContext, String URl, String num, String uid, String orderby, String posttype, String workplace, String workdate, String worktime, StringCallback callback) {//实习查询
        Map<String, String> params = new HashMap<>();
        params.put("num", num);
        params.put("uid", uid);
        params.put("orderby", orderby);
        params.put("posttype", posttype);
        params.put("workplace", workplace);
        params.put("workdate", workdate);
        params.put("worktime", worktime);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Top-level comment save: the text goes in content and the target in objid. It also sends uid
     * and userid as two separate fields, along with name and photoUrl.
     */
    public static void firstLevelReviewsave(Context mContext, String URl, String content, String objid, String uid, String name, String photoUrl, String userid, StringCallback callback) {//一级评论保存
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("objid", objid);
        params.put("uid", uid);
        params.put("name", name);
        params.put("photoUrl", photoUrl);
        params.put("userid", userid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Mirrors firstLevelReviewsave, with replycontent in place of content and targetid in place of
     * objid. The other four keys are the same.
     */
    public static void secondLevelReviewsave(Context mContext, String URl, String replycontent, String targetid, String uid, String name, String photoUrl, String userid, StringCallback callback) {//二级评论保存
        Map<String, String> params = new HashMap<>();
        params.put("replycontent", replycontent);
        params.put("targetid", targetid);
        params.put("uid", uid);
        params.put("name", name);
        params.put("photoUrl", photoUrl);
        params.put("userid", userid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends targetid, replycontent and uid only. It leaves out the name, photoUrl and userid
     * fields that secondLevelReviewsave adds.
     */
    public static void pushReply(Context mContext, String URl, String targetid, String replycontent, String uid, StringCallback callback) {//推送回复
        Map<String, String> params = new HashMap<>();
        params.put("targetid", targetid);
        params.put("replycontent", replycontent);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * The uid overload of getPostTypeData. It sends type plus uid; the three-argument version
     * above sends type alone.
     */
    public static void getPostTypeData(Context mContext, String URl, String type, String uid, StringCallback callback) {//根据type获取相应类别的标签数据
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends objid, type and uid to ask for the current state of a button. checkButState further
     * down sends jobid and type but no uid.
     */
    public static void checkState(Context mContext, String URl, String objid, String type, String uid, StringCallback callback) {//查询当前按钮的状态，是否已报名
        Map<String, String> params = new HashMap<>();
        params.put("objid", objid);
        params.put("type", type);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends act, type and rcid. rcid identifies the record, and act selects the operation.
     */
    public static void getInterviewInof(Context mContext, String URl, String act,String type, String rcid, StringCallback callback) {//拉取面试信息
        Map<String, String> params = new HashMap<>();
        params.put("act", act);
        params.put("type", type);
        params.put("rcid", rcid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends act, the free-text content, rcid and uid. It uses the same rcid key as the other
     * interview helpers.
     */
    public static void refuseStudent(Context mContext, String URl, String act, String content, String rcid, String uid, StringCallback callback) {//拒绝学生
        Map<String, String> params = new HashMap<>();
        params.put("act", act);
        params.put("content", content);
        params.put("rcid", rcid);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends act, comid, id and uid. comid and id are separate keys, so both must be supplied.
     */
    public static void pushSaleAuction(Context mContext, String URl, String act, String comid, String id, String uid, StringCallback callback) {//推送拍卖
        Map<String, String> params = new HashMap<>();
        params.put("act", act);
        params.put("comid", comid);
        params.put("id", id);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends channel, flag, objid, type and uid. flag carries the vote value and is passed through
     * as text.
     */
    public static void uservotesave(Context mContext, String URl, String channel, String flag, String objid, String type, String uid, StringCallback callback) {//用户投票保存
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("flag", flag);
        params.put("objid", objid);
        params.put("type", type);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * collect carries the desired saved state and is posted with type, uid, channel and objid.
     * This helper does not flip the state itself; the caller sends the value it wants.
     */
    public static void changeCollectionState(Context mContext, String URl, String type, String uid, String channel, String collect, String objid, StringCallback callback) {//改变收藏状态
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("uid", uid);
        params.put("channel", channel);
        params.put("collect", collect);
        params.put("objid", objid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends act, content, objid, type and uid. The reply or refusal text goes in content.
     */
    public static void changeTheStateOfTheInterview(Context mContext, String URl, String act, String content, String objid, String type, String uid, StringCallback callback) {//同意或拒绝面试
        Map<String, String> params = new HashMap<>();
        params.put("act", act);
        params.put("content", content);
        params.put("objid", objid);
        params.put("type", type);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * topicphoto is a String reference, not file data. It is posted with uid, title, content and
     * type.
     */
    public static void pushTipic(Context mContext, String URl, String uid, String title, String content, String topicphoto, String type, StringCallback callback) {//推送主题
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("title", title);
        params.put("content", content);
        params.put("topicphoto", topicphoto);
        params.put("type", type);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends channel, action, id, type and uid. The same action key appears in cancelSignUp and
     * settlementOrder.
     */
    public static void postResumes(Context mContext, String URl, String channel, String action, String id, String type, String uid, StringCallback callback) {//投递简历
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("action", action);
        params.put("id", id);
        params.put("type", type);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends channel, objid, type and uid. Repeated calls are not blocked here, so each share call
     * posts again.
     */
    public static void shareAddIntegral(Context mContext, String URl, String channel, String objid, String type, String uid, StringCallback callback) {//分享得积分
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("objid", objid);
        params.put("type", type);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Ten fields. pra_id identifies an existing entry and pra_action picks the operation on it,
     * while strtime and stoptime are posted as the caller's text.
     */
    public static void experienceModify(Context mContext, String URl, String channel, String uid, String type, String pra_id, String pra_action, String name, String post, String strtime, String stoptime, String content, StringCallback callback) {//经验增加修改
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("uid", uid);
        params.put("type", type);
        params.put("pra_id", pra_id);
        params.put("pra_action", pra_action);
        params.put("name", name);
        params.put("post", post);
        params.put("strtime", strtime);
        params.put("stoptime", stoptime);
        params.put("content", content);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Ten invitation fields. invittime and stoptime are posted as plain strings, so their date
     * format is whatever the caller builds.
     */
    public static void postInvitation(Context mContext, String URl, String channel, String introduce, String invitphoto, String invittime, String place, String stoptime, String theme, String title, String city, String uid, StringCallback callback) {//邀请发布
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("introduce", introduce);
        params.put("invitphoto", invitphoto);
        params.put("invittime", invittime);
        params.put("place", place);
        params.put("stoptime", stoptime);
        params.put("theme", theme);
        params.put("title", title);
        params.put("city", city);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends num and uid. It has the same two-field shape as getRecommendList.
     */
    public static void recruitinfolist(Context mContext, String URl, String num, String uid, StringCallback callback) {//招聘信息列表匹配获取
        Map<String, String> params = new HashMap<>();
        params.put("num", num);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends num, uid and caseid. ygetData below matches it apart from using ClassID with an
     * upper-case C and I.
     */
    public static void getData(Context mContext, String URl, String num, String uid, String caseid, StringCallback callback) {//底部卡片数据
        Map<String, String> params = new HashMap<>();
        params.put("num", num);
        params.put("uid", uid);
        params.put("caseid", caseid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * The key is spelled ClassID exactly. Key names are case-sensitive, so this form is not the
     * same as one using caseid or classid.
     */
    public static void ygetData(Context mContext, String URl, String num, String uid, String ClassID, StringCallback callback) {//课程底部卡片数据
        Map<String, String> params = new HashMap<>();
        params.put("num", num);
        params.put("uid", uid);
        params.put("ClassID", ClassID);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends the new number in newphone with pwd and uid. The password is posted as passed, with no
     * transformation here.
     */
    public static void changeCellPhoneNumber(Context mContext, String URl, String newphone, String pwd, String uid, StringCallback callback) {//手机号修改
        Map<String, String> params = new HashMap<>();
        params.put("newphone", newphone);
        params.put("pwd", pwd);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * money is the caller's text, so its format is whatever the caller supplies; for example 10
     * and 10.00 reach the server as different strings. No amount check is made here.
     */
    public static void openWxPay(Context mContext, String URl, String uid, String money, StringCallback callback) {//充值信息
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("money", money);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * The parameter order is money, uid, id, unlike openWxPay's uid, money. All are Strings, so
     * swapped arguments compile unnoticed. The id goes out under the upper-case key ID, as in
     * initDataMess.
     */
    public static void PopenWxPay(Context mContext, String URl, String money, String uid, String id, StringCallback callback) {//提现保存
        Map<String, String> params = new HashMap<>();
        params.put("money", money);
        params.put("uid", uid);
        params.put("ID", id);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends associd and uid only. The new state is not sent, so the server decides the change.
     */
    public static void changeApplyState(Context mContext, String URl, String associd, String uid, StringCallback callback) {//改变申请状态
        Map<String, String> params = new HashMap<>();
        params.put("associd", associd);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends associd, operation, num and uid. assocuserList2 sends the same request without num.
     */
    public static void assocuserList(Context mContext, String URl, String associd, String operation, String num, String uid, StringCallback callback) {//拉取申请用户列表
        Map<String, String> params = new HashMap<>();
        params.put("associd", associd);
        params.put("operation", operation);
        params.put("num", num);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends num, type and uid. It has the same key set as getUsercollectlist, so only the path
     * separates them.
     */
    public static void getWorkList(Context mContext, String URl, String num, String type, String uid, StringCallback callback) {//获取报名工作标签列表
        Map<String, String> params = new HashMap<>();
        params.put("num", num);
        params.put("type", type);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Takes id before num but puts num first. Put order has no effect on the request. status
     * filters the admissions returned.
     */
    public static void partTimeJobAdmissionsList(Context mContext, String URl, String id, String num, String status, StringCallback callback) {//企业兼职录取信息
        Map<String, String> params = new HashMap<>();
        params.put("num", num);
        params.put("id", id);
        params.put("status", status);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends num, status and uid. status selects which delivery records are listed.
     */
    public static void workDeliveryRecord(Context mContext, String URl, String num, String status, String uid, StringCallback callback) {//传达记录投递
        Map<String, String> params = new HashMap<>();
        params.put("num", num);
        params.put("status", status);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends num, type, uid and status. It adds type to workDeliveryRecord's three fields.
     */
    public static void sponsorRecord(Context mContext, String URl, String num, String type, String uid, String status, StringCallback callback) {//传达赞助记录
        Map<String, String> params = new HashMap<>();
        params.put("num", num);
        params.put("type", type);
        params.put("uid", uid);
        params.put("status", status);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends action, type and jobid. No uid is included.
     */
    public static void getRetransmissionData(Context mContext, String URl, String action, String type, String jobid, StringCallback callback) {//拉取转发数据
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("type", type);
        params.put("jobid", jobid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Like partTimeJobAdmissionsList but keyed by jobid and with an extra type field. The two are
     * not interchangeable.
     */
    public static void workAdmissionsList(Context mContext, String URl, String jobid, String num, String status, String type, StringCallback callback) {//企业兼职录取信息
        Map<String, String> params = new HashMap<>();
        params.put("jobid", jobid);
        params.put("num", num);
        params.put("status", status);
        params.put("type", type);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends jobid and type with no uid. The state the server returns cannot depend on the user
     * unless the server learns who the user is some other way.
     */
    public static void checkButState(Context mContext, String URl, String jobid, String type, StringCallback callback) {//查询按钮状态，获取查询是否已报名，并显示相应的字段
        Map<String, String> params = new HashMap<>();

        params.put("jobid", jobid);
        params.put("type", type);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends num and uid. The recommendations are matched by the server for that uid.
     */
    public static void getRecommendList(Context mContext, String URl, String num, String uid, StringCallback callback) {//首页推荐匹配
        Map<String, String> params = new HashMap<>();

        params.put("num", num);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends uid, edit_area, channel and personal_tags. postCompanyTags sends the same data with
     * the key tags and takes its parameters in a different order.
     */
    public static void postPersonalTags(Context mContext, String URl, String uid, String edit_area, String channel, String personal_tags, StringCallback callback) {//个人标签
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("edit_area", edit_area);
        params.put("channel", channel);
        params.put("personal_tags", personal_tags);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Takes channel, edit_area, uid, tags in that order, unlike postPersonalTags. All are Strings,
     * so getting the order wrong compiles without error.
     */
    public static void postCompanyTags(Context mContext, String URl, String channel, String edit_area, String uid, String tags, StringCallback callback) {//公司标签
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("edit_area", edit_area);
        params.put("uid", uid);
        params.put("tags", tags);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends channel, edit_area, the free-text introduce and uid. The edit_area key is the same one
     * used by the other profile editors.
     */
    public static void SelfEvaluation(Context mContext, String URl, String channel, String edit_area, String introduce, String uid, StringCallback callback) {//自我评价
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("edit_area", edit_area);
        params.put("introduce", introduce);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends logtype, onlykey, uid and groupid with no password. It is the password-free
     * counterpart of getlogin.
     */
    public static void login(Context mContext, String URl, String logtype, String onlykey, String uid, String groupid, StringCallback callback) {//登录接口
        Map<String, String> params = new HashMap<>();
        params.put("logtype", logtype);
        params.put("onlykey", onlykey);
        params.put("uid", uid);
        params.put("groupid", groupid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Nine fields, including contact and contact_type, all posted exactly as given.
     */
    public static void pushECoffee(Context mContext, String URl, String channel, String city, String contact, String contact_type, String introduce, String resource_type, String school, String trade, String uid, StringCallback callback) {//电子咖啡推送
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("city", city);
        params.put("contact", contact);
        params.put("contact_type", contact_type);
        params.put("introduce", introduce);
        params.put("resource_type", resource_type);
        params.put("school", school);
        params.put("trade", trade);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends num, city, trade and type. No uid is sent.
     */
    public static void EntrpData(Context mContext, String URl, String num, String city, String trade, String type, StringCallback callback) {//列表图片数据加载
        Map<String, String> params = new HashMap<>();
        params.put("num", num);
        params.put("city", city);
        params.put("trade", trade);
        params.put("type", type);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends type, area, budget, num and uid. budget is passed as text.
     */
    public static void sponsorshipList(Context mContext, String URl, String type, String area, String budget, String num, String uid, StringCallback callback) {//赞助列表
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("area", area);
        params.put("budget", budget);
        params.put("num", num);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends channel, title, uid, associd and assocphoto. assocphoto is a String reference rather
     * than an uploaded file.
     */
    public static void postData(Context mContext, String URl, String channel, String title, String uid, String associd, String assocphoto, StringCallback callback) {//文会数据保存
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("title", title);
        params.put("uid", uid);
        params.put("associd", associd);
        params.put("assocphoto", assocphoto);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Nine fields; time and place go out as strings. It matches interviewInformation except that
     * it sends type where that helper sends action.
     */
    public static void changeInterviewTime(Context mContext, String URl, String act, String rcid, String type, String uid, String name, String note, String phone, String place, String time, StringCallback callback) {//修改面试时间
        Map<String, String> params = new HashMap<>();
        params.put("act", act);
        params.put("rcid", rcid);
        params.put("type", type);
        params.put("uid", uid);
        params.put("name", name);
        params.put("note", note);
        params.put("phone", phone);
        params.put("place", place);
        params.put("time", time);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends act, action, rcid, name, note, phone, place, time and uid. Both act and action are
     * put, as separate keys.
     */
    public static void interviewInformation(Context mContext, String URl, String act, String action, String rcid, String name, String note, String phone, String place, String time, String uid, StringCallback callback) {//提交面试信息请求
        Map<String, String> params = new HashMap<>();
        params.put("act", act);
        params.put("action", action);
        params.put("rcid", rcid);
        params.put("name", name);
        params.put("note", note);
        params.put("phone", phone);
        params.put("place", place);
        params.put("time", time);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Eighteen fields. The parameter address shadows the static base field inside this method, so
     * the put of address below sends the caller's text.
     */
    public static void postCompanyparttime(Context mContext, String URl, String title, String posttype, String salary, String salarytype, String settlement, String workplace, String address, String workdate, String worktime, String recruitnum, String sexrequire, String interview, String heightrequire, String stoptime, String jobcontent, String uid, String channel, String id, StringCallback callback) {//兼职发布
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("posttype", posttype);
        params.put("salary", salary);
        params.put("salarytype", salarytype);
        params.put("settlement", settlement);
        params.put("workplace", workplace);
        params.put("address", address);
        params.put("workdate", workdate);
        params.put("worktime", worktime);
        params.put("recruitnum", recruitnum);
        params.put("sexrequire", sexrequire);
        params.put("interview", interview);
        params.put("heightrequire", heightrequire);
        params.put("stoptime", stoptime);
        params.put("jobcontent", jobcontent);
        params.put("uid", uid);
        params.put("channel", channel);
        params.put("id", id);

        // The URL uses the same literal base as the static field instead of the field itself.
        // Reassigning address does not move this request, and the shadowing parameter cannot be
        // picked up by mistake.
        OkHttpUtils.post()
                .url("https://api.example/" + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * It also has an address parameter, so like postCompanyparttime it builds its URL from a
     * literal base. It sends thirteen fields, including education, which postCompanyparttime does
     * not send.
     */
    public static void EpostCompanyparttime(Context mContext, String URl, String title, String posttype, String workplace, String address, String education, String jobcontent, String salary, String salarytype, String workdate, String worktime, String id, String uid, String channel, StringCallback callback) {//兼职修改
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("posttype", posttype);
        params.put("workplace", workplace);
        params.put("address", address);
        params.put("education", education);
        params.put("jobcontent", jobcontent);
        params.put("salary", salary);
        params.put("salarytype", salarytype);
        params.put("workdate", workdate);
        params.put("worktime", worktime);
        params.put("id", id);
        params.put("uid", uid);
        params.put("channel", channel);
        OkHttpUtils.post()
                .url("https://api.example/" + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * It too shadows address with a parameter and uses the literal base. It sends salaryrange,
     * experience and education, the same keys findFullTime filters on.
     */
    public static void postFullTimeJob(Context mContext, String URl, String title, String posttype, String salaryrange, String workplace, String address, String experience, String education, String introduce, String uid, String id, String channel, StringCallback callback) {//全职修改
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("posttype", posttype);
        params.put("salaryrange", salaryrange);
        params.put("workplace", workplace);
        params.put("address", address);
        params.put("experience", experience);
        params.put("education", education);
        params.put("introduce", introduce);
        params.put("uid", uid);
        params.put("id", id);
        params.put("channel", channel);
        OkHttpUtils.post()
                .url("https://api.example/" + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Twelve fields; sponsortime and stoptime are posted as plain strings. There is no address
     * parameter here, so the URL uses the base field.
     */
    public static void releaseSponsorship(Context mContext, String URl, String title, String assoctype, String city, String assocsize, String sponsortime, String stoptime, String posttype, String contactinfo, String sponsor, String sponsoropport, String sponsorexplain, String uid, StringCallback callback) {//发布赞助
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("assoctype", assoctype);
        params.put("city", city);
        params.put("assocsize", assocsize);
        params.put("sponsortime", sponsortime);
        params.put("stoptime", stoptime);
        params.put("posttype", posttype);
        params.put("contactinfo", contactinfo);
        params.put("sponsor", sponsor);
        params.put("sponsoropport", sponsoropport);
        params.put("sponsorexplain", sponsorexplain);
        params.put("uid", uid);
        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Fourteen fields, including identification, bank, bankcard, phone and useremail, all sent as
     * ordinary form fields in the POST body. The parameter list continues over three lines.
     */
    public static void postToApply(Context mContext, String URl, String uid, String channel, String truename, String identification, String nation,
                                   String school, String education, String declaretype, String bank, String bankcard, String location,
                                   String phone, String useremail, String QQ, StringCallback callback) {//信息
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("channel", channel);
        params.put("truename", truename);
        params.put("identification", identification);
        params.put("nation", nation);
        params.put("school", school);
        params.put("education", education);
        params.put("declaretype", declaretype);
        params.put("bank", bank);
        params.put("bankcard", bankcard);
        params.put("location", location);
        params.put("phone", phone);
        params.put("useremail", useremail);
        params.put("QQ", QQ);


        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Shares uid, channel, truename, identification and school with postToApply. It then adds
     * graduation and trainee fields such as gradtime, employagree and traineecompany.
     */
    public static void spostToApply(Context mContext, String URl, String uid, String channel, String truename, String identification,
                                    String school, String gradtime, String gradcert, String employagree, String starttime,
                                    String stoptime, String traineecompany, String traineepost, StringCallback callback) {//信息
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("channel", channel);
        params.put("truename", truename);
        params.put("identification", identification);
        params.put("school", school);
        params.put("gradtime", gradtime);
        params.put("gradcert", gradcert);
        params.put("employagree", employagree);
        params.put("starttime", starttime);
        params.put("stoptime", stoptime);
        params.put("traineecompany", traineecompany);
        params.put("traineepost", traineepost);


        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends objid, act, note, price and uid. price is text, so its number format is set by the
     * caller.
     */
    public static void pushAuction(Context mContext, String URl, String objid, String act, String note, String price, String uid, StringCallback callback) {//推送是否可以竞拍
        Map<String, String> params = new HashMap<>();
        params.put("objid", objid);
        params.put("act", act);
        params.put("note", note);
        params.put("price", price);
        params.put("uid", uid);

        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends area, post, price, num and uid. price goes out as text here as well.
     */
    public static void pullAuctionData(Context mContext, String URl, String area, String post, String price, String num, String uid, StringCallback callback) {//拉取拍卖数据
        Map<String, String> params = new HashMap<>();
        params.put("area", area);
        params.put("post", post);
        params.put("price", price);
        params.put("num", num);
        params.put("uid", uid);

        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends two price fields, price and price_one, as separate keys, together with act, uid, note,
     * period and tags.
     */
    public static void pushApplyForAuction(Context mContext, String URl, String act, String uid, String note, String period, String price, String price_one, String tags, StringCallback callback) {//申请推送
        Map<String, String> params = new HashMap<>();
        params.put("act", act);
        params.put("uid", uid);
        params.put("note", note);
        params.put("period", period);
        params.put("price", price);
        params.put("price_one", price_one);
        params.put("tags", tags);


        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * The four-argument pullJoinUserList overload. It sends actuid, num, activid and operation,
     * and no uid key at all, unlike the two-argument version.
     */
    public static void pullJoinUserList(Context mContext, String URl, String actuid, String num, String activid, String operation, StringCallback callback) {//拉取报名用户列表
        Map<String, String> params = new HashMap<>();
        params.put("actuid", actuid);
        params.put("num", num);
        params.put("activid", activid);
        params.put("operation", operation);

        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * The same as assocuserList without num, so the server gets no paging value.
     */
    public static void assocuserList2(Context mContext, String URl, String associd, String operation, String uid, StringCallback callback) {//查文会用户申请列表
        Map<String, String> params = new HashMap<>();
        params.put("associd", associd);
        params.put("operation", operation);
        params.put("uid", uid);

        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends num, uid and associd to list the events of the association named by associd.
     */
    public static void getClubEventsList(Context mContext, String URl, String num, String uid, String associd, StringCallback callback) {//查文会活动列表
        Map<String, String> params = new HashMap<>();
        params.put("num", num);
        params.put("uid", uid);
        params.put("associd", associd);


        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }


    /**
     * Sends associd, type and uid. type selects the filter applied to the users.
     */
    public static void screenUser(Context mContext, String URl, String associd, String uid, String type, StringCallback callback) {//筛选文会用户
        Map<String, String> params = new HashMap<>();
        params.put("associd", associd);
        params.put("type", type);
        params.put("uid", uid);

        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Sends channel, deaddress, id, location, phone, receiver and uid. Delivery details travel as
     * plain form fields.
     */
    public static void giftExchange(Context mContext, String URl, String channel, String deaddress,
                                    String id, String location, String phone,String receiver, String uid, StringCallback callback) {//礼品兑换
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("deaddress", deaddress);
        params.put("id", id);
        params.put("location", location);
        params.put("phone", phone);
        params.put("receiver", receiver);
        params.put("uid", uid);

        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

    /**
     * Twelve fields, including cnum, ctype and actid. The parameter list spans four lines, so
     * check argument positions carefully, since every argument is a String.
     */
    public static void postActivitiesData(Context mContext, String URl, String channel,String introduce,
                                          String actphoto,String time,String stoptime,String title,
                                          String uid,String city,String place,String cnum,
                                          String ctype,String actid, StringCallback callback) {//发布活动
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("introduce", introduce);
        params.put("actphoto", actphoto);
        params.put("time", time);
        params.put("stoptime", stoptime);
        params.put("title", title);
        params.put("uid", uid);
        params.put("city", city);
        params.put("place", place);
        params.put("cnum", cnum);
        params.put("ctype", ctype);
        params.put("actid", actid);

        OkHttpUtils.post()
                .url(address + URl)
                .params(params)
                .tag(mContext)
                .build()
                .execute(callback);
    }

}
