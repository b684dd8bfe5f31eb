package com.dortanex.qts.teacher;

import static com.dortanex.qts.StandInServerRule.put;
import static com.dortanex.qts.StandInServerRule.row;
import static com.dortanex.qts.StandInServerRule.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dortanex.qts.Jobs;
import com.dortanex.qts.R;
import com.dortanex.qts.StandInServerRule;
import com.dortanex.qts.teacher.activity.StudentResumeActivity;
import com.dortanex.qts.teacher.activity.StudentVermicelliActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tutor jobs K1-K7: home, information, style photos, student messages, fans and follows, a student's resume, settings. */
@RunWith(RobolectricTestRunner.class)
public class TutorJobsTest {
    @ClassRule public static final StandInServerRule SERVER = new StandInServerRule();

    private static final String TUTOR = "13700000001";
    private static final String STUDENT = "13800000002";
    private String tutorId;

    @Before
    public void setUp() {
        StandInServerRule.reset();
        tutorId = put("user", row("username", TUTOR, "groupid", "3", "truename", "王老师", "usersex", "男",
                "tutortype", "企业导师", "level", "金牌", "technicaltitle", "高级工程师", "trade", "互联网/IT")).get("id");
        put("user", row("username", STUDENT, "groupid", "1", "truename", "李同学", "usersex", "女",
                "school", "湖南大学", "personal_tags", "踏实,好学", "introduce", "计算机专业"));
        Jobs.signIn(TUTOR, "teacher");
    }

    /** The rows of a list, as the texts of one view id in each. */
    private static String rowTexts(ListView list, int id) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            out.append(((TextView) v.findViewById(id)).getText()).append('|');
        }
        return out.toString();
    }

    @Test
    public void k5_myStudentFansAndFollowedStudents() {
        put("user", row("username", "13800000003", "groupid", "1", "truename", "赵同学", "school", "中南大学"));
        put("tutorfollow", row("username", STUDENT, "tutor", tutorId));
        put("studentfollow", row("username", TUTOR, "student", "13800000003"));

        StudentVermicelliActivity fans = Robolectric.buildActivity(StudentVermicelliActivity.class,
                new Intent().putExtra("type", "fans")).setup().get();
        ListView list = fans.findViewById(R.id.listview);
        Jobs.waitFor("the fans", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("李同学|", rowTexts(list, R.id.tv_name));
        assertEquals("踏实，好学|", rowTexts(list, R.id.tv_label));

        StudentVermicelliActivity follows = Robolectric.buildActivity(StudentVermicelliActivity.class,
                new Intent().putExtra("type", "follow")).setup().get();
        ListView list2 = follows.findViewById(R.id.listview);
        Jobs.waitFor("the followed students", () -> list2.getAdapter() != null && list2.getAdapter().getCount() == 1);
        assertEquals("赵同学|", rowTexts(list2, R.id.tv_name));

        // a row opens the student's resume
        list2.performItemClick(list2.getAdapter().getView(0, null, list2), 0, 0);
        Intent next = shadowOf(follows).getNextStartedActivity();
        assertEquals(StudentResumeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000003", next.getStringExtra("uid"));
    }

    @Test
    public void k5_noFansShowsTheEmptyImage() {
        StudentVermicelliActivity fans = Robolectric.buildActivity(StudentVermicelliActivity.class,
                new Intent().putExtra("type", "fans")).setup().get();
        View empty = fans.findViewById(R.id.noDataImage);
        Jobs.waitFor("the empty image", () -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void k6_viewStudentResumeFollowAndCall() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent open = new Intent().putExtra("uid", STUDENT).putExtra("id", "2")
                .putExtra("webUrl", app.getString(R.string.resume) + STUDENT);
        StudentResumeActivity screen = Robolectric.buildActivity(StudentResumeActivity.class, open).setup().get();
        assertEquals(app.getString(R.string.resume) + STUDENT + "&userid=" + TUTOR,
                shadowOf((android.webkit.WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
        Jobs.waitFor("the follow state", () -> Jobs.text(screen, R.id.tv_collection).equals("关注"));

        Jobs.tap(screen, R.id.layout_collection);
        Jobs.waitFor("the follow", () -> Jobs.text(screen, R.id.tv_collection).equals("取消关注"));
        assertEquals(STUDENT, rows("studentfollow").get(0).get("student"));
        Jobs.tap(screen, R.id.layout_collection);
        Jobs.waitFor("the unfollow", () -> Jobs.text(screen, R.id.tv_collection).equals("关注"));
        assertTrue(rows("studentfollow").isEmpty());

        Jobs.tap(screen, R.id.tv_apply);
        Jobs.waitFor("the call", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + STUDENT, call.getDataString());
        assertEquals(STUDENT, rows("contact").get(0).get("objid"));
        assertEquals(TUTOR, rows("contact").get(0).get("username"));
    }
}
