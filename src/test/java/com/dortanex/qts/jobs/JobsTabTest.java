package com.dortanex.qts.jobs;

import static com.dortanex.qts.StandInServerRule.put;
import static com.dortanex.qts.StandInServerRule.row;
import static com.dortanex.qts.StandInServerRule.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.dortanex.qts.Jobs;
import com.dortanex.qts.R;
import com.dortanex.qts.StandInServerRule;
import com.dortanex.qts.student.activity.S_JobSearchActivity;
import com.dortanex.qts.student.model.PositionSearchModel;
import com.dortanex.qts.student.webview.S_WorkWebViewActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The student jobs tab: C4 search jobs, C5 apply for a job, C6 favourite or share a job. */
@RunWith(RobolectricTestRunner.class)
public class JobsTabTest {
    @ClassRule public static final StandInServerRule SERVER = new StandInServerRule();
    private static final String ME = "13800000001";
    private static final String COMPANY = "13900000002";

    @Before
    public void setUp() {
        StandInServerRule.reset();
        put("user", row("username", ME, "groupid", "1", "truename", "张三", "school", "湖南大学", "renameauth", "yes"));
        put("user", row("username", COMPANY, "groupid", "2", "truename", "星辰科技", "comlogo", ""));
        Jobs.signIn(ME, "student");
    }

    private static String job(String type, String title) {
        return put("job", row("username", COMPANY, "type", type, "title", title, "salary", "150", "salarytype", "元/天",
                "salaryrange", "8-10k", "experience", "1-3年", "education", "本科", "workplace", "长沙", "worktime", "3天")).get("id");
    }

    /** The job screen as the full-time list opens it. */
    private static Intent jobScreen(String id, String type, int page) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, S_WorkWebViewActivity.class);
        intent.putExtra("webUrl", app.getString(page) + id);
        intent.putExtra("shareTitle", "星辰科技");
        intent.putExtra("details", "Java开发工程师   8-10k");
        intent.putExtra("shareImg", "");
        intent.putExtra("id", id);
        intent.putExtra("integralType", "");
        intent.putExtra("iscollect", "no");
        intent.putExtra("status", "");
        intent.putExtra("type", type);
        return intent;
    }

    private static S_WorkWebViewActivity open(Intent intent, String caption) {
        S_WorkWebViewActivity screen = Robolectric.buildActivity(S_WorkWebViewActivity.class, intent).setup().get();
        Jobs.waitFor("the apply button '" + caption + "'", () -> caption.equals(Jobs.text(screen, R.id.tv_apply)));
        return screen;
    }

    @Test
    public void c4_searchJobsOpensTheJobScreen() {
        job("1", "Java开发工程师");
        String partTime = job("2", "Java助教");
        job("3", "UI设计实习生");
        S_JobSearchActivity screen = Robolectric.setupActivity(S_JobSearchActivity.class);
        androidx.appcompat.widget.SearchView search = screen.findViewById(R.id.searchView);
        search.setQuery("Java", false);
        ListView list = screen.findViewById(R.id.listView);
        Jobs.waitFor("two results", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        int row = "2".equals(((PositionSearchModel) list.getAdapter().getItem(0)).getType()) ? 0 : 1;
        list.performItemClick(null, row, row);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(screen.getString(R.string.PartTimejob) + partTime, next.getStringExtra("webUrl"));
        S_WorkWebViewActivity job = open(next, "立即报名");
        Jobs.tap(job, R.id.tv_apply);
        Jobs.waitForToast("报名成功");
        assertEquals(partTime, rows("application").get(0).get("jobid"));
        assertEquals("2", rows("application").get(0).get("type"));
    }

    @Test
    public void c5_applyForJob() {
        String id = job("1", "Java开发工程师");
        S_WorkWebViewActivity screen = open(jobScreen(id, "1", R.string.fullTimejob), "投递简历");
        assertEquals(screen.getString(R.string.fullTimejob) + id + "&userid=" + ME,
                shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
        Jobs.tap(screen, R.id.tv_apply);
        Jobs.waitFor("the delivered state", () -> "已投递".equals(Jobs.text(screen, R.id.tv_apply)));
        assertEquals(id, rows("application").get(0).get("jobid"));
        assertEquals("yn", rows("application").get(0).get("status"));
    }

    @Test
    public void c5_applyNeedsRealNameAndResume() {
        String id = job("3", "UI设计实习生");
        put("user", row("id", rows("user").get(0).get("id"), "renameauth", "no"));
        S_WorkWebViewActivity screen = open(jobScreen(id, "3", R.string.findInternshipjob), "投递简历");
        Jobs.tap(screen, R.id.tv_apply);
        Jobs.waitForToast("请先完成实名认证");
        put("user", row("id", rows("user").get(0).get("id"), "renameauth", "yes", "school", ""));
        Jobs.tap(screen, R.id.tv_apply);
        Jobs.waitForToast("请先完善简历");
        assertTrue(rows("application").isEmpty());
    }

    @Test
    public void c6_favouriteAndShareJob() {
        String id = job("1", "Java开发工程师");
        S_WorkWebViewActivity screen = open(jobScreen(id, "1", R.string.fullTimejob), "投递简历");
        Jobs.tap(screen, R.id.layout_collection);
        Jobs.waitFor("the heart to fill", () -> "已收藏".equals(Jobs.text(screen, R.id.tv_collection)));
        assertEquals("f", rows("collect").get(0).get("type"));
        assertEquals(id, rows("collect").get(0).get("objid"));
        Jobs.tap(screen, R.id.layout_collection);
        Jobs.waitFor("the heart to empty", () -> "收藏".equals(Jobs.text(screen, R.id.tv_collection)));
        assertTrue(rows("collect").isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
        Jobs.tap(screen, R.id.shareImage);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains(screen.getString(R.string.fullTimejob) + id));
    }
}
