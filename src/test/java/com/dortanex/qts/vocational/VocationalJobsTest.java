package com.dortanex.qts.vocational;

import static com.dortanex.qts.StandInServerRule.put;
import static com.dortanex.qts.StandInServerRule.row;
import static com.dortanex.qts.StandInServerRule.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.dortanex.qts.Jobs;
import com.dortanex.qts.R;
import com.dortanex.qts.StandInServerRule;
import com.dortanex.qts.student.activity.AllTopicActivity;
import com.dortanex.qts.student.activity.LaunchTopicActivity;
import com.dortanex.qts.student.activity.S_SendVocationalCircle;
import com.dortanex.qts.student.activity.S_TopicFansActivity;
import com.dortanex.qts.student.activity.S_VocationalCommentActivity;
import com.dortanex.qts.student.activity.SearchTopicActivity;
import com.dortanex.qts.student.activity.TopicDetailsActivity;
import com.dortanex.qts.student.fragment.S_VocationalCircleFragment;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.PictureSelector;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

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

/**
 * The vocational circle and its topics. The circle's own screen (S_VocationalCircleFragment) has no
 * host in the app: browseCircleFeed follows it in a bare test activity; the other jobs start on
 * their own screens with the extras their callers put.
 */
@RunWith(RobolectricTestRunner.class)
public class VocationalJobsTest {
    @ClassRule public static final StandInServerRule SERVER = new StandInServerRule();
    @Rule public final TestRule settled = Jobs.settled();

    /**
     * ME and AUTHOR are account keys stored in the username column; ME is the account signed in
     * for every test, AUTHOR owns the seeded topic and post.
     */
    private static final String ME = "13800000001";
    private static final String AUTHOR = "13900000002";
    /**
     * Rows as put returns them, kept so their ids can be read back: the post links to
     * topic.get("id"), and the like, follow and search checks compare against these ids.
     */
    private Map<String, String> author;
    private Map<String, String> topic;
    private Map<String, String> post;

    @Before
    public void setUp() {
        StandInServerRule.reset();
        // renameauth yes makes this account verified, which the posting tests need;
        // unverifiedUserCannotPost turns it to no for its own run.
        put("user", row("username", ME, "groupid", "1", "truename", "张三", "renameauth", "yes"));
        // expect_post is part of what browseCircleFeed expects to find in the author's post row.
        author = put("user", row("username", AUTHOR, "groupid", "1", "truename", "李四", "expect_post", "Java 开发"));
        topic = put("topic", row("username", AUTHOR, "title", "求职经验", "content", "说说你的面试", "type", "1")); // no photo
        // The post carries the topic's id, which makes it the single post topicScreen waits for on
        // the topic page.
        post = put("vcircle", row("username", AUTHOR, "title", "今天面试通过了", "topicid", topic.get("id")));
        Jobs.signIn(ME, "student");
    }

    @Test
    public void browseCircleFeed() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        S_VocationalCircleFragment feed = new S_VocationalCircleFragment();
        // commitNow attaches the fragment synchronously, so its views exist for the findViewById
        // calls that follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        AbsListView list = host.findViewById(R.id.listView);
        // More than one row is needed because position 0 is not a post (rowView counts headers);
        // the seeded post is read at position 1.
        Jobs.waitFor("the posts", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        String shown = texts(rowView(list, 1));
        assertTrue(shown, shown.contains("李四") && shown.contains("今天面试通过了") && shown.contains("Java 开发"));
        AbsListView hotTopics = host.findViewById(R.id.interClubGrid);
        // Topic titles are shown wrapped in #, so the seeded title 求职经验 appears in the grid as
        // #求职经验#.
        assertTrue(texts(rowView(hotTopics, 0)).contains("#求职经验#"));
        // A load-more brings the next posts, and the hot topics only once.
        for (int i = 0; i < 20; i++) put("vcircle", row("username", AUTHOR, "title", "帖子" + i, "topicid", topic.get("id")));
        Jobs.pullUp(host.findViewById(R.id.swipeRefreshView));
        Jobs.waitFor("the next page", () -> list.getAdapter().getCount() == 3);
        assertEquals(1, hotTopics.getAdapter().getCount());
    }

