/*
 * Builds and sends the app's POST requests to its backend scripts, one static method per
 * operation, with the server's reply string handed back through the caller's StringCallback
 * instead of returned. Each method starts from a parameter map, adds its own form fields under
 * fixed key names, then chains
 * OkHttpUtils.post().url(...).params(map).tag(...).build().execute(callback). Most methods seed
 * the map from Constant.getParams(), but getfindjob, getchat and cancele start from an empty
 * HashMap. Many methods read the user id from the shared basicPreferences under the key "userName"
 * instead of taking it as an argument, so that preference must be written before they are called.
 */
package com.dortanex.qts.student.http;

import static com.dortanex.qts.application.QtsApplication.basicPreferences;
import static com.dortanex.qts.student.contant.Constant.CLASS_ALL;
import static com.dortanex.qts.student.contant.Constant.CLASS_DETAIL;
import static com.dortanex.qts.student.contant.Constant.getParams;

import android.content.Context;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * Every method is static, so callers use the class name directly and receive each response only
 * through the StringCallback they pass in; nothing is returned to the caller.
 */
public class Http {
    private static RequestParams params;
    private static Context mConetxt;
    /**
     * 主页获取信息
     *
     * @param context
     * @param callback
     */

    public synchronized static void getHomepage(Context context, StringCallback callback) {
        // The endpoint comes from Constant.CLASS_ALL rather than a literal, so changing that
        // constant moves this request; getJoin takes its URL from CLASS_DETAIL in the same way.
        String url = CLASS_ALL;
        // Only the base entries from getParams() are posted; this method adds no fields of its
        // own.
        Map<String, String> map = getParams();
        // This request is tagged with the caller's context, so an OkHttpUtils cancel by that tag
        // can drop it. The synchronized modifier locks on Http.class, but the lock only covers
        // building and handing off the request, not waiting for the reply, which arrives through
        // the callback.
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(context)
                .build()
                .execute(callback);
    }

