/*
 * Exercises the student's record screens reached from the Mine grid: part-time signups, job
 * applications by state, sponsorship requests and offers, created and signed-up activities, and
 * favourites. Each test seeds job, application and related rows, opens the screen with the Intent
 * from Screens.fromMineGrid, selects a page fragment with page, and waits for its list to reach a
 * row count. It then checks row text, the status written back after a dialog or follow-up screen,
 * and the URL or id in the next Intent. setUp resets the tables and signs in as the student before
 * each test.
 */
package com.dortanex.qts.mine;

import static com.dortanex.qts.StandInServerRule.put;
import static com.dortanex.qts.StandInServerRule.row;
import static com.dortanex.qts.StandInServerRule.rows;
import static com.dortanex.qts.mine.Screens.next;
import static com.dortanex.qts.mine.Screens.nextIntent;
import static com.dortanex.qts.mine.Screens.open;
import static com.dortanex.qts.mine.Screens.page;
import static com.dortanex.qts.mine.Screens.rowText;
import static com.dortanex.qts.mine.Screens.rowView;
import static com.dortanex.qts.mine.Screens.waitForRows;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dortanex.qts.Jobs;
import com.dortanex.qts.R;
import com.dortanex.qts.StandInServerRule;
import com.dortanex.qts.enterprise.fragment.S_ReleaseForSponsorshipRecordsFragment;
import com.dortanex.qts.student.activity.GiveUpAnInterviewActivity;
import com.dortanex.qts.student.activity.InterviewDetailsActivity;
import com.dortanex.qts.student.activity.S_AppliedEnterpriseListActivity;
import com.dortanex.qts.student.activity.S_ApplyForSponsorshipRecords;
import com.dortanex.qts.student.activity.S_MyActivityRecordActivity;
import com.dortanex.qts.student.activity.S_MyCollectionActivity;
import com.dortanex.qts.student.activity.S_PartTimeRecordActivity;
import com.dortanex.qts.student.activity.S_WorkDeliveryRecordActivity;
import com.dortanex.qts.student.fragment.S_ApplyForSponsorshipRecordsFragment;
import com.dortanex.qts.student.fragment.S_MyCollectionActivityFragment;
import com.dortanex.qts.student.fragment.S_MyCollectionClubFragment;
import com.dortanex.qts.student.fragment.S_MyCollectionJobFragment;
import com.dortanex.qts.student.fragment.S_MyCreateActivityFragment;
import com.dortanex.qts.student.fragment.S_MySignUpActivityFragment;
import com.dortanex.qts.student.fragment.S_PartTimeRecordFirstFragment;
import com.dortanex.qts.student.fragment.WorkDeliveryRecordAdmissionsFragment;
import com.dortanex.qts.student.fragment.WorkDeliveryRecordAppliedFragment;
import com.dortanex.qts.student.fragment.WorkDeliveryRecordInterviewFragment;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.dortanex.qts.student.webview.QuickWebActivity;
import com.dortanex.qts.student.webview.S_ClubWebViewActivity;
import com.dortanex.qts.student.webview.S_WebViewActivity;
import com.dortanex.qts.student.webview.S_WorkWebViewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The student's records in "Mine". */
@RunWith(RobolectricTestRunner.class)
public class MineRecordsJobsTest {
    /**
     * Shared by all tests in the class; its tables are reset before each test.
     */
    @ClassRule public static final StandInServerRule SERVER = new StandInServerRule();
    @Rule public final TestRule settled = Jobs.settled();
    private static final String ME = "13800000001";
    /**
     * The company user (groupid 2); its truename is what the lists show as the company name.
     */
    private static final String COMPANY = "13900000001";

    @Before
    public void setUp() {
        // After the reset, application rows 0 and 1 are the first and second apply calls of the
        // running test.
        StandInServerRule.reset();
        put("user", row("username", ME, "groupid", "1", "truename", "张三", "renameauth", "yes"));
        put("user", row("username", COMPANY, "groupid", "2", "truename", "星辰科技", "trade", "互联网", "size", "100人"));
        Jobs.signIn(ME, "student");
    }

    /**
     * Posts a job from COMPANY and returns its id. The tests use type "2" for the part-time screen
     * and types "1" and "3" for the job-delivery pages.
     */
    private String job(String type, String title) {
        return put("job", row("username", COMPANY, "type", type, "title", title, "workplace", "长沙")).get("id");
    }

