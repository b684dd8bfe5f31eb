/*
 * Robolectric tests that drive the company side of the app (publishing jobs, managing applicants,
 * sponsorship, the talent hall, quick-find marks and point recharge) against the tables kept by
 * StandInServerRule. setUp clears those tables, puts one company user and one student user, and
 * signs in as the company, so every test runs as COMPANY. Each test then seeds its own rows with
 * put, opens screens through the Jobs and Screens helpers, and checks what the screens wrote back
 * by reading rows(...). Screens started for a result are built by hand from the captured intent,
 * and their result is passed back with receiveResult.
 */
package com.dortanex.qts.enterprise;

import static com.dortanex.qts.StandInServerRule.put;
import static com.dortanex.qts.StandInServerRule.row;
import static com.dortanex.qts.StandInServerRule.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dortanex.qts.Jobs;
import com.dortanex.qts.R;
import com.dortanex.qts.StandInServerRule;
import com.dortanex.qts.enterprise.activity.E_AppliedAssociListActivity;
import com.dortanex.qts.enterprise.activity.E_ChangeInterviewTimeActivity;
import com.dortanex.qts.enterprise.activity.E_DateSelectionActivity;
import com.dortanex.qts.enterprise.activity.E_HsienHallActivity;
import com.dortanex.qts.enterprise.activity.E_IntegralRechargeActivity;
import com.dortanex.qts.enterprise.activity.E_PartTimeJobAdmissionsActivity;
import com.dortanex.qts.enterprise.activity.E_RefusalToEmployActivity;
import com.dortanex.qts.enterprise.activity.E_WorkAdmissionsActivity;
import com.dortanex.qts.enterprise.activity.EmploymentListActivity;
import com.dortanex.qts.enterprise.activity.EnterpriseMainActivity;
import com.dortanex.qts.enterprise.activity.InterestedActivity;
import com.dortanex.qts.enterprise.activity.InvitedActivity;
import com.dortanex.qts.enterprise.webview.E_MyQuartersWebViewActivity;
import com.dortanex.qts.enterprise.webview.E_PRegistrationProcessingWebViewActivity;
import com.dortanex.qts.enterprise.webview.E_WorkRegistrationProcessingWebViewActivity;
import com.dortanex.qts.enterprise.webview.ManagementPositionWebViewActivity;
import com.dortanex.qts.student.activity.AuctionDetailsActivity;

import java.util.Calendar;
import java.util.Map;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Publish, manage, my jobs, applicants, sponsorship, the coffee tab, the talent hall, quick-find lists, recharge. */
@RunWith(RobolectricTestRunner.class)
public class PostingJobsTest {
    /**
     * The rule is a class rule, so one server serves all tests; setUp has to call reset first so
     * that rows(...).get(0) in each test sees that test's rows and none from an earlier test.
     */
    @ClassRule public static final StandInServerRule SERVER = new StandInServerRule();
    /**
     * Applied around each test method, inside the class rule above.
     */
    @Rule public final TestRule settled = Jobs.settled();
    /**
     * Username of the signed-in company (groupid "2"); it is also typed as contact info and
     * expected as userid, uid or comid in detail URLs and bid rows.
     */
    static final String COMPANY = "13700000001";
    /**
     * Username of the applicant or student (groupid "1") who owns every seeded application,
     * request, post and auction.
     */
    static final String STUDENT = "13800000002";
    /**
     * The generated id of the student's user row, taken from what put returns in setUp.
     */
    String studentId;

    @Before
    public void setUp() {
        // Must come before any put, or leftover rows would shift the get(0) lookups and the
        // generated ids.
        StandInServerRule.reset();
        put("user", row("username", COMPANY, "groupid", "2", "truename", "湘江科技"));
        // put hands back the stored row, and its "id" entry is the key the server generated.
        studentId = put("user", row("username", STUDENT, "groupid", "1", "truename", "李明", "usersex", "男", "school", "中南大学")).get("id");
        // After this, screens send COMPANY as the current user, which is why the expected detail
        // URLs end in userid=COMPANY.
        Jobs.signIn(COMPANY, "enterprise");
    }

