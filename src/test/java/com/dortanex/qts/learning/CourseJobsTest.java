/*
 * Drives the course, live-replay, paid-class and micro-live screens under Robolectric against the
 * tables that put seeds and rows reads back. Each test seeds rows, builds an activity from the
 * Intent extras its caller would send, and polls with the local waitFor until the screen shows the
 * loaded data. It then taps views and checks both the screen and the stored rows. A started
 * activity is never launched by itself: the test takes the queued Intent with
 * getNextStartedActivity and builds the next screen from it. The helpers at the bottom read list
 * adapters and gather TextView text, so assertions don't depend on row layout.
 */
package com.dortanex.qts.learning;

import static com.dortanex.qts.StandInServerRule.put;
import static com.dortanex.qts.StandInServerRule.row;
import static com.dortanex.qts.StandInServerRule.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dortanex.qts.Jobs;
import com.dortanex.qts.R;
import com.dortanex.qts.StandInServerRule;
import com.dortanex.qts.student.activity.CommentVideoActivity;
import com.dortanex.qts.student.activity.MicroLiveActivity;
import com.dortanex.qts.student.activity.SpecialTrainingCampActivity;
import com.dortanex.qts.student.activity.classer.CommentActivity;
import com.dortanex.qts.student.activity.classer.CommentDbActivity;
import com.dortanex.qts.student.activity.classer.CourseLearnActivity;
import com.dortanex.qts.student.activity.classer.LiveDetailActivity;
import com.dortanex.qts.student.activity.classer.MonClassDetailActivity;
import com.dortanex.qts.student.activity.classer.PayMethodActivity;
import com.dortanex.qts.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Courses, lives and the paid class. Apart from the micro-live list (from the training camp's 微校直播
 * header) these screens have no way in from the app's menus; each job starts on its own first
 * screen with the extras its caller puts.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {
    /**
     * Shared by every test in the class; setUp calls reset on it, so each test starts from its own
     * rows.
     */
    @ClassRule public static final StandInServerRule SERVER = new StandInServerRule();
    @Rule public final TestRule settled = Jobs.settled();

    /**
     * ME is the signed-in student who joins, pays and comments; OTHER only supplies another user's
     * join and comment rows.
     */
    private static final String ME = "13800000001";
    private static final String OTHER = "13900000002";
    /**
     * The stored base course; tests read its "id" entry to address it in extras and in child, join
     * and comment rows.
     */
    private Map<String, String> course;

    @Before
    public void setUp() {
        // Without the reset, rows left by an earlier test would break the exact counts (== 1,
        // index 0) the tests check.
        StandInServerRule.reset();
        // Clears sticky EventBus events so one posted in an earlier test isn't delivered to a
        // screen that registers now.
        EventBus.getDefault().removeAllStickyEvents();
        put("user", row("username", ME, "groupid", "1", "truename", "张三"));
        put("user", row("username", OTHER, "groupid", "1", "truename", "李四", "photoUrl", "upload/face.jpg"));
        // Fills every field the course screens read; teacherpic and thumbnail are empty strings.
        course = put("course", row("title", "Java 入门", "description", "从零开始学 Java", "teacher", "王老师",
                "teacherdesc", "十年开发经验", "teacherpic", "", "thumbnail", "", "payfor", "no", "price", "0",
                "uptime", "2024-03-01", "hits", "12", "caseName", "编程", "videoid", "7"));
        Jobs.signIn(ME, "student");
    }

    @Test
    public void followCourse() {
        // A child course whose parent is the base course, so the lesson list should hold exactly
        // this one row.
        put("course", row("parent", course.get("id"), "caseName", "第一课 环境搭建"));
        // The single join row by OTHER is what the gv_head_show count of 1 is checked against.
        put("coursejoin", row("objid", course.get("id"), "username", OTHER));
        Activity screen = Robolectric.buildActivity(CourseLearnActivity.class, new Intent().putExtra("id", course.get("id"))).setup().get();
        // listCount gives -1 until the list has an adapter, so the wait keeps polling until the
        // lessons arrive.
        waitFor("the lessons", () -> listCount(screen, R.id.course_list) == 1);
        assertTrue(texts(rowView(screen.findViewById(R.id.course_list), 0)).contains("第一课 环境搭建"));
        // The teacher name is waited for on its own before the description is read directly.
        waitFor("the teacher", () -> "王老师".equals(Jobs.text(screen, R.id.tv_name1)));
        assertEquals("从零开始学 Java", Jobs.text(screen, R.id.tv_describ_detail));
        assertEquals(1, listCount(screen, R.id.gv_head_show));
    }

    @Test
    public void courseWithoutTeacherShowsPlaceholders() {
        // A course with no teacher fields; both teacher name views are expected to fall back to
        // the same placeholder text.
        Map<String, String> bare = put("course", row("title", "Go 入门", "teacherpic", "", "thumbnail", "", "payfor", "no"));
        Activity screen = Robolectric.buildActivity(CourseLearnActivity.class, new Intent().putExtra("id", bare.get("id"))).setup().get();
        waitFor("the placeholders", () -> "暂无".equals(Jobs.text(screen, R.id.tv_name1)) && "暂无".equals(Jobs.text(screen, R.id.tv_name_1)));
    }

    @Test
    public void classAnsweredAfterClosingIsDropped() {
        // Each screen is built and driven straight through pause, stop and destroy inside
        // Jobs.answersHeldDuring; there is no assertion, so the test passes when neither the block
        // nor the settled rule throws.
        Jobs.answersHeldDuring(() -> {
            Robolectric.buildActivity(MonClassDetailActivity.class,
                    new Intent().putExtra("id", course.get("id")).putExtra("userid", ME)).setup().pause().stop().destroy();
            Robolectric.buildActivity(CourseLearnActivity.class, new Intent().putExtra("id", course.get("id"))).setup().pause().stop().destroy();
        });
    }

    @Test
    public void commentOnCourse() {
        // This local shadows the field, so the stored row is reached as this.course throughout the
        // method.
        Activity course = Robolectric.buildActivity(CourseLearnActivity.class, new Intent().putExtra("id", this.course.get("id"))).setup().get();
        waitFor("the comment button", () -> course.findViewById(R.id.iv_release_post) != null);
        Jobs.tap(course, R.id.iv_release_post);
        // The tap only queues the Intent; building CommentActivity from it carries over whatever
        // extras the course screen put.
        Intent write = shadowOf(course).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(CommentActivity.class, write).setup().get();
        Jobs.type(screen, R.id.campanyNameEdit, "讲得很清楚");
        Jobs.tap(screen, R.id.iv_submit);
        // Returns only once the go-back dialog exists, which by then means the comment row has
        // been written.
        Dialog back = waitForSelfDialog();
        assertEquals("讲得很清楚", rows("ccmt").get(0).get("content"));
        // The comment's objid must equal the course id, which reached the comment screen only
        // through the Intent extras.
        assertEquals(this.course.get("id"), rows("ccmt").get(0).get("objid"));
        // Confirming sends the user back to the course screen with the same id extra.
        back.findViewById(R.id.self_dialog_yes).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(CourseLearnActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(this.course.get("id"), details.getStringExtra("id"));
    }

    @Test
    public void commentAnsweredAfterLeavingShowsNoDialog() {
        // Built with no extras at all; only the stored content is checked, not an objid.
        Activity screen = Robolectric.buildActivity(CommentActivity.class).setup().get();
        Jobs.type(screen, R.id.campanyNameEdit, "讲得很清楚");
        Jobs.answersHeldDuring(() -> {
            Jobs.tap(screen, R.id.iv_submit);
            // Lets the 2 s send delay pass while answers are held, then leaves through rl_d_back
            // before any answer arrives.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Jobs.tap(screen, R.id.rl_d_back);
        });
        assertEquals("讲得很清楚", rows("ccmt").get(0).get("content"));
        // Expects the latest dialog not to be the go-back dialog.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.self_dialog_yes));
    }

    @Test
    public void joinFreeClass() {
        Activity screen = classDetail();
        // With payfor "no" the pay bar is hidden, and the focus tap joins directly.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_pay).getVisibility());
        Jobs.tap(screen, R.id.rl_details_focus);
        waitFor("the join", () -> rows("coursejoin").size() == 1);
        assertEquals(ME, rows("coursejoin").get(0).get("username"));
    }

    @Test
    public void payForPaidClass() {
        // Passes the existing id; classDetail still waits for the original title, so this put is
        // relied on to change only these fields of the stored row.
        put("course", row("id", course.get("id"), "payfor", "yes", "price", "99"));
        Activity screen = classDetail();
        waitFor("the pay button", () -> screen.findViewById(R.id.ll_pay).getVisibility() == View.VISIBLE);
        // The detail screen shows the price with a currency sign, while the pay screen shows the
        // bare "99".
        assertEquals("￥99", Jobs.text(screen, R.id.d_private_message));
        Jobs.tap(screen, R.id.d_private_video);
        ActivityController<PayMethodActivity> pay = Robolectric.buildActivity(PayMethodActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        assertEquals("99", Jobs.text(pay.get(), R.id.how_qian_show));
        Jobs.tap(pay.get(), R.id.button_pay);
        // The pay tap ends in this toast because no WeChat client is present on the test device.
        Jobs.waitForToast("请安装微信客户端");

        // WeChat takes the payment: its server marks the order paid, its app hands the result back.
        put("payorder", row("username", ME, "kind", "course", "objid", course.get("id"), "money", "99", "state", "paid"));
        // Pausing and stopping the pay screen stands for the user leaving it for the payment app.
        pay.pause().stop();
        WXPayEntryActivity wechat = Robolectric.setupActivity(WXPayEntryActivity.class);
        // errCode 0 is the SDK's success code; the entry activity is expected to finish right
        // after handling it.
        wechat.onResp(payResult(0));
        assertTrue(wechat.isFinishing());
        // The join row appears only once the pay screen is resumed, so the wait comes after
        // start().resume().
        pay.start().resume();
        waitFor("the join", () -> rows("coursejoin").size() == 1);
        // Stops the pay screen again so it isn't left resumed when the test ends.
        pay.pause().stop();
    }

    @Test
    public void eachClassScreenPaysItsOwnClass() {
        // The second class (price 50) is fully loaded before the first is tapped, so the pay
        // Intent from the first must still carry 99 and the first course's id, not the second's
        // values.
        put("course", row("id", course.get("id"), "payfor", "yes", "price", "99"));
        Map<String, String> other = put("course", row("title", "Python 进阶", "teacher", "王老师", "teacherpic", "",
                "thumbnail", "", "payfor", "yes", "price", "50", "uptime", "2024-04-01"));
        Activity first = classDetail();
        Activity second = Robolectric.buildActivity(MonClassDetailActivity.class,
                new Intent().putExtra("id", other.get("id")).putExtra("userid", ME)).setup().get();
        waitFor("the second class", () -> "Python 进阶".equals(Jobs.text(second, R.id.class_name)));
        Jobs.tap(first, R.id.d_private_video);
        Intent pay = shadowOf(first).getNextStartedActivity();
        // strb0 and id are the same extra keys that failedPaymentClosesPayScreen builds by hand.
        assertEquals("99", pay.getStringExtra("strb0"));
        assertEquals(course.get("id"), pay.getStringExtra("id"));
    }

    @Test
    public void failedPaymentClosesPayScreen() {
        // Built directly with the extras a class screen would pass, skipping the detail screen.
        ActivityController<PayMethodActivity> pay = Robolectric.buildActivity(PayMethodActivity.class,
                new Intent().putExtra("strb0", "99").putExtra("id", course.get("id"))).setup();
        // errCode -1 is a failed payment: a toast, the pay screen finishing, and no join row.
        Robolectric.setupActivity(WXPayEntryActivity.class).onResp(payResult(-1));
        Jobs.waitForToast("支付失败");
        assertTrue(pay.get().isFinishing());
        assertEquals(0, rows("coursejoin").size());
        pay.pause().stop();
    }

    @Test
    public void replayDetailAndComment() {
        Map<String, String> lecture = put("lecture", row("title", "职场第一课", "description", "如何写简历",
                "adaptive", "http://video.example/1.mp4", "thumbnail", "", "shareUrl", ""));
        // OTHER's comment is the first vcmt row, so the new comment is expected at index 1.
        put("vcmt", row("objid", lecture.get("id"), "username", OTHER, "content", "很实用"));
        // The replay screen takes its id under the "liveid" key, not "id".
        Activity screen = Robolectric.buildActivity(LiveDetailActivity.class, new Intent().putExtra("liveid", lecture.get("id"))).setup().get();
        waitFor("the title", () -> "职场第一课".equals(Jobs.text(screen, R.id.tit_name)));
        waitFor("the comments", () -> listCount(screen, R.id.course_list) == 1);
        assertTrue(texts(rowView(screen.findViewById(R.id.course_list), 0)).contains("很实用"));
        Jobs.tap(screen, R.id.iv_release_post);
        Activity write = Robolectric.buildActivity(CommentDbActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        Jobs.type(write, R.id.campanyNameEdit, "学到了");
        Jobs.tap(write, R.id.iv_submit);
        waitForSelfDialog().findViewById(R.id.self_dialog_yes).performClick();
        assertEquals("学到了", rows("vcmt").get(1).get("content"));
        assertEquals(lecture.get("id"), rows("vcmt").get(1).get("objid"));
        // After confirming, the write screen starts an Intent that carries the lecture id back
        // under "liveid".
        assertEquals(lecture.get("id"), shadowOf(write).getNextStartedActivity().getStringExtra("liveid"));
    }

    @Test
    public void microLiveVideos() {
        Map<String, String> video = put("video", row("title", "面试技巧", "adaptive", "http://video.example/2.mp4",
                "thumbnail", "", "hits", "3", "shares", "0", "shareurl", "", "video_description", "三分钟"));
        put("microlive", row("title", "校园直播", "thumbnail", "", "liveUrl", "https://campus.example/live.php"));
        put("user", row("username", "13600000004", "groupid", "3", "truename", "赵导师")); // the hub pages its tutors
        // The hub is opened directly; the micro-live list is reached only through its ll_microLive
        // header.
        Activity hub = Robolectric.setupActivity(SpecialTrainingCampActivity.class);
        Jobs.tap(hub, R.id.ll_microLive);
        Intent list = shadowOf(hub).getNextStartedActivity();
        assertEquals(MicroLiveActivity.class.getName(), list.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(MicroLiveActivity.class, list).setup().get();
        // Two rows: the micro-live entry at position 0 and the video at position 1, as the checks
        // below expect.
        waitFor("the videos", () -> listCount(screen, R.id.listView) == 2);
        AbsListView videos = screen.findViewById(R.id.listView);
        // rowView builds a fresh row on each poll, so the live-state text is re-read from a new
        // view each time.
        waitFor("the live state", () -> "直播未开始".equals(((TextView) rowView(videos, 0).findViewById(R.id.liveStatus)).getText().toString()));
        // Kept as a single view: the like check reads tv_fabulous on this same instance, so the
        // count must change in the view that took the click.
        View videoRow = rowView(screen.findViewById(R.id.listView), 1);
        assertTrue(texts(videoRow).contains("面试技巧"));
        videoRow.findViewById(R.id.ll_fabulous).performClick();
        waitFor("the like", () -> "1".equals(((TextView) videoRow.findViewById(R.id.tv_fabulous)).getText().toString()));
        videoRow.findViewById(R.id.ll_comment).performClick();
        Activity comments = Robolectric.buildActivity(CommentVideoActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        Jobs.type(comments, R.id.writeReviewsText, "很有帮助");
        Jobs.tap(comments, R.id.sendText);
        waitFor("the comment", () -> listCount(comments, R.id.listView) == 1);
        assertTrue(texts(rowView(comments.findViewById(R.id.listView), 0)).contains("很有帮助"));
        // The video comment lands in vcmt with the video's id as objid.
        assertEquals(video.get("id"), rows("vcmt").get(0).get("objid"));
    }

    /**
     * Opens the class detail for the base course as ME and returns once its title shows.
     */
    private Activity classDetail() {
        Activity screen = Robolectric.buildActivity(MonClassDetailActivity.class,
                new Intent().putExtra("id", course.get("id")).putExtra("userid", ME)).setup().get();
        waitFor("the class", () -> "Java 入门".equals(Jobs.text(screen, R.id.class_name)));
        return screen;
    }

    /**
     * Only errCode is set; the other response fields keep their defaults.
     */
    private static PayResp payResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    /** The comment screens wait 2 s with a loading dialog before they send; then they ask to go back. */
    private static Dialog waitForSelfDialog() {
        // Checks for the yes button because the latest dialog may still be the loading dialog
        // shown during the 2 s wait.
        waitFor("the go-back dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.self_dialog_yes) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Jobs.waitFor that also lets the screens' clock run (layout frames, delayed sends). */
    private static void waitFor(String what, BooleanSupplier condition) {
        // Each time Jobs.waitFor evaluates the condition, the main looper first advances 50 ms, so
        // posted and delayed work runs between checks.
        Jobs.waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    private static int listCount(Activity screen, int id) {
        AbsListView list = screen.findViewById(id);
        // Returns -1 rather than throwing when the view or its adapter is missing, so callers can
        // poll before the list is ready.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    static View rowView(AbsListView list, int position) {
        // With a null convertView the adapter inflates a detached row, so any position can be
        // read, not only the visible ones.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Walks the tree depth-first and appends each TextView's text followed by '|'; two labels "a"
     * and "b" give "a|b|". EditTexts count too, and other views add nothing.
     */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        } else if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        return out.toString();
    }
}