    /**
     * Records ME's application to a job with the given status and returns its id; status decides
     * which page and label show it.
     */
    private String apply(String jobId, String type, String status) {
        return put("application", row("username", ME, "jobid", jobId, "cid", COMPANY, "type", type, "status", status)).get("id");
    }

    /**
     * Finds a row by the text in one of its views so the test doesn't depend on list order; it
     * throws an AssertionError naming the text when no row matches.
     */
    private static int rowWith(ListView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (text.equals(rowText(list, i, id))) return i;
        throw new AssertionError("no row " + text);
    }

    private static AlertDialog dialog() {
        // Fails with ClassCastException if the latest dialog is not an androidx AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void partTimeRecordsCancelAndComment() {
        String pending = job("2", "超市促销");
        String done = job("2", "传单派发");
        apply(pending, "2", "yn");
        apply(done, "2", "end");
        // Grid position 0 opens the part-time records; the first page should list both signups.
        S_PartTimeRecordActivity screen = open(S_PartTimeRecordActivity.class, Screens.fromMineGrid("张三", 0, S_PartTimeRecordActivity.class));
        ListView list = waitForRows(page(screen, 0, S_PartTimeRecordFirstFragment.class), R.id.listview, 2);

        int finished = rowWith(list, R.id.tv_state, "已完成");
        // The finished row's button opens a dialog with an input field; confirming writes a
        // ccomment row.
        rowView(list, finished).findViewById(R.id.button).performClick();
        ((EditText) dialog().findViewById(R.id.inputEdit)).setText("结算及时");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Jobs.waitForToast("评价成功");
        assertEquals("结算及时", rows("ccomment").get(0).get("content"));

        // The pending row's button opens a confirm dialog; confirming cancels the signup.
        rowView(list, rowWith(list, R.id.tv_state, "待录取")).findViewById(R.id.button).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Jobs.waitForToast("已取消报名");
        // After the cancel, the list is expected to show the cancelled state at position 1 and the
        // finished job at position 0.
        Jobs.waitFor("the cancelled signup", () -> "用户已取消".equals(rowText(list, 1, R.id.tv_state)));
        // Application row 0 is the pending signup; its status becomes cancel_u.
        assertEquals("cancel_u", rows("application").get(0).get("status"));

        list.performItemClick(rowView(list, 0), 0, 0);
        Intent record = nextIntent(screen, QuickWebActivity.class);
        // The record page URL is built from the job id and the user id.
        assertEquals("https://campus.example/parttimerecord.php?jobid=" + done + "&uid=" + ME, record.getStringExtra("webUrl"));
    }

    @Test
    public void jobDeliveryRecordsByState() {
        // Three applications, one for each page: "yn" under applied, "yes_3" under interviews and
        // "yes_4" under admissions.
        String applied = job("1", "Java开发");
        apply(applied, "1", "yn");
        apply(job("3", "测试实习"), "3", "yes_3");
        apply(job("1", "Android开发"), "1", "yes_4");
        S_WorkDeliveryRecordActivity screen = open(S_WorkDeliveryRecordActivity.class, Screens.fromMineGrid("张三", 1, S_WorkDeliveryRecordActivity.class));
        ListView appliedList = waitForRows(page(screen, 0, WorkDeliveryRecordAppliedFragment.class), R.id.listview, 1);
        // The status label is shown in the row's tv_salary view.
        assertEquals("待企业审核", rowText(appliedList, 0, R.id.tv_salary));
        assertEquals("星辰科技", rowText(appliedList, 0, R.id.tv_companyName));
        ListView interviews = waitForRows(page(screen, 1, WorkDeliveryRecordInterviewFragment.class), R.id.listview, 1);
        assertEquals("测试实习", rowText(interviews, 0, R.id.tv_title));
        assertEquals("待面试", rowText(interviews, 0, R.id.tv_salary));
        View admissions = page(screen, 2, WorkDeliveryRecordAdmissionsFragment.class);
        ListView offers = waitForRows(admissions, R.id.listview, 1);
        assertEquals("已录取", rowText(offers, 0, R.id.tv_salary));
        // A load-more that fails gives its page back: the next one brings it.
        for (int i = 0; i < 20; i++) apply(job("1", "岗位" + i), "1", "yes_4");
        SwipeRefreshViewV refresh = admissions.findViewById(R.id.swipeRefreshView);
        // Reads the private mListener field and calls onRefresh directly, reloading the admissions
        // list without a swipe gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // waitForRows is evaluated before the call, so the list already holds 20 rows when the
        // pull-up is tried.
        Jobs.loadMoreAgainAfterFailure(() -> Jobs.pullUp(refresh), waitForRows(admissions, R.id.listview, 20));

        appliedList.performItemClick(rowView(appliedList, 0), 0, 0);
        // The full-time record URL uses the id of the first, "yn", application's job.
        assertEquals("https://campus.example/fulltimerecord.php?jobid=" + applied + "&uid=" + ME,
                nextIntent(screen, QuickWebActivity.class).getStringExtra("webUrl"));
    }

