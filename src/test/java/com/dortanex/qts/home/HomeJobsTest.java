package com.dortanex.qts.home;

import static com.dortanex.qts.StandInServerRule.put;
import static com.dortanex.qts.StandInServerRule.row;
import static com.dortanex.qts.StandInServerRule.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import com.cjj.MaterialRefreshLayout;
import com.dortanex.qts.Jobs;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.StandInServerRule;
import com.dortanex.qts.baseactivity.IssueEntrepreneurialCoffeeListActivity;
import com.dortanex.qts.student.activity.CloudPreachActivity;
import com.dortanex.qts.student.activity.EmploymentActivity;
import com.dortanex.qts.student.activity.EntrepreneurialCoffeeActivity;
import com.dortanex.qts.student.activity.EntrepreneurialCoffeeDetailsActivity;
import com.dortanex.qts.student.activity.HeadlineActivity;
import com.dortanex.qts.student.activity.InterestActivity;
import com.dortanex.qts.student.activity.InviteActivity;
import com.dortanex.qts.student.activity.LeaveMessageToTutorActivity;
import com.dortanex.qts.student.activity.QuickPublishActivity;
import com.dortanex.qts.student.activity.RecruitInfoActivity;
import com.dortanex.qts.student.activity.S_MentorLeadsActivity;
import com.dortanex.qts.student.activity.S_MainActivity;
import com.dortanex.qts.student.activity.S_MorePreachActivity;
import com.dortanex.qts.student.activity.S_ShakeActivity;
import com.dortanex.qts.student.activity.S_SubsidyChoiceActivity;
import com.dortanex.qts.student.activity.S_jobSubsidiesActivity;
import com.dortanex.qts.enterprise.activity.WebActivity;
import com.dortanex.qts.student.webview.QuickWebActivity;
import com.dortanex.qts.student.webview.S_ActionWebViewActivity;
import com.dortanex.qts.student.webview.S_WebActivity;
import com.dortanex.qts.student.webview.S_MentorLeadsDetailsWebViewActivity;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The student home tab's jobs, each started where its user starts it (home or Mine tab). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * A class rule, so one server lives across all tests here; tests stay apart only because setUp
     * calls reset.
     */
    @ClassRule public static final StandInServerRule SERVER = new StandInServerRule();
    /**
     * An instance rule, so it wraps every test method, unlike the class-level server.
     */
    @Rule public final TestRule settled = Jobs.settled();
    /**
     * Username of the signed-in student; assertions expect it as the stored username of cards,
     * applications and contact_type, and the subsidy form types it as the contact number.
     */
    private static final String ME = "13800000001";
    /**
     * The user row put returned; its id links jkzcontact rows to this student and lets
     * withoutRealNameNoForm overwrite the same row.
     */
    private Map<String, String> me;

    @Before
    public void setUp() {
        // Must come before the seeding below, or rows from an earlier test would remain in the
        // class-wide server.
        StandInServerRule.reset();
        // renameauth starts as yes so the coffee publish form can open; withoutRealNameNoForm
        // rewrites it to no to test the refusal.
        me = put("user", row("username", ME, "groupid", "1", "truename", "张三", "renameauth", "yes"));
        // Runs after the user row is stored, signing in as that row's username with the student
        // role.
        Jobs.signIn(ME, "student");
    }

    /**
     * setup takes the activity through its lifecycle to a visible, resumed state, so its views and
     * any loading it starts exist before the test touches them.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The intent of the screen the activity started last (what the user's tap opened). */
    private static Intent next(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so successive calls
        // on one activity return successive starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checks the explicit target component by class name, so a tap that opens the wrong screen
        // fails here.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Polls until the adapter count equals count exactly, so it also waits for a list to shrink,
     * such as to 0 after a refresh, then looks the view up again to return it.
     */
    private static ListView waitForRows(Activity screen, int id, int count) {
        Jobs.waitFor(count + " rows", () -> {
            ListView list = screen.findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == count;
        });
        return screen.findViewById(id);
    }

    /**
     * Builds a fresh row view with no convertView, so it reads any position whether or not that
     * row has been laid out.
     */
    private static String rowText(AdapterView<?> list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static void clickRow(AdapterView<?> list, int position) {
        // The freshly built row view stands in for the tapped child, and position doubles as the
        // id; idle then lets the click's work run before the caller asserts.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Jobs.idle();
    }

    private static String loadedUrl(Activity screen, int id) {
        // Reads the shadow's last loaded URL, so it reflects only the final loadUrl call on that
        // WebView.
        return shadowOf((WebView) screen.findViewById(id)).getLastLoadedUrl();
    }

    private static S_MainActivity main(String tab) {
        // pagePosition is passed as a string; tests pair "0" with the fragment tagged 首页 and "3"
        // with the one tagged 我的.
        return Robolectric.buildActivity(S_MainActivity.class, new Intent().putExtra("pagePosition", tab)).setup().get();
    }

    private static View tab(S_MainActivity main, String label) {
        // label must be a tag the main screen registered for the built tab; the fragment's root
        // view is returned for findViewById.
        return main.getSupportFragmentManager().findFragmentByTag(label).getView();
    }

    /** Taps a control of a main-screen tab and returns what it opened. */
    private static Intent fromTab(String position, String label, int id, Class<?> expected) {
        // Each call builds a new main screen, so the intent returned belongs only to this one tap.
        S_MainActivity main = main(position);
        tab(main, label).findViewById(id).performClick();
        Jobs.idle();
        return next(main, expected);
    }

    private static Intent fromHome(int id, Class<?> expected) {
        return fromTab("0", "首页", id, expected);
    }

    private static String boardName(View home) {
        // Reads the quick-find board's first card by creating and binding holder 0 with view type
        // 0 itself, without relying on the RecyclerView laying out children.
        RecyclerView board = home.findViewById(R.id.recycleView);
        Jobs.waitFor("the quick-find board", () -> board.getAdapter() != null && board.getAdapter().getItemCount() > 0);
        RecyclerView.ViewHolder holder = board.getAdapter().createViewHolder(board, 0);
        board.getAdapter().bindViewHolder(holder, 0);
        return ((TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString();
    }

    private static ListView waitForFeed(View home, int rows) {
        ListView feed = home.findViewById(R.id.listView);
        // The adapter holds one more entry than the seeded rows; with the three rows of putFeed it
        // counts 4, and tests read seeded rows at positions 1 to 3, never at 0.
        Jobs.waitFor(rows + " feed rows", () -> feed.getAdapter() != null && feed.getAdapter().getCount() == rows + 1);
        return feed;
    }

    private void putFeed() {
        // Two activities in different cities plus one advert whose city field holds a URL;
        // homeFeedOpensItems expects that URL to be opened when the advert is tapped.
        put("activity", row("title", "迎新晚会", "city", "长沙", "introduce", "欢迎新同学", "actphoto", "https://campus.example/upload/a.jpg"));
        put("activity", row("title", "冬季长跑", "city", "北京", "introduce", "一起跑", "actphoto", "https://campus.example/upload/b.jpg"));
        put("advert", row("title", "简历诊所", "city", "https://campus.example/ad/resume.html", "introduce", "免费改简历",
                "photourl", "https://campus.example/upload/ad.jpg"));
    }

    @Test
    public void homeFeedOpensItems() {
        putFeed();
        // sort 2 is the value that places this banner in tile tv_2, whose photoTitle the mentor
        // entry later passes on as its title.
        put("banner", row("pid", "47", "sort", "2", "photoTitle", "名师指导", "photoUrl", "https://campus.example/upload/t2.jpg"));
        // A banner with pid headline, seeded together with one headline row; the marquee is then
        // expected to hold exactly one child.
        put("banner", row("pid", "headline", "photoUrl", "https://campus.example/upload/tt.jpg"));
        put("headline", row("SmallTitle", "就业率再创新高", "shareurl", "https://news.example/h1.html"));
        S_MainActivity main = main("0");
        View home = tab(main, "首页");
        ListView feed = waitForFeed(home, 3);
        Jobs.waitFor("the tiles", () -> "名师指导".equals(((TextView) home.findViewById(R.id.tv_2)).getText().toString()));
        Jobs.waitFor("the headlines", () -> ((ViewGroup) home.findViewById(R.id.marqueeView)).getChildCount() == 1);
        // Position 1 is the advert, so it carries the advert title rather than an activity's.
        assertEquals("简历诊所", rowText(feed, 1, R.id.bigTitleText));
        clickRow(feed, 1);
        // The advert's city field arrives as webUrl, so WebActivity opens the advert page.
        assertEquals("https://campus.example/ad/resume.html", next(main, WebActivity.class).getStringExtra("webUrl"));
        clickRow(feed, 3);
        // Position 3 is the first activity put; trim tolerates whitespace around the title extra.
        assertEquals("迎新晚会", next(main, S_ActionWebViewActivity.class).getStringExtra("shareTitle").trim());
        home.findViewById(R.id.entrepreneurshipLayout).performClick();
        // The mentor entry passes the tile's banner title as its title extra.
        assertEquals("名师指导", next(main, S_MentorLeadsActivity.class).getStringExtra("title"));
    }

    @Test
    public void chooseCity() {
        putFeed();
        S_MainActivity main = main("0");
        View home = tab(main, "首页");
        waitForFeed(home, 3);
        home.findViewById(R.id.citySelect).performClick();
        // Item 0 of the city dialog is expected to be 长沙, the city of the first activity row.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("长沙", ((TextView) home.findViewById(R.id.citySelectText)).getText().toString());
        // The choice is kept in basicPreferences, which is why the freshly built main screen below
        // loads an already filtered feed.
        assertEquals("长沙", QtsApplication.basicPreferences.getString("cityAddress", ""));
        // With 长沙 chosen the 北京 activity drops out, leaving 2 rows: the advert and the 长沙
        // activity, which lands at position 2.
        ListView feed = waitForFeed(tab(main("0"), "首页"), 2);
        assertEquals("迎新晚会", rowText(feed, 2, R.id.bigTitleText));
    }

    @Test
    public void quickFindBoard() {
        Map<String, String> li = put("user", row("username", "13800000009", "groupid", "1", "truename", "李四"));
        // A second student's card with empty is_k and is_l, so the board has one card from someone
        // other than the signed-in user.
        put("jkz", row("username", li.get("username"), "truename", "李四", "expect_post", "前端开发", "is_k", "", "is_l", ""));
        put("jkzsetting", row("shareurl", "https://campus.example/jkz/share.html", "details", "学生求职名片"));
        S_MainActivity main = main("0");
        View home = tab(main, "首页");
        // Waits only for the adapter to exist; boardName then waits for it to hold items.
        Jobs.waitFor("the board", () -> ((RecyclerView) home.findViewById(R.id.recycleView)).getAdapter() != null);
        assertEquals("李四", boardName(home));
        home.findViewById(R.id.ll_share).performClick();
        // The share control opens the jkzsetting shareurl in S_WebActivity.
        assertEquals("https://campus.example/jkz/share.html", next(main, S_WebActivity.class).getStringExtra("webUrl"));
    }

    @Test
    public void readEmploymentHeadlines() {
        put("article", row("classID", "1", "title", "春季校园招聘开启", "articleID", "a1", "zhaiyao", "三月起各校陆续开招",
                "shareurl", "https://news.example/a1.html", "defaultpicurl", "no", "updatetime", "2026-03-01"));
        // The headline icon on the home tab opens the employment list, which is expected to show
        // this one classID 1 article.
        EmploymentActivity screen = open(EmploymentActivity.class, fromHome(R.id.iv_headline, EmploymentActivity.class));
        ListView articles = waitForRows(screen, R.id.list_view, 1);
        assertEquals("春季校园招聘开启", rowText(articles, 0, R.id.titleText));
        articles.getAdapter().getView(0, null, articles).findViewById(R.id.ll_article).performClick();
        HeadlineActivity headline = open(HeadlineActivity.class, next(screen, HeadlineActivity.class));
        // The article page loads the shareurl with ?isapp=yes appended.
        assertEquals("https://news.example/a1.html?isapp=yes", loadedUrl(headline, R.id.wv));
    }

    @Test
    public void publishQuickCard() {
        // The quick card form is reached from the Mine tab's ll_quick_find control.
        QuickPublishActivity screen = open(QuickPublishActivity.class, fromTab("3", "我的", R.id.ll_quick_find, QuickPublishActivity.class));
        Jobs.type(screen, R.id.et_truename, "张三");
        Jobs.type(screen, R.id.et_school, "湖南大学");
        Jobs.type(screen, R.id.et_expect_post, "Android开发");
        Jobs.type(screen, R.id.et_expect_salary, "6000");
        Jobs.tap(screen, R.id.sendText);
        // Finishing marks a successful submit; only after it are the stored rows checked.
        Jobs.waitFor("the screen to close", screen::isFinishing);
        Map<String, String> card = rows("jkz").get(0);
        assertEquals(ME, card.get("username"));
        assertEquals("Android开发", card.get("expect_post"));
        assertEquals("湖南大学", card.get("school"));
        // The new card then leads the home board of a freshly built main screen.
        assertEquals("张三", boardName(tab(main("0"), "首页")));
    }

    @Test
    public void myEarlierCardIsEditedNotDoubled() {
        // The student already has a card, and its usersex field is one the form never touches.
        put("jkz", row("username", ME, "truename", "张三", "school", "湖南大学", "expect_post", "测试工程师", "usersex", "女"));
        QuickPublishActivity screen = Robolectric.setupActivity(QuickPublishActivity.class);
        // Waits until the form is prefilled from the existing card before editing one field.
        Jobs.waitFor("my card", () -> "测试工程师".equals(Jobs.text(screen, R.id.et_expect_post)));
        Jobs.type(screen, R.id.et_expect_post, "Java开发");
        Jobs.tap(screen, R.id.sendText);
        Jobs.waitFor("the screen to close", screen::isFinishing);
        List<Map<String, String>> cards = rows("jkz");
        // One row with the new post and the untouched usersex kept shows the submit updated the
        // card rather than adding a second.
        assertEquals(1, cards.size());
        assertEquals("Java开发", cards.get(0).get("expect_post"));
        assertEquals("女", cards.get(0).get("usersex"));
    }

    @Test
    public void whoIsInterestedAndWhoInvitedMe() {
        Map<String, String> star = put("user", row("username", "13900000002", "groupid", "2", "truename", "星辰科技",
                "mobilephone", "073188880000", "comurl", "https://campus.example/company.php?id=9"));
        Map<String, String> moon = put("user", row("username", "13900000003", "groupid", "2", "truename", "明月教育",
                "comurl", "https://campus.example/company.php?id=10"));
        // act k marks interest; only this row is expected in InterestActivity, while the act l row
        // below is expected only in InviteActivity.
        Map<String, String> starContact = put("jkzcontact", row("username", star.get("username"), "userid", me.get("id"), "jkzid", "1", "act", "k"));
        put("jkzcontact", row("username", moon.get("username"), "userid", me.get("id"), "jkzid", "1", "act", "l"));

        InterestActivity interest = open(InterestActivity.class, fromTab("3", "我的", R.id.ll_look_me, InterestActivity.class));
        ListView companies = waitForRows(interest, R.id.listview, 1);
        assertEquals("星辰科技", rowText(companies, 0, R.id.tv_company));
        clickRow(companies, 0);
        QuickWebActivity page = open(QuickWebActivity.class, next(interest, QuickWebActivity.class));
        // Tapping an interested company opens its comurl in QuickWebActivity.
        assertEquals("https://campus.example/company.php?id=9", loadedUrl(page, R.id.webview));
        // Once that interest is gone, a pull-down empties the list.
        put("jkzcontact", row("id", starContact.get("id"), "act", "x"));
        // This put carries the stored id, so it rewrites that contact row to act x, which no
        // longer counts as interest.
        MaterialRefreshLayout refresh = interest.findViewById(R.id.materialRefreshLayout);
        refresh.autoRefresh();
        waitForRows(interest, R.id.listview, 0);
        // A load-more that fails gives its page back: the next one brings it.
        for (int i = 0; i < 21; i++) put("jkzcontact", row("username", star.get("username"), "userid", me.get("id"), "jkzid", "1", "act", "k"));
        refresh.autoRefresh();
        // The first refresh is waited on to show 20 rows before the helper drives load-more.
        Jobs.loadMoreAgainAfterFailure(refresh::autoRefreshLoadMore, waitForRows(interest, R.id.listview, 20));

        InviteActivity invite = open(InviteActivity.class, fromTab("3", "我的", R.id.ll_offer_chat, InviteActivity.class));
        // Only the act l company shows among invites.
        assertEquals("明月教育", rowText(waitForRows(invite, R.id.listview, 1), 0, R.id.tv_company));
    }

    private void putTutors() {
        // Two tutors with different tutortype and typeno, so filtering by type leaves exactly one.
        put("user", row("username", "13700000001", "groupid", "3", "truename", "李老师", "tutortype", "成长型导师", "typeno", "1",
                "level", "导师", "levelno", "1", "introduce", "十年职业规划经验"));
        put("user", row("username", "13700000002", "groupid", "3", "truename", "王老师", "tutortype", "职业型导师", "typeno", "2",
                "level", "高级导师", "levelno", "2", "introduce", "互联网企业HR总监"));
    }

    private S_MentorLeadsActivity openMentors() {
        return open(S_MentorLeadsActivity.class, fromHome(R.id.entrepreneurshipLayout, S_MentorLeadsActivity.class));
    }

    @Test
    public void findMentorByType() {
        putTutors();
        S_MentorLeadsActivity screen = openMentors();
        waitForRows(screen, R.id.listview, 2);
        Jobs.tap(screen, R.id.ll_category);
        // Position 2 of the category popup is expected to select the second type, leaving one
        // tutor.
        clickRow((ListView) shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popupwindowList), 2);
        ListView tutors = waitForRows(screen, R.id.listview, 1);
        assertEquals("职业型导师", Jobs.text(screen, R.id.tv_category));
        assertEquals("王老师", rowText(tutors, 0, R.id.nameText));
    }

    @Test
    public void followMentorAndLeaveMessage() {
        putTutors();
        S_MentorLeadsActivity list = openMentors();
        ListView tutors = waitForRows(list, R.id.listview, 2);
        clickRow(tutors, 0);
        Intent detail = next(list, S_MentorLeadsDetailsWebViewActivity.class);
        // tid is kept to match the follow and message rows stored later.
        String tid = detail.getStringExtra("tid");
        S_MentorLeadsDetailsWebViewActivity screen = open(S_MentorLeadsDetailsWebViewActivity.class, detail);
        // The detail page URL ends with the signed-in username as userid.
        assertTrue(loadedUrl(screen, R.id.webview).endsWith("&userid=" + ME));

        Jobs.tap(screen, R.id.layout_collection);
        // The label switching to 取消关注 shows the follow was accepted.
        Jobs.waitFor("followed", () -> "取消关注".equals(Jobs.text(screen, R.id.tv_collection)));
        assertEquals(tid, rows("tutorfollow").get(0).get("tutor"));
        // A second instance built from the same intent shows the follow state comes from the
        // server, not from the first screen's memory.
        S_MentorLeadsDetailsWebViewActivity again = open(S_MentorLeadsDetailsWebViewActivity.class, detail);
        Jobs.waitFor("the follow shown on reopening", () -> "取消关注".equals(Jobs.text(again, R.id.tv_collection)));

        // The message link is tapped on the first detail screen, which started it.
        Jobs.tap(screen, R.id.tv_leavingMessage);
        LeaveMessageToTutorActivity message = open(LeaveMessageToTutorActivity.class, next(screen, LeaveMessageToTutorActivity.class));
        Jobs.type(message, R.id.suggestionsEdit, "老师您好，想请教简历怎么写");
        Jobs.tap(message, R.id.pullText);
        Jobs.waitFor("the message to be sent", message::isFinishing);
        // The stored message carries the tutor's tid from the detail intent.
        assertEquals(tid, rows("tmsg").get(0).get("tid"));
        assertEquals("老师您好，想请教简历怎么写", rows("tmsg").get(0).get("content"));
    }

    private EntrepreneurialCoffeeActivity openCoffee() {
        return open(EntrepreneurialCoffeeActivity.class, fromHome(R.id.shakeLayout, EntrepreneurialCoffeeActivity.class));
    }

    @Test
    public void browseCoffeeByResourceType() {
        // Two posts with different resource_type values, so filtering by type leaves one.
        put("entrep", row("username", "13600000001", "school", "湖南大学", "city", "长沙", "trade", "互联网/IT",
                "resource_type", "找投资", "contact", "赵六", "contact_type", "13600000001", "introduce", "校园二手书平台"));
        put("entrep", row("username", "13600000002", "school", "中南大学", "city", "北京", "trade", "金融",
                "resource_type", "找人才", "contact", "钱七", "contact_type", "13600000002", "introduce", "量化交易团队"));
        EntrepreneurialCoffeeActivity screen = openCoffee();
        waitForRows(screen, R.id.listView, 2);
        Jobs.tap(screen, R.id.budgetLayout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Item 1 of the budget dialog is expected to keep only the 找投资 post.
        ListView posts = waitForRows(screen, R.id.listView, 1);
        assertEquals("赵六", rowText(posts, 0, R.id.tv_contacts));
        clickRow(posts, 0);
        EntrepreneurialCoffeeDetailsActivity detail = open(EntrepreneurialCoffeeDetailsActivity.class,
                next(screen, EntrepreneurialCoffeeDetailsActivity.class));
        assertEquals("校园二手书平台", Jobs.text(detail, R.id.tv_introduce));
        // The detail screen shows the clicked post's introduce and resource_type.
        assertEquals("找投资", Jobs.text(detail, R.id.tv_resource_type));
    }

    @Test
    public void publishCoffeePost() {
        EntrepreneurialCoffeeActivity coffee = openCoffee();
        // With renameauth yes the issue control opens the publish form.
        Jobs.tap(coffee, R.id.tv_issue);
        IssueEntrepreneurialCoffeeListActivity screen = open(IssueEntrepreneurialCoffeeListActivity.class,
                next(coffee, IssueEntrepreneurialCoffeeListActivity.class));
        Jobs.type(screen, R.id.et_name, "湖南大学");
        // Checking cb_cooperation is what sets resource_type to 找合作 in the stored post.
        Jobs.tap(screen, R.id.cb_cooperation);
        Jobs.type(screen, R.id.ev_city, "长沙");
        Jobs.type(screen, R.id.et_industry, "教育培训");
        Jobs.type(screen, R.id.et_contacts, "张三");
        Jobs.type(screen, R.id.et_describe, "寻找一起做校园家教平台的伙伴");
        Jobs.tap(screen, R.id.sendText);
        Jobs.waitFor("the screen to close", screen::isFinishing);
        Map<String, String> post = rows("entrep").get(0);
        assertEquals("找合作", post.get("resource_type"));
        // contact_type holds the signed-in username although no field on the form was given it.
        assertEquals(ME, post.get("contact_type"));
        assertEquals("教育培训", post.get("trade"));
    }

    @Test
    public void withoutRealNameNoForm() {
        // Rewrites the signed-in user's row so real-name authentication is no longer marked done.
        put("user", row("id", me.get("id"), "renameauth", "no"));
        EntrepreneurialCoffeeActivity coffee = openCoffee();
        Jobs.tap(coffee, R.id.tv_issue);
        Jobs.waitForToast("请先完成实名认证");
        // The refusal shows only a toast; no screen is started.
        assertEquals(null, shadowOf(coffee).getNextStartedActivity());
    }

    private S_ShakeActivity openHub() {
        // The column's ClassID 7 matches only the first recruitinfo row, so the hub lists 2 jobs
        // while the column page lists 1.
        put("column", row("page", "cloudRecruitment", "ClassName", "校园招聘", "ClassID", "7", "ClassPicUrl", "https://campus.example/upload/c.jpg"));
        put("recruitinfo", row("ClassID", "7", "ClassName", "校园招聘", "title", "Java开发工程师", "SmallTitle", "星辰科技招Java",
                "positionID", "p1", "articleID", "r1", "copyfrom", "星辰科技", "simpletime", "03-01"));
        put("recruitinfo", row("ClassID", "8", "ClassName", "社会招聘", "title", "会计", "SmallTitle", "明月教育招会计",
                "positionID", "p2", "articleID", "r2", "copyfrom", "明月教育", "simpletime", "03-02"));
        put("preach", row("title", "星辰科技宣讲会", "content", "星辰科技2026校园宣讲", "truename", "星辰科技", "yxj_id", "y1", "hits", "12",
                "photourl", "https://campus.example/upload/p.jpg"));
        return open(S_ShakeActivity.class, fromHome(R.id.clubLayout, S_ShakeActivity.class));
    }

    @Test
    public void cloudRecruitmentHub() {
        S_ShakeActivity hub = openHub();
        waitForRows(hub, R.id.recruitInfoList, 2);
        // The single preach row fills the hub's preach grid with one entry.
        assertEquals(1, ((AdapterView<?>) hub.findViewById(R.id.e_preachGrid)).getAdapter().getCount());

        Jobs.tap(hub, R.id.morePreachText);
        S_MorePreachActivity preaches = open(S_MorePreachActivity.class, next(hub, S_MorePreachActivity.class));
        ListView list = waitForRows(preaches, R.id.morePreachList, 1);
        assertEquals("星辰科技2026校园宣讲", rowText(list, 0, R.id.preachTitleText));
        clickRow(list, 0);
        CloudPreachActivity preach = open(CloudPreachActivity.class, next(preaches, CloudPreachActivity.class));
        // The preach page URL starts with the cloudPreach string resource followed by the row's
        // yxj_id and an ampersand.
        assertTrue(loadedUrl(preach, R.id.webview).startsWith(preach.getString(R.string.cloudPreach) + "y1&"));

        // Column 0 opens RecruitInfoActivity limited to that column's ClassID.
        clickRow((AdapterView<?>) hub.findViewById(R.id.grid_column), 0);
        RecruitInfoActivity column = open(RecruitInfoActivity.class, next(hub, RecruitInfoActivity.class));
        assertEquals("Java开发工程师", rowText(waitForRows(column, R.id.recruitInfoList, 1), 0, R.id.bigTitleText));
    }

    private S_jobSubsidiesActivity openSubsidyForm() {
        // Seeds the hub data and opens the subsidy form from the hub's jobSubsidies control.
        S_ShakeActivity hub = openHub();
        Jobs.tap(hub, R.id.jobSubsidies);
        return open(S_jobSubsidiesActivity.class, next(hub, S_jobSubsidiesActivity.class));
    }

    /**
     * Fills every field except nationEdit, which each test sets separately, either through the
     * choice screen or by typing.
     */
    private static void fillSubsidyForm(S_jobSubsidiesActivity form, String idCard) {
        Jobs.type(form, R.id.nameEdit, "张三");
        Jobs.type(form, R.id.IDEdit, idCard);
        Jobs.type(form, R.id.nameOfUniversityEdit, "湖南大学");
        Jobs.type(form, R.id.educationEdit, "本科");
        Jobs.type(form, R.id.typeOfDeclarationEdit, "获得国家助学贷款的毕业生");
        Jobs.type(form, R.id.openingBankEdit, "中国银行");
        Jobs.type(form, R.id.bankCardNumberEdit, "6222021234567890128");
        Jobs.type(form, R.id.homeAddressEdit, "湖南省长沙市岳麓区");
        Jobs.type(form, R.id.contactNumberEdit, ME);
        Jobs.type(form, R.id.emailEdit, "zhangsan@example.com");
        Jobs.type(form, R.id.qqNumberEdit, "123456");
    }

    @Test
    public void applyForJobSubsidy() {
        S_jobSubsidiesActivity form = openSubsidyForm();
        fillSubsidyForm(form, "11010519491231002X");
        Jobs.tap(form, R.id.nationEdit);
        // The nation field starts its choice screen for a result, so the request intent is read
        // from the for-result queue.
        Intent ask = shadowOf(form).getNextStartedActivityForResult().intent;
        S_SubsidyChoiceActivity choice = open(S_SubsidyChoiceActivity.class, ask);
        clickRow((ListView) choice.findViewById(R.id.choiceList), 0);
        // Robolectric does not route results between activities, so the choice screen's result is
        // handed to the form by hand; row 0 is expected to be 汉族.
        shadowOf(form).receiveResult(ask, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        assertEquals("汉族", Jobs.text(form, R.id.nationEdit));

        Jobs.tap(form, R.id.sendText);
        Jobs.waitFor("the form to close", form::isFinishing);
        Map<String, String> application = rows("subsidy").get(0);
        // The stored application keeps the ID exactly as typed, including the trailing X.
        assertEquals("11010519491231002X", application.get("identification"));
        assertEquals("汉族", application.get("nation"));
        assertEquals(ME, application.get("username"));
    }

    @Test
    public void wrongIdCardIsRefused() {
        S_jobSubsidiesActivity form = openSubsidyForm();
        // This ID differs from the accepted one only in its last character, and the form is
        // expected to refuse it.
        fillSubsidyForm(form, "110105194912310021");
        // Nation is typed directly so the ID number is the only field that can cause the refusal.
        Jobs.type(form, R.id.nationEdit, "汉族");
        Jobs.tap(form, R.id.sendText);
        Jobs.waitForToast("身份证号不正确");
        // A refused submit keeps the form open and stores no application row.
        assertFalse(form.isFinishing());
        assertTrue(rows("subsidy").isEmpty());
    }
}
