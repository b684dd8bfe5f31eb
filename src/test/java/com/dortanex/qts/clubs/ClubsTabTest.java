/*
 * Tests the student clubs tab and the screens it opens against rows inserted into the
 * StandInServerRule tables. setUp adds three students (ME, HEAD, FRIEND), a club run by HEAD whose
 * id is kept in dance, and a second club run by ME. Each test builds a screen, waits until its
 * lists are filled, clicks rows or buttons, and then checks either the next intent the shadow
 * recorded or the rows the server stored. The small helpers wrap adapter reads, intent popping and
 * activity building. detail() and openDetail() rebuild the intent a detail page receives.
 */
package com.dortanex.qts.clubs;

import static com.dortanex.qts.StandInServerRule.put;
import static com.dortanex.qts.StandInServerRule.row;
import static com.dortanex.qts.StandInServerRule.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dortanex.qts.Jobs;
import com.dortanex.qts.R;
import com.dortanex.qts.StandInServerRule;
import com.dortanex.qts.enterprise.activity.WebActivity;
import com.dortanex.qts.student.activity.CampusActivity;
import com.dortanex.qts.student.activity.S_ApplyPostSponsorActivity;
import com.dortanex.qts.student.activity.S_ApplySponsorActivity;
import com.dortanex.qts.student.activity.S_HotclubActivity;
import com.dortanex.qts.student.activity.S_InvitationActivity;
import com.dortanex.qts.student.activity.S_MailListActivity;
import com.dortanex.qts.student.activity.S_MailListDetailsActivity;
import com.dortanex.qts.student.activity.S_MailPerDetailsActivity;
import com.dortanex.qts.student.activity.S_MainActivity;
import com.dortanex.qts.student.activity.S_MyCircleActivity;
import com.dortanex.qts.student.activity.S_PostInvitation;
import com.dortanex.qts.student.activity.S_SearchHotClubActivity;
import com.dortanex.qts.student.activity.S_ShareClubThingsActivity;
import com.dortanex.qts.student.activity.S_ShareClubThingsDetailsActivity;
import com.dortanex.qts.student.activity.S_ShareSocietyActivity;
import com.dortanex.qts.student.activity.SponsorListActivity;
import com.dortanex.qts.student.activity.SuperRaceActivity;
import com.dortanex.qts.student.fragment.S_HotClubFragment;
import com.dortanex.qts.student.fragment.S_MyCircleFragment;
import com.dortanex.qts.student.model.ApplySponsorModel;
import com.dortanex.qts.student.model.HotClubModel;
import com.dortanex.qts.student.model.InvitationModel;
import com.dortanex.qts.student.model.SponsorModel;
import com.dortanex.qts.student.webview.S_ActionWebViewActivity;
import com.dortanex.qts.student.webview.S_ClubWebViewActivity;
import com.dortanex.qts.student.webview.S_InvitationWebViewActivity;
import com.dortanex.qts.student.webview.S_SponsorWebViewActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The student clubs tab and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class ClubsTabTest {
    @ClassRule public static final StandInServerRule SERVER = new StandInServerRule();
    @Rule public final TestRule settled = Jobs.settled();
    private static final String ME = "13800000001";
    private static final String HEAD = "13700000003";
    private static final String FRIEND = "13700000004";
    /**
     * Id of HEAD's club. It is set anew in every setUp after the reset, so ids never carry over
     * between tests.
     */
    private String dance;

    @Before
    public void setUp() {
        StandInServerRule.reset();
        // renameauth yes lets ME's join request go through; joinNeedsRealName switches it off for
        // the same row.
        put("user", row("username", ME, "groupid", "1", "truename", "张三", "school", "湖南大学", "renameauth", "yes"));
        put("user", row("username", HEAD, "groupid", "1", "truename", "王五", "school", "湖南大学", "renameauth", "yes"));
        put("user", row("username", FRIEND, "groupid", "1", "truename", "李四", "school", "湖南大学", "schoolclass", "软件1班",
                "phone", FRIEND, "QQ", "12345", "useremail", "li@example.com", "birthday", "2002-03-04", "location", "长沙"));
        dance = put("club", row("username", HEAD, "association", "街舞社", "school", "湖南大学", "introduce", "一起跳街舞", "asstype", "t4")).get("id");
        // The two asstype values put the clubs under different categories: the first tag lists
        // only this club, and tv_Sports lists only dance.
        put("club", row("username", ME, "association", "文学社", "school", "湖南大学", "introduce", "读书写作", "asstype", "t1"));
        Jobs.signIn(ME, "student");
    }

    /**
     * Inserts a membership directly with state in, bypassing the UI. A join made through the
     * screen is stored as apply instead (see joinAndFavouriteClub).
     */
    private void join(String user) {
        put("member", row("associd", dance, "username", user, "state", "in"));
    }

    /**
     * A missing adapter counts as zero, so waitFor lambdas can poll before the screen has set one.
     */
    private static int count(AdapterView<?> list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static Object item(AdapterView<?> list, int position) {
        return list.getAdapter().getItem(position);
    }

    /**
     * Each call removes the intent from the shadow's queue, so successive calls return successive
     * starts. The tests call it once per click.
     */
    private static Intent next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Returns the first attached fragment of the given type, and fails the test if there is none.
     */
    private static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A detail page as Common.openWeb opens it. */
    private static Intent detail(Class<?> screen, int page, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("actionTitle", "详情");
        intent.putExtra("shareTitle", "湖南大学 街舞社");
        intent.putExtra("shareImg", "");
        intent.putExtra("details", "");
        intent.putExtra("webUrl", RuntimeEnvironment.getApplication().getString(page) + id);
        intent.putExtra("id", id);
        return intent;
    }

    private static <T extends Activity> T openDetail(Class<T> screen, int page, String id, String caption) {
        T detail = start(screen, detail(screen, page, id));
        // The button caption depends on the screen's status request, so waiting for the expected
        // caption also waits for that answer.
        Jobs.waitFor("the button '" + caption + "'", () -> caption.equals(Jobs.text(detail, R.id.tv_apply)));
        return detail;
    }

    @Test
    public void clubHome() {
        // The banner and column rows are tied to the club page by pid and page. The four column
        // names match, in order, the four screens in opens.
        put("banner", row("pid", "association", "photoUrl", "", "photoContent", "https://campus.example/new.html"));
        for (String name : new String[] {"热门社团", "商业活动", "校园活动", "超级竞赛"}) {
            put("column", row("page", "association", "ClassName", name, "ClassPicUrl", ""));
        }
        put("assocact", row("title", "社团招新季", "url", "https://campus.example/recruit.html", "introduce", "百团大战", "photoUrl", ""));
        // pagePosition "1" selects the clubs tab, whose fragment is then found by its tag.
        S_MainActivity main = Robolectric.buildActivity(S_MainActivity.class, new Intent().putExtra("pagePosition", "1")).setup().get();
        View home = main.getSupportFragmentManager().findFragmentByTag("社团").getView();
        AdapterView<?> entries = home.findViewById(R.id.functionSelect);
        ListView ads = home.findViewById(R.id.listView);
        ListView hot = home.findViewById(R.id.listView_success_apply);
        // hot must count 2 because it lists both inserted clubs.
        Jobs.waitFor("the club home", () -> count(entries) == 4 && count(ads) == 1 && count(hot) == 2);

        Class<?>[] opens = {S_HotclubActivity.class, S_ApplySponsorActivity.class, CampusActivity.class, SuperRaceActivity.class};
        // Entry i must start opens[i]. next() pops the queue, so each assertion sees the intent
        // from its own click.
        for (int i = 0; i < opens.length; i++) {
            entries.performItemClick(null, i, i);
            assertEquals(opens[i].getName(), next(main).getComponent().getClassName());
        }
        ads.performItemClick(null, 0, 0);
        assertEquals("https://campus.example/recruit.html", next(main).getStringExtra("webUrl"));
        hot.performItemClick(null, 0, 0);
        Intent club = next(main);
        assertEquals(S_ClubWebViewActivity.class.getName(), club.getComponent().getClassName());
        // The first hot club opens the club web page, whose URL starts with the clubDetails
        // string.
        assertTrue(club.getStringExtra("webUrl").startsWith(main.getString(R.string.clubDetails)));
        home.findViewById(R.id.iv_success_zan).performClick();
        assertEquals(SponsorListActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void hotClubsByCategoryAndMyClubs() {
        join(ME);
        S_HotclubActivity screen = Robolectric.setupActivity(S_HotclubActivity.class);
        View hot = fragment(screen, S_HotClubFragment.class).getView();
        ListView clubs = hot.findViewById(R.id.listView);
        // Before any tag is tapped, the list shows only the club under the first tag.
        Jobs.waitFor("the literature clubs, the first tag", () -> count(clubs) == 1
                && "文学社".equals(((HotClubModel) item(clubs, 0)).getAssociation()));
        hot.findViewById(R.id.tv_Sports).performClick();
        Jobs.waitFor("the sports clubs", () -> count(clubs) == 1
                && "街舞社".equals(((HotClubModel) item(clubs, 0)).getAssociation()));

        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        // After paging to position 1, the my-clubs fragment lists the one club ME joined through
        // join(ME).
        ListView mine = fragment(screen, S_MyCircleFragment.class).getView().findViewById(R.id.listView);
        Jobs.waitFor("my clubs", () -> count(mine) == 1);
        assertEquals("街舞社", ((HotClubModel) item(mine, 0)).getAssociation());
    }

    @Test
    public void searchClubsAndActivities() {
        join(ME);
        String act = put("activity", row("username", HEAD, "associd", dance, "title", "街舞大赛", "introduce", "年度比赛")).get("id");
        S_SearchHotClubActivity screen = Robolectric.setupActivity(S_SearchHotClubActivity.class);
        ((SearchView) screen.findViewById(R.id.searchView)).setQuery("街舞", true);
        ListView list = screen.findViewById(R.id.listView);
        Jobs.waitFor("a club and an activity", () -> count(list) == 2);
        // The result order is not fixed. Type hd marks the activity row, so the club is the other
        // row: if the activity is at 0, the club is at 1.
        int club = "hd".equals(((HotClubModel) item(list, 0)).getType()) ? 1 : 0;
        // The club is flagged as joined because setUp joined ME to it.
        assertEquals("已加入", ((HotClubModel) item(list, club)).getFlag());

        // 1 - club is the position of the activity row.
        list.performItemClick(null, 1 - club, 0);
        Intent opened = next(screen);
        assertEquals(S_ActionWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(act, opened.getStringExtra("id"));
        list.performItemClick(null, club, 0);
        opened = next(screen);
        assertEquals(S_ClubWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(dance, opened.getStringExtra("id"));
    }

    @Test
    public void joinAndFavouriteClub() {
        S_ClubWebViewActivity screen = openDetail(S_ClubWebViewActivity.class, R.string.clubDetails, dance, "申请加入");
        // The loaded URL adds the signed-in user to the detail URL built by detail().
        assertEquals(screen.getString(R.string.clubDetails) + dance + "&userid=" + ME,
                shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
        Jobs.tap(screen, R.id.tv_apply);
        Jobs.waitFor("the request to be pending", () -> "审核中".equals(Jobs.text(screen, R.id.tv_apply)));
        // A join made through the screen is stored with state apply, and the button shows the
        // pending caption.
        assertEquals("apply", rows("member").get(0).get("state"));

        Jobs.tap(screen, R.id.layout_collection);
        Jobs.waitFor("the favourite", () -> "已收藏".equals(Jobs.text(screen, R.id.tv_collection)));
        // Adding a club to favourites stores a collect row of type a.
        assertEquals("a", rows("collect").get(0).get("type"));
    }

    @Test
    public void joinNeedsRealName() {
        // Reuses the id of the first user row (ME, inserted first in setUp) with renameauth no.
        // The join is then expected to be refused with a toast and to leave no member row.
        put("user", row("id", rows("user").get(0).get("id"), "renameauth", "no"));
        S_ClubWebViewActivity screen = openDetail(S_ClubWebViewActivity.class, R.string.clubDetails, dance, "申请加入");
        Jobs.tap(screen, R.id.tv_apply);
        Jobs.waitForToast("请先完成实名认证");
        assertTrue(rows("member").isEmpty());
    }

    @Test
    public void myJoinedClubs() {
        join(ME);
        S_MyCircleActivity screen = Robolectric.setupActivity(S_MyCircleActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        Jobs.waitFor("my club", () -> count(list) == 1);
        list.performItemClick(null, 0, 0);
        Intent opened = next(screen);
        assertEquals(S_ClubWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(dance, opened.getStringExtra("id"));
    }

    @Test
    public void campusActivities() {
        String act = put("activity", row("username", HEAD, "associd", dance, "title", "街舞大赛", "time", "2024-05-01",
                "place", "体育馆", "city", "长沙")).get("id");
        String invit = put("invitation", row("title", "校园歌手邀请函", "invittime", "2024-06-01", "place", "礼堂", "city", "长沙")).get("id");
        CampusActivity screen = Robolectric.setupActivity(CampusActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        Jobs.waitFor("the activity and the invitation", () -> count(list) == 2);
        // Type act marks the activity row, so the invitation is the other one. The place shown
        // joins city and place with three spaces.
        int actRow = "act".equals(((InvitationModel) item(list, 0)).getType()) ? 0 : 1;
        assertEquals("长沙   体育馆", ((InvitationModel) item(list, actRow)).getPlace());

        list.performItemClick(null, actRow, 0);
        Intent opened = next(screen);
        assertEquals(S_ActionWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(act, opened.getStringExtra("id"));
        list.performItemClick(null, 1 - actRow, 0);
        opened = next(screen);
        assertEquals(S_InvitationWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(invit, opened.getStringExtra("id"));
        Jobs.tap(screen, R.id.issueImage);
        assertEquals(S_PostInvitation.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void signUpForActivity() {
        String act = put("activity", row("username", HEAD, "associd", dance, "title", "街舞大赛")).get("id");
        S_ActionWebViewActivity screen = openDetail(S_ActionWebViewActivity.class, R.string.activityDetails, act, "立即报名");
        Jobs.tap(screen, R.id.tv_apply);
        Jobs.waitFor("the sign-up", () -> "已报名".equals(Jobs.text(screen, R.id.tv_apply)));
        // Signing up stores the activity's id as objid and act as the type. The invitation test
        // below stores invit instead.
        assertEquals(act, rows("signup").get(0).get("objid"));
        assertEquals("act", rows("signup").get(0).get("type"));
    }

    @Test
    public void signUpForInvitation() {
        String invit = put("invitation", row("title", "校园歌手邀请函", "invittime", "2024-06-01", "place", "礼堂")).get("id");
        S_InvitationWebViewActivity screen = openDetail(S_InvitationWebViewActivity.class, R.string.InvitationDetails, invit, "立即报名");
        Jobs.tap(screen, R.id.tv_apply);
        Jobs.waitFor("the sign-up", () -> "已报名".equals(Jobs.text(screen, R.id.tv_apply)));
        assertEquals(invit, rows("signup").get(0).get("objid"));
        assertEquals("invit", rows("signup").get(0).get("type"));
    }

    @Test
    public void browseInvitationsAndPostOne() {
        String invit = put("invitation", row("title", "校园歌手邀请函", "theme", "歌手大赛", "invittime", "2024-06-01", "place", "礼堂")).get("id");
        S_InvitationActivity screen = Robolectric.setupActivity(S_InvitationActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        Jobs.waitFor("the invitation", () -> count(list) == 1);
        list.performItemClick(null, 0, 0);
        assertEquals(invit, next(screen).getStringExtra("id"));

        Jobs.tap(screen, R.id.issueImage);
        S_PostInvitation post = start(S_PostInvitation.class, next(screen));
        Jobs.type(post, R.id.titleEdit, "诗歌朗诵会邀请函");
        Jobs.type(post, R.id.themeEdit, "诗歌朗诵");
        Jobs.type(post, R.id.cityEdit, "长沙");
        Jobs.type(post, R.id.placeEdit, "图书馆");
        Jobs.type(post, R.id.timeEdit, "2024-07-01");
        Jobs.type(post, R.id.timeEndEdit, "2024-07-02");
        Jobs.type(post, R.id.introduceEdit, "欢迎参加");
        Jobs.tap(post, R.id.postText);
        Jobs.waitFor("the screen to close", post::isFinishing);
        // Index 1 is the new invitation, because the one inserted at the start of the test is row
        // 0.
        assertEquals("诗歌朗诵会邀请函", rows("invitation").get(1).get("title"));
        assertEquals(ME, rows("invitation").get(1).get("username"));
    }

    @Test
    public void superCompetition() {
        put("banner", row("pid", "superCompetition", "photoUrl", "", "photoContent", "https://campus.example/race.html"));
        put("column", row("page", "superCompetition", "ClassName", "编程赛", "ClassPicUrl", "", "url", "https://campus.example/code.html"));
        put("competition", row("title", "挑战杯", "url", "https://campus.example/cup.html", "introduce", "全国赛", "photoUrl", ""));
        SuperRaceActivity screen = Robolectric.setupActivity(SuperRaceActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        Jobs.waitFor("the competition", () -> count(list) == 1);
        list.performItemClick(null, 0, 0);
        Intent opened = next(screen);
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://campus.example/cup.html", opened.getStringExtra("webUrl"));
        AdapterView<?> columns = screen.findViewById(R.id.class_gridview);
        columns.performItemClick(null, 0, 0);
        assertEquals("https://campus.example/code.html", next(screen).getStringExtra("webUrl"));
        // The banner's first child holds the slides. They appear asynchronously, hence the wait
        // before clicking the first slide, which must open the banner's photoContent URL.
        ViewGroup slides = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.banner)).getChildAt(0);
        Jobs.waitFor("the banner", () -> slides.getChildCount() > 0);
        slides.getChildAt(0).performClick();
        assertEquals("https://campus.example/race.html", next(screen).getStringExtra("webUrl"));
    }

    @Test
    public void sponsorshipsAndSuccessWall() {
        put("user", row("username", "13900000002", "groupid", "2", "truename", "星辰科技", "comlogo", ""));
        String cash = put("sponsoroffer", row("username", "13900000002", "title", "迎新晚会赞助", "posttype", "现金赞助",
                "city", "长沙", "sponsor", "1万-2万元")).get("id");
        put("sponsoroffer", row("username", "13900000002", "title", "运动会物资", "posttype", "物资赞助", "city", "长沙", "sponsor", "0-5千元"));
        S_ApplySponsorActivity screen = Robolectric.setupActivity(S_ApplySponsorActivity.class);
        ListView list = screen.findViewById(R.id.noScrollListview);
        Jobs.waitFor("both offers", () -> count(list) == 2);
        Jobs.tap(screen, R.id.categoryLayout);
        // The category list lives in a popup window, found through the application shadow. Item 1
        // must narrow the offers to the cash one.
        ListView categories = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popupwindowList);
        categories.performItemClick(null, 1, 1);
        Jobs.waitFor("the cash offers", () -> count(list) == 1);
        assertEquals("迎新晚会赞助", ((ApplySponsorModel) item(list, 0)).getTitle());
        list.performItemClick(null, 0, 0);
        Intent opened = next(screen);
        assertEquals(S_SponsorWebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The sponsor detail URL must carry sponsorinfo.php?id= followed by the offer's id.
        assertTrue(opened.getStringExtra("webUrl").contains("sponsorinfo.php?id=" + cash));

        // A deal row linking the cash offer, the company and dance; the success wall must then
        // list dance.
        put("sponsorapply", row("offerid", cash, "companyid", "13900000002", "associd", dance, "state", "已成交"));
        SponsorListActivity wall = Robolectric.setupActivity(SponsorListActivity.class);
        ListView cases = wall.findViewById(R.id.listView);
        Jobs.waitFor("the success case", () -> count(cases) == 1);
        assertEquals("街舞社", ((SponsorModel.ArrayBean) item(cases, 0)).getAssociation());
    }

    @Test
    public void requestSponsorship() {
        S_ApplySponsorActivity screen = Robolectric.setupActivity(S_ApplySponsorActivity.class);
        Jobs.tap(screen, R.id.addImage);
        S_ApplyPostSponsorActivity post = start(S_ApplyPostSponsorActivity.class, next(screen));
        Jobs.type(post, R.id.titleEdit, "诗歌节");
        Jobs.type(post, R.id.cityEdit, "长沙");
        Jobs.type(post, R.id.adressEdit, "图书馆");
        Jobs.type(post, R.id.timeEdit, "2024-07-01");
        Jobs.type(post, R.id.timeEndEdit, "2024-07-02");
        Jobs.type(post, R.id.typeEdit, "现金赞助");
        Jobs.type(post, R.id.returnEdit, "冠名");
        Jobs.type(post, R.id.amountOfMoneyEdit, "5000");
        Jobs.type(post, R.id.suggestEdit, "校园诗歌节");
        Jobs.tap(post, R.id.postText);
        Jobs.waitFor("the screen to close", post::isFinishing);
        assertEquals("诗歌节", rows("sponsorreq").get(0).get("title"));
        assertEquals(ME, rows("sponsorreq").get(0).get("username"));
    }

    @Test
    public void sharedClubGoods() throws Exception {
        join(ME);
        String goods = put("assocevent", row("associd", dance, "username", HEAD, "title", "闲置音响",
                "assocphoto", "upload/a.jpg,upload/b.jpg")).get("id");
        S_ShareClubThingsActivity screen = Robolectric.setupActivity(S_ShareClubThingsActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        Jobs.waitFor("the shared goods", () -> count(list) == 1);
        list.performItemClick(null, 0, 0);
        S_ShareClubThingsDetailsActivity details = start(S_ShareClubThingsDetailsActivity.class, next(screen));
        ListView photos = details.findViewById(R.id.listView);
        Jobs.waitFor("the photos", () -> count(photos) == 2);
        assertEquals("闲置音响", Jobs.text(details, R.id.tv_clubThings));
        assertEquals(goods, details.getIntent().getStringExtra("id"));

        // The tap is repeated on every poll until a dialog is showing, so a tap made before the
        // screen is ready is simply retried.
        Jobs.waitFor("the club picker", () -> {
            Jobs.tap(screen, R.id.postImage);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        S_ShareSocietyActivity share = start(S_ShareSocietyActivity.class, next(screen));
        // A real four-byte temporary file acts as the picked photo, so the upload step has a file
        // to read.
        File photo = File.createTempFile("guitar", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3, 4});
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        // Delivers the pick as the picker's result for this screen, wrapped in the intent
        // PictureSelector.putIntentResult builds.
        share.onActivityResult(188, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // Backing out of the picker a second time keeps the photo already chosen.
        share.onActivityResult(188, Activity.RESULT_CANCELED, null);
        Jobs.type(share, R.id.contentEdit, "二手吉他");
        Jobs.tap(share, R.id.sendText);
        Jobs.waitFor("the screen to close", share::isFinishing);
        // Row 1 is the new post, since the goods inserted above are row 0. The stored photo path
        // starting with upload/ shows the chosen photo was uploaded.
        assertEquals("二手吉他", rows("assocevent").get(1).get("title"));
        assertEquals(dance, rows("assocevent").get(1).get("associd"));
        assertTrue(rows("assocevent").get(1).get("assocphoto").startsWith("upload/"));
    }

    @Test
    public void clubContactBook() {
        join(ME);
        join(FRIEND);
        S_MailListActivity screen = Robolectric.setupActivity(S_MailListActivity.class);
        ListView clubs = screen.findViewById(R.id.listView);
        Jobs.waitFor("my club", () -> count(clubs) == 1);
        clubs.performItemClick(null, 0, 0);
        S_MailListDetailsActivity members = start(S_MailListDetailsActivity.class, next(screen));
        ListView people = members.findViewById(R.id.listView);
        // The member list holds names and its order is not fixed, so the friend's position is
        // worked out first.
        int friend = "李四".equals(item(people, 0)) ? 0 : 1;
        assertEquals("李四", item(people, friend));
        people.performItemClick(null, friend, 0);
        S_MailPerDetailsActivity card = start(S_MailPerDetailsActivity.class, next(members));
        Jobs.waitFor("the card", () -> Jobs.text(card, R.id.tv_name).contains("李四"));
        assertTrue(Jobs.text(card, R.id.tv_class).contains("软件1班"));

        // CALL_PHONE is granted first. The phone tap is then expected to start an ACTION_CALL
        // intent with tel: followed by FRIEND's number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Jobs.tap(card, R.id.tv_phone);
        Intent call = next(card);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + FRIEND, call.getDataString());
    }
}