    @Test
    public void acceptOfferAndGiveUpInterview() {
        String interviewJob = job("3", "测试实习");
        // The interview application is row 0 and the offer application row 1.
        apply(interviewJob, "3", "yes_3");
        String offerApp = apply(job("1", "Android开发"), "1", "yes_4");
        // The offer is linked to its application through rcid; the detail screen reads the place
        // and contact from it.
        put("offer", row("rcid", offerApp, "type", "offer", "time", "2024-07-01", "place", "星辰大厦", "name", "王经理",
                "phone", "0731-8888", "note", "带毕业证", "upted", "no"));
        S_WorkDeliveryRecordActivity screen = open(S_WorkDeliveryRecordActivity.class, Screens.fromMineGrid("张三", 1, S_WorkDeliveryRecordActivity.class));
        ListView offers = waitForRows(page(screen, 2, WorkDeliveryRecordAdmissionsFragment.class), R.id.listview, 1);
        // The admitted row's button opens the offer details screen.
        rowView(offers, 0).findViewById(R.id.button).performClick();
        InterviewDetailsActivity offer = next(screen, InterviewDetailsActivity.class);
        Jobs.waitFor("the offer", () -> "星辰大厦".equals(Jobs.text(offer, R.id.et_interviewPlace)));
        assertEquals("王经理", Jobs.text(offer, R.id.et_contacts));
        // Accepting moves application row 1 to "yes_5" and closes the screen.
        Jobs.tap(offer, R.id.tv_accept);
        Jobs.waitFor("the screen to close", offer::isFinishing);
        assertEquals("yes_5", rows("application").get(1).get("status"));

        ListView interviews = waitForRows(page(screen, 1, WorkDeliveryRecordInterviewFragment.class), R.id.listview, 1);
        View button = rowView(interviews, 0).findViewById(R.id.button);
        // An interview row's button carries the give-up label.
        assertEquals("放弃面试机会", ((android.widget.TextView) button).getText().toString());
        button.performClick();
        GiveUpAnInterviewActivity giveUp = next(screen, GiveUpAnInterviewActivity.class);
        // Submitting before a reason is picked only shows a toast.
        Jobs.tap(giveUp, R.id.tv_submit);
        Jobs.waitForToast("请输入放弃原因");
        ListView reasons = giveUp.findViewById(R.id.listView);
        // Picks the reason at position 1; its text is then stored as ureason with status "no_3".
        reasons.performItemClick(rowView(reasons, 1), 1, 1);
        Jobs.tap(giveUp, R.id.tv_submit);
        Jobs.waitFor("the screen to close", giveUp::isFinishing);
        assertEquals("no_3", rows("application").get(0).get("status"));
        assertEquals("已找到其他工作。", rows("application").get(0).get("ureason"));
    }

    @Test
    public void sponsorshipRecordsAndApplicants() {
        // ME's own request with one company application, and a company offer ME has applied to.
        String req = put("sponsorreq", row("username", ME, "title", "校园歌手赛", "applytype", "赛事", "city", "长沙",
                "state", "发布中")).get("id");
        put("sponsorapply", row("reqid", req, "companyid", COMPANY, "username", COMPANY, "state", "已申请"));
        String offer = put("sponsoroffer", row("username", COMPANY, "title", "新生季赞助", "city", "长沙", "state", "发布中")).get("id");
        put("sponsorapply", row("offerid", offer, "username", ME, "state", "已申请"));
        S_ApplyForSponsorshipRecords screen = open(S_ApplyForSponsorshipRecords.class, Screens.fromMineGrid("张三", 2, S_ApplyForSponsorshipRecords.class));
        // Page 0 lists offers ME has applied to; page 1 lists ME's own requests with their
        // applicant count.
        ListView applied = waitForRows(page(screen, 0, S_ApplyForSponsorshipRecordsFragment.class), R.id.recordListView, 1);
        assertEquals("新生季赞助", rowText(applied, 0, R.id.title));
        ListView released = waitForRows(page(screen, 1, S_ReleaseForSponsorshipRecordsFragment.class), R.id.recordListView, 1);
        assertEquals("校园歌手赛", rowText(released, 0, R.id.title));
        assertEquals("申请人数：1", rowText(released, 0, R.id.tv_orderStatus));
        // Opening a released request lists the companies that applied, shown by their truename.
        released.performItemClick(rowView(released, 0), 0, 0);
        S_AppliedEnterpriseListActivity companies = next(screen, S_AppliedEnterpriseListActivity.class);
        ListView list = waitForRows(companies, R.id.listView, 1);
        assertEquals("星辰科技", rowText(list, 0, R.id.tv_title));
    }