    /** Opens the publish screen the button of 我的 → 发布 starts. */
    static Activity publish(int button) {
        Activity issue = Screens.fromMine(R.id.ll_issure);
        // The type button decides which form comes back: tv_fullTime, tv_internship, tv_partTime
        // or tv_sponsorship in the tests below, each with its own field ids.
        Jobs.tap(issue, button);
        return Screens.next(issue);
    }

    @Test
    public void publishFullTimeJob() {
        Activity screen = publish(R.id.tv_fullTime);
        // The post type on the full-time form is picked from a dialog instead of typed in, so
        // tapping the field opens that dialog.
        Jobs.tap(screen, R.id.et_postType);
        // The dialog shows up after the tap is processed, so the test polls for it before looking
        // it up.
        Jobs.waitFor("the post types", () -> ShadowDialog.getLatestDialog() != null);
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.listViewRight);
        // Picking the first entry of the right-hand list is what stores posttype "Java开发" below.
        types.performItemClick(null, 0, 0);
        Screens.fill(screen, R.id.et_title, "Java开发工程师", R.id.et_salaryRange, "6-8k", R.id.et_companyAddress, "湖南省长沙市岳麓区",
                R.id.et_detailedAddress, "麓谷大道1号", R.id.et_experience, "应届生", R.id.et_education, "本科", R.id.et_jobContent, "写代码");
        Jobs.tap(screen, R.id.tv_post);
        // The form finishes only after the save, so waiting for isFinishing ensures the job row
        // exists before rows("job") is read.
        Jobs.waitFor("the screen to close", screen::isFinishing);
        Map<String, String> job = rows("job").get(0);
        // The job type codes used here are "1" for full-time, "2" for part-time and "3" for
        // internship.
        assertEquals("1", job.get("type"));
        assertEquals("Java开发", job.get("posttype"));
        assertEquals(COMPANY, job.get("username"));
    }

    @Test
    public void publishInternship() {
        Activity screen = publish(R.id.tv_internship);
        // Unlike the full-time form, the internship form takes the post type as plain text.
        Screens.fill(screen, R.id.et_title, "测试实习生", R.id.et_postType, "测试工程师", R.id.et_salary, "3000", R.id.et_companyAddress, "湖南省长沙市",
                R.id.et_detailedAddress, "麓谷", R.id.et_internshipDays, "3个月", R.id.et_workingHours, "5天", R.id.et_education, "本科",
                R.id.et_jobContent, "测试");
        Jobs.tap(screen, R.id.tv_post);
        Jobs.waitFor("the screen to close", screen::isFinishing);
        assertEquals("3", rows("job").get(0).get("type"));
        // The salary unit is never entered; the internship form stores 元/月 itself, while the
        // part-time form stores 元/天.
        assertEquals("元/月", rows("job").get(0).get("salarytype"));
    }

    @Test
    public void publishPartTimeJobWithWorkDates() {
        Activity screen = publish(R.id.tv_partTime);
        Jobs.tap(screen, R.id.et_workDate);
        // The work date field starts E_DateSelectionActivity for a result; Robolectric only
        // records the intent, so the test builds that screen from it.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        E_DateSelectionActivity dates = Robolectric.buildActivity(E_DateSelectionActivity.class, request).setup().get();
        // Confirming without picking a day returns today's date, as the asserts below expect.
        Jobs.tap(dates, R.id.tv_confirm);
        // Passes the picker's result intent back to the form as RESULT_OK for the same request,
        // just as a real return would.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(dates).getResultIntent());
        Calendar now = Calendar.getInstance();
        // Uses the same format the form shows: year, month and day joined by dots with no zero
        // padding. Calendar months start at 0, so month index 2 prints as "3".
        String today = now.get(Calendar.YEAR) + "." + (now.get(Calendar.MONTH) + 1) + "." + now.get(Calendar.DATE);
        assertEquals(today, Jobs.text(screen, R.id.et_workDate));
        Screens.fill(screen, R.id.et_title, "周末促销", R.id.et_postType, "促销", R.id.et_salary, "150", R.id.et_settlement, "日结",
                R.id.et_companyAddress, "湖南省长沙市", R.id.et_detailedAddress, "五一广场", R.id.et_workTime, "09:00-18:00",
                R.id.et_recruitNum, "5", R.id.et_stopTime, "2030-01-01", R.id.et_jobContent, "发传单");
        Jobs.tap(screen, R.id.tv_post);
        Jobs.waitFor("the screen to close", screen::isFinishing);
        Map<String, String> job = rows("job").get(0);
        assertEquals("2", job.get("type"));
        // The picked date text is saved unchanged into the workdate column.
        assertEquals(today, job.get("workdate"));
        assertEquals("元/天", job.get("salarytype"));
    }

    @Test
    public void pauseEndAndRepublishJob() {
        // A type "1" job of the company, so the manage list shows one row and its detail page is
        // the full-time one.
        String jobId = put("job", row("username", COMPANY, "type", "1", "title", "Java开发工程师")).get("id");
        Activity manage = Screens.fromMine(R.id.ll_manage);
        ListView list = manage.findViewById(R.id.workListView);
        // The list fills from the server after the screen opens, so the test waits for the row
        // before clicking it.
        Screens.waitForRows(list, 1);
        list.performItemClick(null, 0, 0);
        Activity page = Screens.next(manage);
        // The detail page URL is built from the job id plus the signed-in username.
        assertEquals("https://campus.example/fulltimejobdetail.php?id=" + jobId + "&userid=" + COMPANY,
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // The suspend label reads 暂停 only once the page knows the job is running; tapping earlier
        // would act on an unknown state.
        Jobs.waitFor("the state", () -> "暂停".equals(Jobs.text(page, R.id.tv_suspend)));
        Jobs.tap(page, R.id.lt_suspend);
        // The tap toggles the label to 开始 and sets stop to "yes" on the job row.
        Jobs.waitFor("the pause", () -> "开始".equals(Jobs.text(page, R.id.tv_suspend)));
        assertEquals("yes", rows("job").get(0).get("stop"));
        Jobs.tap(page, R.id.lt_end);
        // Ending the job is what makes the republish button clickable.
        Jobs.waitFor("the end", () -> page.findViewById(R.id.lt_retransmission).isClickable());
        Jobs.tap(page, R.id.lt_retransmission);
        // Republishing opens the full-time publish form with the old job id, so the form can start
        // from that job.
        Intent republish = shadowOf(page).getNextStartedActivity();
        assertEquals(jobId, republish.getStringExtra("id"));
        assertTrue(republish.getComponent().getClassName().endsWith("E_publishFullTimeJobActivity"));
    }

    @Test
    public void myPostedJobs() {
        String jobId = put("job", row("username", COMPANY, "type", "2", "title", "周末促销")).get("id");
        Activity screen = Screens.fromMine(R.id.lt_quarters);
        ListView list = screen.findViewById(R.id.listview);
        Screens.waitForRows(list, 1);
        list.performItemClick(null, 0, 0);
        E_MyQuartersWebViewActivity page = (E_MyQuartersWebViewActivity) Screens.next(screen);
        assertEquals("https://campus.example/parttimejobdetail.php?id=" + jobId + "&userid=" + COMPANY,
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("岗位详情", Jobs.text(page, R.id.actionTitle));
    }

    /** A job of the company with one student's application in the given state. */
    String[] jobWithApplicant(String type, String status) {
        String jobId = put("job", row("username", COMPANY, "type", type, "title", "岗位" + type)).get("id");
        String appId = put("application", row("username", STUDENT, "jobid", jobId, "cid", COMPANY, "type", type, "status", status)).get("id");
        return new String[] {jobId, appId};
    }

    /**
     * Builds the extras the manage page reads. The tests pass requestType "qz" for full-time jobs
     * and "jz" for part-time jobs, while webUrl is always the full-time detail page.
     */
    static Intent managePage(String jobId, String requestType) {
        return new Intent().putExtra("webUrl", "https://campus.example/fulltimejobdetail.php?id=" + jobId).putExtra("itemID", jobId)
                .putExtra("id", jobId).putExtra("requestType", requestType);
    }

    @Test
    public void inviteApplicantToInterviewThenSendOffer() {
        String[] ids = jobWithApplicant("1", "yn");
        ManagementPositionWebViewActivity page = Robolectric.buildActivity(ManagementPositionWebViewActivity.class, managePage(ids[0], "qz")).setup().get();
        // The count label holds two spaces before the number; the check waits for the one seeded
        // "yn" application.
        Jobs.waitFor("the counts", () -> "待处理  1".equals(Jobs.text(page, R.id.tv_toBeTreated)));
        // Each step holds the manage button to tap, the label expected on the third processing
        // button, the place to type, and the status expected afterwards. The second step lists
        // applicants who reached yes_3 in the first step.
        for (Object[] step : new Object[][] {{R.id.tv_toBeTreated, "邀请面试", "公司会议室", "yes_3"}, {R.id.tv_workAdmissions, "发offer", "公司总部", "yes_4"}}) {
            Jobs.tap(page, (Integer) step[0]);
            E_WorkAdmissionsActivity applicants = (E_WorkAdmissionsActivity) Screens.next(page);
            ListView list = applicants.findViewById(R.id.listview);
            Screens.waitForRows(list, 1);
            list.performItemClick(null, 0, 0);
            E_WorkRegistrationProcessingWebViewActivity processing = (E_WorkRegistrationProcessingWebViewActivity) Screens.next(applicants);
            assertEquals(step[1], Jobs.text(processing, R.id.tv_butThird));
            Jobs.tap(processing, R.id.tv_butThird);
            Intent request = shadowOf(processing).getNextStartedActivityForResult().intent;
            // The interview invitation and the offer both use E_ChangeInterviewTimeActivity,
            // started for a result from the processing page.
            E_ChangeInterviewTimeActivity invite = Robolectric.buildActivity(E_ChangeInterviewTimeActivity.class, request).setup().get();
            Screens.fill(invite, R.id.et_interviewTime, "2030-01-02", R.id.et_interviewPlace, step[2], R.id.et_contacts, "王经理",
                    R.id.et_contactInfo, COMPANY, R.id.et_remarks, "带简历");
            Jobs.tap(invite, R.id.tv_submit);
            Jobs.waitFor("the " + step[1], invite::isFinishing);
            // Status goes "yn" → "yes_3" after the invitation, then → "yes_4" after the offer.
            assertEquals(step[3], rows("application").get(0).get("status"));
        }
        // Each step writes one offer row: the first keeps the interview place and the second is
        // typed "offer".
        assertEquals("公司会议室", rows("offer").get(0).get("place"));
        assertEquals("offer", rows("offer").get(1).get("type"));
    }

    @Test
    public void refuseApplicant() {
        String[] ids = jobWithApplicant("3", "yn");
        // Opened directly with rcid set to the application id, not through the manage page.
        E_RefusalToEmployActivity refuse = Robolectric.buildActivity(E_RefusalToEmployActivity.class,
                new Intent().putExtra("rcid", ids[1])).setup().get();
        Jobs.tap(refuse, R.id.tv_submit);
        // Submitting before a reason is chosen only shows this toast and leaves the screen open.
        Jobs.waitForToast("请输入拒绝原因");
        ((GridView) refuse.findViewById(R.id.gridView)).performItemClick(null, 3, 3);
        // Grid position 3 is the reason that ends up saved as creason "岗位已招满。" with status "no_2".
        Jobs.tap(refuse, R.id.tv_submit);
        Jobs.waitFor("the refusal", refuse::isFinishing);
        assertEquals("no_2", rows("application").get(0).get("status"));
        assertEquals("岗位已招满。", rows("application").get(0).get("creason"));
    }

    @Test
    public void admitAndSettlePartTimeSignUp() {
        String[] ids = jobWithApplicant("2", "yn");
        ManagementPositionWebViewActivity page = Robolectric.buildActivity(ManagementPositionWebViewActivity.class, managePage(ids[0], "jz")).setup().get();
        // Part-time sign-ups move "yn" → "lq" when admitted and "lq" → "end" when settled. The
        // button labels hold a space between the two characters.
        for (String[] step : new String[][] {{"admissions", "录 用", "lq"}, {"settlement", "结 算", "end"}}) {
            Jobs.tap(page, "admissions".equals(step[0]) ? R.id.tv_admissions : R.id.tv_settlement);
            E_PartTimeJobAdmissionsActivity list = (E_PartTimeJobAdmissionsActivity) Screens.next(page);
            ListView signUps = list.findViewById(R.id.listview);
            Screens.waitForRows(signUps, 1);
            signUps.performItemClick(null, 0, 0);
            E_PRegistrationProcessingWebViewActivity processing = (E_PRegistrationProcessingWebViewActivity) Screens.next(list);
            assertEquals(step[1], Jobs.text(processing, R.id.tv_butThird));
            Jobs.tap(processing, R.id.tv_butThird);
            Jobs.waitFor("the sign-up to move", processing::isFinishing);
            assertEquals(step[2], rows("application").get(0).get("status"));
        }
        // The admissions list for this job and type "2" must still show the student after
        // settlement.
        EmploymentListActivity hired = Robolectric.buildActivity(EmploymentListActivity.class, new Intent().putExtra("listType", "admissions")
                .putExtra("jobid", ids[0]).putExtra("type", "2")).setup().get();
        Screens.waitForRows(hired.findViewById(R.id.listview), 1);
    }

    @Test
    public void browseSponsorshipRequests() throws Exception {
        // Only this request is 现金赞助, so its id is the one expected in the URL after filtering.
        String id = put("sponsorreq", row("username", STUDENT, "title", "吉他社年会", "applytype", "现金赞助", "city", "长沙")).get("id");
        put("sponsorreq", row("username", STUDENT, "title", "运动会饮料", "applytype", "物资赞助", "city", "长沙"));
        EnterpriseMainActivity main = Screens.main(2);
        Fragment tab = Screens.tab(main, 2);
        ListView list = tab.getView().findViewById(R.id.noScrollListview);
        // Both requests must load before filtering, or the count check below could pass on a
        // half-loaded list.
        Screens.waitForRows(list, 2);
        Screens.tap(tab.getView(), R.id.categoryLayout);
        // The category choices sit in a popup held by the private field popupwindowList, outside
        // the tab's view tree, so reflection is the only way in; renaming that field breaks this
        // test.
        java.lang.reflect.Field popup = tab.getClass().getDeclaredField("popupwindowList");
        popup.setAccessible(true);
        ((ListView) popup.get(tab)).performItemClick(null, 1, 1);
        Jobs.waitFor("the cash requests", () -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        Intent page = shadowOf(main).getNextStartedActivity();
        // The request page URL takes the request id plus the company username as uid.
        assertEquals("https://campus.example/usersponsorinfo.php?id=" + id + "&uid=" + COMPANY, page.getStringExtra("webUrl"));
    }

    @Test
    public void coffeeTab_listsPostsWithoutIssueButton() {
        put("entrep", row("username", STUDENT, "city", "长沙", "trade", "互联网/IT", "resource_type", "找合作", "introduce", "校园外卖"));
        EnterpriseMainActivity main = Screens.main(3);
        View tab = Screens.tab(main, 3).getView();
        Screens.waitForRows(tab.findViewById(R.id.listView), 1);
        // The post list loads for a company, but the issue button stays GONE on this tab.
        assertEquals(View.GONE, tab.findViewById(R.id.tv_issue).getVisibility());
    }

    @Test
    public void publishSponsorshipAndSeeClubsThatApplied() {
        Activity form = publish(R.id.tv_sponsorship);
        Screens.fill(form, R.id.et_title, "迎新晚会赞助", R.id.et_typeOfCommunity, "兴趣类", R.id.et_city, "长沙", R.id.et_scale, "100-200人",
                R.id.et_time, "2030-01-01", R.id.et_endTime, "2030-02-01", R.id.et_sponsorshipType, "现金赞助", R.id.tv_phone, COMPANY,
                R.id.et_total, "5000", R.id.et_numberOfPlans, "2", R.id.et_explain, "冠名");
        Jobs.tap(form, R.id.tv_post);
        Jobs.waitFor("the screen to close", form::isFinishing);
        // The sponsorship form saves to sponsoroffer; its id is needed to link a club's
        // application to this offer.
        String offerId = rows("sponsoroffer").get(0).get("id");
        String clubId = put("club", row("username", STUDENT, "association", "吉他社", "school", "中南大学")).get("id");
        // A club of STUDENT applying to the offer, in state 申请中, so the company's record shows one
        // applicant club.
        put("sponsorapply", row("username", STUDENT, "offerid", offerId, "associd", clubId, "state", "申请中"));

        // Reopening 我的 → 发布 without tapping a type shows the company's own offers in
        // recordListView.
        Activity issue = Screens.fromMine(R.id.ll_issure);
        ListView records = issue.findViewById(R.id.recordListView);
        Screens.waitForRows(records, 1);
        records.performItemClick(null, 0, 0);
        E_AppliedAssociListActivity clubs = (E_AppliedAssociListActivity) Screens.next(issue);
        ListView list = clubs.findViewById(R.id.listView);
        Screens.waitForRows(list, 1);
        list.performItemClick(null, 0, 0);
        Intent club = shadowOf(clubs).getNextStartedActivity();
        // Tapping an applied club opens its page keyed by the club id only.
        assertEquals("https://campus.example/associnfo.php?id=" + clubId, club.getStringExtra("webUrl"));
    }

    @Test
    public void bidInTalentHall() throws Exception {
        // Targets the company row, the first user put in setUp, and sets pmhpower to "yes" before
        // the hall opens.
        put("user", row("id", rows("user").get(0).get("id"), "pmhpower", "yes"));
        // Two listings priced 8500 and 6000; the price filter below should keep only the first.
        put("auction", row("username", STUDENT, "state", "st1", "price", "8500", "price_one", "9500", "tags", "Java", "note", "求实习"));
        put("auction", row("username", STUDENT, "state", "st1", "price", "6000", "price_one", "7000", "tags", "测试", "note", "求职"));
        EnterpriseMainActivity main = Screens.main(4);
        Jobs.waitFor("the company", () -> "湘江科技".equals(Jobs.text(main, R.id.tv_companyName)));
        Screens.tap(Screens.tab(main, 4).getView(), R.id.rl_hsienHall);
        E_HsienHallActivity hall = (E_HsienHallActivity) Screens.next(main);
        ListView list = hall.findViewById(R.id.listView);
        Screens.waitForRows(list, 2);
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
        // position 0 is the all-listings page.
        Fragment all = hall.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        Screens.tap(all.getView(), R.id.ll_price);
        java.lang.reflect.Field popup = all.getClass().getDeclaredField("popupwindowList");
        popup.setAccessible(true);
        ((ListView) popup.get(all)).performItemClick(null, 3, 3);
        Jobs.waitFor("the listings of 8000-10000", () -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        AuctionDetailsActivity details = (AuctionDetailsActivity) Screens.next(hall);
        // The button reads 参与揽贤 once the details have loaded for a company that may bid; tapping
        // before that would act on the wrong label.
        Jobs.waitFor("the bid button", () -> "参与揽贤".equals(Jobs.text(details, R.id.tv_cancelTheAuction)));
        Jobs.tap(details, R.id.tv_cancelTheAuction);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText price = dialog.findViewById(R.id.et_price);
        price.setText("");
        dialog.findViewById(R.id.iv_add).performClick();
        // The add button parses the box and adds 1000; an empty box counts as 0, so "" becomes
        // "1000".
        assertEquals("an emptied price box counts from 0", "1000", price.getText().toString());
        price.setText("9000");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Jobs.waitFor("the bid", () -> !rows("bid").isEmpty());
        // The confirmed price is stored as price_c, with the bidding company as comid.
        assertEquals("9000", rows("bid").get(0).get("price_c"));
        assertEquals(COMPANY, rows("bid").get(0).get("comid"));
        ((androidx.viewpager.widget.ViewPager) hall.findViewById(R.id.pager)).setCurrentItem(1);
        // Lets the pager create and attach the second page before its fragment is searched for.
        Jobs.idle();
        Fragment myBids = null;
        // The page is found by its class because its tag is not relied on here; if no
        // E_MyAuctionFragment is attached, myBids stays null and the next line fails.
        for (Fragment page : hall.getSupportFragmentManager().getFragments()) {
            if (page instanceof com.dortanex.qts.enterprise.fragment.E_MyAuctionFragment) myBids = page;
        }
        ListView bids = myBids.getView().findViewById(R.id.listView);
        Screens.waitForRows(bids, 1);
        // Builds the first row view straight from the adapter to read its price label, which
        // prefixes the bid with 竞拍价：.
        assertEquals("竞拍价：9000", ((android.widget.TextView) bids.getAdapter().getView(0, null, bids).findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void interestedAndInvitedStudents() {
        String jkz = put("jkz", row("username", STUDENT, "truename", "李明", "expect_post", "数学家教")).get("id");
        View home = Screens.tab(Screens.main(0), 0).getView();
        RecyclerView board = home.findViewById(R.id.recycleView);
        Jobs.waitFor("the quick-find board", () -> board.getAdapter() != null);
        // The board is not laid out in the test, so a holder for position 0 is created and bound
        // by hand to get a clickable card.
        RecyclerView.ViewHolder card = board.getAdapter().createViewHolder(board, 0);
        board.getAdapter().bindViewHolder(card, 0);
        card.itemView.findViewById(R.id.ll_interesting).performClick();
        Jobs.waitFor("the mark", () -> !rows("jkzcontact").isEmpty());
        assertEquals(jkz, rows("jkzcontact").get(0).get("jkzid"));
        // Marking interest writes a jkzcontact row for that listing with act "k".
        assertEquals("k", rows("jkzcontact").get(0).get("act"));
        InterestedActivity interested = (InterestedActivity) Screens.fromMine(R.id.ll_look_me);
        ListView list = interested.findViewById(R.id.listview);
        Screens.waitForRows(list, 1);
        // The interested list is backed by InterestModel.ArrayDTO items, so the first row's name
        // is read from the item itself.
        assertEquals("李明", ((com.dortanex.qts.student.model.InterestModel.ArrayDTO) list.getAdapter().getItem(0)).getTruename());
        InvitedActivity invited = (InvitedActivity) Screens.fromMine(R.id.ll_offer_chat);
        // No invitations were seeded, so the invited screen must show its no-data image.
        Jobs.waitFor("no invitations", () -> invited.findViewById(R.id.noDataImage).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void rechargePointsOpensWeChatPay() {
        E_IntegralRechargeActivity screen = (E_IntegralRechargeActivity) Screens.fromMine(R.id.lt_Recharge);
        Jobs.tap(screen, R.id.tv_recharge);
        // Without WeChat installed, tapping recharge ends at this toast and creates no order.
        Jobs.waitForToast("请安装微信客户端");
        installWeChat();
        ((GridView) screen.findViewById(R.id.gridView)).performItemClick(null, 1, 1);
        Jobs.tap(screen, R.id.tv_recharge);
        Jobs.waitFor("the order", () -> !rows("payorder").isEmpty());
        Map<String, String> order = rows("payorder").get(0);
        // The order is stored as unpaid before WeChat is asked, so it exists even if payment never
        // completes.
        assertEquals("5000", order.get("money"));
        assertEquals("unpaid", order.get("state"));
        Jobs.waitFor("WeChat to be asked", () -> {
            // peek leaves the intent queued; the check passes once any started activity targets
            // the WeChat package.
            Intent wx = shadowOf(screen).peekNextStartedActivity();
            return wx != null && wx.getComponent() != null && "com.tencent.mm".equals(wx.getComponent().getPackageName());
        });
    }

    /** A WeChat app on the phone, new enough for payments (what the SDK reads from its manifest). */
    static void installWeChat() {
        // Without this package in the shadow package manager, the recharge screen finds no WeChat
        // and stops at its install toast.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = "com.tencent.mm";
        wx.applicationInfo.metaData = new Bundle();
        // The SDK version and pay entry class are read from the application metaData of the
        // installed package, so both keys must be present.
        wx.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x27000D41);
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet.PayEntry");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }
}
