/*
 * Robolectric tests drive the tutor's screens against the tables of the server rule. Each test
 * seeds rows with put, opens TeacherMainActivity or another screen, and waits for server-backed
 * text to appear. It then taps and types, and checks both the views and the rows written back. The
 * server is a class rule shared by every test, while setUp clears it and stores one tutor and one
 * student before signing in, so each test starts from the same two users. Screens one screen
 * starts are opened with next, and a finished screen's result is handed back with returnResult.
 */
package com.dortanex.qts.teacher;

import static com.dortanex.qts.StandInServerRule.put;
import static com.dortanex.qts.StandInServerRule.row;
import static com.dortanex.qts.StandInServerRule.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dortanex.qts.Jobs;
import com.dortanex.qts.R;
import com.dortanex.qts.StandInServerRule;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.IdentitySelectionActivity;
import com.dortanex.qts.student.activity.S_MyPointsActivity;
import com.dortanex.qts.teacher.activity.ReplyToMessageActivity;
import com.dortanex.qts.teacher.activity.StudentResumeActivity;
import com.dortanex.qts.teacher.activity.StudentVermicelliActivity;
import com.dortanex.qts.teacher.activity.TeacherMainActivity;
import com.dortanex.qts.teacher.activity.TutorBasicInformationActivity;
import com.dortanex.qts.teacher.activity.TutorSettingActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zzti.fengyongge.imagepicker.PhotoSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Tutor jobs: home, information, style photos, student messages, fans and follows, a student's resume, settings. */
@RunWith(RobolectricTestRunner.class)
public class TutorJobsTest {
    /**
     * Static, so one server instance spans every test in the class; per-test state is cleared by
     * reset in setUp rather than by recreating the rule.
     */
    @ClassRule public static final StandInServerRule SERVER = new StandInServerRule();
    /**
     * Unlike SERVER, this rule applies to each test method separately.
     */
    @Rule public final TestRule settled = Jobs.settled();

    /**
     * Usernames of the two seeded users; STUDENT is also the number the resume screen dials and
     * the value stored as student in follow rows.
     */
    private static final String TUTOR = "13700000001";
    private static final String STUDENT = "13800000002";
    /**
     * Id taken from the map put returns for the tutor row; tests store it in tutorfollow and tmsg
     * rows to tie them to this tutor.
     */
    private String tutorId;

    @Before
    public void setUp() {
        // Must run before the puts, so that follows, messages or photos from an earlier test can't
        // change counts such as the single fan expected in tutorHome.
        StandInServerRule.reset();
        tutorId = put("user", row("username", TUTOR, "groupid", "3", "truename", "王老师", "usersex", "男",
                "tutortype", "企业导师", "level", "金牌", "technicaltitle", "高级工程师", "trade", "互联网/IT")).get("id");
        put("user", row("username", STUDENT, "groupid", "1", "truename", "李同学", "usersex", "女",
                "school", "湖南大学", "personal_tags", "踏实,好学", "introduce", "计算机专业"));
        // Runs only after both users are stored.
        Jobs.signIn(TUTOR, "teacher");
    }

    /**
     * Starts a fresh main screen and blocks until tv_name shows the seeded truename, so callers
     * read server data rather than the empty layout; a second call, as in uploadTutorStylePhotos,
     * builds a new instance that loads again.
     */
    private static TeacherMainActivity home() {
        TeacherMainActivity home = Robolectric.setupActivity(TeacherMainActivity.class);
        Jobs.waitFor("the tutor's details", () -> Jobs.text(home, R.id.tv_name).equals("王老师"));
        return home;
    }

    /** Starts the activity the screen started last, with the intent it used. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Peeking leaves the intent queued, so the class check below can fail with the expected
        // and actual screen names before getNextStartedActivity takes the intent.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The intent that was actually started is passed in, so its extras reach the new screen.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Hands the result a finished screen set back to the screen that started it for a result. */
    private static void returnResult(Activity from, Activity finished) {
        // Pops the oldest start-for-result request, so calls must follow the order in which the
        // starting screen launched screens for a result.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // Reads the code and data the finished screen set, so the caller must let that screen set
        // its result first, for example by waiting for isFinishing.
        shadowOf(from).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Jobs.idle();
    }