    @Test
    public void feedAnsweredAfterLeavingIsDropped() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // There is no assertion: the fragment is added and then removed inside the block given to
        // Jobs.answersHeldDuring, so the test fails only if something throws while that runs.
        Jobs.answersHeldDuring(() -> {
            S_VocationalCircleFragment feed = new S_VocationalCircleFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
            host.getSupportFragmentManager().beginTransaction().remove(feed).commitNow();
        });
    }

    @Test
    public void postToCircle() {
        // The type extra zyq is what a caller of the send screen puts for a circle post.
        Activity screen = Robolectric.buildActivity(S_SendVocationalCircle.class,
                new Intent().putExtra("type", "zyq")).setup().get();
        Jobs.type(screen, R.id.contentEdit, "分享一个实习机会");
        Jobs.tap(screen, R.id.sendText);
        Jobs.waitFor("the screen to close", screen::isFinishing);
        // Index 1 because index 0 is the post put in setUp.
        Map<String, String> saved = rows("vcircle").get(1);
        assertEquals("分享一个实习机会", saved.get("title"));
        assertEquals(ME, saved.get("username"));
    }

    @Test
    public void unverifiedUserCannotPost() {
        // Puts a user row with the signed-in student's id and renameauth no, so the account counts
        // as unverified when it tries to send.
        put("user", row("id", rows("user").get(0).get("id"), "renameauth", "no"));
        Activity screen = Robolectric.buildActivity(S_SendVocationalCircle.class,
                new Intent().putExtra("type", "zyq")).setup().get();
        Jobs.type(screen, R.id.contentEdit, "分享一个实习机会");
        Jobs.tap(screen, R.id.sendText);
        Jobs.waitForToast("请先完成实名认证");
        // Still only the seeded post: the refused send stored nothing.
        assertEquals(1, rows("vcircle").size());
    }

    @Test
    public void commentAndReply() {
        // The extras a caller of the comment screen puts: the post's id, its author's name and
        // text, and an empty image list.
        Intent open = new Intent().putExtra("bundleID", post.get("id")).putExtra("bundleUserNameText", "李四")
                .putExtra("bundleContentText", "今天面试通过了")
                .putStringArrayListExtra("bundleContentImg", new ArrayList<String>());
        Activity screen = Robolectric.buildActivity(S_VocationalCommentActivity.class, open).setup().get();
        Jobs.type(screen, R.id.writeReviewsText, "恭喜！");
        Jobs.tap(screen, R.id.sendText);
        AbsListView list = screen.findViewById(R.id.listView);
        Jobs.waitFor("the comment", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertTrue(texts(rowView(list, 0)).contains("恭喜！"));

        // Long-pressing the comment opens a menu dialog; its first item opens the reply dialog
        // that holds the inputEdit field.
        list.getOnItemLongClickListener().onItemLongClick(list, rowView(list, 0), 0, 0);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, 0, 0);
        AlertDialog reply = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.inputEdit)).setText("谢谢");
        reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.waitFor("the reply", () -> texts(rowView(list, 0)).contains("谢谢"));
        // The reply is tied to the comment through targetid, which holds the comment's row id.
        assertEquals(rows("vcomment").get(0).get("id"), rows("vreply").get(0).get("targetid"));
    }

    @Test
    public void likePostAndFollowAuthor() {
        Activity screen = topicScreen();
        AbsListView list = screen.findViewById(R.id.listView);
        // Position 1 is the seeded post. This one View object is kept, so the like count polled
        // below is read from the row whose button was clicked.
        View postRow = rowView(list, 1);
        postRow.findViewById(R.id.fabulousLayout).performClick();
        Jobs.waitFor("the like", () -> "1".equals(((TextView) postRow.findViewById(R.id.fabulousText)).getText().toString()));
        // The like's objid is the post's row id; the follow checked below stores the author's user
        // row id as objid, not the account key.
        assertEquals(post.get("id"), rows("like").get(0).get("objid"));
        postRow.findViewById(R.id.iv_follow).performClick();
        Jobs.waitForToast("关注成功");
        assertEquals(author.get("id"), rows("follow").get(0).get("objid"));
    }

    @Test
    public void browseAndFollowTopics() {
        Activity screen = Robolectric.buildActivity(AllTopicActivity.class, new Intent().putExtra("type", "all")).setup().get();
        AbsListView list = screen.findViewById(R.id.listView);
        // Two rows: one ahead of the list, then the single seeded topic at position 1.
        Jobs.waitFor("the topics", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View topicRow = rowView(list, 1);
        assertTrue(texts(topicRow).contains("#求职经验#"));
        // The counter of followed topics reads 0 before the click.
        assertEquals("我关注的：0", Jobs.text(screen, R.id.tv_concerned));
        topicRow.findViewById(R.id.tv_follow).performClick();
        // The row's own follow label changes to √已关注 once the follow is stored.
        Jobs.waitFor("the follow", () -> ((TextView) topicRow.findViewById(R.id.tv_follow)).getText().toString().equals("√已关注"));
        assertEquals(topic.get("id"), rows("topicfollow").get(0).get("objid"));
    }

    @Test
    public void openTopicAndJoinIt() {
        Activity screen = topicScreen();
        assertTrue(texts(screen.findViewById(R.id.listView)).contains("#求职经验#"));
        // tv_issue starts the send screen. The started Intent is handed unchanged to
        // S_SendVocationalCircle, so the topic it carries reaches the new post.
        Jobs.tap(screen, R.id.tv_issue);
        Intent join = shadowOf(screen).getNextStartedActivity();
        Activity send = Robolectric.buildActivity(S_SendVocationalCircle.class, join).setup().get();
        Jobs.type(send, R.id.contentEdit, "我也来说两句");
        Jobs.tap(send, R.id.sendText);
        Jobs.waitFor("the screen to close", send::isFinishing);
        assertEquals(topic.get("id"), rows("vcircle").get(1).get("topicid"));
    }

    @Test
    public void startTopic() throws Exception {
        LaunchTopicActivity screen = Robolectric.setupActivity(LaunchTopicActivity.class);
        Jobs.tap(screen, R.id.et_topicClass);
        // The class picker dialog appears only once the topic classes have loaded.
        Jobs.waitFor("the topic classes", () -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("求职经验", Jobs.text(screen, R.id.et_topicClass));
        Jobs.type(screen, R.id.et_createTopic, "实习避坑");
        Jobs.type(screen, R.id.contentEdit, "大家的实习经历");
        Jobs.tap(screen, R.id.tv_post);
        // The first attempt has no picture, so the screen refuses it with this toast and stays
        // open.
        Jobs.waitForToast("请添加一张配图");
        // Feeds a picker result holding one LocalMedia straight into onActivityResult, in place of
        // a real choice in the picture selector.
        screen.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picture()))));
        Jobs.tap(screen, R.id.tv_post);
        Jobs.waitFor("the screen to close", screen::isFinishing);
        Map<String, String> saved = rows("topic").get(1);
        assertEquals("实习避坑", saved.get("title"));
        // The topic's type is the id of the class picked at position 0.
        assertEquals(rows("topicclass").get(0).get("id"), saved.get("type"));
        // The picture was stored as an upload, so the column holds a path under upload/; the
        // assertion message shows the stored value on failure.
        assertTrue(saved.get("topicphoto"), saved.get("topicphoto").startsWith("upload/"));
    }

    @Test
    public void fansAndFollowBack() {
        // AUTHOR follows the signed-in student; objid is the student's user row id, read from the
        // first user row.
        put("follow", row("username", AUTHOR, "objid", rows("user").get(0).get("id")));
        Activity screen = Robolectric.buildActivity(S_TopicFansActivity.class, new Intent().putExtra("type", "fs")).setup().get();
        AbsListView list = screen.findViewById(R.id.listView);
        // The type fs opens the fan list, whose one row is AUTHOR.
        Jobs.waitFor("the fans", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View fanRow = rowView(list, 0);
        assertTrue(texts(fanRow).contains("李四"));
        fanRow.findViewById(R.id.tv_follow).performClick();
        // Following back adds a second follow row, written by ME, whose objid is the author's row
        // id.
        Jobs.waitFor("the follow-back", () -> rows("follow").size() == 2);
        assertEquals(author.get("id"), rows("follow").get(1).get("objid"));
        assertEquals(ME, rows("follow").get(1).get("username"));
    }

    @Test
    public void searchTopics() {
        // A second topic whose title and content do not hold the search word, so it must not be
        // returned.
        put("topic", row("username", AUTHOR, "title", "校园生活", "content", "社团和课程"));
        Activity screen = Robolectric.setupActivity(SearchTopicActivity.class);
        Jobs.type(screen, R.id.et_search, "面试");
        Jobs.tap(screen, R.id.tv_search);
        AbsListView list = screen.findViewById(R.id.listView);
        Jobs.waitFor("the results", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Exactly one match: 面试 is found in the seeded topic's content (说说你的面试), not in its title.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(rowView(list, 0)).contains("#求职经验#"));
        list.performItemClick(rowView(list, 0), 0, 0);
        // Tapping the result starts the topic screen with the topic's id as the topicid extra.
        assertEquals(topic.get("id"), shadowOf(screen).getNextStartedActivity().getStringExtra("topicid"));
    }

    private Activity topicScreen() {
        // Opens the seeded topic's page and waits for two rows; the one post sits at position 1,
        // where likePostAndFollowAuthor reads it.
        Activity screen = Robolectric.buildActivity(TopicDetailsActivity.class,
                new Intent().putExtra("topicid", topic.get("id"))).setup().get();
        AbsListView list = screen.findViewById(R.id.listView);
        Jobs.waitFor("the topic's posts", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return screen;
    }

    private static LocalMedia picture() throws Exception {
        // A small file in the app's cache dir gives the picture a real path that can be read when
        // the topic is sent.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "topic.jpg");
        Files.write(file.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        return media;
    }

    /** Row at an adapter position (headers count), as the list's adapter draws it. */
    static View rowView(AbsListView list, int position) {
        // No convertView is passed, so the adapter has nothing to reuse. The View it returns is
        // not attached to the list, and a test that watches a row change must keep the one it
        // clicked.
        return list.getAdapter().getView(position, null, list);
    }

    /** Every text shown in a view tree (list rows too), joined. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // AbsListView is checked before ViewGroup because it is one. Its rows come from the
        // adapter, off-screen rows included, not from its laid-out children. A list with no
        // adapter falls through to the child walk.
        if (view instanceof AbsListView && ((AbsListView) view).getAdapter() != null) {
            AbsListView list = (AbsListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) out.append(texts(rowView(list, i)));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        } else if (view instanceof TextView) {
            // Each text is followed by |, so a row showing 李四 and Java 开发 gives "李四|Java 开发|". An
            // EditText is a TextView, so typed input is included too.
            out.append(((TextView) view).getText()).append('|');
        }
        return out.toString();
    }
}
