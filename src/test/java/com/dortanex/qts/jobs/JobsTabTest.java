/*
 * Robolectric tests for the student jobs tab, run against rows seeded with put and checked with
 * rows. setUp stores a student, ME, and a company, COMPANY, that owns every job, then signs ME in.
 * The browse tests open S_MainActivity on the jobs tab, reach one page through page, and narrow
 * its list with pick, screen or a sort popup. The other tests build S_WorkWebViewActivity through
 * open, waiting for its apply caption, then tap apply, favourite or share and check the stored
 * rows.
 */
package com.dortanex.qts.jobs;

import static com.dortanex.qts.StandInServerRule.put;
import static com.dortanex.qts.StandInServerRule.row;
import static com.dortanex.qts.StandInServerRule.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dortanex.qts.Jobs;
import com.dortanex.qts.R;
import com.dortanex.qts.StandInServerRule;
import com.dortanex.qts.student.activity.S_FindIntershipPopupWindowActivity;
import com.dortanex.qts.student.activity.S_JobSearchActivity;
import com.dortanex.qts.student.activity.S_MainActivity;
import com.dortanex.qts.student.activity.S_PartTimeJobPopupWindowActivity;
import com.dortanex.qts.student.fragment.S_FindFullTimeFragment;
import com.dortanex.qts.student.fragment.S_FindInternshipFragment;
import com.dortanex.qts.student.fragment.S_FindptimeFragment;
import com.dortanex.qts.student.model.FindPTimeModel;
import com.dortanex.qts.student.model.PositionSearchModel;
import com.dortanex.qts.student.webview.S_WorkWebViewActivity;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The student jobs tab: browse and filter the three job lists, search, apply, favourite or share. */
@RunWith(RobolectricTestRunner.class)
public class JobsTabTest {
    @ClassRule public static final StandInServerRule SERVER = new StandInServerRule();
    @Rule public final TestRule settled = Jobs.settled();
    /**
     * ME is also the userid the job screen appends to the URL it loads, as applyForJob checks.
     */
    private static final String ME = "13800000001";
    private static final String COMPANY = "13900000002";

    @Before
    public void setUp() {
        // Resets the stored rows and the share record before seeding, so nothing carries over from
        // another test.
        StandInServerRule.reset();
        ShareAction.resetForTest();
        // renameauth yes and a non-empty school are what applyNeedsRealNameAndResume takes away,
        // one at a time, to get each refusal.
        put("user", row("username", ME, "groupid", "1", "truename", "张三", "school", "湖南大学", "renameauth", "yes"));
        put("user", row("username", COMPANY, "groupid", "2", "truename", "星辰科技", "comlogo", ""));
        Jobs.signIn(ME, "student");
    }

    private static String job(String type, String title) {
        // Every job gets the same salary, place and time fields; only type and title vary, and the
        // id the stored row received is returned.
        return put("job", row("username", COMPANY, "type", type, "title", title, "salary", "150", "salarytype", "元/天",
                "salaryrange", "8-10k", "experience", "1-3年", "education", "本科", "workplace", "长沙", "worktime", "3天")).get("id");
    }

