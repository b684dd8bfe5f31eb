package standin;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import standin.StandInServer.Store;

/**
 * The routes table of the stand-in backend and the handlers that generic operations don't cover.
 * Replies use the envelope the app reads, {"flag":"success"|"false","description":..,"array":..},
 * computed from the stored rows and the request.
 */
final class Routes {
    private Routes() {
    }

    static final int PAGE = 20;
    static final int SIGN_POINTS = 5;
    static final int SHARE_POINTS = 2;

    /**
     * One row per endpoint: {@code path[?param=value]  OP  table[keys]  tokens  [>shape]  [:description]}.
     * <ul>
     * <li>OP: LIST (filter, newest first or by orderby, page by the row offset num: 20 rows), GET (the
     *     first row matching the keys), INS (a new row of all parameters, uid stored as username), UPS
     *     (merge all parameters into the row matching the keys, else insert), UPD (set the tokens on the
     *     rows matching the keys), DEL, TOG (param=yes-values: add or remove the row of the keys),
     *     FN name args (a handler below).</li>
     * <li>Key and filter tokens: {@code u} (param uid = column username), {@code p} (param p = column p),
     *     {@code p>c} (param p = column c), {@code p/v} (as p, skipped when the param is v),
     *     {@code =c:v1|v2} (column c is one of), {@code !c:v} (column c is not v), {@code ~p} (param p is
     *     in some column), {@code p~c} (param p is in column c), {@code p%map} (param p picks a set of
     *     column p values from STATUS). In LIST an empty param means no filter; in keys it must match.</li>
     * <li>Set tokens: {@code *} (all params), {@code p} or {@code p>c} (column from param), {@code =c:v},
     *     {@code @p} (an image: base64 data is stored as an upload, URLs are kept).</li>
     * <li>LIST flags: {@code #all} (no paging, file order), {@code #page} (num is a page index).</li>
     * </ul>
     */
    static final String TABLE = """
        # accounts and profile
        otherlogin.php                        FN otherlogin
        userlogorreg.php                      FN userlogorreg
        userdetailinfo.php                    GET user[u] >userdetail
        checkjobuser.php                      FN jobuser
        assocuserinfo.php                     GET user[u] >userdetail
        userforgetpassword.php                FN password
        userchangephone.php                   FN phone
        jyb2023/user_delAccount.php           FN delaccount
        reanameauthentupt.php                 UPD user[u] truename identification identtype @stuphotoUrl @identphotoUrl =renameauth:yn =refusereason: :已提交，请等待审核
        reanameauthentsave.php                UPD user[u] truename identification identtype @stuphotoUrl @identphotoUrl =renameauth:yn =refusereason: :已提交，请等待审核
        getreanameauthentinfo.php?type=qu     FN clubheadinfo
        getreanameauthentinfo.php             GET user[u] >userdetail
        applyassocheadsave.php                UPS clubhead[u] @assocphoto =renameauth:yn =refusereason: :已提交，请等待审核
        employsubsave.php                     INS subsidy :提交成功
        opinionfeedback.php                   INS feedback :提交成功，感谢您的反馈
        # resume
        userresumeinfo.php                    GET user[u] >resume
        userdetailinfosave.php                UPD user[u] * :保存成功
        userdetailinfoupt.php                 UPD user[u] * @photoUrl :保存成功
        userfcphotoinfoupt.php                UPD user[u] @personphoto :保存成功
        usereduinfosave.php                   FN education
        userforeignedusave.php?pra_action=que LIST foreignedu u #all
        userforeignedusave.php                UPS foreignedu[u] :保存成功
        userprainfosave.php?pra_action=delete DEL experience[pra_id>id,u]
        userprainfosave.php                   UPS experience[pra_id>id,u] :保存成功
        recommenduserlist.php                 LIST user =groupid:1 ~keywords >resumebrief
        comcollectlist.php                    LIST studentfollow u >collectedresume
        entrep_contact.php                    INS contact :已发送联系请求
        # jobs (type 1 full-time, 2 part-time, 3 internship; the company's uid is the row's username)
        companyfulltimejobsave.php            UPS job[id,u] =type:1 :发布成功
        companyinternshipsave.php             UPS job[id,u] =type:3 :发布成功
        companyparttimejobsave.php            UPS job[id,u] =type:2 :发布成功
        handlejobsave.php?action=edit         GET job[jobid>id] >job
        handlejobsave.php?action=stop         UPD job[jobid>id] =stop:yes :职位已暂停
        handlejobsave.php?action=start        UPD job[jobid>id] =stop:no :职位已开启
        handlejobsave.php?action=end_u        UPD job[jobid>id] =end:yes :职位已结束
        checkjobstatus.php                    FN jobstatus
        jobmanagelist.php                     LIST job u type >job
        jobrclist.php                         LIST job u >job
        fulltimejoblist.php                   LIST job =type:1 !stop:yes !end:yes posttype workplace education experience salaryrange >job
        parttimejoblist.php                   LIST job =type:2 !stop:yes !end:yes posttype workplace settlement sexrequire >job
        internshiplist.php                    LIST job =type:3 !stop:yes !end:yes posttype workplace workdate worktime >job
        jobsearch.php                         LIST job !stop:yes !end:yes ~keywords >job
        companyjob_classlist.php              LIST jobclass type #all
        companytradelist.php                  LIST trade #all
        # applications, interviews, offers (status: yn applied, yes_3 interview, yes_4 offer, yes_5 hired, no_2..no_5)
        userjoinpartjobsave.php?action=cancel_u UPD application[u,id>jobid,=status:yn] =status:cancel_u :已取消报名
        userjoinpartjobsave.php               FN apply
        userjoinjob_save.php                  FN apply
        usendrecord.php                       LIST application u =type:1|3 status%st >app
        parttimejobjoincord.php               LIST application u =type:2 status%pt >app
        jobtbtreatlist.php                    LIST application jobid type status%tc >applicant
        joinpartjobuserlist.php               LIST application id>jobid status >applicant
        employeduserlist.php                  LIST application jobid type =status:yes_4|yes_5|lq|end >applicant
        refuseduserlist.php                   LIST application jobid type =status:no|no_2|no_3|no_3s|no_4|no_5 >applicant
        joinpartjobexamine.php?type=lq        UPD application[id,uid>cid,=status:yn] =status:lq :已录用
        joinpartjobexamine.php?type=no        UPD application[id,uid>cid,=status:yn] =status:no :已拒绝
        joinpartjobsettle.php                 UPD application[id,uid>cid,=status:lq] =status:end :结算成功
        handlejobssave.php?act=false          FN refuse
        handlejobssave.php                    FN invite
        offeruptsave.php?act=upt              UPS offer[rcid,type] =upted:yes :修改成功
        offeruptsave.php                      GET offer[rcid,type]
        userjobactsave.php                    FN jobact
        usertocompanyplsave.php               INS ccomment :评价成功
        usertocompanypllist.php               LIST ccomment uid>cid >user
        # companies (the enterprise's user row)
        companyrealnameupt.php                UPD user[u] * =qualify:yn =qrefusereason: :已提交，请等待审核
        getcompanyrealnameinfo.php            GET user[u] >company
        companyusercenter.php                 GET user[u] >company
        companyinfoupt.php?edit_area=video    UPD user[u] photoUrl>videoUrl videoImg :保存成功
        companyinfoupt.php?edit_area=fcphoto  UPD user[u] photoUrl>companyuserfc_photo :保存成功
        companyinfoupt.php                    UPD user[u] * :保存成功
        # clubs (the head's uid is the club's username; members: state apply / in / rf)
        createassocupt.php?type=add           FN clubadd
        createassocupt.php?type=update        UPD club[associd>id] * associcon>icon :修改成功
        createassocupt.php?type=query         GET club[associd>id] >club
        assocmenulist.php                     LIST assoctype #all
        associnfolist.php                     LIST club assoctype>asstype >club
        assocsearchlist.php                   FN clubsearch
        userassocinfolist.php                 LIST member u =state:in >myclub
        userassocnamelist.php                 LIST member u =state:in #all >myclub
        jyb202010/jyb_association.php         FN association
        userjoinassocsave.php                 FN joinclub
        userjoinassoclist.php                 FN joinrequests
        userjoinassocaporrf.php?type=ap       UPD member[associd,u] =state:in :已同意
        userjoinassocaporrf.php?type=rf       UPD member[associd,u] =state:rf :已拒绝
        assocuserlist.php?operation=del       DEL member[associd,u] :已移除
        assocuserlist.php?operation=trf       FN transfer
        assocuserlist.php                     LIST member associd =state:in >member
        usercontactlist.php                   FN contacts
        # activities (type act), invitations (type invit, put by the operator), sign-ups, club posts, home feed
        useractivityupt.php                   FN actadd
        useractivitysave.php?ctype=query      GET activity[actid>id] >activity
        useractivitysave.php?ctype=update     UPD activity[actid>id] * @actphoto :修改成功
        useractivitylist.php?type=sp          FN mysignups
        useractivitylist.php                  LIST activity u >activity
        activitylist.php                      LIST activity associd >activity
        jyb202010/jyb_schoolActlist.php       FN schoolacts
        userjoinactivsave.php                 FN signup activity activid
        join_activity_user.php?operation=agr  FN agree
        join_activity_user.php?operation=ref  UPD signup[activid>objid,actuid>username] =state:ref :已拒绝
        join_activity_user.php                LIST signup activid>objid =type:act >attendee
        invitlist.php                         LIST invitation city >invitation
        userjoininvitsave.php                 FN signup invitation invitid
        userinvitsave.php                     INS invitation @invitphoto =type:invit :发布成功
        userassoceventsave.php                INS assocevent @assocphoto :发布成功
        assoceventlist.php                    LIST assocevent >assocevent
        assoceventinfo.php                    FN eventinfo
        newestrellist.php                     FN feed
        # vocational circle, topics, likes, follows, collections
        vocatcirclesave.php                   INS vcircle @vocatcirclephoto :发布成功
        vocatcirclelist.php                   LIST vcircle >circle
        vocatcircleplsave.php                 INS vcomment :评论成功
        vocatcirclereplyplsave.php            INS vreply :回复成功
        vocatcirclepllist.php                 LIST vcomment id>objid >comment
        uservotesave.php                      FN vote
        videohitsave.php                      FN vote
        userfollowsave.php                    TOG follow[u,objid] type=yes :关注成功
        myfollowlist.php                      LIST follow u >followee
        userfollowlist.php                    FN fans
        topicsave.php                         INS topic @topicphoto :发布成功
        topic_class_list.php                  LIST topicclass #all
        topiclist.php?type=gz                 FN followedtopics
        topiclist.php?type=fb                 LIST topic u >topic
        topiclist.php                         LIST topic ~key >topic
        topicinfo.php                         FN topicinfo
        topicfollowsave.php                   TOG topicfollow[u,objid] type=yes :关注成功
        usercollectsave.php                   TOG collect[u,type,objid] collect=yes :收藏成功
        usercollectlist.php                   FN collectlist
        checkcollectorsign.php                FN collectsign
        # auctions (state st1 running, st2 sold, st3 ended) and bids
        auctionsave.php?act=add               INS auction =state:st1 :提交成功
        auctionsave.php?act=cancel            UPD auction[u,=state:st1] =state:st3 reason :已取消拍卖
        auctionsave.php?act=ok                FN auctionok
        auctionlist.php                       FN auctionhall
        myauctionlist.php                     LIST auction u >auction
        myauction_c.php                       FN companybids
        myauction.php                         FN auctiondetail
        auction_csave.php                     INS bid uid>comid price>price_c =iscj:no :出价成功
        # sponsorship (applications come from the operator: table sponsorapply)
        usersponsorsave.php                   INS sponsorreq =state:发布中 :发布成功
        companyusersponsorsave.php            INS sponsoroffer =state:发布中 :发布成功
        sponsorlist.php                       LIST sponsoroffer type>posttype area>city budget>sponsor >sponsor
        usersponsorlist.php                   LIST sponsorreq type>applytype area>city budget>sponsor >sponsor
        sponsorrecordlist.php?type=st2        FN sponsorapplied sponsoroffer offerid
        sponsorrecordlist.php                 LIST sponsorreq u >sponsorrec
        sponsormanagelist.php?type=st2        FN sponsorapplied sponsorreq reqid
        sponsormanagelist.php                 LIST sponsoroffer u >sponsorrec
        getcompanysponsorlist.php             LIST sponsorapply id>reqid >companybrief
        getcompanysponsoruserlist.php         LIST sponsorapply id>offerid >clubbrief
        startsponsorship.php                  FN startsponsor
        sponsorsuccesslist.php                FN sponsorsuccess
        # cloud class, lectures, live rooms, videos (content from the operator)
        classindex.php                        LIST course
        superclassinfo.php                    FN course
        videorecordsave.php                   FN coursejoin
        superclasspl_save.php                 INS ccmt :评论成功
        videopl_save.php                      INS vcmt :评论成功
        videopllist.php                       LIST vcmt id>objid >vcomment
        videoreplyplsave.php                  INS vcmtreply :回复成功
        videostatisticsave.php                FN statistics
        usercreditsave.php                    FN credit
        livedinfo.php                         FN lecture
        jyb202010/jyb_liveroom.php            FN liveroom
        liveroom.php                          FN liveviewers
        jyb202010/jyb_livedlist.php           LIST liveroom
        jyb202010/jyb_liveplsave.php          INS livecmt id>liveid content>neirong :评论成功
        jyb202010/jyb_videolist.php           LIST video caseid >video
        xuangphotocontentjson.php             FN microlive
        jyb202010/jyb_cloudZhiDa.php          FN cloudzhida
        # points, credits, gifts
        usersignsave.php                      FN sign
        userintegralinfo.php                  FN points
        usercreditrecordinfo.php              FN credits
        giftlist.php                          LIST gift #page
        usergiftexchangesave.php              FN giftorder
        usershareintegralsave.php             FN sharepoints
        # tutors (groupid 3; the app filters by position in its menus: levelno 1-3 导师/高级导师/特级导师, typeno 1-3 成长型/职业型/专业型), follows, messages
        tutorlist.php                         LIST user =groupid:3 level>levelno/0 tutortype>typeno/0 >tutor
        tutordataget.php                      GET user[u] >tutor
        tutordataupt.php?action=photo         UPD user[u] tutorphoto>photourl :上传成功
        tutordataupt.php                      UPD user[u] * tutoricon>photoicon :保存成功
        tutorfanssave.php                     TOG tutorfollow[u,objname>tutor] type=gz :关注成功
        checkisfollowsign.php                 FN isfollow
        jobuserfollowtutorlist.php            LIST tutorfollow u >tutorof
        tutorfollowusersave.php               TOG studentfollow[u,objname>student] type=gz :关注成功
        tutorfanslist.php                     FN tutorfans
        tutorfollowlist.php                   LIST studentfollow u >studentof
        jobusermessagesave.php                INS tmsg :留言成功
        jobusermessagelist.php                FN tutormessages
        jobusermessageplsave.php              INS tmsgreply :回复成功
        # entrepreneurial coffee, home tutoring
        entrep_cu_save.php                    INS entrep :发布成功
        entrep_cu_list.php                    LIST entrep city trade type~resource_type >entrep
        jyb202112/jyb_jkzinfolist.php         LIST jkz >jkz
        jyb202112/jyb_jkzinfosave.php         UPS jkz[u] :发布成功
        jyb202112/jyb_jkz_getinfo.php         GET jkz[u]
        jyb202112/jyb_jkz_contact.php         FN jkzcontact
        jyb202112/jyb_contactinfolist.php     FN jkzcontacts
        # content, notifications, version (rows from the operator; news classes from data.json)
        indexpic.php                          LIST banner pid #all
        xrs_news.php                          LIST headline #all >headline
        jyb_newscenter.php                    FN newscenter
        recruitinfolist.php                   LIST recruitinfo ClassID >recruit
        jyb202010/jyb_bullshowlist.php        LIST bullshow
        jyb202010/jyb_cloudRecruitment.php    FN cloudrecruitment
        preachmeetlist.php                    LIST preach
        jyb202010/jyb_organlist.php           LIST organ >organ
        jyb202010/jyb_superCompetition.php    FN supercompetition
        sysmessagelist.php                    FN sysmessages
        discreditcompanylist.php              LIST discredit
        appversioncontroll.php                FN appversion
        # payment bridges: an order is made and stays unpaid (WeChat is not here)
        jybpay/wxpay.php                      FN pay points
        jybpay/wxpay_video.php                FN pay course
        """;

