/*
 * Robolectric tests that reach the training-camp hub from the student home tab and follow it to
 * hot organisations, cloud-class videos and live rooms. setUp seeds a student, a tutor, two
 * columns, a video, an organisation and two live rooms, keeping the first room in room for the
 * comment check. hub opens the hub and waits for it to load. Each test then steps from screen to
 * screen with open, which checks the started class and builds it, and reads rows through rowView
 * and texts.
 */
package com.dortanex.qts.learning;

import static com.dortanex.qts.StandInServerRule.put;
import static com.dortanex.qts.StandInServerRule.row;
import static com.dortanex.qts.StandInServerRule.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dortanex.qts.Jobs;
import com.dortanex.qts.R;
import com.dortanex.qts.StandInServerRule;
import com.dortanex.qts.enterprise.activity.WebActivity;
import com.dortanex.qts.student.activity.CloudClassActivity;
import com.dortanex.qts.student.activity.CloudClassDetailActivity;
import com.dortanex.qts.student.activity.HotBodyActivity;
import com.dortanex.qts.student.activity.LiveActivity;
import com.dortanex.qts.student.activity.MicroSchoolDetailActivity;
import com.dortanex.qts.student.activity.MicroSchoolLiActivity;
import com.dortanex.qts.student.activity.S_MainActivity;
import com.dortanex.qts.student.activity.SpecialTrainingCampActivity;
import com.dortanex.qts.student.activity.classer.CommentLivingActivity;

import cn.jzvd.JzvdStd;

import com.cjj.MaterialRefreshLayout;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The training-camp hub opened from the home tab, its cloud classes and its live rooms. */
@RunWith(RobolectricTestRunner.class)
public class TrainingCampJobsTest {
    @ClassRule public static final StandInServerRule SERVER = new StandInServerRule();
    @Rule public final TestRule settled = Jobs.settled();

    /**
     * The first live room as stored, so microSchoolLiveRooms can compare the comment's liveid with
     * its id.
     */
    private Map<String, String> room;

    @Before
    public void setUp() {
        StandInServerRule.reset();
        put("user", row("username", "13800000001", "groupid", "1", "truename", "张三"));
        put("user", row("username", "13600000004", "groupid", "3", "truename", "赵导师", "tutortype", "就业", "level", "金牌",
                "shareUrl", "https://campus.example/tutor.php?id=1"));
        // This column and the video share caseid 5, and the video's caseName is the column's
        // ClassName.
        put("column", row("page", "cloudZhiDa", "ClassName", "就业指导", "ClassID", "1", "ClassPicUrl", "", "caseid", "5"));
        put("column", row("page", "college", "ClassName", "计算机学院", "ClassID", "2"));
        put("video", row("title", "简历怎么写", "caseid", "5", "caseName", "就业指导", "leadteacher", "王老师",
                "description", "三步写好简历", "adaptive", "http://video.example/cv.mp4", "thumbnail", "", "hits", "5"));
        put("organ", row("organname", "星火培训", "icon", "", "location", "长沙", "director", "刘先生",
                "mobilephone", "0731-1234567", "introduce", "职业培训", "shareurl", "https://campus.example/organ.php?id=9"));
        room = put("liveroom", row("title", "名企宣讲", "content", "宣讲会简介", "url", "http://live.example/1.m3u8",
                "photoUrl", "", "state", "yes", "rooms", "1"));
        put("liveroom", row("title", "校招直播", "content", "", "url", "http://live.example/2.m3u8", "photoUrl", "", "state", "yes", "rooms", "2"));
        Jobs.signIn("13800000001", "student");
    }

    /** Home tab -> 云职大 (seekWorkLayout) -> the hub, loaded. */
    private static Activity hub() {
        S_MainActivity main = Robolectric.buildActivity(S_MainActivity.class, new Intent().putExtra("pagePosition", "0")).setup().get();
        main.getSupportFragmentManager().findFragmentByTag("首页").getView().findViewById(R.id.seekWorkLayout).performClick();
        Jobs.idle();
        Activity hub = open(main, SpecialTrainingCampActivity.class);
        // The hub counts as loaded once the hot organisation list shows the one organisation from
        // setUp.
        waitFor("the hub", () -> count(hub, R.id.hot_company_listv) == 1);
        return hub;
    }