    /**
     * Asks the adapter for a new row view instead of reading an on-screen child, so it works
     * before the list has been laid out; position must be below the adapter's count.
     */
    private static String rowText(AdapterView<?> list, int position, int id) {
        View v = list.getAdapter().getView(position, null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Writes the bytes of "picture " plus the name into the public pictures directory and returns
     * the file; mkdirs comes first because the directory may not exist yet, and an existing file
     * of the same name is overwritten.
     */
    private static File picture(String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(("picture " + name).getBytes("UTF-8"));
        }
        return f;
    }

    @Test
    public void tutorHome() {
        // One student follows the tutor, so the fan count reads 1; no studentfollow row exists, so
        // the follow count stays 0.
        put("tutorfollow", row("username", STUDENT, "tutor", tutorId));
        TeacherMainActivity home = home();
        // Expected text joins the seeded tutortype and level with two spaces on each side of the
        // bar.
        assertEquals("企业导师  |  金牌", Jobs.text(home, R.id.tv_level));
        assertEquals("粉丝 1人", Jobs.text(home, R.id.tv_fans));
        assertEquals("关注 0人", Jobs.text(home, R.id.tv_follow));
    }

    @Test
    public void editTutorInformation() throws IOException {
        TeacherMainActivity home = home();
        // Waiting for the technical title means the tap below reaches a tab that already shows its
        // data.
        Jobs.waitFor("the information tab", () -> Jobs.text(home, R.id.tv_technicalTitle).equals("高级工程师"));
        Jobs.tap(home, R.id.basicDataLayout);
        TutorBasicInformationActivity edit = next(home, TutorBasicInformationActivity.class);
        assertEquals("互联网/IT", Jobs.text(edit, R.id.et_industry));

        // a new avatar goes to OBS
        Jobs.tap(edit, R.id.headImage);
        LocalMedia avatar = new LocalMedia();
        avatar.setPath(picture("avatar.png").getPath());
        // Answers the request that tapping headImage started, putting the avatar list in
        // PictureSelector's result format, so no picker screen is used.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(avatar))));
        // Upload is taken as done once the private field coldimagePathimg, read by reflection, is
        // no longer empty.
        Jobs.waitFor("the avatar upload", () -> !"".equals(ReflectionHelpers.getField(edit, "coldimagePathimg")));

        Jobs.tap(edit, R.id.et_industry);
        Jobs.waitFor("the trades", () -> ShadowDialog.getLatestDialog() != null);
        ListView trades = ShadowDialog.getLatestDialog().findViewById(R.id.listViewLeft);
        // Position 1 of the dialog's left list is the trade the assertion below expects; the same
        // value is passed as the row id.
        trades.performItemClick(null, 1, 1);
        assertEquals("教育培训", Jobs.text(edit, R.id.et_industry));
        Jobs.type(edit, R.id.et_majorAge, "5-10年");
        Jobs.type(edit, R.id.et_education, "硕士");
        Jobs.type(edit, R.id.et_workUnit, "长沙某科技公司");
        Jobs.type(edit, R.id.et_position, "技术总监");
        Jobs.type(edit, R.id.et_region, "湖南省长沙市岳麓区");
        Jobs.type(edit, R.id.et_introduce, "十年软件开发经验");
        Jobs.tap(edit, R.id.saveText);
        // Rows are read only after the screen is finishing, because saving closes it.
        Jobs.waitFor("the screen to close", edit::isFinishing);

        // The tutor is the first user row because setUp stores it before the student.
        Map<String, String> tutor = rows("user").get(0);
        assertEquals("教育培训", tutor.get("trade"));
        assertEquals("长沙某科技公司", tutor.get("workunit"));
        // The stored value is the failure message; the avatar path saved on the user row must
        // contain tutoricon.
        assertTrue(tutor.get("photoicon"), tutor.get("photoicon").contains("tutoricon"));
        // Only after the edit screen has finished can its result reach home, which must then show
        // the new work unit in tv_company.
        returnResult(home, edit);
        Jobs.waitFor("the information to refresh", () -> Jobs.text(home, R.id.tv_company).equals("长沙某科技公司"));
    }

    @Test
    public void saveWithoutAvatarIsRefused() {
        TeacherMainActivity home = home();
        Jobs.waitFor("the information tab", () -> Jobs.text(home, R.id.tv_technicalTitle).equals("高级工程师"));
        Jobs.tap(home, R.id.basicDataLayout);
        TutorBasicInformationActivity edit = next(home, TutorBasicInformationActivity.class);
        // No avatar was chosen in this test, so the save should be refused.
        Jobs.tap(edit, R.id.saveText);
        Jobs.waitForToast("头像为空");
        // The refused save must leave the screen open.
        assertTrue(!edit.isFinishing());
    }

    @Test
    public void uploadTutorStylePhotos() throws IOException {
        // Both files exist before the picker opens, so it can list them at positions 0 and 1.
        picture("style1.png");
        picture("style2.png");
        TeacherMainActivity home = home();
        Jobs.tap(home, R.id.sdv_style);
        PhotoSelectorActivity picker = next(home, PhotoSelectorActivity.class);
        // The picker's grid and done button are found by view tag rather than by resource id.
        AdapterView<?> photos = picker.getWindow().getDecorView().findViewWithTag("photos");
        photos.performItemClick(null, 0, 0);
        photos.performItemClick(null, 1, 1);
        picker.getWindow().getDecorView().findViewWithTag("done").performClick();
        returnResult(home, picker);

        Jobs.waitForToast("上传成功");
        String urls = rows("user").get(0).get("photourl");
        // photourl holds comma-joined URLs: exactly two, different from each other, and containing
        // tutorstyle.
        assertEquals(urls, 2, urls.split(",").length);
        assertTrue(urls, !urls.split(",")[0].equals(urls.split(",")[1]));
        assertTrue(urls, urls.contains("tutorstyle"));
        // The home grid must show both photos at once, before any reload.
        assertEquals(2, ((AdapterView<?>) home.findViewById(R.id.gv_iew)).getAdapter().getCount());

        // shown again from the backend when the tab comes back
        TeacherMainActivity again = home();
        Jobs.waitFor("the style photos", () -> ((AdapterView<?>) again.findViewById(R.id.gv_iew)).getAdapter() != null
                && ((AdapterView<?>) again.findViewById(R.id.gv_iew)).getAdapter().getCount() == 2);
        // The reloaded screen, which already has photos, must show tv_modifyCamera.
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_modifyCamera).getVisibility());
    }

    @Test
    public void readAndReplyToStudentMessages() {
        String msg = put("tmsg", row("username", STUDENT, "tid", tutorId, "content", "老师您好，想请教职业规划")).get("id");
        TeacherMainActivity home = home();
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(1);
        ListView list = home.findViewById(R.id.listView);
        Jobs.waitFor("the messages", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("李同学", rowText(list, 0, R.id.tv_name));
        assertEquals("老师您好，想请教职业规划", rowText(list, 0, R.id.tv_introduce));

        list.performItemClick(null, 0, 0);
        ReplyToMessageActivity reply = next(home, ReplyToMessageActivity.class);
        // A two-character reply is expected to be refused with a toast; the longer text typed next
        // replaces it and is accepted.
        Jobs.type(reply, R.id.suggestionsEdit, "太短");
        Jobs.tap(reply, R.id.pullText);
        Jobs.waitForToast("字数过少");
        Jobs.type(reply, R.id.suggestionsEdit, "先做好自我评估，再选择方向");
        Jobs.tap(reply, R.id.pullText);
        Jobs.waitFor("the reply to be sent", reply::isFinishing);
        // The reply row's targetid is the id of the message row seeded above.
        assertEquals(msg, rows("tmsgreply").get(0).get("targetid"));

        returnResult(home, reply);
        // Row 0 is built again on each poll, because the nested rcListView exists only inside the
        // row view.
        Jobs.waitFor("the reply under the message", () -> {
            ListView replies = list.getAdapter().getView(0, null, list).findViewById(R.id.rcListView);
            return replies.getAdapter().getCount() == 1
                    && rowText(replies, 0, R.id.tv_comment).equals("先做好自我评估，再选择方向");
        });
    }

    @Test
    public void myStudentFansAndFollowedStudents() {
        // A second student to be followed; with one row of each follow kind, each list holds
        // exactly one entry.
        put("user", row("username", "13800000003", "groupid", "1", "truename", "赵同学", "school", "中南大学"));
        put("tutorfollow", row("username", STUDENT, "tutor", tutorId));
        // studentfollow stores the tutor as username and the followed student's username as
        // student.
        put("studentfollow", row("username", TUTOR, "student", "13800000003"));
        TeacherMainActivity home = home();

        Jobs.tap(home, R.id.tv_fans);
        StudentVermicelliActivity fans = next(home, StudentVermicelliActivity.class);
        ListView list = fans.findViewById(R.id.listview);
        Jobs.waitFor("the fans", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("李同学", rowText(list, 0, R.id.tv_name));
        // Tags stored as "踏实,好学" with an ASCII comma must show with a full-width comma.
        assertEquals("踏实，好学", rowText(list, 0, R.id.tv_label));

        Jobs.tap(home, R.id.tv_follow);
        // The fans screen's intent was already taken by next, so the next queued start is the
        // follow list.
        StudentVermicelliActivity follows = next(home, StudentVermicelliActivity.class);
        ListView list2 = follows.findViewById(R.id.listview);
        Jobs.waitFor("the followed students", () -> list2.getAdapter() != null && list2.getAdapter().getCount() == 1);
        assertEquals("赵同学", rowText(list2, 0, R.id.tv_name));
        list2.performItemClick(null, 0, 0);
        // Tapping a followed student starts a screen whose uid extra is that student's username.
        assertEquals("13800000003", shadowOf(follows).getNextStartedActivity().getStringExtra("uid"));
    }

    @Test
    public void noFansShowsTheEmptyImage() {
        // Built directly with type "fans", and reset leaves no tutorfollow rows, so the list is
        // empty.
        StudentVermicelliActivity fans = Robolectric.buildActivity(StudentVermicelliActivity.class,
                new Intent().putExtra("type", "fans")).setup().get();
        View empty = fans.findViewById(R.id.noDataImage);
        Jobs.waitFor("the empty image", () -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void viewStudentResumeFollowAndCall() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so the call button below can reach ACTION_CALL.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        put("tutorfollow", row("username", STUDENT, "tutor", tutorId));
        StudentVermicelliActivity fans = Robolectric.buildActivity(StudentVermicelliActivity.class,
                new Intent().putExtra("type", "fans")).setup().get();
        ListView list = fans.findViewById(R.id.listview);
        Jobs.waitFor("the fans", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        ActivityController<StudentResumeActivity> resume = Robolectric.buildActivity(StudentResumeActivity.class,
                shadowOf(fans).getNextStartedActivity()).setup();
        StudentResumeActivity screen = resume.get();
        android.webkit.WebView page = screen.findViewById(R.id.webview);
        // The loaded URL is the resume string resource followed by the student's username, then
        // "&userid=" and the tutor's username.
        assertEquals(app.getString(R.string.resume) + STUDENT + "&userid=" + TUTOR, shadowOf(page).getLastLoadedUrl());
        // Starts as 关注 because no studentfollow row exists yet.
        Jobs.waitFor("the follow state", () -> Jobs.text(screen, R.id.tv_collection).equals("关注"));

        // Each tap toggles: the first stores a studentfollow row for STUDENT, the second removes
        // it.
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
        // The call also stores a contact row with the student as objid and the tutor as username.
        assertEquals(STUDENT, rows("contact").get(0).get("objid"));
        assertEquals(TUTOR, rows("contact").get(0).get("username"));

        // Closing the screen while a page loads closes the page's loading dialog with it.
        shadowOf(page).getWebViewClient().onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        // onPageStarted was called by hand just above, so the newest dialog is the page's loading
        // dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Moves the screen through pause, stop and destroy in lifecycle order.
        resume.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }

    @Test
    public void tutorSettings() {
        // Granted before the settings screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the stored androidversion at "1", tapping rl_version must report that the app is up
        // to date.
        put("appversion", row("androidversion", "1", "versionUrl", "https://download.example/qts.apk", "description", "修复问题"));
        TeacherMainActivity home = home();
        Jobs.tap(home, R.id.iv_setting);
        TutorSettingActivity settings = next(home, TutorSettingActivity.class);

        Jobs.tap(settings, R.id.rl_version);
        Jobs.waitForToast("当前是最新版本");
        assertEquals("我的积分", Jobs.text(settings, R.id.createCommunityText));
        Jobs.tap(settings, R.id.createCommunityLayout);
        // The points row opens S_MyPointsActivity.
        assertEquals(S_MyPointsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        Jobs.tap(settings, R.id.signOutText);
        // Signing out must start IdentitySelectionActivity, finish settings, and leave userName
        // empty in basicPreferences.
        assertEquals(IdentitySelectionActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertEquals("", QtsApplication.basicPreferences.getString("userName", ""));
    }
}