    /** Filter code -> application statuses (p%map tokens). */
    static final Map<String, Set<String>> STATUS = Map.ofEntries(
            Map.entry("st:st1", Set.of("yn", "yes_2", "no_2")),
            Map.entry("st:st2", Set.of("yes_3", "no_3", "no_3s", "no_4")),
            Map.entry("st:st3", Set.of("yes_4", "yes_5", "no_5")),
            Map.entry("pt:bm", Set.of("yn")),
            Map.entry("pt:jx", Set.of("lq")),
            Map.entry("pt:wc", Set.of("end")),
            Map.entry("tc:tcl", Set.of("yn", "yes_2")),
            Map.entry("tc:tms", Set.of("yes_3")),
            Map.entry("tc:tlq", Set.of("yes_3"))); // interviewed, waiting for the offer (yes_4)

    /** Captions of the job application states (checkcollectorsign). */
    static final Map<String, String> STATUS_CAPTION = Map.ofEntries(
            Map.entry("yn", "已投递"), Map.entry("no", "未录用"), Map.entry("lq", "已录取"), Map.entry("end", "已完成"),
            Map.entry("yes_2", "简历通过筛选"), Map.entry("yes_3", "待面试"), Map.entry("yes_4", "已被录取"),
            Map.entry("yes_5", "恭喜，您已被该企业录用了"), Map.entry("no_2", "企业已拒绝"), Map.entry("no_3", "已放弃面试"),
            Map.entry("no_3s", "已放弃面试"), Map.entry("no_4", "未通过面试"), Map.entry("no_5", "学生放弃机会"));

    static final class Route {
        final String path;
        final String condKey;
        final String condValue;
        final String op;
        final String table;
        final List<String> keys;
        final List<String> args;
        final String shape;
        final String desc;

        Route(String path, String condKey, String condValue, String op, String table, List<String> keys,
              List<String> args, String shape, String desc) {
            this.path = path;
            this.condKey = condKey;
            this.condValue = condValue;
            this.op = op;
            this.table = table;
            this.keys = keys;
            this.args = args;
            this.shape = shape;
            this.desc = desc;
        }
    }

    static final List<Route> ROUTES = new ArrayList<>();