    @Test
    public void trainingCampHubAndHotOrganisations() {
        Activity hub = hub();
        // Row 0 of the column grid is expected to include 就业指导, the cloudZhiDa column.
        assertTrue(texts(rowView(hub.findViewById(R.id.grid_column), 0)).contains("就业指导"));
        assertTrue(texts(rowView(hub.findViewById(R.id.hot_company_listv), 0)).contains("星火培训"));
        assertEquals("简历怎么写", Jobs.text(hub, R.id.tv_class));
        assertEquals("名企宣讲", Jobs.text(hub, R.id.tv_v_live));
        ViewGroup tutors = hub.findViewById(R.id.viewpager);
        waitFor("the tutors", () -> tutors.getChildCount() > 0);
        // Tutor pages are children of the pager; the first is a list whose row 0 is expected to
        // name the tutor from setUp.
        assertTrue(texts(rowView((AbsListView) tutors.getChildAt(0), 0)).contains("赵导师"));
        Jobs.tap(hub, R.id.rl_hot_g);
        Activity organs = open(hub, HotBodyActivity.class);
        waitFor("the organisations", () -> count(organs, R.id.recruitInfoList) == 1);
        AbsListView list = organs.findViewById(R.id.recruitInfoList);
        assertTrue(texts(rowView(list, 0)).contains("0731-1234567"));
        // The click passes a freshly built row view, since rowView does not read the views on
        // screen.
        list.performItemClick(rowView(list, 0), 0, 0);
        Intent page = shadowOf(organs).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The page opens the organisation's shareurl and passes on its stored id.
        assertEquals("https://campus.example/organ.php?id=9", page.getStringExtra("webUrl"));
        assertEquals(rows("organ").get(0).get("id"), page.getStringExtra("id"));

        // A pull-down reloads the list; once that has finished, the next pull-down is taken too.
        MaterialRefreshLayout refresh = organs.findViewById(R.id.materialRefreshLayout);
        for (int organ = 2; organ <= 3; organ++) {
            put("organ", row("organname", "机构" + organ, "icon", "", "location", "长沙"));
            refresh.autoRefresh();
            // organ changes on each pass, so the lambda gets this effectively final copy; counts
            // go 2 then 3 as each put adds one organisation before the refresh.
            int rows = organ;
            waitFor(rows + " organisations", () -> count(organs, R.id.recruitInfoList) == rows);
        }
    }

    @Test
    public void watchCloudClassVideos() {
        Activity hub = hub();
        Jobs.tap(hub, R.id.tv_class);
        Activity videos = open(hub, CloudClassActivity.class);
        waitFor("the videos", () -> count(videos, R.id.listView) == 1);
        AbsListView list = videos.findViewById(R.id.listView);
        assertTrue(texts(rowView(list, 0)).contains("简历怎么写"));
        list.performItemClick(rowView(list, 0), 0, 0);
        Activity player = open(videos, CloudClassDetailActivity.class);
        assertEquals("王老师", Jobs.text(player, R.id.tv_teacher));
        // The player is expected to hold the video's adaptive URL as its current source.
        assertEquals("http://video.example/cv.mp4", ((JzvdStd) player.findViewById(R.id.videoplayer)).jzDataSource.getCurrentUrl());
    }

    @Test
    public void microSchoolLiveRooms() {
        Activity hub = hub();
        Jobs.tap(hub, R.id.rl_lived);
        // LiveActivity's title is expected to show 校招直播, the second stored room.
        assertEquals("校招直播", Jobs.text(open(hub, LiveActivity.class), R.id.tv_title_live));
        Jobs.tap(hub, R.id.tv_v_live);
        Activity rooms = open(hub, MicroSchoolLiActivity.class);
        waitFor("the rooms", () -> count(rooms, R.id.listView) == 2);
        AbsListView list = rooms.findViewById(R.id.listView);
        // Room order is not relied on: the row showing 名企宣讲 is found first.
        int at = texts(rowView(list, 0)).contains("名企宣讲") ? 0 : 1;
        assertTrue(texts(rowView(list, at)).contains("直播中"));
        list.performItemClick(rowView(list, at), at, at);
        Activity detail = open(rooms, MicroSchoolDetailActivity.class);
        // count is -1 while the course list has no adapter, so requiring 0 waits for it to be
        // bound with no rows.
        waitFor("the room", () -> "宣讲会简介".equals(Jobs.text(detail, R.id.tv_name1)) && count(detail, R.id.course_list) == 0);
        Jobs.tap(detail, R.id.iv_release_post);
        Activity comment = open(detail, CommentLivingActivity.class);
        Jobs.type(comment, R.id.campanyNameEdit, "什么时候开始招聘？");
        Jobs.tap(comment, R.id.iv_submit);
        waitFor("the comment", () -> rows("livecmt").size() == 1);
        // The comment is stored against the first room's id, with the typed text as neirong.
        assertEquals(room.get("id"), rows("livecmt").get(0).get("liveid"));
        assertEquals("什么时候开始招聘？", rows("livecmt").get(0).get("neirong"));
    }

    /** Builds the screen the activity started last, checking which it is. */
    private static Activity open(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A wrong class fails here before anything is built; if nothing was started, intent is
        // null and this line throws NullPointerException.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Jobs.waitFor that also lets the screens' clock run (layout frames, delayed sends). */
    private static void waitFor(String what, BooleanSupplier condition) {
        Jobs.waitFor(what, () -> {
            // Each poll first runs the main looper's tasks due within the next 50 ms of its clock,
            // so delayed posts get to run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    private static int count(Activity screen, int id) {
        AbsListView list = screen.findViewById(id);
        // -1 when the view is missing or has no adapter, kept apart from a bound list with 0 rows.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    static View rowView(AbsListView list, int position) {
        // A null convertView has the adapter build a new row view, so rows not laid out on screen
        // can be read too.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Walks the tree depth-first and joins every TextView's text, each followed by '|', e.g.
     * labels A and B give "A|B|"; views that are neither add nothing.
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