    /** The job screen as the full-time list opens it. */
    private static Intent jobScreen(String id, String type, int page) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, S_WorkWebViewActivity.class);
        // E.g. R.string.fullTimejob with id 7 gives that string followed by 7, the same URL form
        // the search test expects.
        intent.putExtra("webUrl", app.getString(page) + id);
        intent.putExtra("shareTitle", "星辰科技");
        intent.putExtra("details", "Java开发工程师   8-10k");
        intent.putExtra("shareImg", "");
        intent.putExtra("id", id);
        intent.putExtra("integralType", "");
        // iscollect no matches a job nobody has favourited yet, so the first favourite tap in
        // favouriteAndShareJob is expected to fill the heart.
        intent.putExtra("iscollect", "no");
        intent.putExtra("status", "");
        intent.putExtra("type", type);
        return intent;
    }

    private static S_WorkWebViewActivity open(Intent intent, String caption) {
        S_WorkWebViewActivity screen = Robolectric.buildActivity(S_WorkWebViewActivity.class, intent).setup().get();
        // In these tests the caption follows the job type: 投递简历 for full-time and internship jobs,
        // 立即报名 for the part-time one.
        Jobs.waitFor("the apply button '" + caption + "'", () -> caption.equals(Jobs.text(screen, R.id.tv_apply)));
        return screen;
    }

    private static int count(AdapterView<?> list) {
        // A list whose adapter is not yet set counts as empty, so waits can poll before the first
        // load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The jobs tab of the main screen, on page i of 找工作/找兼职/找实习. */
    private static View page(S_MainActivity main, int i, Class<? extends Fragment> type) {
        // 岗位 is the tag of the jobs tab fragment; its three job lists are its own children, hence
        // getChildFragmentManager below.
        Fragment station = main.getSupportFragmentManager().findFragmentByTag("岗位");
        ((ViewPager) station.getView().findViewById(R.id.viewpager)).setCurrentItem(i);
        Jobs.idle();
        for (Fragment f : station.getChildFragmentManager().getFragments()) {
            // Returns the first child fragment of the requested class; if the pager has not
            // created it, the AssertionError names the class.
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void pick(View page, int filter, int item) {
        page.findViewById(filter).performClick();
        Jobs.waitFor("the picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        Jobs.idle();
    }

    /** Taps the filter button of the page, picks the tags in the filter screen and saves. */
    private static void screen(S_MainActivity main, View page, Class<? extends Activity> type, int... gridAndTag) {
        page.findViewById(R.id.layout_screen).performClick();
        // The filter is started for a result, so the request is taken from the main screen and the
        // filter is built with the same intent.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        Activity filter = Robolectric.buildActivity(type, request.intent).setup().get();
        for (int i = 0; i < gridAndTag.length; i += 2) {
            ((AdapterView<?>) filter.findViewById(gridAndTag[i])).performItemClick(null, gridAndTag[i + 1], 0);
        }
        Jobs.tap(filter, R.id.saveText);
        // Robolectric does not carry the filter's result back on its own, so it is delivered by
        // hand, always as RESULT_OK, with the filter's result intent.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        Jobs.idle();
    }

    private static S_MainActivity jobsTab() {
        // pagePosition 2 opens the main screen on the jobs tab, where the 岗位 fragment lives.
        return Robolectric.buildActivity(S_MainActivity.class, new Intent().putExtra("pagePosition", "2")).setup().get();
    }

    @Test
    public void browseFullTimeJobs() {
        put("job", row("username", COMPANY, "type", "1", "title", "Java开发工程师", "posttype", "Java开发", "education", "本科", "salaryrange", "8-10k"));
        put("job", row("username", COMPANY, "type", "1", "title", "销售代表", "posttype", "销售代表", "education", "大专", "salaryrange", "5-6k"));
        S_MainActivity main = jobsTab();
        View page = page(main, 0, S_FindFullTimeFragment.class);
        ListView list = page.findViewById(R.id.listview);
        Jobs.waitFor("both jobs", () -> count(list) == 2);
        // Education item 3 leaves one of the two jobs, the 大专 one according to the wait below.
        screen(main, page, S_FindIntershipPopupWindowActivity.class, R.id.girdEducation, 3);
        Jobs.waitFor("the 大专 job", () -> count(list) == 1);

        page.findViewById(R.id.layout_station).performClick();
        Jobs.waitFor("the post types", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog types = ShadowDialog.getLatestDialog();
        ((ListView) types.findViewById(R.id.listViewLeft)).performItemClick(null, 1, 1);
        ((ListView) types.findViewById(R.id.listViewRight)).performItemClick(null, 0, 0);
        // The education filter stays in force, so Java开发 plus 大专 matches neither job and the
        // empty-state image shows.
        Jobs.waitFor("no 大专 Java job", () -> page.findViewById(R.id.noDataImage).getVisibility() == View.VISIBLE);
        assertEquals("Java开发", ((android.widget.TextView) page.findViewById(R.id.tv_station)).getText().toString());
        assertEquals(0, count(list));
    }

    @Test
    public void browsePartTimeJobs() {
        put("job", row("username", COMPANY, "type", "2", "title", "家教", "salary", "200", "salarytype", "元/天", "settlement", "日结"));
        put("job", row("username", COMPANY, "type", "2", "title", "传单派发", "salary", "80", "salarytype", "元/天", "settlement", "周结"));
        put("job", row("username", COMPANY, "type", "2", "title", "促销", "salary", "150", "salarytype", "元/天", "settlement", "日结"));
        S_MainActivity main = jobsTab();
        View page = page(main, 1, S_FindptimeFragment.class);
        ListView list = page.findViewById(R.id.listview);
        Jobs.waitFor("the part-time jobs", () -> count(list) == 3);
        // Settlement item 1 keeps the two 日结 jobs, 家教 at 200 and 促销 at 150, and drops 传单派发.
        screen(main, page, S_PartTimeJobPopupWindowActivity.class, R.id.gridSettlement, 1);
        Jobs.waitFor("the 日结 jobs", () -> count(list) == 2);
        assertEquals("促销", ((FindPTimeModel) list.getAdapter().getItem(0)).getTitle());

        page.findViewById(R.id.layout_sort).performClick();
        ListView sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popupwindowList);
        // Sort item 4 puts 家教 (200 元/天) ahead of 促销 (150 元/天), as the wait's label says best paid
        // first.
        sorts.performItemClick(null, 4, 4);
        Jobs.waitFor("the best paid first", () -> count(list) == 2 && "家教".equals(((FindPTimeModel) list.getAdapter().getItem(0)).getTitle()));
    }

    @Test
    public void browseInternships() {
        put("job", row("username", COMPANY, "type", "3", "title", "UI设计实习生", "workplace", "长沙", "worktime", "3天", "workdate", "3个月"));
        put("job", row("username", COMPANY, "type", "3", "title", "运营实习生", "workplace", "北京", "worktime", "3天", "workdate", "3个月"));
        put("job", row("username", COMPANY, "type", "3", "title", "测试实习生", "workplace", "长沙", "worktime", "5天", "workdate", "3个月"));
        S_MainActivity main = jobsTab();
        View page = page(main, 2, S_FindInternshipFragment.class);
        ListView list = page.findViewById(R.id.listview);
        Jobs.waitFor("the internships", () -> count(list) == 3);
        // Area item 0 keeps the two 长沙 internships; the days filter then keeps only UI设计实习生, the
        // one with worktime 3天.
        pick(page, R.id.layout_area, 0);
        Jobs.waitFor("the 长沙 internships", () -> count(list) == 2);
        screen(main, page, S_FindIntershipPopupWindowActivity.class, R.id.gridDays, 3);
        Jobs.waitFor("the 3-day internship in 长沙", () -> count(list) == 1);
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        // Tapping the row starts the job screen with type 3 and a URL built on the internship page
        // string.
        assertEquals("3", opened.getStringExtra("type"));
        assertTrue(opened.getStringExtra("webUrl").startsWith(main.getString(R.string.findInternshipjob)));
    }

    @Test
    public void searchJobsOpensTheJobScreen() {
        job("1", "Java开发工程师");
        // Two titles contain Java, so the search expects two results; UI设计实习生 is there to be left
        // out.
        String partTime = job("2", "Java助教");
        job("3", "UI设计实习生");
        S_JobSearchActivity screen = Robolectric.setupActivity(S_JobSearchActivity.class);
        androidx.appcompat.widget.SearchView search = screen.findViewById(R.id.searchView);
        search.setQuery("Java", false);
        ListView list = screen.findViewById(R.id.listView);
        Jobs.waitFor("two results", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Result order is not relied on: the row whose type is 2, the part-time job, is found and
        // tapped.
        int row = "2".equals(((PositionSearchModel) list.getAdapter().getItem(0)).getType()) ? 0 : 1;
        list.performItemClick(null, row, row);

        Intent next = shadowOf(screen).getNextStartedActivity();
        // The part-time job opens on the PartTimejob page string followed by its id.
        assertEquals(screen.getString(R.string.PartTimejob) + partTime, next.getStringExtra("webUrl"));
        S_WorkWebViewActivity job = open(next, "立即报名");
        Jobs.tap(job, R.id.tv_apply);
        Jobs.waitForToast("报名成功");
        // The application row records the job id together with its type 2.
        assertEquals(partTime, rows("application").get(0).get("jobid"));
        assertEquals("2", rows("application").get(0).get("type"));
    }

    @Test
    public void applyForJob() {
        String id = job("1", "Java开发工程师");
        S_WorkWebViewActivity screen = open(jobScreen(id, "1", R.string.fullTimejob), "投递简历");
        // The loaded URL adds &userid= and ME to the webUrl extra, e.g. the fullTimejob string,
        // the id, then &userid=13800000001.
        assertEquals(screen.getString(R.string.fullTimejob) + id + "&userid=" + ME,
                shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
        Jobs.tap(screen, R.id.tv_apply);
        Jobs.waitFor("the delivered state", () -> "已投递".equals(Jobs.text(screen, R.id.tv_apply)));
        assertEquals(id, rows("application").get(0).get("jobid"));
        // yn is the status this test expects a fresh application to be stored with.
        assertEquals("yn", rows("application").get(0).get("status"));
    }

    @Test
    public void applyNeedsRealNameAndResume() {
        String id = job("3", "UI设计实习生");
        // Sets renameauth to no on the first user row, which this test takes to be ME, so the
        // first tap is refused for real-name.
        put("user", row("id", rows("user").get(0).get("id"), "renameauth", "no"));
        S_WorkWebViewActivity screen = open(jobScreen(id, "3", R.string.findInternshipjob), "投递简历");
        Jobs.tap(screen, R.id.tv_apply);
        Jobs.waitForToast("请先完成实名认证");
        // Real-name passes again but school is emptied, so the next refusal is about the resume.
        put("user", row("id", rows("user").get(0).get("id"), "renameauth", "yes", "school", ""));
        Jobs.tap(screen, R.id.tv_apply);
        Jobs.waitForToast("请先完善简历");
        // Neither refused tap stores an application.
        assertTrue(rows("application").isEmpty());
    }

    @Test
    public void favouriteAndShareJob() {
        String id = job("1", "Java开发工程师");
        S_WorkWebViewActivity screen = open(jobScreen(id, "1", R.string.fullTimejob), "投递简历");
        Jobs.tap(screen, R.id.layout_collection);
        Jobs.waitFor("the heart to fill", () -> "已收藏".equals(Jobs.text(screen, R.id.tv_collection)));
        // The favourite is stored with type f and the job's id as objid; a second tap removes it.
        assertEquals("f", rows("collect").get(0).get("type"));
        assertEquals(id, rows("collect").get(0).get("objid"));
        Jobs.tap(screen, R.id.layout_collection);
        Jobs.waitFor("the heart to empty", () -> "收藏".equals(Jobs.text(screen, R.id.tv_collection)));
        assertTrue(rows("collect").isEmpty());

        // The share tap is made with storage and phone permissions already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
        Jobs.tap(screen, R.id.shareImage);
        // The shared URL is the page string plus the id, without the &userid= part the web view
        // loads.
        assertEquals(screen.getString(R.string.fullTimejob) + id, ShareAction.lastShareForTest().getMedia().toUrl());
    }
}