    /** Parses TABLE (run last: it checks the shapes and handlers named). */
    static void parseTable() {
        for (String line : TABLE.split("\n")) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            List<String> t = new ArrayList<>(Arrays.asList(line.split("\\s+")));
            String path = t.remove(0);
            String ck = null;
            String cv = null;
            int q = path.indexOf('?');
            if (q >= 0) {
                String[] kv = path.substring(q + 1).split("=", 2);
                ck = kv[0];
                cv = kv[1];
                path = path.substring(0, q);
            }
            String op = t.remove(0);
            String table = t.remove(0);
            List<String> keys = List.of();
            int b = table.indexOf('[');
            if (b >= 0) {
                keys = Arrays.asList(table.substring(b + 1, table.length() - 1).split(","));
                table = table.substring(0, b);
            }
            String shape = "plain";
            String desc = null;
            List<String> args = new ArrayList<>();
            for (String tok : t) {
                if (tok.startsWith(">")) shape = tok.substring(1);
                else if (tok.startsWith(":")) desc = tok.substring(1);
                else args.add(tok);
            }
            if (!"FN".equals(op) && !SHAPES.containsKey(shape)) throw new IllegalStateException("no shape " + shape);
            if ("FN".equals(op) && !FNS.containsKey(table)) throw new IllegalStateException("no handler " + table);
            ROUTES.add(new Route(path, ck, cv, op, table, keys, args, shape, desc));
        }
    }

    /** A request: the merged query and form parameters. */
    static final class Req {
        final String path;
        final Map<String, String> p;

        Req(String path, Map<String, String> p) {
            this.path = path;
            this.p = p;
        }

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        String uid() {
            return get("uid");
        }
    }

    /** The reply (a Map, or a String for text), or null when no route has the path. */
    static Object dispatch(String path, Map<String, String> params) {
        Req r = new Req(path, params);
        if (path.equals("oauth2.0/me")) return qqMe(r);
        boolean known = false;
        for (Route rt : ROUTES) {
            if (!rt.path.equals(path)) continue;
            known = true;
            if (rt.condKey != null && !rt.condValue.equals(r.get(rt.condKey))) continue;
            return run(rt, r);
        }
        return known ? fail("不支持的操作") : null;
    }

    // ---------------------------------------------------------------- generic operations

    static Object run(Route rt, Req r) {
        List<Map<String, Object>> table = Store.table(rt.table);
        switch (rt.op) {
            case "FN":
                return FNS.get(rt.table).apply(r, rt.args);
            case "LIST": {
                List<Map<String, Object>> out = new ArrayList<>();
                Predicate<Map<String, Object>> w = where(rt.args, r, true);
                for (Map<String, Object> row : table) if (w.test(row)) out.add(shape(rt.shape, row, r));
                Map<String, Object> env = page(out, r, rt.args.contains("#all") ? "all" : rt.args.contains("#page") ? "page" : "");
                top(rt.shape, env, r);
                return env;
            }
            case "GET": {
                Map<String, Object> row = first(rt.table, where(rt.keys, r, false));
                if (row == null) return fail(rt.desc == null ? "信息不存在" : rt.desc);
                Map<String, Object> env = ok("");
                env.put("array", shape(rt.shape, row, r));
                top(rt.shape, env, r);
                return env;
            }
            case "INS": {
                Map<String, Object> row = newRow(r);
                set(row, rt.args, r);
                Store.insert(rt.table, row);
                return ok(rt.desc == null ? "提交成功" : rt.desc);
            }
            case "UPS": {
                Map<String, Object> row = first(rt.table, where(rt.keys, r, false));
                if (row == null) {
                    row = newRow(r);
                    keyColumns(row, rt.keys, r);
                    set(row, rt.args, r);
                    Store.insert(rt.table, row);
                } else {
                    copyAll(row, r);
                    set(row, rt.args, r);
                    row.put("updatetime", Store.now());
                }
                return ok(rt.desc == null ? "保存成功" : rt.desc);
            }
            case "UPD": {
                List<Map<String, Object>> rows = rows(rt.table, where(rt.keys, r, false));
                if (rows.isEmpty()) return fail("信息不存在");
                for (Map<String, Object> row : rows) {
                    set(row, rt.args, r);
                    row.put("updatetime", Store.now());
                }
                return ok(rt.desc == null ? "保存成功" : rt.desc);
            }
            case "DEL":
                return table.removeIf(where(rt.keys, r, false)) ? ok(rt.desc == null ? "删除成功" : rt.desc) : fail("信息不存在");
            case "TOG": {
                String[] fy = rt.args.get(0).split("=", 2);
                boolean on = Arrays.asList(fy[1].split("\\|")).contains(r.get(fy[0]));
                table.removeIf(where(rt.keys, r, false));
                if (on) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    keyColumns(row, rt.keys, r);
                    Store.insert(rt.table, row);
                }
                return ok(on ? (rt.desc == null ? "操作成功" : rt.desc) : "已取消");
            }
            default:
                throw new IllegalStateException(rt.op);
        }
    }

    /** A new row: every parameter (uid as username; not num, id). */
    static Map<String, Object> newRow(Req r) {
        Map<String, Object> row = new LinkedHashMap<>();
        copyAll(row, r);
        row.put("username", r.uid());
        return row;
    }

    static void copyAll(Map<String, Object> row, Req r) {
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            String k = e.getKey();
            if (!k.equals("uid") && !k.equals("id") && !k.equals("num")) row.put(k, e.getValue());
        }
    }

    /** param name and column name of a key/filter/set token. */
    static String[] pc(String tok) {
        int slash = tok.indexOf('/');
        if (slash >= 0) tok = tok.substring(0, slash);
        if (tok.equals("u")) return new String[] {"uid", "username"};
        int gt = tok.indexOf('>');
        return gt < 0 ? new String[] {tok, tok} : new String[] {tok.substring(0, gt), tok.substring(gt + 1)};
    }

    static void keyColumns(Map<String, Object> row, List<String> keys, Req r) {
        for (String k : keys) {
            if (k.startsWith("=")) {
                String[] cv = k.substring(1).split(":", 2);
                row.put(cv[0], cv[1].split("\\|")[0]);
            } else {
                String[] pc = pc(k);
                if (!pc[1].equals("id")) row.put(pc[1], r.get(pc[0]));
            }
        }
    }

    static void set(Map<String, Object> row, List<String> toks, Req r) {
        for (String tok : toks) {
            if (tok.equals("*")) {
                copyAll(row, r);
            } else if (tok.startsWith("=")) {
                String[] cv = tok.substring(1).split(":", 2);
                row.put(cv[0], cv[1]);
            } else if (tok.startsWith("@")) {
                String p = tok.substring(1);
                if (r.p.containsKey(p)) row.put(p, image(r.get(p)));
            } else if (!tok.startsWith("#") && !tok.startsWith("~") && !tok.startsWith("!") && !tok.contains("%")) {
                String[] pc = pc(tok);
                if (r.p.containsKey(pc[0])) row.put(pc[1], r.get(pc[0]));
            }
        }
    }

    static Predicate<Map<String, Object>> where(List<String> toks, Req r, boolean list) {
        Predicate<Map<String, Object>> all = row -> true;
        for (String tok : toks) {
            Predicate<Map<String, Object>> c = cond(tok, r, list);
            if (c != null) all = all.and(c);
        }
        return all;
    }

    static Predicate<Map<String, Object>> cond(String tok, Req r, boolean list) {
        if (tok.startsWith("#") || tok.startsWith("@") || tok.equals("*")) return null;
        if (tok.startsWith("=") || tok.startsWith("!")) {
            String[] cv = tok.substring(1).split(":", 2);
            Set<String> vs = Set.of(cv[1].split("\\|", -1));
            boolean not = tok.startsWith("!");
            return row -> vs.contains(s(row.get(cv[0]))) != not;
        }
        if (tok.startsWith("~")) {
            String v = r.get(tok.substring(1));
            if (v.isEmpty()) return null;
            return row -> row.values().stream().anyMatch(o -> o instanceof String && ((String) o).contains(v));
        }
        if (tok.contains("%")) {
            String[] pm = tok.split("%");
            Set<String> set = STATUS.get(pm[1] + ":" + r.get(pm[0]));
            return set == null ? null : row -> set.contains(s(row.get(pm[0])));
        }
        if (tok.contains("~")) {
            String[] pcs = tok.split("~");
            String v = r.get(pcs[0]);
            return v.isEmpty() ? null : row -> s(row.get(pcs[1])).contains(v);
        }
        String skip = tok.contains("/") ? tok.substring(tok.indexOf('/') + 1) : null;
        String[] pc = pc(tok);
        String v = r.get(pc[0]);
        if (list && (v.isEmpty() || v.equals(skip))) return null;
        return row -> v.equals(s(row.get(pc[1])));
    }

    /** Newest first (or by orderby), then the page of 20 rows at offset num (or page index num). */
    static Map<String, Object> page(List<Map<String, Object>> rows, Req r, String mode) {
        List<Map<String, Object>> sorted = new ArrayList<>(rows);
        if (!"all".equals(mode)) {
            sorted.sort(Comparator.comparingLong((Map<String, Object> m) -> number(m.get("id"))).reversed());
            String by = r.get("orderby");
            if (by.equals("salary") || by.equals("votes") || by.equals("hits")) {
                String col = by;
                sorted.sort(Comparator.comparingLong((Map<String, Object> m) ->
                        number(m.get(col.equals("salary") && s(m.get("salary")).isEmpty() ? "salaryrange" : col))).reversed());
            }
        }
        int from = 0;
        int size = "all".equals(mode) ? Integer.MAX_VALUE : PAGE;
        if (!"all".equals(mode)) {
            long n = number(r.get("num"));
            from = (int) Math.min(Integer.MAX_VALUE, "page".equals(mode) ? n * PAGE : n);
        }
        List<Map<String, Object>> sub = from >= sorted.size() ? new ArrayList<>()
                : new ArrayList<>(sorted.subList(from, (int) Math.min(sorted.size(), (long) from + size)));
        Map<String, Object> env = sub.isEmpty() ? fail(from == 0 ? "暂无数据" : "没有更多了") : ok("");
        env.put("array", sub);
        return env;
    }

    // ---------------------------------------------------------------- helpers

    static String s(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /** The first whole number in the value (e.g. "3000-5000" -> 3000), or 0. */
    static long number(Object o) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("-?\\d{1,18}").matcher(s(o));
        return m.find() ? Long.parseLong(m.group()) : 0;
    }

    static String yn(boolean b) {
        return b ? "yes" : "no";
    }

    static Map<String, Object> ok(String desc) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("flag", "success");
        m.put("description", desc);
        return m;
    }

    static Map<String, Object> fail(String desc) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("flag", "false");
        m.put("description", desc);
        return m;
    }

    static Map<String, Object> okArray(String desc, Object array) {
        Map<String, Object> m = ok(desc);
        m.put("array", array);
        return m;
    }

    static List<Map<String, Object>> rows(String table, Predicate<Map<String, Object>> w) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : Store.table(table)) if (w.test(row)) out.add(row);
        return out;
    }

    static Map<String, Object> first(String table, Predicate<Map<String, Object>> w) {
        for (Map<String, Object> row : Store.table(table)) if (w.test(row)) return row;
        return null;
    }

    static int count(String table, Predicate<Map<String, Object>> w) {
        return rows(table, w).size();
    }

    /** Rows whose columns equal the values: eq("username", "138..", "type", "f"). */
    static Predicate<Map<String, Object>> eq(String... cv) {
        return row -> {
            for (int i = 0; i < cv.length; i += 2) if (!cv[i + 1].equals(s(row.get(cv[i])))) return false;
            return true;
        };
    }

    /** A user by account key (username), else by numeric id. */
    static Map<String, Object> user(String key) {
        if (key == null || key.isEmpty()) return null;
        Map<String, Object> u = first("user", eq("username", key));
        return u != null ? u : first("user", eq("id", key));
    }

    /** Comma list of image paths (or a list) -> [{photoUrl}]. */
    static List<Map<String, Object>> photos(Object v) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (v instanceof List) {
            for (Object o : (List<?>) v) {
                if (o instanceof Map) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> m = (Map<String, Object>) o;
                    out.add(m);
                } else {
                    out.add(photo(s(o)));
                }
            }
            return out;
        }
        for (String p : s(v).split(",")) if (!p.trim().isEmpty()) out.add(photo(p.trim()));
        return out;
    }

    static Map<String, Object> photo(String url) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("photoUrl", url);
        return m;
    }

    static String firstPhoto(Object v) {
        List<Map<String, Object>> p = photos(v);
        return p.isEmpty() ? "" : s(p.get(0).get("photoUrl"));
    }

    /**
     * An image field: "" and URLs are kept; base64 data (one or more, comma separated, maybe with a
     * data: prefix) is stored as uploads, and the relative paths (under host_url) are kept.
     */
    static String image(String v) {
        if (v.isEmpty() || v.startsWith("http") || v.startsWith("upload/")) return v;
        List<String> parts = new ArrayList<>();
        try {
            for (Object o : (List<?>) Json.parse(v.trim())) parts.add(s(o)); // a JSON array of base64 strings
        } catch (RuntimeException notJsonArray) {
            parts.addAll(Arrays.asList(v.split(",")));
        }
        List<String> paths = new ArrayList<>();
        for (String part : parts) {
            part = part.replaceAll("^data:[^,;]*;base64,", "");
            if (part.startsWith("http") || part.startsWith("upload/")) {
                paths.add(part);
                continue;
            }
            part = part.replaceAll("\\s", "");
            if (part.isEmpty()) continue;
            byte[] bytes;
            try {
                bytes = Base64.getDecoder().decode(part);
            } catch (IllegalArgumentException e) {
                return v;
            }
            String path = "upload/" + (++Store.seq) + ".jpg";
            Store.files.put("/" + path, bytes);
            paths.add(path);
        }
        return String.join(",", paths);
    }

    /** Fills absent keys of out from the user with the account key (and standard aliases). */
    static Map<String, Object> withUser(Map<String, Object> out, String key) {
        Map<String, Object> u = user(key);
        Map<String, Object> src = u == null ? new HashMap<>() : u;
        for (String k : new String[] {"truename", "photoUrl", "usersex", "school", "personal_tags", "introduce",
                "expect_post", "native_place", "job_demand", "useremail", "location", "age", "renameauth"}) {
            out.putIfAbsent(k, s(src.get(k)));
        }
        out.putIfAbsent("userid", s(src.get("id")));
        out.putIfAbsent("username", s(src.get("username")));
        out.putIfAbsent("uname", s(src.get("truename")));
        out.putIfAbsent("userphotoUrl", s(src.get("photoUrl")));
        out.putIfAbsent("userphoto", s(src.get("photoUrl")));
        out.putIfAbsent("isassochead", yn(u != null && clubOf(s(u.get("username"))) != null));
        return out;
    }

    /** Sum of the user's points ledger. */
    static long points(String username) {
        long sum = 0;
        for (Map<String, Object> row : rows("points", eq("username", username))) sum += number(row.get("score"));
        return sum;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static Map<String, Object> club(String id) {
        return first("club", eq("id", id));
    }

    /** The club headed by the user (its creator, or the one it was handed to). */
    static Map<String, Object> clubOf(String username) {
        return username.isEmpty() ? null : first("club", eq("username", username));
    }

    static String votes(String type, String objid) {
        return String.valueOf(count("like", eq("type", type, "objid", objid)));
    }

    // ---------------------------------------------------------------- reply shapes

    interface Shape {
        void add(Map<String, Object> out, Req r);
    }

    static Map<String, Object> shape(String name, Map<String, Object> row, Req r) {
        Map<String, Object> out = new LinkedHashMap<>(row);
        SHAPES.get(name).add(out, r);
        out.remove("pwd");
        return out;
    }

    /** Extra top-level keys of a reply, by shape. */
    static final Map<String, BiConsumer<Map<String, Object>, Req>> TOPS = new HashMap<>();

    static void top(String shape, Map<String, Object> env, Req r) {
        BiConsumer<Map<String, Object>, Req> t = TOPS.get(shape);
        if (t != null) t.accept(env, r);
    }

    static final Map<String, Shape> SHAPES = new HashMap<>();

    static {
        SHAPES.put("plain", (o, r) -> { });
        SHAPES.put("user", (o, r) -> withUser(o, s(o.get("username"))));
        SHAPES.put("userdetail", (o, r) -> {
            String me = s(o.get("username"));
            Map<String, Object> head = clubOf(me);
            o.putIfAbsent("renameauth", "no");
            o.putIfAbsent("refusereason", "");
            Map<String, Object> clubHead = first("clubhead", eq("username", me));
            if (clubHead != null) o.put("qualify", s(clubHead.get("renameauth"))); // club-head qualification: yn, yes, no
            o.putIfAbsent("qualify", "no");
            o.putIfAbsent("correspondent", "no");
            o.putIfAbsent("userlevel", "1");
            o.putIfAbsent("levelname", "");
            o.putIfAbsent("percentage", "0");
            o.put("integral", String.valueOf(points(me)));
            o.put("todaysign", yn(count("points", row -> me.equals(s(row.get("username")))
                    && "sign".equals(s(row.get("kind"))) && s(row.get("updatetime")).startsWith(today())) > 0));
            o.put("isassochead", yn(head != null));
            o.put("createid", head == null ? "" : s(head.get("id")));
            o.put("association", head == null ? "" : s(head.get("association")));
            List<Map<String, Object>> joined = new ArrayList<>();
            for (Map<String, Object> m : rows("member", eq("username", me, "state", "in"))) {
                Map<String, Object> c = club(s(m.get("associd")));
                Map<String, Object> j = new LinkedHashMap<>();
                j.put("associd", s(m.get("associd")));
                j.put("assocname", c == null ? "" : s(c.get("association")));
                j.put("type", c != null && me.equals(s(c.get("username"))) ? "head" : "member"); // the member's type in the club
                joined.add(j);
            }
            o.put("joinassocname", joined);
            o.putIfAbsent("truename", "");
            o.putIfAbsent("photoUrl", "");
            o.putIfAbsent("school", "");
            o.putIfAbsent("location", "");
        });
        SHAPES.put("resume", (o, r) -> {
            List<Map<String, Object>> edu = new ArrayList<>();
            for (Map<String, Object> e : rows("edu", eq("username", s(o.get("username"))))) edu.add(new LinkedHashMap<>(e));
            o.put("eduexperience", edu);
            // campus (xyjl) and internship (sxjl) experience rows: id, type, name, post, strtime, stoptime, content
            List<Map<String, Object>> work = new ArrayList<>();
            for (Map<String, Object> e : rows("experience", eq("username", s(o.get("username"))))) work.add(new LinkedHashMap<>(e));
            o.put("workexperience", work);
            o.putIfAbsent("personal_tags", "");
        });
        SHAPES.put("resumebrief", (o, r) -> {
            o.put("uid", s(o.get("username")));
            o.putIfAbsent("renameauth", "no");
            o.remove("pwd");
        });
        SHAPES.put("collectedresume", (o, r) -> {
            Map<String, Object> u = user(s(o.get("student")));
            if (u != null) {
                o.putAll(u);
                o.put("uid", s(u.get("username")));
                o.remove("pwd");
            }
        });
        SHAPES.put("company", (o, r) -> {
            String me = s(o.get("username"));
            o.putIfAbsent("qualify", "no");
            o.putIfAbsent("qrefusereason", "");
            o.putIfAbsent("pmhpower", "no");
            o.putIfAbsent("pmhdsc", "");
            o.putIfAbsent("userlevel", "1");
            o.putIfAbsent("levelname", "");
            o.putIfAbsent("percentage", "0");
            o.putIfAbsent("comlogo", "");
            o.putIfAbsent("tags", "");
            o.putIfAbsent("videoUrl", "");
            o.putIfAbsent("videoImg", "");
            o.put("companyuserfc_photo", photos(o.get("companyuserfc_photo")));
            o.put("integral", String.valueOf(points(me)));
            o.remove("pwd");
        });
        SHAPES.put("job", (o, r) -> {
            String id = s(o.get("id"));
            Map<String, Object> c = user(s(o.get("username")));
            o.put("jobid", id);
            o.put("cid", s(o.get("username")));
            o.put("truename", c == null ? "" : s(c.get("truename")));
            o.put("cname", s(o.get("truename")));
            o.put("comlogo", c == null ? "" : s(c.get("comlogo")));
            o.putIfAbsent("stop", "no");
            o.putIfAbsent("end", "no");
            o.putIfAbsent("isoverdue", "no");
            o.put("votes", votes("job", id));
            o.put("counts", String.valueOf(count("application", eq("jobid", id))));
            o.put("iscollect", yn(count("collect", eq("username", r.uid(), "objid", id)) > 0));
            Map<String, Object> app = first("application", eq("username", r.uid(), "jobid", id));
            o.put("status", app == null ? "" : s(app.get("status")));
        });
        SHAPES.put("app", (o, r) -> {
            Map<String, Object> job = first("job", eq("id", s(o.get("jobid"))));
            if (job != null) {
                for (String k : new String[] {"title", "salary", "salarytype", "salaryrange", "workplace", "address",
                        "workdate", "worktime", "isoverdue"}) {
                    if (job.containsKey(k)) o.putIfAbsent(k, s(job.get(k)));
                }
            }
            Map<String, Object> c = user(s(o.get("cid")));
            o.put("rcid", s(o.get("id")));
            o.put("uid", s(o.get("username")));
            o.put("truename", c == null ? "" : s(c.get("truename")));
            o.put("comlogo", c == null ? "" : s(c.get("comlogo")));
            o.put("votes", votes("job", s(o.get("jobid"))));
            o.putIfAbsent("isoverdue", "no");
            Map<String, Object> ms = first("offer", eq("rcid", s(o.get("id")), "type", "ms"));
            Map<String, Object> of = first("offer", eq("rcid", s(o.get("id")), "type", "offer"));
            o.put("msinfo", ms == null ? "" : s(ms.get("time")) + " " + s(ms.get("place")));
            o.put("offerinfo", of == null ? "" : s(of.get("time")) + " " + s(of.get("place")));
            o.put("offertime", of == null ? "" : s(of.get("time")));
            o.putIfAbsent("creason", "");
        });
        SHAPES.put("applicant", (o, r) -> {
            withUser(o, s(o.get("username")));
            o.put("uid", s(o.get("username")));
            o.put("rcid", s(o.get("id")));
            Map<String, Object> job = first("job", eq("id", s(o.get("jobid"))));
            o.put("jobtitle", job == null ? "" : s(job.get("title")));
            o.putIfAbsent("ureason", "");
        });
        SHAPES.put("club", (o, r) -> {
            String id = s(o.get("id"));
            Map<String, Object> m = first("member", eq("associd", id, "username", r.uid()));
            String state = m == null ? "" : s(m.get("state"));
            o.put("associd", id);
            o.put("assocname", s(o.get("association")));
            o.putIfAbsent("icon", s(o.get("associcon")));
            o.put("photourl", photos(o.containsKey("assocphoto") ? o.get("assocphoto") : o.get("photourl")));
            o.put("flag", state.equals("in") ? "已加入" : state.equals("apply") ? "审核中" : "");
            o.putIfAbsent("official", "no");
            o.put("allnum", String.valueOf(count("member", eq("associd", id, "state", "in"))));
        });
        SHAPES.put("myclub", (o, r) -> {
            Map<String, Object> c = club(s(o.get("associd")));
            Map<String, Object> src = c == null ? new HashMap<>() : c;
            o.put("assocname", s(src.get("association")));
            o.put("icon", s(src.containsKey("icon") ? src.get("icon") : src.get("associcon")));
            o.put("introduce", s(src.get("introduce")));
            o.put("school", s(src.get("school")));
            o.put("flag", "已加入");
        });
        SHAPES.put("member", (o, r) -> withUser(o, s(o.get("username"))));
        SHAPES.put("activity", (o, r) -> {
            String id = s(o.get("id"));
            Map<String, Object> c = o.containsKey("associd") ? club(s(o.get("associd"))) : clubOf(s(o.get("username")));
            o.put("activid", id);
            o.put("activname", s(o.get("title")));
            o.putIfAbsent("type", "act");
            o.put("assocname", c == null ? "" : s(c.get("association")));
            o.put("photourl", photos(o.get("actphoto")));
            o.put("photoUrl", firstPhoto(o.get("actphoto")));
            o.putIfAbsent("icon", firstPhoto(o.get("actphoto")));
            o.put("votes", votes("h", id));
            o.put("hits", String.valueOf(count("signup", eq("objid", id))));
            o.putIfAbsent("state", "");
            o.putIfAbsent("pass", "");
            o.putIfAbsent("addcredit", "");
        });
        SHAPES.put("advert", (o, r) -> o.put("type", "advert"));
        SHAPES.put("invitation", (o, r) -> {
            o.putIfAbsent("type", "invit");
            o.putIfAbsent("photourl", s(o.get("invitphoto")));
            Map<String, Object> c = clubOf(s(o.get("username")));
            if (c != null) o.putIfAbsent("assocname", s(c.get("association")));
            o.put("votes", votes("y", s(o.get("id"))));
            o.putIfAbsent("state", "");
        });
        SHAPES.put("attendee", (o, r) -> {
            withUser(o, s(o.get("username")));
            o.put("activid", s(o.get("objid")));
            o.putIfAbsent("agr_integral", "");
        });
        SHAPES.put("assocevent", (o, r) -> {
            Map<String, Object> c = club(s(o.get("associd")));
            o.put("photourl", firstPhoto(o.get("assocphoto")));
            o.put("assocname", c == null ? "" : s(c.get("association")));
            o.put("school", c == null ? "" : s(c.get("school")));
            o.put("votes", votes("assocevent", s(o.get("id"))));
        });
        SHAPES.put("circle", (o, r) -> {
            String id = s(o.get("id"));
            String author = s(o.get("username"));
            withUser(o, author);
            o.put("votes", votes("zyq", id));
            o.put("uservotes", yn(count("like", eq("type", "zyq", "objid", id, "username", r.uid())) > 0));
            o.put("userpl", String.valueOf(count("vcomment", eq("objid", id))));
            o.put("isfollow", yn(count("follow", eq("username", r.uid(), "objid", s(o.get("userid")))) > 0));
            o.put("isbr", yn(author.equals(r.uid())));
            o.put("the_owner", yn(author.equals(r.uid())));
            o.put("exphotoUrl", photos(o.get("vocatcirclephoto")));
        });
        TOPS.put("circle", (env, r) -> {
            List<Map<String, Object>> topics = new ArrayList<>();
            for (Map<String, Object> t : rows("topic", row -> true)) topics.add(shape("topic", t, r));
            topics.sort(Comparator.comparingLong((Map<String, Object> m) -> number(m.get("id"))).reversed());
            env.put("topic", topics.subList(0, Math.min(8, topics.size())));
        });
        SHAPES.put("comment", (o, r) -> {
            String id = s(o.get("id"));
            withUser(o, s(o.get("username")));
            o.put("votes", votes("zyq", id));
            o.put("uservotes", yn(count("like", eq("type", "zyq", "objid", id, "username", r.uid())) > 0));
            o.put("replycontent", replies("vreply", id));
        });
        SHAPES.put("vcomment", (o, r) -> {
            String id = s(o.get("id"));
            withUser(o, s(o.get("username")));
            o.put("votes", votes("pl", id));
            o.put("uservotes", yn(count("like", eq("type", "pl", "objid", id, "username", r.uid())) > 0));
            o.put("replycontent", replies("vcmtreply", id));
        });
        SHAPES.put("topic", (o, r) -> {
            String id = s(o.get("id"));
            withUser(o, s(o.get("username")));
            o.put("topic_photo", photos(o.get("topicphoto")));
            o.put("num", String.valueOf(count("vcircle", eq("topicid", id))));
            o.put("counts", String.valueOf(count("topicfollow", eq("objid", id))));
            o.put("isfollow", yn(count("topicfollow", eq("objid", id, "username", r.uid())) > 0));
        });
        TOPS.put("topic", (env, r) -> {
            String me = r.uid();
            env.put("gznum", String.valueOf(count("topicfollow", eq("username", me))));
            env.put("fbnum", String.valueOf(count("topic", eq("username", me))));
            Map<String, Object> u = user(me);
            env.put("fsnum", String.valueOf(u == null ? 0 : count("follow", eq("objid", s(u.get("id"))))));
        });
        SHAPES.put("followee", (o, r) -> {
            Map<String, Object> u = user(s(o.get("objid")));
            o.clear();
            withUser(o, u == null ? "" : s(u.get("username")));
            o.put("isfollow", "yes");
        });
        SHAPES.put("auction", (o, r) -> {
            withUser(o, s(o.get("username")));
            o.put("uid", s(o.get("username")));
            // the app's words for the state: "" running, yes sold, cancel withdrawn (end: expired)
            String st = s(o.get("state"));
            o.put("status", st.equals("st1") ? "" : st.equals("st2") ? "yes" : st.equals("st3") ? "cancel" : st);
            o.put("counts", String.valueOf(count("bid", eq("objid", s(o.get("id"))))));
            o.putIfAbsent("hits", "0");
            o.putIfAbsent("reason", "");
            // the end time: a running listing ends its period (months) after it was made; a sold or cancelled one when that happened
            String made = s(o.get("updatetime"));
            java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            o.putIfAbsent("changetime", st.equals("st1") ? java.time.LocalDateTime.parse(made, f).plusMonths(number(o.get("period"))).format(f) : made);
        });
        SHAPES.put("bid", (o, r) -> {
            Map<String, Object> c = user(s(o.get("comid")));
            o.put("companyid", s(o.get("comid")));
            o.put("cname", c == null ? "" : s(c.get("truename")));
            o.put("comlogo", c == null ? "" : s(c.get("comlogo")));
        });
        SHAPES.put("sponsor", (o, r) -> {
            withUser(o, s(o.get("username")));
            String id = s(o.get("id"));
            o.put("userapply", String.valueOf(count("sponsorapply", eq("offerid", id))));
            o.put("comapply", String.valueOf(count("sponsorapply", eq("reqid", id))));
            o.putIfAbsent("sponsoropport", "");
            o.putIfAbsent("actregion", s(o.get("city")));
        });
        SHAPES.put("sponsorrec", (o, r) -> {
            String id = s(o.get("id"));
            o.put("applynum", String.valueOf(count("sponsorapply", row -> id.equals(s(row.get("offerid"))) || id.equals(s(row.get("reqid"))))));
            o.putIfAbsent("statedescription", "");
            // the detail page: a company's offer (sponsorinfo.php) or a student's request (usersponsorinfo.php)
            o.putIfAbsent("url", "https://campus.example/" + (o.containsKey("applytype") ? "usersponsorinfo.php" : "sponsorinfo.php") + "?id=" + id);
            o.putIfAbsent("photourl", "");
        });
        SHAPES.put("companybrief", (o, r) -> {
            Map<String, Object> c = user(s(o.get("companyid")));
            Map<String, Object> src = c == null ? new HashMap<>() : c;
            for (String k : new String[] {"truename", "trade", "size"}) o.put(k, s(src.get(k)));
            o.put("photourl", s(src.get("comlogo")));
            o.putIfAbsent("state", "");
        });
        SHAPES.put("clubbrief", (o, r) -> {
            Map<String, Object> c = club(s(o.get("associd")));
            Map<String, Object> src = c == null ? new HashMap<>() : c;
            Map<String, Object> u = user(s(o.get("username")));
            o.put("usernatruenameme", u == null ? "" : s(u.get("truename")));
            for (String k : new String[] {"association", "school", "asssize", "asstype"}) o.put(k, s(src.get(k)));
            o.put("photourl", s(src.containsKey("icon") ? src.get("icon") : src.get("associcon")));
            o.putIfAbsent("state", "");
        });
        SHAPES.put("video", (o, r) -> {
            o.putIfAbsent("ID", s(o.get("id")));
            o.putIfAbsent("videoid", s(o.get("id")));
            o.put("votes", votes("video", s(o.get("id"))));
            o.put("uservotes", yn(count("like", eq("type", "video", "objid", s(o.get("id")), "username", r.uid())) > 0));
            o.put("plcount", String.valueOf(count("vcmt", eq("objid", s(o.get("id"))))));
        });
        SHAPES.put("tutor", (o, r) -> {
            String id = s(o.get("id"));
            String name = s(o.get("username"));
            o.put("fans", String.valueOf(count("tutorfollow", row -> id.equals(s(row.get("tutor"))) || name.equals(s(row.get("tutor"))))));
            o.put("follow", String.valueOf(count("studentfollow", eq("username", name))));
            o.putIfAbsent("photoUrl", s(o.get("photoicon")));
            o.put("photourl", photos(o.get("photourl"))); // style photos: tutordataupt's "u1,u2," as [{photoUrl}]
            o.putIfAbsent("level", "");
            o.putIfAbsent("tutortype", "");
            o.remove("pwd");
        });
        SHAPES.put("tutorof", (o, r) -> {
            Map<String, Object> t = user(s(o.get("tutor")));
            o.clear();
            if (t != null) o.putAll(shape("tutor", t, r));
        });
        SHAPES.put("studentof", (o, r) -> {
            Map<String, Object> st = user(s(o.get("student")));
            o.clear();
            withUser(o, st == null ? "" : s(st.get("username")));
            o.put("id", st == null ? "" : s(st.get("id")));
            o.putIfAbsent("url", "");
        });
        SHAPES.put("entrep", (o, r) -> {
            o.put("entrep_photo", photos(o.get("photourl")));
            o.putIfAbsent("videourl", "");
            o.putIfAbsent("videoimg", "");
        });
        SHAPES.put("jkz", (o, r) -> {
            String id = s(o.get("id"));
            Map<String, Object> u = user(s(o.get("username")));
            o.put("jkzid", id);
            o.put("userid", u == null ? "" : s(u.get("id")));
            o.put("is_k", yn(count("jkzcontact", eq("username", r.uid(), "jkzid", id, "act", "k")) > 0));
            o.put("is_l", yn(count("jkzcontact", eq("username", r.uid(), "jkzid", id, "act", "l")) > 0));
        });
        TOPS.put("jkz", (env, r) -> {
            Map<String, Object> setting = first("jkzsetting", row -> true);
            env.put("shareurl", setting == null ? "" : s(setting.get("shareurl")));
            env.put("details", setting == null ? "" : s(setting.get("details")));
        });
        SHAPES.put("headline", (o, r) -> { });
        TOPS.put("headline", (env, r) -> {
            Map<String, Object> img = first("banner", eq("pid", "headline"));
            env.put("tt_img", img == null ? "" : s(img.get("photoUrl")));
        });
        SHAPES.put("recruit", (o, r) -> { });
        SHAPES.put("organ", (o, r) -> o.putIfAbsent("organid", s(o.get("id"))));
        TOPS.put("recruit", (env, r) -> env.put("piclist", rows("banner", eq("pid", "recruit"))));
    }

    static List<Map<String, Object>> replies(String table, String targetid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> rep : rows(table, eq("targetid", targetid))) {
            Map<String, Object> m = new LinkedHashMap<>();
            Map<String, Object> u = user(s(rep.get("username")));
            m.put("username", s(rep.get("username")));
            m.put("truename", u == null ? "" : s(u.get("truename")));
            m.put("content", s(rep.get("replycontent")));
            out.add(m);
        }
        return out;
    }

    // ---------------------------------------------------------------- handlers

    static final Map<String, BiFunction<Req, List<String>, Object>> FNS = new HashMap<>();

    static {
        // Third-party login: by (logtype, onlykey); with a phone (uid) the key is bound to that account,
        // which is made when new (groupid 1 student, 2 enterprise).
        FNS.put("otherlogin", (r, a) -> {
            String logtype = r.get("logtype");
            String key = r.get("onlykey");
            String phone = r.uid();
            if (phone.isEmpty()) {
                Map<String, Object> u = key.isEmpty() ? null : first("user", eq("logtype", logtype, "onlykey", key));
                if (u == null) return fail("需绑定账号");
                return loginReply(u, "登录成功");
            }
            Map<String, Object> u = first("user", eq("username", phone));
            if (u == null) {
                if (r.get("groupid").isEmpty()) return fail("请选择身份");
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("username", phone);
                row.put("groupid", r.get("groupid"));
                u = Store.insert("user", row);
            } else if (!r.get("groupid").isEmpty() && !r.get("groupid").equals(s(u.get("groupid")))) {
                return fail("该手机号已注册为其他身份");
            }
            if (!key.isEmpty()) {
                for (Map<String, Object> other : rows("user", eq("logtype", logtype, "onlykey", key))) {
                    other.put("onlykey", "");
                }
                u.put("logtype", logtype);
                u.put("onlykey", key);
            }
            return loginReply(u, "登录成功");
        });
        // Phone + password: logtype reg (or register) makes the account, anything else logs in.
        FNS.put("userlogorreg", (r, a) -> {
            String phone = r.uid();
            String pwd = r.get("pwd");
            if (phone.isEmpty() || pwd.isEmpty()) return fail("请输入手机号和密码");
            Map<String, Object> u = first("user", eq("username", phone));
            if (r.get("logtype").startsWith("reg")) {
                if (u != null) return fail("该手机号已注册");
                if (r.get("groupid").isEmpty()) return fail("请选择身份");
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("username", phone);
                row.put("groupid", r.get("groupid"));
                row.put("pwd", pwd);
                return loginReply(Store.insert("user", row), "注册成功");
            }
            if (u == null) return fail("该手机号未注册");
            if (!pwd.equals(s(u.get("pwd")))) return fail("密码错误");
            if (!r.get("groupid").isEmpty() && !r.get("groupid").equals(s(u.get("groupid")))) return fail("身份不符");
            return loginReply(u, "登录成功");
        });
        // type m (change, with confirmpwd) and f (forgotten): the SMS check happened in the app.
        FNS.put("password", (r, a) -> {
            Map<String, Object> u = first("user", eq("username", r.uid()));
            if (u == null) return fail("该手机号未注册");
            if (r.get("pwd").isEmpty()) return fail("请输入新密码");
            if (r.p.containsKey("confirmpwd") && !r.get("confirmpwd").equals(r.get("pwd"))) return fail("两次输入的密码不一致");
            u.put("pwd", r.get("pwd"));
            return ok("密码修改成功");
        });
        FNS.put("phone", (r, a) -> {
            String old = r.uid();
            String phone = r.get("newphone");
            Map<String, Object> u = first("user", eq("username", old));
            if (u == null) return fail("用户不存在");
            if (!s(u.get("pwd")).isEmpty() && !s(u.get("pwd")).equals(r.get("pwd"))) return fail("密码错误");
            if (phone.isEmpty()) return fail("请输入新手机号");
            if (first("user", eq("username", phone)) != null) return fail("该手机号已被使用");
            for (List<Map<String, Object>> t : Store.tables.values()) {
                for (Map<String, Object> row : t) {
                    for (Map.Entry<String, Object> e : row.entrySet()) if (old.equals(e.getValue())) e.setValue(phone);
                }
            }
            return ok("手机号修改成功");
        });
        FNS.put("delaccount", (r, a) -> {
            Map<String, Object> u = first("user", eq("username", r.get("username")));
            if (u == null || !s(u.get("id")).equals(r.get("userid"))) return fail("用户不存在");
            if (!s(u.get("pwd")).equals(r.get("password"))) return fail("密码错误");
            Store.table("user").remove(u);
            return ok("账号已注销");
        });
        FNS.put("clubheadinfo", (r, a) -> {
            Map<String, Object> q = first("clubhead", eq("username", r.uid()));
            if (q == null) return fail("尚未提交资质");
            Map<String, Object> env = okArray("", new LinkedHashMap<>(q));
            env.put("resultpics", photos(q.get("assocphoto")));
            return env;
        });
        // college (edu_dx) and high school (edu_gz) rows of the resume
        FNS.put("education", (r, a) -> {
            if (user(r.uid()) == null) return fail("用户不存在");
            saveEdu(r.uid(), "edu_dx", r.get("university"), r.get("education"), r.get("major"), r.get("strtime1"));
            saveEdu(r.uid(), "edu_gz", r.get("schoolname"), "", r.get("area"), r.get("strtime2"));
            return ok("保存成功");
        });
        FNS.put("jobstatus", (r, a) -> {
            Map<String, Object> job = first("job", eq("id", r.get("jobid")));
            if (job == null) return fail("职位不存在");
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("stop", s(job.getOrDefault("stop", "no")));
            o.put("end", s(job.getOrDefault("end", "no")));
            for (String[] kc : new String[][] {{"tocl", "tc:tcl"}, {"toms", "tc:tms"}, {"tolq", "tc:tlq"}}) {
                Set<String> set = STATUS.get(kc[1]);
                o.put(kc[0], String.valueOf(count("application", row -> r.get("jobid").equals(s(row.get("jobid")))
                        && set.contains(s(row.get("status"))))));
            }
            return okArray("", o);
        });
        // apply for a job (id = job id); the job's own type is stored
        FNS.put("apply", (r, a) -> {
            Map<String, Object> job = first("job", eq("id", r.get("id")));
            if (job == null) return fail("职位不存在");
            if (user(r.uid()) == null) return fail("请先登录");
            if ("yes".equals(s(job.get("stop"))) || "yes".equals(s(job.get("end")))) return fail("该职位已停止招聘");
            if (first("application", eq("username", r.uid(), "jobid", r.get("id"))) != null) return fail("您已投递过该职位");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("username", r.uid());
            row.put("jobid", r.get("id"));
            row.put("cid", s(job.get("username")));
            row.put("type", s(job.get("type")));
            row.put("status", "yn");
            Store.insert("application", row);
            return ok("2".equals(s(job.get("type"))) ? "报名成功" : "投递成功");
        });
        // the company invites to an interview (applied -> yes_3) or, after it, sends an offer (-> yes_4)
        FNS.put("invite", (r, a) -> {
            Map<String, Object> app = first("application", eq("id", r.get("rcid")));
            if (app == null) return fail("投递记录不存在");
            String st = s(app.get("status"));
            String kind;
            if (st.equals("yn") || st.equals("yes_2")) {
                app.put("status", "yes_3");
                kind = "ms";
            } else if (st.equals("yes_3")) {
                app.put("status", "yes_4");
                kind = "offer";
            } else {
                return fail("当前状态不能进行此操作");
            }
            app.put("updatetime", Store.now());
            Store.table("offer").removeIf(eq("rcid", r.get("rcid"), "type", kind));
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("rcid", r.get("rcid"));
            o.put("type", kind);
            for (String k : new String[] {"name", "note", "phone", "place", "time"}) o.put(k, r.get(k));
            o.put("upted", "no");
            Store.insert("offer", o);
            return ok(kind.equals("ms") ? "已发送面试邀请" : "已发送录用通知");
        });
        FNS.put("refuse", (r, a) -> {
            Map<String, Object> app = first("application", eq("id", r.get("rcid")));
            if (app == null) return fail("投递记录不存在");
            app.put("status", "yes_3".equals(s(app.get("status"))) ? "no_4" : "no_2");
            app.put("creason", r.get("content"));
            app.put("updatetime", Store.now());
            return ok("已拒绝");
        });
        // the student accepts (true) or gives up (false) the interview or the offer
        FNS.put("jobact", (r, a) -> {
            Map<String, Object> app = first("application", eq("username", r.uid(), "jobid", r.get("objid")));
            if (app == null) return fail("投递记录不存在");
            boolean yes = "true".equals(r.get("act"));
            String st = s(app.get("status"));
            if (st.equals("yes_3")) {
                if (yes) app.put("msaccept", "yes");
                else app.put("status", "no_3");
            } else if (st.equals("yes_4")) {
                app.put("status", yes ? "yes_5" : "no_5");
            } else {
                return fail("当前状态不能进行此操作");
            }
            app.put("ureason", r.get("content"));
            app.put("updatetime", Store.now());
            return ok(yes ? "已接受" : "已放弃");
        });
        FNS.put("clubadd", (r, a) -> {
            Map<String, Object> u = user(r.uid());
            if (u == null) return fail("用户不存在");
            if (clubOf(r.uid()) != null) return fail("您已创建过社团");
            if (r.get("association").isEmpty()) return fail("请填写社团名称");
            Map<String, Object> row = newRow(r);
            row.put("icon", r.get("associcon"));
            row.remove("type");
            Map<String, Object> c = Store.insert("club", row);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("associd", s(c.get("id")));
            m.put("username", r.uid());
            m.put("state", "in");
            Store.insert("member", m);
            return ok("创建成功");
        });
        // the club's page: banners (pid association), columns, activities and clubs
        FNS.put("association", (r, a) -> {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("toppic", rows("banner", eq("pid", "association")));
            o.put("columnlist", rows("column", eq("page", "association")));
            // the club-activity ads (title, url, introduce, photoUrl) come from the operator
            o.put("assocactlist", newest(rows("assocact", row -> true), 10));
            List<Map<String, Object>> clubs = new ArrayList<>();
            for (Map<String, Object> c : rows("club", row -> true)) clubs.add(shape("club", c, r));
            o.put("associationlist", newest(clubs, 10));
            return okArray("", o);
        });
        FNS.put("joinclub", (r, a) -> {
            if (club(r.get("associd")) == null) return fail("社团不存在");
            Map<String, Object> m = first("member", eq("associd", r.get("associd"), "username", r.uid()));
            if (m != null && "in".equals(s(m.get("state")))) return fail("您已是该社团成员");
            if (m != null && "apply".equals(s(m.get("state")))) return fail("已提交申请，请等待审核");
            Store.table("member").remove(m);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("associd", r.get("associd"));
            row.put("username", r.uid());
            row.put("state", "apply");
            Store.insert("member", row);
            return ok("申请已提交");
        });
        FNS.put("joinrequests", (r, a) -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : rows("club", eq("username", r.uid()))) {
                for (Map<String, Object> m : rows("member", eq("associd", s(c.get("id")), "state", "apply"))) {
                    out.add(shape("member", m, r));
                }
            }
            return page(out, r, "");
        });
        FNS.put("transfer", (r, a) -> {
            Map<String, Object> c = club(r.get("associd"));
            if (c == null) return fail("社团不存在");
            if (first("member", eq("associd", r.get("associd"), "username", r.uid(), "state", "in")) == null) return fail("该用户不是社团成员");
            if (clubOf(r.uid()) != null) return fail("该成员已是其他社团的社长");
            c.put("username", r.uid());
            return ok("社长已转让");
        });
        FNS.put("contacts", (r, a) -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : rows("member", eq("username", r.uid(), "state", "in"))) {
                Map<String, Object> c = club(s(m.get("associd")));
                if (c == null) continue;
                List<Map<String, Object>> people = new ArrayList<>();
                for (Map<String, Object> mm : rows("member", eq("associd", s(c.get("id")), "state", "in"))) {
                    Map<String, Object> p = new LinkedHashMap<>();
                    Map<String, Object> u = user(s(mm.get("username")));
                    p.put("username", s(mm.get("username")));
                    p.put("truename", u == null ? "" : s(u.get("truename")));
                    people.add(p);
                }
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("id", s(c.get("id")));
                g.put("assocname", s(c.get("association")));
                g.put("contactuser", people);
                out.add(g);
            }
            return page(out, r, "");
        });
        // a club head publishes an activity of the club
        FNS.put("actadd", (r, a) -> {
            if (user(r.uid()) == null) return fail("用户不存在");
            if (r.get("title").isEmpty()) return fail("请填写活动标题");
            Map<String, Object> row = newRow(r);
            row.put("actphoto", image(r.get("actphoto")));
            Map<String, Object> c = clubOf(r.uid());
            row.put("associd", c == null ? "" : s(c.get("id")));
            row.put("type", "act");
            Store.insert("activity", row);
            return ok("发布成功");
        });
        FNS.put("mysignups", (r, a) -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> sg : rows("signup", eq("username", r.uid()))) {
                boolean act = "act".equals(s(sg.get("type")));
                Map<String, Object> t = first(act ? "activity" : "invitation", eq("id", s(sg.get("objid"))));
                if (t == null) continue;
                Map<String, Object> o = shape(act ? "activity" : "invitation", t, r);
                o.put("activid", s(t.get("id")));
                o.put("activname", s(t.get("title")));
                o.put("pass", s(sg.get("state")));
                out.add(o);
            }
            return page(out, r, "");
        });
        // sign up for an activity or an invitation (args: table, param of its id)
        FNS.put("signup", (r, a) -> {
            String table = a.get(0);
            String id = r.get(a.get(1));
            String type = table.equals("activity") ? "act" : "invit";
            if (first(table, eq("id", id)) == null) return fail("活动不存在");
            if (user(r.uid()) == null) return fail("请先登录");
            if (first("signup", eq("type", type, "objid", id, "username", r.uid())) != null) return fail("您已报名");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("type", type);
            row.put("objid", id);
            row.put("username", r.uid());
            row.put("state", "apply");
            Store.insert("signup", row);
            return ok("报名成功");
        });
        // the organiser accepts a participant: the participant earns the activity's points (agr_integral)
        FNS.put("agree", (r, a) -> {
            Map<String, Object> sg = first("signup", eq("type", "act", "objid", r.get("activid"), "username", r.get("actuid")));
            if (sg == null) return fail("报名记录不存在");
            if ("agr".equals(s(sg.get("state")))) return fail("已同意");
            sg.put("state", "agr");
            Map<String, Object> act = first("activity", eq("id", r.get("activid")));
            long score = act == null ? 0 : number(act.get("agr_integral"));
            if (score > 0) addPoints(r.get("actuid"), score, "参加活动", "activity");
            return ok("已同意");
        });
        FNS.put("eventinfo", (r, a) -> {
            Map<String, Object> e = first("assocevent", eq("id", r.get("id")));
            if (e == null) return fail("信息不存在");
            Map<String, Object> env = okArray("", photos(e.get("assocphoto")));
            env.put("title", s(e.get("title")));
            return env;
        });
        // the gate before applying for a job: a real-name verified student with a resume (school filled in)
        FNS.put("jobuser", (r, a) -> {
            Map<String, Object> u = user(r.uid());
            if (u == null) return fail("请先登录");
            if (!"yes".equals(s(u.get("renameauth")))) return fail("请先完成实名认证");
            if (s(u.get("school")).isEmpty()) return fail("请先完善简历");
            return okArray("", shape("userdetail", u, r));
        });
        // club search: the clubs holding the keywords, and the activities holding them (type "hd", named by title)
        FNS.put("clubsearch", (r, a) -> {
            Predicate<Map<String, Object>> kw = cond("~keywords", r, true);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : rows("club", kw == null ? row -> true : kw)) out.add(shape("club", c, r));
            for (Map<String, Object> act : rows("activity", kw == null ? row -> true : kw)) {
                Map<String, Object> o = shape("activity", act, r);
                o.put("type", "hd");
                o.put("association", s(act.get("title")));
                o.put("flag", "");
                o.putIfAbsent("school", "");
                out.add(o);
            }
            return page(out, r, "");
        });
        // campus activities: the activities and the invitations, newest first, paged by page index
        FNS.put("schoolacts", (r, a) -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String table : new String[] {"activity", "invitation"}) {
                boolean act = table.equals("activity");
                for (Map<String, Object> row : rows(table, row -> true)) {
                    Map<String, Object> o = shape(table, row, r);
                    o.put("workdate", s(act ? o.get("time") : o.get("invittime")));
                    o.put("workplace", s(o.get("place")));
                    o.put("salary", s(o.get("city")));
                    o.put("icon", act ? s(o.get("icon")) : s(o.get("photourl")));
                    o.put("hits", String.valueOf(count("signup", eq("type", act ? "act" : "invit", "objid", s(row.get("id"))))));
                    out.add(o);
                }
            }
            return page(out, r, "page");
        });
        // home feed: activities and invitations of the city ("" or 全国: all), and adverts (their "city" is the page to open)
        FNS.put("feed", (r, a) -> {
            String city = r.get("city");
            List<Map<String, Object>> out = new ArrayList<>();
            for (String table : new String[] {"activity", "invitation", "advert"}) {
                for (Map<String, Object> row : rows(table, row -> table.equals("advert") || city.isEmpty() || city.equals("全国") || city.equals(s(row.get("city"))))) {
                    Map<String, Object> o = shape(table, row, r);
                    Map<String, Object> c = table.equals("activity") ? club(s(row.get("associd"))) : null;
                    o.put("assoc_icon", c == null ? s(o.get("assoc_icon")) : s(c.get("icon")));
                    o.put("assoc_name", c == null ? s(o.get("assocname")) : s(c.get("association")));
                    List<String> pics = new ArrayList<>();
                    for (Map<String, Object> p : photos(table.equals("activity") ? row.get("actphoto") : o.get("photourl"))) pics.add(s(p.get("photoUrl")));
                    o.put("pic_array", pics);
                    o.put("photoUrl", pics.isEmpty() ? "" : pics.get(0));
                    out.add(o);
                }
            }
            out.sort(Comparator.comparingLong((Map<String, Object> m) -> number(m.get("id"))).reversed());
            return page(out, r, "");
        });
        // a like on a circle post/comment (zyq), a video or a video comment: flag yes / no; votes = the count
        FNS.put("vote", (r, a) -> {
            Predicate<Map<String, Object>> key = eq("username", r.uid(), "type", r.get("type"), "objid", r.get("objid"));
            Store.table("like").removeIf(key);
            boolean on = "yes".equals(r.get("flag"));
            if (on) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("username", r.uid());
                row.put("type", r.get("type"));
                row.put("objid", r.get("objid"));
                Store.insert("like", row);
            }
            Map<String, Object> env = ok(on ? "点赞成功" : "已取消点赞");
            env.put("votes", votes(r.get("type"), r.get("objid")));
            return env;
        });
        FNS.put("fans", (r, a) -> {
            Map<String, Object> me = user(r.uid());
            List<Map<String, Object>> out = new ArrayList<>();
            if (me != null) {
                for (Map<String, Object> f : rows("follow", eq("objid", s(me.get("id"))))) {
                    Map<String, Object> o = withUser(new LinkedHashMap<>(), s(f.get("username")));
                    o.put("isfollow", yn(count("follow", eq("username", r.uid(), "objid", s(o.get("userid")))) > 0));
                    out.add(o);
                }
            }
            return page(out, r, "");
        });
        FNS.put("followedtopics", (r, a) -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : rows("topicfollow", eq("username", r.uid()))) {
                Map<String, Object> t = first("topic", eq("id", s(f.get("objid"))));
                if (t != null) out.add(shape("topic", t, r));
            }
            Map<String, Object> env = page(out, r, "");
            top("topic", env, r);
            return env;
        });
        FNS.put("topicinfo", (r, a) -> {
            Map<String, Object> t = first("topic", eq("id", r.get("topicid")));
            if (t == null) return fail("话题不存在");
            Map<String, Object> o = shape("topic", t, r);
            o.put("topictitle", s(t.get("title")));
            o.put("photoUrl", firstPhoto(t.get("topicphoto")));
            o.put("exphotoUrl", o.get("topic_photo"));
            o.put("fans", s(o.get("counts")));
            o.putIfAbsent("hits", "0");
            List<Map<String, Object>> posts = new ArrayList<>();
            for (Map<String, Object> p : rows("vcircle", eq("topicid", s(t.get("id"))))) posts.add(shape("circle", p, r));
            o.put("vocatcircles", s(page(posts, r, "").get("flag")).equals("success") ? page(posts, r, "").get("array") : new ArrayList<>());
            return okArray("", o);
        });
        // collections: g jobs (f/p/i), a clubs, h activities and invitations (h/y)
        FNS.put("collectlist", (r, a) -> {
            String type = r.get("type");
            List<String> types = type.equals("g") ? List.of("f", "p", "i") : type.equals("h") ? List.of("h", "y") : List.of(type);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : rows("collect", row -> r.uid().equals(s(row.get("username"))) && types.contains(s(row.get("type"))))) {
                String t = s(c.get("type"));
                String table = List.of("f", "p", "i").contains(t) ? "job" : t.equals("a") ? "club" : t.equals("h") ? "activity" : "invitation";
                Map<String, Object> row = first(table, eq("id", s(c.get("objid"))));
                if (row == null) continue;
                Map<String, Object> o = shape(table.equals("job") ? "job" : table, row, r);
                if (table.equals("job")) {
                    String jt = s(row.get("type"));
                    o.put("type", jt.equals("1") ? "full" : jt.equals("2") ? "part" : "inter");
                    o.put("icon", s(o.get("comlogo")));
                } else if (table.equals("club")) {
                    o.put("title", s(row.get("association")));
                }
                out.add(o);
            }
            return page(out, r, "");
        });
        FNS.put("collectsign", (r, a) -> {
            String type = r.get("type");
            String id = r.get("objid");
            boolean collected = count("collect", eq("username", r.uid(), "type", type, "objid", id)) > 0;
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("flagcollect", yn(collected));
            o.put("descriptioncollect", collected ? "已收藏" : "收藏");
            String flag;
            String caption;
            if (type.equals("a")) {
                Map<String, Object> m = first("member", eq("associd", id, "username", r.uid()));
                String st = m == null ? "" : s(m.get("state"));
                flag = st.equals("in") ? "yes" : st.equals("apply") ? "yn" : "no";
                caption = st.equals("in") ? "已加入" : st.equals("apply") ? "审核中" : "申请加入";
            } else if (type.equals("h") || type.equals("y")) {
                Map<String, Object> sg = first("signup", eq("type", type.equals("h") ? "act" : "invit", "objid", id, "username", r.uid()));
                flag = yn(sg != null);
                caption = sg == null ? "立即报名" : "已报名";
            } else {
                Map<String, Object> app = first("application", eq("username", r.uid(), "jobid", id));
                flag = app == null ? "" : s(app.get("status"));
                caption = app == null ? (type.equals("p") ? "立即报名" : "投递简历") : STATUS_CAPTION.getOrDefault(flag, flag);
            }
            o.put("flagactivorinvit", flag);
            o.put("descriptionactivorinvit", caption);
            return o;
        });
        // the student accepts the bid of company comid: the auction is sold
        FNS.put("auctionok", (r, a) -> {
            Map<String, Object> au = first("auction", eq("id", r.get("id"), "username", r.uid()));
            if (au == null) return fail("拍卖不存在");
            if (!"st1".equals(s(au.get("state")))) return fail("拍卖已结束");
            Map<String, Object> bid = first("bid", eq("objid", r.get("id"), "comid", r.get("comid")));
            if (bid == null) return fail("该企业未出价");
            au.put("state", "st2");
            au.put("comid", r.get("comid"));
            au.put("changetime", Store.now());
            bid.put("iscj", "yes");
            return ok("成交成功");
        });
        // the talent hall: running listings by the student's city (area), the listing's label (post) and the reserve
        // price range the picker shows (price 1-4: 4000-6000, 6000-8000, 8000-10000, 10000以上; 0 all)
        FNS.put("auctionhall", (r, a) -> {
            long code = number(r.get("price"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> au : rows("auction", eq("state", "st1"))) {
                Map<String, Object> o = shape("auction", au, r);
                long price = number(au.get("price"));
                if (s(o.get("location")).contains(r.get("area")) && s(au.get("tags")).contains(r.get("post"))
                        && (code == 0 || price >= 2000 + 2000 * code && (code == 4 || price <= 4000 + 2000 * code))) out.add(o);
            }
            return page(out, r, "");
        });
        FNS.put("companybids", (r, a) -> {
            List<Map<String, Object>> out = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            List<Map<String, Object>> bids = rows("bid", eq("comid", r.uid()));
            for (int i = bids.size() - 1; i >= 0; i--) { // newest first: the company's latest bid on each listing
                Map<String, Object> b = bids.get(i);
                String aid = s(b.get("objid"));
                Map<String, Object> au = first("auction", eq("id", aid));
                if (au == null || seen.contains(aid)) continue;
                if (!r.get("type").isEmpty() && !r.get("type").equals(s(au.get("state")))) continue;
                seen.add(aid);
                Map<String, Object> o = shape("auction", au, r);
                o.put("price", s(b.get("price_c"))); // 竞拍价: the company's own bid, not the reserve
                out.add(o);
            }
            return page(out, r, "");
        });
        FNS.put("auctiondetail", (r, a) -> {
            Map<String, Object> au = first("auction", eq("id", r.get("id")));
            if (au == null) return fail("拍卖不存在");
            Map<String, Object> o = shape("auction", au, r);
            o.put("objid", s(au.get("id")));
            Map<String, Object> u = user(s(au.get("username")));
            o.put("introduce", u == null ? "" : s(u.get("introduce")));
            List<Map<String, Object>> bids = new ArrayList<>();
            for (Map<String, Object> b : rows("bid", eq("objid", s(au.get("id"))))) bids.add(shape("bid", b, r));
            bids.sort(Comparator.comparingLong((Map<String, Object> m) -> number(m.get("price_c"))).reversed());
            o.put("auction_clist", bids);
            return okArray("", o);
        });
        // applications of the user (operator rows of sponsorapply) -> the offers / requests applied to
        FNS.put("sponsorapplied", (r, a) -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> ap : rows("sponsorapply", row -> r.uid().equals(s(row.get("username"))) && !s(row.get(a.get(1))).isEmpty())) {
                Map<String, Object> t = first(a.get(0), eq("id", s(ap.get(a.get(1)))));
                if (t == null) continue;
                Map<String, Object> o = shape("sponsorrec", t, r);
                o.put("state", s(ap.get("state")));
                out.add(o);
            }
            return page(out, r, "");
        });
        // a course (ID, or id): joined, the join list, its lessons (parent = ID) and comments
        FNS.put("course", (r, a) -> {
            String id = r.get("ID").isEmpty() ? r.get("id") : r.get("ID");
            Map<String, Object> c = first("course", eq("id", id));
            if (c == null) return fail("课程不存在");
            Map<String, Object> o = new LinkedHashMap<>(c);
            o.put("ID", id);
            o.putIfAbsent("payfor", "0");
            o.put("joined", yn(count("coursejoin", eq("objid", id, "username", r.uid())) > 0));
            o.put("userpiclist", joinPhotos("coursejoin", id));
            List<Map<String, Object>> lessons = new ArrayList<>();
            for (Map<String, Object> k : rows("course", eq("parent", id))) {
                Map<String, Object> m = new LinkedHashMap<>(k);
                m.put("ID", s(k.get("id")));
                lessons.add(m);
            }
            o.put("kclist", lessons);
            o.put("commentlist", comments("ccmt", "objid", id));
            Map<String, Object> env = okArray("", o);
            env.put("ID", id);
            for (String k : new String[] {"hits", "caseName", "shares", "videoid"}) env.put(k, s(c.get(k)));
            env.put("votes", votes("video", id));
            return env;
        });
        // join a course: free ones at once; paid ones only with a paid order
        FNS.put("coursejoin", (r, a) -> {
            Map<String, Object> c = first("course", eq("id", r.get("objid")));
            if (c == null) return fail("课程不存在");
            if (user(r.uid()) == null) return fail("请先登录");
            String pay = s(c.get("payfor"));
            if (pay.equals("yes") && first("payorder", eq("username", r.uid(), "objid", r.get("objid"), "state", "paid")) == null) {
                return fail("请先购买该课程");
            }
            if (first("coursejoin", eq("objid", r.get("objid"), "username", r.uid())) != null) return fail("您已加入该课程");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("objid", r.get("objid"));
            row.put("username", r.uid());
            Store.insert("coursejoin", row);
            return ok("加入成功");
        });
        FNS.put("lecture", (r, a) -> {
            String id = r.get("ID").isEmpty() ? r.get("id") : r.get("ID");
            Map<String, Object> l = first("lecture", eq("id", id));
            if (l == null) return fail("课程不存在");
            Map<String, Object> o = new LinkedHashMap<>(l);
            o.put("ID", id);
            o.putIfAbsent("payfor", "0");
            o.putIfAbsent("cooperation", new LinkedHashMap<>());
            o.put("userpiclist", joinPhotos("coursejoin", id));
            o.put("commentlist", comments("vcmt", "objid", id));
            return okArray("", o);
        });
        FNS.put("liveroom", (r, a) -> {
            Map<String, Object> l = first("liveroom", eq("id", r.get("liveid")));
            if (l == null) return fail("直播间不存在");
            Map<String, Object> o = new LinkedHashMap<>(l);
            o.put("ID", s(l.get("id")));
            o.putIfAbsent("payfor", "0");
            o.putIfAbsent("cooperation", new LinkedHashMap<>());
            o.put("commentlist", comments("livecmt", "liveid", s(l.get("id"))));
            return okArray("", o);
        });
        FNS.put("liveviewers", (r, a) -> {
            Map<String, Object> l = first("liveroom", eq("id", r.get("liveid")));
            if (l == null) return fail("直播间不存在");
            Map<String, Object> o = new LinkedHashMap<>();
            List<Map<String, Object>> pics = new ArrayList<>();
            for (Map<String, Object> c : rows("livecmt", eq("liveid", s(l.get("id"))))) {
                Map<String, Object> u = user(s(c.get("username")));
                if (u != null) pics.add(photo(s(u.get("photoUrl"))));
            }
            o.put("userpiclist", pics);
            return okArray("", o);
        });
        FNS.put("microlive", (r, a) -> {
            Map<String, Object> m = first("microlive", row -> true);
            return m == null ? fail("暂无直播") : okArray("", new LinkedHashMap<>(m));
        });
        FNS.put("cloudzhida", (r, a) -> {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("toppic", rows("banner", eq("pid", "cloudZhiDa")));
            o.put("columnlist", rows("column", eq("page", "cloudZhiDa")));
            o.put("collegelist", rows("column", eq("page", "college")));
            List<Map<String, Object>> lives = new ArrayList<>();
            for (Map<String, Object> l : rows("liveroom", row -> true)) { // a live room under the hub's names
                Map<String, Object> m = new LinkedHashMap<>(l);
                m.putIfAbsent("liveName", s(l.get("title")));
                m.putIfAbsent("liveUrl", s(l.get("url")));
                m.putIfAbsent("livePic", s(l.get("photoUrl")));
                m.putIfAbsent("livestate", s(l.get("state")));
                m.putIfAbsent("islive", s(l.get("state")));
                lives.add(m);
            }
            o.put("livelist", lives);
            List<Map<String, Object>> videos = new ArrayList<>();
            for (Map<String, Object> v : rows("video", row -> true)) videos.add(shape("video", v, r));
            o.put("cloudClassroomlist", videos);
            o.put("yunzslist", videos);
            List<Map<String, Object>> tutors = new ArrayList<>();
            for (Map<String, Object> t : rows("user", eq("groupid", "3"))) {
                Map<String, Object> m = shape("tutor", t, r);
                m.put("tutorid", s(t.get("id")));
                tutors.add(m);
            }
            o.put("tutorlist", tutors);
            o.put("midpic", rows("banner", eq("pid", "cloudZhiDa_mid")));
            List<Map<String, Object>> organs = new ArrayList<>();
            for (Map<String, Object> g : rows("organ", row -> true)) { // an organisation under the hub's names
                Map<String, Object> m = new LinkedHashMap<>(g);
                m.putIfAbsent("comlogo", s(g.get("icon")));
                m.putIfAbsent("truename", s(g.get("organname")));
                m.putIfAbsent("zhaiyao", s(g.get("introduce")));
                m.putIfAbsent("shareUrl", s(g.get("shareurl")));
                organs.add(m);
            }
            o.put("hotBodylist", organs);
            o.put("bottompic", rows("banner", eq("pid", "cloudZhiDa_bottom")));
            return okArray("", o);
        });
        // daily sign-in: once a day, SIGN_POINTS points
        FNS.put("sign", (r, a) -> {
            if (user(r.uid()) == null) return fail("请先登录");
            if (count("points", row -> r.uid().equals(s(row.get("username"))) && "sign".equals(s(row.get("kind")))
                    && s(row.get("updatetime")).startsWith(today())) > 0) {
                Map<String, Object> env = fail("今天已经签到过了");
                env.put("totalscore", String.valueOf(points(r.uid())));
                return env;
            }
            addPoints(r.uid(), SIGN_POINTS, "每日签到", "sign");
            Map<String, Object> env = ok("签到成功，积分+" + SIGN_POINTS);
            env.put("totalscore", String.valueOf(points(r.uid())));
            return env;
        });
        FNS.put("points", (r, a) -> {
            String me = r.uid();
            if (user(me) == null) return fail("用户不存在");
            long history = 0;
            long todayTotal = 0;
            for (Map<String, Object> p : rows("points", eq("username", me))) {
                long sc = number(p.get("score"));
                if (sc > 0) history += sc;
                if (sc > 0 && s(p.get("updatetime")).startsWith(today())) todayTotal += sc;
            }
            Map<String, Object> sum = new LinkedHashMap<>();
            sum.put("username", me);
            sum.put("integral", String.valueOf(points(me)));
            sum.put("historyintegral", String.valueOf(history));
            sum.put("todayrecordtotal", String.valueOf(todayTotal));
            Map<String, Object> env = page(new ArrayList<>(rows("points", eq("username", me))), r, "");
            env.put("userintegral", List.of(sum));
            return env;
        });
        FNS.put("credits", (r, a) -> {
            String me = r.uid();
            if (user(me) == null) return fail("用户不存在");
            long total = 0;
            long todayTotal = 0;
            for (Map<String, Object> p : rows("credit", eq("username", me))) {
                total += number(p.get("score"));
                if (s(p.get("updatetime")).startsWith(today())) todayTotal += number(p.get("score"));
            }
            Map<String, Object> sum = new LinkedHashMap<>();
            sum.put("totalscore", String.valueOf(total));
            sum.put("todayrecordtotal", String.valueOf(todayTotal));
            Map<String, Object> env = page(new ArrayList<>(rows("credit", eq("username", me))), r, "");
            env.put("usercredit", List.of(sum));
            return env;
        });
        // exchange points for a gift: stock and points are checked, the cost is spent
        FNS.put("giftorder", (r, a) -> {
            Map<String, Object> gift = first("gift", eq("id", r.get("id")));
            if (gift == null) return fail("礼品不存在");
            if (user(r.uid()) == null) return fail("请先登录");
            long cost = number(gift.get("cost"));
            long stock = number(gift.get("num"));
            if (stock <= 0) return fail("礼品已兑完");
            if (points(r.uid()) < cost) return fail("积分不足");
            Map<String, Object> order = newRow(r);
            order.put("giftid", r.get("id"));
            order.put("cost", String.valueOf(cost));
            order.put("state", "待发货");
            Store.insert("giftorder", order);
            gift.put("num", String.valueOf(stock - 1));
            addPoints(r.uid(), -cost, "兑换" + s(gift.get("name")), "gift");
            return ok("兑换成功");
        });
        // once per object and type: SHARE_POINTS points for a share
        FNS.put("sharepoints", (r, a) -> {
            if (user(r.uid()) == null) return fail("请先登录");
            String kind = "share:" + r.get("type") + ":" + r.get("objid");
            if (count("points", eq("username", r.uid(), "kind", kind)) > 0) return fail("已获得过分享积分");
            addPoints(r.uid(), SHARE_POINTS, "分享", kind);
            return ok("分享成功，积分+" + SHARE_POINTS);
        });
        // watching a video gives its credit (column credit, else 1) once
        FNS.put("credit", (r, a) -> {
            if (user(r.uid()) == null) return fail("请先登录");
            Map<String, Object> v = video(r.get("videoid"));
            if (v == null) return fail("视频不存在");
            if (count("credit", eq("username", r.uid(), "videoid", r.get("videoid"))) > 0) return fail("已获得该视频学分");
            long score = number(v.get("credit")) > 0 ? number(v.get("credit")) : 1;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("username", r.uid());
            row.put("videoid", r.get("videoid"));
            row.put("score", String.valueOf(score));
            row.put("comefrom", r.get("title").isEmpty() ? s(v.get("title")) : r.get("title"));
            row.put("type", "学习视频");
            Store.insert("credit", row);
            return ok("学分+" + score);
        });
        // a view (hit) or a share (fx) of a video or course
        FNS.put("statistics", (r, a) -> {
            Map<String, Object> v = video(r.get("id"));
            if (v == null) v = first("course", eq("id", r.get("id")));
            if (v == null) return fail("视频不存在");
            String col = "fx".equals(r.get("act")) ? "shares" : "hits";
            v.put(col, String.valueOf(number(v.get(col)) + 1));
            return ok("");
        });
        // a student's club applies to a company's sponsorship offer
        FNS.put("startsponsor", (r, a) -> {
            Map<String, Object> offer = first("sponsoroffer", eq("id", r.get("sponsorid")));
            if (offer == null) return fail("赞助不存在");
            if (user(r.uid()) == null) return fail("请先登录");
            if (first("sponsorapply", eq("username", r.uid(), "offerid", r.get("sponsorid"))) != null) return fail("您已申请过该赞助");
            Map<String, Object> m = first("member", eq("username", r.uid(), "state", "in"));
            Map<String, Object> c = clubOf(r.uid());
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("username", r.uid());
            row.put("offerid", r.get("sponsorid"));
            row.put("companyid", s(offer.get("username")));
            row.put("associd", c != null ? s(c.get("id")) : m == null ? "" : s(m.get("associd")));
            row.put("state", "申请中");
            Store.insert("sponsorapply", row);
            return ok("申请成功");
        });
        // sponsorships that were concluded (sponsorapply state 已成交)
        FNS.put("sponsorsuccess", (r, a) -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> ap : rows("sponsorapply", eq("state", "已成交"))) {
                boolean offer = !s(ap.get("offerid")).isEmpty();
                Map<String, Object> t = first(offer ? "sponsoroffer" : "sponsorreq", eq("id", s(ap.get(offer ? "offerid" : "reqid"))));
                Map<String, Object> co = user(s(ap.get("companyid")));
                Map<String, Object> c = club(s(ap.get("associd")));
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("id", s(ap.get("id")));
                o.put("title", t == null ? "" : s(t.get("title")));
                o.put("type", offer ? "com" : "user");
                o.put("typedescription", offer ? "企业赞助" : "学生申请");
                o.put("comname", co == null ? "" : s(co.get("truename")));
                o.put("comlogo", co == null ? "" : s(co.get("comlogo")));
                o.put("association", c == null ? "" : s(c.get("association")));
                o.put("icon", c == null ? "" : s(c.get("icon")));
                o.put("updatetime", s(ap.get("updatetime")));
                out.add(o);
            }
            return page(out, r, "");
        });
        FNS.put("isfollow", (r, a) -> {
            String obj = r.get("objid");
            boolean f = count("tutorfollow", eq("username", r.uid(), "tutor", obj)) > 0
                    || count("studentfollow", eq("username", r.uid(), "student", obj)) > 0;
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("isfollow", yn(f));
            return o;
        });
        FNS.put("tutorfans", (r, a) -> {
            Map<String, Object> me = user(r.uid());
            List<Map<String, Object>> out = new ArrayList<>();
            if (me != null) {
                for (Map<String, Object> f : rows("tutorfollow", row -> s(row.get("tutor")).equals(s(me.get("id")))
                        || s(row.get("tutor")).equals(r.uid()))) {
                    Map<String, Object> o = withUser(new LinkedHashMap<>(), s(f.get("username")));
                    o.put("id", s(o.get("userid")));
                    o.putIfAbsent("url", "");
                    out.add(o);
                }
            }
            return page(out, r, "");
        });
        FNS.put("tutormessages", (r, a) -> {
            Map<String, Object> me = user(r.uid());
            List<Map<String, Object>> out = new ArrayList<>();
            if (me != null) {
                for (Map<String, Object> m : rows("tmsg", row -> s(row.get("tid")).equals(s(me.get("id"))) || s(row.get("tid")).equals(r.uid()))) {
                    Map<String, Object> o = withUser(new LinkedHashMap<>(m), s(m.get("username")));
                    o.put("votes", votes("tmsg", s(m.get("id"))));
                    o.put("replycontent", replies("tmsgreply", s(m.get("id"))));
                    out.add(o);
                }
            }
            return page(out, r, "");
        });
        FNS.put("jkzcontact", (r, a) -> {
            if (first("jkz", eq("id", r.get("jkzid"))) == null) return fail("信息不存在");
            if (first("jkzcontact", eq("username", r.uid(), "jkzid", r.get("jkzid"), "act", r.get("act"))) != null) {
                return fail("k".equals(r.get("act")) ? "已表示感兴趣" : "已发送邀请");
            }
            Map<String, Object> row = newRow(r);
            Store.insert("jkzcontact", row);
            return ok("k".equals(r.get("act")) ? "已表示感兴趣" : "邀请已发送");
        });
        // the companies that showed interest (k) in / invited (l) the viewer's tutoring profile; for a
        // company viewer, the students it marked or invited
        FNS.put("jkzcontacts", (r, a) -> {
            Map<String, Object> me = user(r.uid());
            List<Map<String, Object>> out = new ArrayList<>();
            boolean company = me != null && "2".equals(s(me.get("groupid")));
            if (me != null) {
                for (Map<String, Object> c : company ? rows("jkzcontact", eq("username", r.uid(), "act", r.get("type")))
                        : rows("jkzcontact", eq("userid", s(me.get("id")), "act", r.get("type")))) {
                    Map<String, Object> co = user(s(c.get(company ? "userid" : "username")));
                    Map<String, Object> src = co == null ? new HashMap<>() : co;
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("id", s(c.get("id")));
                    o.put("userid", s(src.get("id")));
                    o.put("truename", s(src.get("truename")));
                    o.put("mobilephone", s(src.get("mobilephone")));
                    o.put("comlogo", s(src.get(company ? "photoUrl" : "comlogo")));
                    o.put("comurl", company ? "https://campus.example/resumedetail.php?uid=" + s(src.get("username"))
                            : s(src.get("comurl")));
                    o.put("updatetime", s(c.get("updatetime")));
                    out.add(o);
                }
            }
            return page(out, r, "");
        });
        // news centre: classes (data.json), banners (pid newscenter) and articles; with classID a page of articles
        FNS.put("newscenter", (r, a) -> {
            Map<String, Object> o = new LinkedHashMap<>();
            String cls = r.get("classID");
            List<Map<String, Object>> arts = rows("article", row -> cls.isEmpty() || cls.equals(s(row.get("classID"))));
            if (cls.isEmpty()) {
                o.put("classlist", rows("newsclass", row -> true));
                o.put("piclist", rows("banner", eq("pid", "newscenter")));
                o.put("articlelist", newest(arts, PAGE));
                return okArray("", o);
            }
            Map<String, Object> pg = page(arts, r, "page");
            o.put("articlelist", pg.get("array"));
            pg.put("array", o);
            return pg;
        });
        FNS.put("cloudrecruitment", (r, a) -> {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("toppic", rows("banner", eq("pid", "cloudRecruitment")));
            o.put("columnlist", rows("column", eq("page", "cloudRecruitment")));
            o.put("recruitmentlist", newest(rows("recruitinfo", row -> true), 10));
            o.put("preachmeetlist", newest(rows("preach", row -> true), 10));
            o.put("jobfairlist", newest(rows("jobfair", row -> true), 10));
            Map<String, Object> bull = first("bullshow", row -> true);
            o.put("bullshowlist", bull == null ? new LinkedHashMap<>() : bull);
            return okArray("", o);
        });
        FNS.put("supercompetition", (r, a) -> {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("toppic", rows("banner", eq("pid", "superCompetition")));
            o.put("columnlist", rows("column", eq("page", "superCompetition")));
            o.put("actlist", newest(rows("competition", row -> true), 10));
            return okArray("", o);
        });
        // system messages for everybody (no username) or for the viewer
        FNS.put("sysmessages", (r, a) -> page(rows("sysmsg", row -> s(row.get("username")).isEmpty()
                || s(row.get("username")).equals(r.uid())), r, ""));
        FNS.put("appversion", (r, a) -> {
            List<Map<String, Object>> v = new ArrayList<>(rows("appversion", row -> true));
            if (v.isEmpty()) {
                Map<String, Object> env = fail("暂无版本信息");
                env.put("array", v);
                return env;
            }
            v.sort(Comparator.comparingLong((Map<String, Object> m) -> number(m.get("androidversion"))).reversed());
            return okArray("", List.of(v.get(0)));
        });
        // WeChat Pay bridge: an order is stored unpaid and WeChat's request parameters are made from it
        FNS.put("pay", (r, a) -> {
            if (user(r.uid()) == null) return fail("请先登录");
            if (number(r.get("money")) <= 0) return fail("金额不正确");
            if (a.get(0).equals("course") && first("course", eq("id", r.get("ID"))) == null) return fail("课程不存在");
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("username", r.uid());
            order.put("kind", a.get(0));
            order.put("objid", r.get("ID"));
            order.put("money", r.get("money"));
            order.put("state", "unpaid");
            order = Store.insert("payorder", order);
            Map<String, Object> req = new LinkedHashMap<>();
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            // appid is left empty and prepayid is built from the stored order's id, whereas with
            // WeChat Pay the prepay id comes from WeChat's own order request and appid is the
            // merchant app's id.
            req.put("appid", "");
            req.put("partnerid", "standin");
            req.put("prepayid", "prepay" + s(order.get("id")));
            req.put("package", "Sign=WXPay");
            req.put("noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())));
            req.put("timestamp", ts);
            // The sign is the hex of Java's String.hashCode over order id, timestamp and money.
            // WeChat Pay's sign is computed from the sorted request fields with the merchant key,
            // so this sign is not one WeChat Pay would produce.
            req.put("sign", Integer.toHexString((s(order.get("id")) + ts + r.get("money")).hashCode()));
            return okArray("", List.of(req));
        });
    }

    static Map<String, Object> video(String id) {
        Map<String, Object> v = first("video", eq("id", id));
        return v != null || id.isEmpty() ? v : first("video", eq("videoid", id));
    }

    static Map<String, Object> loginReply(Map<String, Object> u, String desc) {
        Map<String, Object> env = ok(desc);
        env.put("groupID", s(u.get("groupid")));
        env.put("uid", s(u.get("username")));
        env.put("userid", s(u.get("id")));
        return env;
    }

    static void saveEdu(String username, String type, String school, String education, String major, String time) {
        Store.table("edu").removeIf(eq("username", username, "type", type));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("username", username);
        row.put("type", type);
        row.put("schoolname", school);
        row.put("education", education);
        row.put("major_or_area", major);
        row.put("strtime", time);
        Store.insert("edu", row);
    }

    static void addPoints(String username, long score, String from, String kind) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("username", username);
        row.put("score", String.valueOf(score));
        row.put("comefrom", from);
        row.put("type", score >= 0 ? "获得" : "消费");
        row.put("kind", kind);
        Store.insert("points", row);
    }

    static List<Map<String, Object>> newest(List<Map<String, Object>> rows, int n) {
        List<Map<String, Object>> l = new ArrayList<>(rows);
        l.sort(Comparator.comparingLong((Map<String, Object> m) -> number(m.get("id"))).reversed());
        return new ArrayList<>(l.subList(0, Math.min(n, l.size())));
    }

    static List<Map<String, Object>> joinPhotos(String table, String objid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> j : rows(table, eq("objid", objid))) {
            Map<String, Object> u = user(s(j.get("username")));
            out.add(photo(u == null ? "" : s(u.get("photoUrl"))));
        }
        return out;
    }

    /** Comments with the writer's name and photo (name/neirong for the live and lecture pages too). */
    static List<Map<String, Object>> comments(String table, String col, String id) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : rows(table, eq(col, id))) {
            Map<String, Object> o = withUser(new LinkedHashMap<>(c), s(c.get("username")));
            o.putIfAbsent("name", s(o.get("truename")));
            o.putIfAbsent("neirong", s(c.get("content")));
            o.putIfAbsent("content", s(c.get("neirong")));
            out.add(o);
        }
        return out;
    }

    /** QQ's unionid look-up: JSONP from the qq_account row with the access token. */
    static Object qqMe(Req r) {
        Map<String, Object> acc = first("qq_account", eq("access_token", r.get("access_token")));
        Map<String, Object> o = new LinkedHashMap<>();
        if (acc == null || r.get("access_token").isEmpty()) {
            o.put("error", "100016");
            o.put("error_description", "access token check failed");
        } else {
            o.put("client_id", s(acc.get("client_id")));
            o.put("openid", s(acc.get("openid")));
            if ("1".equals(r.get("unionid"))) o.put("unionid", s(acc.get("unionid")));
        }
        return "callback( " + new String(Json.write(o).getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8) + " );\n";
    }

    static {
        parseTable();
    }
}