    @Test
    public void myCreatedAndSignedUpActivities() {
        // ME's activity still has pass "yn", which shows as the pending flag; the other user's
        // activity is one ME signed up for.
        String mine = put("activity", row("username", ME, "title", "夜景拍摄", "pass", "yn")).get("id");
        String other = put("activity", row("username", "13800000009", "title", "读书会")).get("id");
        put("signup", row("type", "act", "objid", other, "username", ME, "state", "apply"));
        // Grid position 4 opens the activity records: created on page 0, signed up on page 1.
        S_MyActivityRecordActivity screen = open(S_MyActivityRecordActivity.class, Screens.fromMineGrid("张三", 4, S_MyActivityRecordActivity.class));
        ListView created = waitForRows(page(screen, 0, S_MyCreateActivityFragment.class), R.id.listView, 1);
        assertEquals("夜景拍摄", rowText(created, 0, R.id.title));
        assertEquals("活动 (待审核)", rowText(created, 0, R.id.flag));
        created.performItemClick(rowView(created, 0), 0, 0);
        // The detail URL is built from the created activity's id.
        assertEquals("https://campus.example/activitydetail.php?id=" + mine,
                nextIntent(screen, S_WebViewActivity.class).getStringExtra("webUrl"));
        ListView signedUp = waitForRows(page(screen, 1, S_MySignUpActivityFragment.class), R.id.listView, 1);
        assertEquals("读书会", rowText(signedUp, 0, R.id.title));
    }

    @Test
    public void myFavourites() {
        // Three favourites: type "f" is the job, "a" the club and "h" the activity; each page
        // lists only its own type.
        String jobId = job("1", "Java开发");
        String clubId = put("club", row("username", "13800000009", "association", "围棋社", "school", "湖南大学")).get("id");
        String actId = put("activity", row("username", "13800000009", "title", "读书会")).get("id");
        put("collect", row("username", ME, "type", "f", "objid", jobId));
        put("collect", row("username", ME, "type", "a", "objid", clubId));
        put("collect", row("username", ME, "type", "h", "objid", actId));
        S_MyCollectionActivity screen = open(S_MyCollectionActivity.class, Screens.fromMineGrid("张三", 5, S_MyCollectionActivity.class));
        ListView jobs = waitForRows(page(screen, 0, S_MyCollectionJobFragment.class), R.id.listView, 1);
        assertEquals("Java开发", rowText(jobs, 0, R.id.tv_title));
        jobs.performItemClick(rowView(jobs, 0), 0, 0);
        // A job favourite opens the job web screen with the job id as the "id" extra.
        assertEquals(jobId, nextIntent(screen, S_WorkWebViewActivity.class).getStringExtra("id"));
        View clubPage = page(screen, 1, S_MyCollectionClubFragment.class);
        ListView clubs = waitForRows(clubPage, R.id.listView, 1);
        assertEquals("围棋社", rowText(clubs, 0, R.id.title));
        clubs.performItemClick(rowView(clubs, 0), 0, 0);
        // Only checks that a club web screen was started; its extras are not read.
        nextIntent(screen, S_ClubWebViewActivity.class);
        // A load-more that fails gives its page back: the next one brings it.
        for (int i = 0; i < 20; i++) put("collect", row("username", ME, "type", "a", "objid", clubId));
        SmartRefreshLayout refresh = clubPage.findViewById(R.id.swipeRefreshView);
        // autoRefresh reloads from the first page before load-more is tried; the list is waited to
        // 20 rows before the call.
        refresh.autoRefresh();
        Jobs.loadMoreAgainAfterFailure(refresh::autoLoadMore, waitForRows(clubPage, R.id.listView, 20));
        // Page 2 lists the favourite activity.
        ListView acts = waitForRows(page(screen, 2, S_MyCollectionActivityFragment.class), R.id.listView, 1);
        assertEquals("读书会", rowText(acts, 0, R.id.title));
    }
}