    /**
     * 申请发起人
     */
    public static void getApplySponsor(String title, String city, String place, String acttime, String stoptime, String applytype, String returntype, String sponsor, String introduce, String uid,
                                       StringCallback callback) {
        // All ten arguments are put under keys spelled exactly like the parameter names. Unlike
        // the resume and education saves, no fixed channel field is added here.
        Map<String, String> map = getParams();
        map.put("title", title);
        map.put("city", city);
        map.put("place", place);
        map.put("acttime", acttime);
        map.put("stoptime", stoptime);
        map.put("applytype", applytype);
        map.put("returntype", returntype);
        map.put("sponsor", sponsor);
        map.put("introduce", introduce);
        map.put("uid", uid);
        String url = "http://campus.example/usersponsorsave.php";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);
    }

    /**
     * 简历保存
     */

    public static void getSaveText(String age, String usersex, String edustatus, String school, String classname, String height, String location, String phone, String uid, String useremail, String jobstatus, String native_place, String political_status, String job_demand, String expect_place, String expect_post
            , StringCallback callback) {
        // The caller's fields are merged into the base map from getParams(). Map.put replaces any
        // entry of the same name, so a key that getParams() also supplies ends up carrying the
        // value set here.
        Map<String, String> map = getParams();
        map.put("age", age);
        map.put("usersex", usersex);
        // channel is fixed to "android" rather than taken from the caller. If the base map already
        // holds a channel entry, this put overwrites it.
        map.put("channel", "android");
        // edit_area is fixed to "base_detail" for this save. postResumePhoto posts to a different
        // script and lets the caller choose edit_area.
        map.put("edit_area", "base_detail");
        map.put("edustatus", edustatus);
        map.put("school", school);
        map.put("classname", classname);
        map.put("height", height);
        map.put("location", location);
        map.put("phone", phone);
        map.put("uid", uid);
        map.put("useremail", useremail);
        map.put("jobstatus", jobstatus);
        map.put("native_place", native_place);
        map.put("political_status", political_status);
        map.put("job_demand", job_demand);
        map.put("expect_place", expect_place);
        map.put("expect_post", expect_post);

        String url = "https://campus.example/userdetailinfosave.php";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);
    }

    /**
     * 保存留学经历
     */

    public static void getforeignedu(String uid, String pra_action, String school_1, String country_1, String education_1, String major_1, String adm_time_1
            , String school_2
            , String country_2
            , String education_2
            , String major_2
            , String adm_time_2
            , StringCallback callback) {
        // Two numbered record slots are posted, and all ten slot fields are always put. A caller
        // with only one record must still pass values for every _2 argument.
        Map<String, String> map = getParams();
        map.put("channel", "android");
        map.put("uid", uid);
        // pra_action goes to the server unchanged; this method neither checks it nor picks it.
        map.put("pra_action", pra_action);
        map.put("school_1", school_1);
        map.put("country_1", country_1);
        map.put("education_1", education_1);
        map.put("major_1", major_1);
        map.put("adm_time_1", adm_time_1);
        map.put("school_2", school_2);
        map.put("country_2", country_2);
        map.put("education_2", education_2);
        map.put("major_2", major_2);
        map.put("adm_time_2", adm_time_2);
        String url = "https://campus.example/userforeignedusave.php";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);

    }

    /**
     * 保存教育经历
     */

    public static void getEducation(String uid, String university, String education, String major, String strtime1, String schoolname, String area, String strtime2, StringCallback callback) {
        // Eight caller values are sent alongside the fixed channel. The strings, including
        // strtime1 and strtime2, are posted as given, so any date formatting is the caller's job.
        Map<String, String> map = getParams();
        map.put("channel", "android");
        map.put("uid", uid);
        map.put("university", university);
        map.put("education", education);
        map.put("major", major);
        map.put("strtime1", strtime1);
        map.put("schoolname", schoolname);
        map.put("area", area);
        map.put("strtime2", strtime2);

        String url = "https://campus.example/usereduinfosave.php";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);
    }


    /**
     * 注册登录接口
     */
    public static void getRegistration(String groupid, String logtype, String pwd, String uid,
                                       StringCallback callback) {
        // A single script receives both the login and the registration request. logtype and
        // groupid pass through unchanged, and pwd is put exactly as the caller passed it.
        Map<String, String> map = getParams();
        map.put("channel", "android");
        map.put("groupid", groupid);
        map.put("logtype", logtype);
        map.put("pwd", pwd);
        map.put("uid", uid);

        String url = "https://campus.example/userlogorreg.php";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);

    }

    /**
     * userresumeinfo接口数据
     */
    public static void userresumeinfo(String uid, StringCallback callback) {
        // Only uid is added to the base params. resumeinfo below builds the identical request to
        // the same script.
        Map<String, String> map = getParams();
        map.put("uid", uid);
        String url = "https://campus.example/userresumeinfo.php";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);
    }

    /**
     * 获取unionid
     */
    public static void getunionid(String accessToken, StringCallback callback) {
        // Unlike the rest of this class, this request goes to an external OAuth "me" endpoint
        // rather than the app's own host. It posts the token under access_token with a fixed
        // unionid value of "1", and the base entries from getParams() travel with it.
        Map<String, String> map = getParams();
        map.put("access_token", accessToken);
        map.put("unionid", "1");
        String url = "https://graph.qq.com/oauth2.0/me";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);

    }

    /**
     * 加入班级
     */
    public static void getJoin(String uid, String photoUrl, String id, String objid, String channel, StringCallback callback) {
        // channel is taken from the caller here instead of being fixed to "android".
        Map<String, String> map = getParams();
        map.put("uid", uid);
        map.put("photoUrl", photoUrl);
        // The id argument is sent under the upper-case key "ID", while every other key keeps its
        // parameter name. Map keys are case-sensitive, so changing this to "id" would send a
        // different field.
        map.put("ID", id);
        map.put("objid", objid);
        map.put("channel", channel);
        // The URL is the CLASS_DETAIL constant, so where this request goes is decided in Constant
        // rather than here.
        String url = CLASS_DETAIL;
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);
    }

    /**
     * 社团'进入社团
     */
    public static void createClub(String association, String associcon, String assocphoto, String asssize, String asstype,
                                  String channel, String introduce, String school, String type, String associd, String uid, StringCallback callback) {
        // This builds the same request as createcommunt plus associd, and both go to the same
        // createassocupt script. Which operation the server performs therefore depends on the
        // caller's type and associd values, not on this method.
        Map<String, String> map = getParams();
        map.put("association", association);
        map.put("associcon", associcon);
        map.put("assocphoto", assocphoto);
        map.put("asssize", asssize);
        map.put("asstype", asstype);
        map.put("channel", channel);
        map.put("introduce", introduce);
        map.put("school", school);
        map.put("type", type);
        // associd is the only field that createcommunt does not send.
        map.put("associd", associd);
        map.put("uid", uid);

        String url = "http://campus.example/createassocupt.php";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);


    }

    /**
     * 服务中心create社团
     */
    public static void createcommunt(String association, String associcon, String assocphoto, String asssize, String asstype,
                                     String channel, String introduce, String school, String type, String uid, StringCallback callback) {
        // The fields match createClub's except that associd is left out. type and channel come
        // from the caller.
        Map<String, String> map = getParams();
        map.put("association", association);
        map.put("associcon", associcon);
        map.put("assocphoto", assocphoto);
        map.put("asssize", asssize);
        map.put("asstype", asstype);
        map.put("channel", channel);
        map.put("introduce", introduce);
        map.put("school", school);
        map.put("type", type);
        map.put("uid", uid);

        String url = "http://campus.example/createassocupt.php";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);
    }

    /**
     * 认证提交
     */
    public static void postData(String truename, String identification, String identtype, String uid, String stuphotoUrl, String identphotoUrl, StringCallback callback) {
        // identtype comes from the caller here. postautonym sends the same six fields with
        // identtype fixed and posts them to the ...upt script instead of ...save.
        Map<String, String> map = getParams();
        map.put("truename", truename);
        map.put("identification", identification);
        map.put("identtype", identtype);
        map.put("uid", uid);
        // The photo values are ordinary string form fields; this method attaches no file data, so
        // any upload must already have happened.
        map.put("stuphotoUrl", stuphotoUrl);
        map.put("identphotoUrl", identphotoUrl);
        String url = "https://campus.example/reanameauthentsave.php";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);
    }

    /**
     * 获取认证信息
     */
    public static void getAuthenticationInformation(String type, String uid, StringCallback callback) {
        // Only type and uid are added, so the caller's type value decides which record is asked
        // for.
        Map<String, String> map = getParams();
        map.put("type", type);
        map.put("uid", uid);
        String url = "https://campus.example/getreanameauthentinfo.php";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);
    }

    /**
     * 社团长资质上传
     */
    public static void uploadQualification(String uid, String assocphoto, StringCallback callback) {
        // assocphoto travels as a plain string field next to uid. No file part is built here.
        Map<String, String> map = getParams();
        map.put("uid", uid);
        map.put("assocphoto", assocphoto);
        String url = "http://campus.example/applyassocheadsave.php";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);

    }

    /**
     * 就业帮
     */
    public static void employmentdata(String uid, StringCallback callback) {
        // This posts to the same jyb_newscenter script as employmentnewdata but without classID
        // and num. The two requests differ only in whether those fields are present.
        Map<String, String> map = getParams();
        map.put("uid", uid);
        String url = "http://campus.example/jyb_newscenter.php";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);
    }

    /**
     * 就业新闻
     */

    public static void employmentnewdata(String uid, String classID, int num, StringCallback callback) {
        Map<String, String> map = getParams();
        map.put("uid", uid);
        map.put("classID", classID);
        // num is turned into text with String.valueOf, so 2 becomes "2" and -1 becomes "-1". No
        // range check is done before sending.
        map.put("num", String.valueOf(num));
        String url = "http://campus.example/jyb_newscenter.php";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);
    }

    /**
     * 优资家教-列表
     */

    public static void pushTutorList(String level, String tutortype, int num, StringCallback callback) {
        // level and tutortype pass through unchanged, and num is sent as text, so a num of 3 is
        // posted as "3".
        Map<String, String> map = getParams();
        map.put("level", level);
        map.put("tutortype", tutortype);
        map.put("num", String.valueOf(num));
        String url = "http://campus.example/tutorlist.php";

        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);
    }

    /**
     * 优资家教-设置简历图片
     */

    public static void postResumePhoto(String photoUrl, String edit_area, String uid, StringCallback callback) {
        // The caller chooses edit_area, which decides which part of the record the photo reference
        // is sent for.
        Map<String, String> map = getParams();
        map.put("photoUrl", photoUrl);
        map.put("edit_area", edit_area);
        map.put("uid", uid);
        String url = "https://campus.example/userdetailinfoupt.php";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);
    }

    /**
     * 优资家教-设置简历
     */

    public static void resumeinfo(String uid, StringCallback callback) {
        // This builds the same request as userresumeinfo: the base params plus uid, posted to
        // userresumeinfo.php.
        Map<String, String> map = getParams();
        map.put("uid", uid);
        String url = "https://campus.example/userresumeinfo.php";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);
    }

    /**
     * 上传个人风采封面
     */
    public static void uppersonalStyle(String uid, String personphoto, StringCallback callback) {
        // channel is fixed and personphoto is posted as a string value rather than as file
        // content.
        Map<String, String> map = getParams();
        map.put("channel", "android");
        map.put("uid", uid);
        map.put("personphoto", personphoto);
        String url = "https://campus.example/userfcphotoinfoupt.php ";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);
    }

    /**
     * 个人实名认证
     */

    public static void postautonym(String truename, String identification, String uid, String stuphotoUrl, String identphotoUrl, StringCallback callback) {
        Map<String, String> map = getParams();
        map.put("truename", truename);
        map.put("identification", identification);
        // identtype is fixed to the ID-card literal, so callers cannot choose a different document
        // type through this method.
        map.put("identtype", "身份证");
        map.put("uid", uid);
        map.put("stuphotoUrl", stuphotoUrl);
        map.put("identphotoUrl", identphotoUrl);
        String url = "https://campus.example/reanameauthentupt.php";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);
    }

    /**
     * 查询实名认证
     */

    public static void authenticationState(StringCallback callback) {
        Map<String, String> map = getParams();
        // No uid argument is taken. The value stored under "userName" in basicPreferences is used
        // instead, and the default empty string is sent when nothing is stored, so this should run
        // only after login has saved that preference.
        map.put("uid", basicPreferences.getString("userName", ""));
        String url = "https://campus.example/checkjobuser.php";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);
    }

    /**
     * 简历编辑个人信息
     */

    public static void userdetailinfo(StringCallback callback) {
        Map<String, String> map = getParams();
        // This reads uid from preferences in the same way as authenticationState, so the same
        // ordering rule applies.
        map.put("uid", basicPreferences.getString("userName", ""));
        String url = "https://campus.example/userdetailinfo.php";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);
    }

    /**
     * 修改社团信息
     */

    public static void updataclub(String type, String associd, StringCallback callback) {
        // Only type, associd and the stored uid reach createassocupt. None of the descriptive club
        // fields that createClub sends are included.
        Map<String, String> map = getParams();
        map.put("type", type);
        map.put("associd", associd);
        map.put("uid", basicPreferences.getString("userName", ""));
        String url = "https://campus.example/createassocupt.php";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);
    }

    /**
     * 发布活动
     */

    public static void postInvitation(String introduce, String actphoto, String time, String stoptime, String title, String city, String place, String cnum, String ctype, StringCallback callback) {
        // Every value except uid comes from the caller as a string, including cnum and ctype. Any
        // number formatting or validation therefore happens before this call.
        Map<String, String> map = getParams();
        map.put("channel", "android");
        map.put("introduce", introduce);
        map.put("actphoto", actphoto);
        map.put("time", time);
        map.put("stoptime", stoptime);
        map.put("title", title);
        map.put("city", city);
        map.put("place", place);
        map.put("cnum", cnum);
        map.put("ctype", ctype);
        // uid is put last, after the caller's fields, and is read from preferences rather than
        // passed in.
        map.put("uid", basicPreferences.getString("userName", ""));
        String url = "https://campus.example/useractivityupt.php";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);
    }

    /**
     * 企业实名认证提交
     */

    public static void savecompany(String truename, String trade, String location, String address, String director, String position, String mobilephone, String comlogo, String identphotoUrl, String businessphotoUrl, String jobcertphotoUrl, StringCallback callback) {
        // Eleven caller values plus the stored uid are posted, and no channel field is added. The
        // three *photoUrl fields and comlogo are strings, not file data.
        Map<String, String> map = getParams();
        map.put("truename", truename);
        map.put("trade", trade);
        map.put("location", location);
        map.put("address", address);
        map.put("director", director);
        map.put("position", position);
        map.put("mobilephone", mobilephone);
        map.put("uid", basicPreferences.getString("userName", ""));
        map.put("comlogo", comlogo);
        map.put("identphotoUrl", identphotoUrl);
        map.put("businessphotoUrl", businessphotoUrl);
        map.put("jobcertphotoUrl", jobcertphotoUrl);
        String url = "https://campus.example/companyrealnameupt.php";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);
    }

    /**
     * 上传企业风采封面
     */
    public static void postCompanyStyle(String edit_area, String photoUrl, StringCallback callback) {
        // This shares the companyinfoupt script with postCompanylogo. The caller's edit_area
        // decides which image slot photoUrl is meant for.
        Map<String, String> map = getParams();
        map.put("channel", "android");
        map.put("edit_area", edit_area);
        map.put("photoUrl", photoUrl);
        map.put("uid", basicPreferences.getString("userName", ""));
        String url = "https://campus.example/companyinfoupt.php";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);
    }

    /**
     * 设置企业logo
     */

    public static void postCompanylogo(String edit_area, String photoUrl, String videoImg, StringCallback callback) {
        // This builds the same request as postCompanyStyle plus the videoImg field.
        Map<String, String> map = getParams();
        map.put("channel", "android");
        map.put("edit_area", edit_area);
        map.put("photoUrl", photoUrl);
        map.put("videoImg", videoImg);
        map.put("uid", basicPreferences.getString("userName", ""));
        String url = "https://campus.example/companyinfoupt.php";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);
    }

    /**
     * 收藏/感兴趣列表
     */

    public static void getUsercollectlist(String type, int num, StringCallback callback) {
        // type passes through unchanged and num is sent as text, so type "1" with num 0 posts
        // type=1 and num=0 along with the stored uid.
        Map<String, String> map = getParams();
        map.put("type", type);
        map.put("num", String.valueOf(num));
        map.put("uid", basicPreferences.getString("userName", ""));
        String url = "https://campus.example/usercollectlist.php";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);
    }

    /**
     * 校园活动列表
     */

    public static void getSchoolActivity(int num, StringCallback callback) {
        // Only the page value num and the stored uid are added. The script lives under a different
        // path prefix from the older endpoints.
        Map<String, String> map = getParams();
        map.put("num", String.valueOf(num));
        map.put("uid", basicPreferences.getString("userName", ""));
        String url = "https://campus.example/jyb202010/jyb_schoolActlist.php";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);
    }

    /**
     * 教师-上传头像
     */
    public static void updateTutorStyle(String tutorphoto, StringCallback callback) {
        // type is fixed to "update" and action to "photo". pullTutorDetails posts to the same
        // tutordataupt script with action "icon", so the action value is what separates the two
        // requests.
        Map<String, String> map = getParams();
        map.put("channel", "android");
        map.put("uid", basicPreferences.getString("userName", ""));
        map.put("type", "update");
        map.put("action", "photo");
        map.put("tutorphoto", tutorphoto);
        String url = "https://campus.example/tutordataupt.php";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);
    }

    /**
     * 上传教师详细信息
     */

    public static void pullTutorDetails(String tutoricon, String technicaltitle, String trade, String profyears, String education, String workunit, String tutorpost, String location, String introduce, String usersex, StringCallback callback) {
        Map<String, String> map = getParams();
        map.put("tutoricon", tutoricon);
        map.put("technicaltitle", technicaltitle);
        map.put("trade", trade);
        map.put("profyears", profyears);
        map.put("education", education);
        map.put("workunit", workunit);
        map.put("tutorpost", tutorpost);
        map.put("location", location);
        map.put("introduce", introduce);
        map.put("usersex", usersex);
        // The fixed action "icon" and type "update" are sent together with the ten caller fields.
        // Changing action here would make the request look like updateTutorStyle's.
        map.put("action", "icon");
        map.put("type", "update");
        map.put("channel", "android");
        map.put("uid", basicPreferences.getString("userName", ""));
        String url = "https://campus.example/tutordataupt.php";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);
    }

    /**
     * 发布家教
     */

    public static void sendquickpublic(String act, String usersex, String truename, String age, String school, String expect_post, String expect_place,
                                       String expect_salary, String is_graduate, String work_experience, String education, String major, StringCallback callback) {
        // uid comes from preferences and is put first. The other eleven caller values follow, with
        // channel fixed at the end.
        Map<String, String> map = getParams();
        map.put("uid", basicPreferences.getString("userName", ""));
        map.put("act", act);
        map.put("usersex", usersex);
        map.put("truename", truename);
        map.put("age", age);
        map.put("school", school);
        map.put("expect_post", expect_post);
        map.put("expect_place", expect_place);
        map.put("expect_salary", expect_salary);
        map.put("is_graduate", is_graduate);
        map.put("work_experience", work_experience);
        map.put("education", education);
        map.put("major", major);
        map.put("channel", "android");
        String url = "https://campus.example/jyb202112/jyb_jkzinfosave.php";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);
    }

    /**
     * 获取家教，之前发布
     */

    public static void getDatajob(StringCallback callback) {
        // Only channel and the stored uid are sent, so which earlier record comes back depends on
        // the logged-in user alone.
        Map<String, String> map = getParams();
        map.put("channel", "android");
        map.put("uid", basicPreferences.getString("userName", ""));
        String url = "https://campus.example/jyb202112/jyb_jkz_getinfo.php";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(mConetxt)
                .build()
                .execute(callback);

    }

    /**
     * 查找家教
     */

    public static void getfindjob(Context context, int num, StringCallback callback) {
        // This starts from a new empty HashMap instead of getParams(), so none of the base entries
        // are sent. Only uid and num go out.
        Map<String, String> map = new HashMap<>();
        map.put("uid", basicPreferences.getString("userName", ""));
        map.put("num", String.valueOf(num));
        String url = "https://campus.example/jyb202112/jyb_jkzinfolist.php";
        // The request is tagged with the caller's context, as in getHomepage, so it can be
        // cancelled by that tag.
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(context)
                .build()
                .execute(callback);
    }

    /**
     * 家教聊天
     */

    public static void getchat(Context context, String userid, String jkzid, String act, StringCallback callback) {
        // This also starts from an empty map rather than getParams(). The stored uid goes out
        // beside the caller's userid, jkzid and act values.
        Map<String, String> map = new HashMap<>();
        map.put("uid", basicPreferences.getString("userName", ""));
        map.put("userid", userid);
        map.put("jkzid", jkzid);
        map.put("act", act);
        String url = "https://campus.example/jyb202112/jyb_jkz_contact.php";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(context)
                .build()
                .execute(callback);
    }

    /**
     * 注销账号
     */

    public static void cancele(Context context, String userid, String username, String password, StringCallback callback){
        // This starts from an empty map and reads nothing from preferences. userid, username and
        // password all come from the caller and are put exactly as given.
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        map.put("username", username);
        map.put("password", password);
        String url = "https://campus.example/jyb2023/user_delAccount.php";
        OkHttpUtils.post().url(url)
                .params(map)
                .tag(context)
                .build()
                .execute(callback);
    }

}
