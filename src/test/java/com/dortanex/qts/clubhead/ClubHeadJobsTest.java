/*
 * Walks a club head through their jobs on the student screens under Robolectric, then checks the
 * rows each tap wrote to the tables that StandInServerRule serves. Every test starts from a reset
 * store that holds one student user, saves that user's session as the login screens do, and clears
 * the tap memory kept by Screens. Tests reach a screen through Screens helpers (fromMyClubs,
 * fromMineGrid, next), type and tap with Jobs, and pass picker results back by hand through the
 * activity's shadow. They poll with Jobs.waitFor because the backend answers on OkHttp's threads.
 * The only per-test state is clubId, which myClub fills for the tests that start from an existing
 * club.
 */
package com.dortanex.qts.clubhead;

import static com.dortanex.qts.StandInServerRule.put;
import static com.dortanex.qts.StandInServerRule.row;
import static com.dortanex.qts.StandInServerRule.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dortanex.qts.mine.Screens.forgetLastTap;
import static com.dortanex.qts.mine.Screens.fromMineGrid;
import static com.dortanex.qts.mine.Screens.fromMyClubs;
import static com.dortanex.qts.mine.Screens.next;
import static com.dortanex.qts.mine.Screens.open;
import static com.dortanex.qts.mine.Screens.pickedPicture;
import static com.dortanex.qts.mine.Screens.pictureFile;
import static com.dortanex.qts.mine.Screens.rowView;
import static com.dortanex.qts.mine.Screens.waitForRows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dortanex.qts.Jobs;
import com.dortanex.qts.R;
import com.dortanex.qts.StandInServerRule;
import com.dortanex.qts.mine.Screens;
import com.dortanex.qts.student.activity.AttendantsListActivity;
import com.dortanex.qts.student.activity.S_ApplyCollegeActivity;
import com.dortanex.qts.student.activity.S_AuditMemberJoiningActivity;
import com.dortanex.qts.student.activity.S_ClubEventsActivity;
import com.dortanex.qts.student.activity.S_CreateCommunityActivity;
import com.dortanex.qts.student.activity.S_CreatedSocietiesActivity;
import com.dortanex.qts.student.activity.S_InitiatingActivitiesActivity;
import com.dortanex.qts.student.activity.S_MyActivityRecordActivity;
import com.dortanex.qts.student.activity.S_MyClubMemberList;
import com.dortanex.qts.student.activity.S_QueryAndUpdateActivitiesActivity;
import com.dortanex.qts.student.activity.S_SchoolChoiceActivity;
import com.dortanex.qts.student.activity.S_UpdateCommunityActivity;
import com.luck.picture.lib.config.PictureConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A club head's jobs, from the student main screen's "我的" tab. */
@RunWith(RobolectricTestRunner.class)
public class ClubHeadJobsTest {
    /**
     * One server rule serves the whole class; setUp resets its rows before each test, so a test
     * sees only the rows it puts itself.
     */
    @ClassRule public static final StandInServerRule SERVER = new StandInServerRule();
    @Rule public final TestRule settled = Jobs.settled();
    /**
     * User name of the signed-in club head, and the owner name on every row this head owns.
     */
    private static final String ME = "13800000001";
    /**
     * Id that the store gave the club row in myClub; it stays null in tests that never call
     * myClub.
     */
    private String clubId;

    @Before
    public void setUp() {
        // Reset comes first, so the user row put next is the only "user" row and each table's
        // get(0) refers to this test's own data.
        StandInServerRule.reset();
        // The head's user row; its truename is the name passed to fromMyClubs and fromMineGrid in
        // the tests below.
        put("user", row("username", ME, "groupid", "1", "truename", "张社长", "renameauth", "yes"));
        // With userType "student" the app opens the student screens, where the club head's entries
        // live.
        Jobs.signIn(ME, "student");
        // This is also called inside a test before a second tap on the same post button, as the
        // upload tests do.
        forgetLastTap();
    }

    /** My club (I head it) with me as its first member. */
    private void myClub() {
        // put returns the stored row, and its "id" becomes clubId, which links the member,
        // activity and signup rows below to this club.
        clubId = put("club", row("username", ME, "association", "摄影社", "school", "湖南大学", "asstype", "1",
                "asssize", "50-100人", "introduce", "拍照", "icon", "upload/logo.jpg")).get("id");
        // The head counts as a member with state "in", so the member list in
        // removeMemberAndHandOverHeadship waits for 3 rows: the head plus the two extra members.
        put("member", row("associd", clubId, "username", ME, "state", "in"));
        // A clubhead row with renameauth "yes" gives the head an approved qualification, which the
        // club screens start from.
        put("clubhead", row("username", ME, "renameauth", "yes"));
    }

    /**
     * No clubhead row exists here, so the application starts from nothing and creates that row
     * itself.
     */
    @Test
    public void applyForClubQualification() {
        S_ApplyCollegeActivity screen = open(S_ApplyCollegeActivity.class, fromMyClubs("张社长", S_ApplyCollegeActivity.class));
        Jobs.tap(screen, R.id.postLayout);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // The picker is asked for at most 3 pictures.
        assertEquals(3, picker.intent.getIntExtra("limit", 0));
        ArrayList<String> photos = new ArrayList<>(Collections.singletonList(pictureFile().getPath()));
        // Answers as the picker would: the "photos" extra carries a list with one picture path.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
        // The upload and the save run on OkHttp threads, so the test polls until the screen
        // finishes after saving.
        Jobs.waitFor("the screen to close", screen::isFinishing);
        // get(0) is the only clubhead row, the one this application created.
        Map<String, String> qualification = rows("clubhead").get(0);
        // "yn" is the state the application leaves; reopening the screen at 285 shows it as the
        // waiting message.
        assertEquals("yn", qualification.get("renameauth"));
        assertTrue(qualification.get("assocphoto").startsWith("upload/"));

        // A fresh instance opened with an empty Intent has to read the pending state back from the
        // backend.
        S_ApplyCollegeActivity again = open(S_ApplyCollegeActivity.class, new Intent());
        Jobs.waitFor("the state", () -> "审核中，请耐心等待".equals(Jobs.text(again, R.id.tv_resume)));
        // While the review is pending the photo area is hidden, so a second application can't be
        // sent.
        assertEquals(View.GONE, again.findViewById(R.id.postLayout).getVisibility());
    }

    @Test
    public void createClub() throws Exception {
        // An approved qualification comes first; the create screen is opened with it in place.
        put("clubhead", row("username", ME, "renameauth", "yes"));
        S_CreateCommunityActivity screen = open(S_CreateCommunityActivity.class, fromMyClubs("张社长", S_CreateCommunityActivity.class));
        Jobs.type(screen, R.id.nameEdit, "围棋社");
        Jobs.tap(screen, R.id.schoolEdit);
        // The school picker is started for a result but not run by Robolectric, so the test opens
        // it itself and passes its result back at 301.
        Intent schoolPicker = shadowOf(screen).getNextStartedActivityForResult().intent;
        S_SchoolChoiceActivity schools = open(S_SchoolChoiceActivity.class, schoolPicker);
        Jobs.type(schools, R.id.et_search, "湖南大学");
        Jobs.tap(schools, R.id.tv_confirm);
        // Confirming finishes the picker with the typed school as its result.
        assertTrue(schools.isFinishing());
        shadowOf(screen).receiveResult(schoolPicker, shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());
        assertEquals("湖南大学", Jobs.text(screen, R.id.schoolEdit));

        Jobs.tap(screen, R.id.clubTypeEdit);
        // The type list is searched for in the dialog's view tree, while the scale dialog at 312
        // is read through getListView.
        AlertDialog typeDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView types = findList(typeDialog.getWindow().getDecorView());
        // The assoctype rows; the dialog's adapter fills from the backend, so the test waits until
        // it has one entry per row.
        java.util.List<Map<String, String>> menu = rows("assoctype");
        Jobs.waitFor("the club types", () -> types.getAdapter() != null && types.getAdapter().getCount() == menu.size());
        // Picks entry 1; its typename must show in the form, and its assoctype must be saved as
        // the club's asstype at 329.
        types.performItemClick(rowView(types, 1), 1, 1);
        assertEquals(menu.get(1).get("typename"), Jobs.text(screen, R.id.clubTypeEdit));
        Jobs.tap(screen, R.id.clubScaleEdit);
        ListView scales = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Scale entry 1 is expected to be stored as "50-100人" at 330.
        scales.performItemClick(rowView(scales, 1), 1, 1);
        Jobs.type(screen, R.id.summaryEdit, "每周对弈");

        Screens.waitPastPickerGuard();
        Jobs.tap(screen, R.id.logoImage);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, pickedPicture());
        // The screen keeps the logo's upload result in this private field, which is null until the
        // upload answers; the post is tapped only after that.
        Field uploaded = S_CreateCommunityActivity.class.getDeclaredField("coldimagePathimg");
        uploaded.setAccessible(true);
        Jobs.waitFor("the logo upload", () -> field(uploaded, screen) != null);

        Jobs.tap(screen, R.id.postText);
        Jobs.waitFor("the screen to close", screen::isFinishing);
        Map<String, String> club = rows("club").get(0);
        assertEquals("围棋社", club.get("association"));
        assertEquals("湖南大学", club.get("school"));
        assertEquals(menu.get(1).get("assoctype"), club.get("asstype"));
        assertEquals("50-100人", club.get("asssize"));
        // The icon comes from the logo upload, so it holds that upload's path and not a picker
        // path.
        assertTrue(club.get("icon"), club.get("icon").contains("headicon"));
    }

    /**
     * Reads a reflected field and turns IllegalAccessException into an AssertionError, so the read
     * can sit inside the BooleanSupplier lambdas, which can't throw checked exceptions.
     */
    private static Object field(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first search that counts the root itself; it returns the first ListView found in child
     * order, or null when the tree holds none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findList(g.getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    @Test
    public void editClubProfile() {
        myClub();
        S_CreatedSocietiesActivity mine = open(S_CreatedSocietiesActivity.class, fromMyClubs("张社长", S_CreatedSocietiesActivity.class));
        // The My Clubs entry passes the club's id to this screen as "createid".
        assertEquals(clubId, mine.getIntent().getStringExtra("createid"));
        Jobs.tap(mine, R.id.modifyingClubData);
        S_UpdateCommunityActivity screen = next(mine, S_UpdateCommunityActivity.class);
        // The form loads from the backend, so the other fields are read only once the name has
        // arrived.
        Jobs.waitFor("the form", () -> "摄影社".equals(Jobs.text(screen, R.id.nameEdit)));
        assertEquals("湖南大学", Jobs.text(screen, R.id.schoolEdit));
        assertEquals("拍照", Jobs.text(screen, R.id.summaryEdit));
        Jobs.type(screen, R.id.summaryEdit, "拍照与后期");
        Jobs.tap(screen, R.id.postText);
        Jobs.waitFor("the screen to close", screen::isFinishing);
        assertEquals("拍照与后期", rows("club").get(0).get("introduce"));
        // No new logo was picked, so the stored icon is sent back unchanged.
        assertEquals("upload/logo.jpg", rows("club").get(0).get("icon"));
    }

    /**
     * Posting before the picture uploads finish is refused; once both upload fields are set, a
     * second tap posts.
     */
    @Test
    public void editedClubPicturesAreSentOnceUploaded() throws Exception {
        myClub();
        S_CreatedSocietiesActivity mine = open(S_CreatedSocietiesActivity.class, fromMyClubs("张社长", S_CreatedSocietiesActivity.class));
        Jobs.tap(mine, R.id.modifyingClubData);
        S_UpdateCommunityActivity screen = next(mine, S_UpdateCommunityActivity.class);
        Jobs.waitFor("the form", () -> "摄影社".equals(Jobs.text(screen, R.id.nameEdit)));
        // Delivered straight through onActivityResult: no picker was started, so there is no
        // request to answer.
        screen.onActivityResult(18, Activity.RESULT_OK, pickedPicture()); // the logo picker (HEADPORTRAIT)
        screen.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, pickedPicture());
        Jobs.tap(screen, R.id.postText);
        // The refusal toast shows and the screen stays open, because neither upload has answered
        // yet.
        Jobs.waitForToast("图片未上传完成");
        Field logo = S_UpdateCommunityActivity.class.getDeclaredField("coldimagePathimg");
        Field photos = S_UpdateCommunityActivity.class.getDeclaredField("resultpic");
        logo.setAccessible(true);
        photos.setAccessible(true);
        // The logo's result goes to coldimagePathimg and the photos' result to resultpic; both
        // have to be set before the post.
        Jobs.waitFor("the uploads", () -> field(logo, screen) != null && field(photos, screen) != null);
        forgetLastTap();
        Jobs.tap(screen, R.id.postText);
        Jobs.waitFor("the screen to close", screen::isFinishing);
        Map<String, String> club = rows("club").get(0);
        // Both the icon and the photos carry the uploaded files' paths.
        assertTrue(club.get("icon"), club.get("icon").contains("picgall-zrscm"));
        assertTrue(club.get("assocphoto"), club.get("assocphoto").contains("picgall-zrscm"));
    }

    @Test
    public void removeMemberAndHandOverHeadship() {
        myClub();
        put("user", row("username", "13800000002", "groupid", "1", "truename", "李四"));
        put("user", row("username", "13800000003", "groupid", "1", "truename", "王五"));
        put("member", row("associd", clubId, "username", "13800000002", "state", "in"));
        put("member", row("associd", clubId, "username", "13800000003", "state", "in"));
        S_CreatedSocietiesActivity mine = open(S_CreatedSocietiesActivity.class, fromMyClubs("张社长", S_CreatedSocietiesActivity.class));
        Jobs.tap(mine, R.id.clubMembers);
        S_MyClubMemberList screen = next(mine, S_MyClubMemberList.class);
        // Three rows: the head and the two members put above.
        ListView list = waitForRows(screen, R.id.lv_main, 3);
        View liSi = rowFor(list, "李四");
        // Refuse on a member's row removes that member, and the list drops to 2 rows.
        liSi.findViewById(R.id.tv_refuse).performClick();
        Jobs.waitForToast("已移除");
        assertEquals(2, list.getAdapter().getCount());
        // Accept on the remaining member's row hands the headship over, and the club row's
        // username becomes that member's.
        rowFor(list, "王五").findViewById(R.id.tv_accept).performClick();
        Jobs.waitForToast("社长已转让");
        assertEquals("13800000003", rows("club").get(0).get("username"));
        // Two member rows remain: the head's and the new head's; the removed member's row is gone
        // from the store.
        assertEquals(2, rows("member").size());
    }

    /**
     * Scans rows by index through rowView and returns the first whose tv_name contains the text;
     * it fails when no row matches. The match uses contains because the name line can hold more,
     * such as the masked phone checked at 435.
     */
    private static View rowFor(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = rowView(list, i);
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().contains(text)) return row;
        }
        throw new AssertionError("no row with " + text);
    }

    @Test
    public void reviewJoinRequests() {
        myClub();
        put("user", row("username", "13800000002", "groupid", "1", "truename", "李四"));
        put("user", row("username", "13800000003", "groupid", "1", "truename", "王五"));
        put("member", row("associd", clubId, "username", "13800000002", "state", "apply"));
        put("member", row("associd", clubId, "username", "13800000003", "state", "apply"));
        S_CreatedSocietiesActivity mine = open(S_CreatedSocietiesActivity.class, fromMyClubs("张社长", S_CreatedSocietiesActivity.class));
        Jobs.tap(mine, R.id.examineNewMembers);
        S_AuditMemberJoiningActivity screen = next(mine, S_AuditMemberJoiningActivity.class);
        ListView list = waitForRows(screen, R.id.lv_main, 2);
        // The name line shows the applicant's phone masked in the middle, besides the name.
        assertTrue(((TextView) rowFor(list, "李四").findViewById(R.id.tv_name)).getText().toString().contains("138****0002"));
        rowFor(list, "李四").findViewById(R.id.tv_accept).performClick();
        Jobs.waitForToast("已同意");
        // An accepted request leaves the list: 2 rows become 1.
        assertEquals(1, list.getAdapter().getCount());
        rowFor(list, "王五").findViewById(R.id.tv_refuse).performClick();
        Jobs.waitForToast("已拒绝");
        assertEquals(0, list.getAdapter().getCount());
        // Member rows in insertion order: 0 is the head, 1 the accepted applicant ("in"), 2 the
        // refused one ("rf").
        assertEquals("in", rows("member").get(1).get("state"));
        assertEquals("rf", rows("member").get(2).get("state"));
    }

    @Test
    public void listClubEventsAndStartOne() throws Exception {
        myClub();
        // One existing event, so the events list waits for exactly 1 row.
        put("activity", row("username", ME, "associd", clubId, "title", "夜景拍摄", "time", "2024-05-01", "place", "橘子洲"));
        S_CreatedSocietiesActivity mine = open(S_CreatedSocietiesActivity.class, fromMyClubs("张社长", S_CreatedSocietiesActivity.class));
        Jobs.tap(mine, R.id.initiatingActivities);
        S_ClubEventsActivity events = next(mine, S_ClubEventsActivity.class);
        ListView list = waitForRows(events, R.id.listView, 1);
        assertEquals("夜景拍摄", ((TextView) rowView(list, 0).findViewById(R.id.title)).getText().toString());
        assertEquals("摄影社", ((TextView) rowView(list, 0).findViewById(R.id.clubName)).getText().toString());

        Jobs.tap(events, R.id.issueImage);
        S_InitiatingActivitiesActivity screen = next(events, S_InitiatingActivitiesActivity.class);
        Jobs.type(screen, R.id.et_title, "人像外拍");
        Jobs.type(screen, R.id.et_city, "长沙");
        Jobs.tap(screen, R.id.et_adress);
        // The address tap starts the school picker; the test doesn't run it and types the address
        // directly.
        assertEquals(S_SchoolChoiceActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        Jobs.type(screen, R.id.et_adress, "湖南大学");
        Jobs.tap(screen, R.id.actionNumber);
        ListView numbers = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Count option 0; the saved cnum is expected to be "50" at 484.
        numbers.performItemClick(rowView(numbers, 0), 0, 0);
        Jobs.type(screen, R.id.actionSuggest, "校园人像");
        Jobs.type(screen, R.id.actionTime, "2024-06-01");
        Jobs.type(screen, R.id.stopTime, "2024-06-02");
        // The event picture is delivered straight through onActivityResult.
        screen.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, pickedPicture());
        Jobs.tap(screen, R.id.postText);
        // As in the club edit, posting before the upload answers is refused first.
        Jobs.waitForToast("图片未上传完成");
        Field uploaded = S_InitiatingActivitiesActivity.class.getDeclaredField("resultpic");
        uploaded.setAccessible(true);
        Jobs.waitFor("the picture upload", () -> field(uploaded, screen) != null);
        forgetLastTap();
        Jobs.tap(screen, R.id.postText);
        Jobs.waitFor("the screen to close", screen::isFinishing);
        // get(1) is the new event; row 0 is the one put at 449.
        Map<String, String> act = rows("activity").get(1);
        assertEquals("人像外拍", act.get("title"));
        assertTrue(act.get("actphoto"), act.get("actphoto").contains("picgall-zrscm"));
        assertEquals(clubId, act.get("associd"));
        assertEquals("50", act.get("cnum"));
    }

    @Test
    public void editActivity() {
        myClub();
        put("activity", row("username", ME, "associd", clubId, "title", "夜景拍摄", "city", "长沙", "place", "橘子洲",
                "time", "2024-05-01", "stoptime", "2024-05-02", "cnum", "100", "introduce", "三脚架"));
        S_CreatedSocietiesActivity mine = open(S_CreatedSocietiesActivity.class, fromMyClubs("张社长", S_CreatedSocietiesActivity.class));
        Jobs.tap(mine, R.id.initiatingActivities);
        S_ClubEventsActivity events = next(mine, S_ClubEventsActivity.class);
        ListView list = waitForRows(events, R.id.listView, 1);
        // Tapping the event's row opens its edit screen.
        list.performItemClick(rowView(list, 0), 0, 0);
        S_QueryAndUpdateActivitiesActivity screen = next(events, S_QueryAndUpdateActivitiesActivity.class);
        Jobs.waitFor("the form", () -> "夜景拍摄".equals(Jobs.text(screen, R.id.et_title)));
        assertEquals("橘子洲", Jobs.text(screen, R.id.et_adress));
        assertEquals("100", Jobs.text(screen, R.id.actionNumber));
        Jobs.type(screen, R.id.et_title, "夜景与星轨");
        Jobs.tap(screen, R.id.postText);
        Jobs.waitFor("the screen to close", screen::isFinishing);
        assertEquals("夜景与星轨", rows("activity").get(0).get("title"));
        // Only the title was edited; introduce keeps its stored value.
        assertEquals("三脚架", rows("activity").get(0).get("introduce"));
    }

    @Test
    public void seeWhoSignedUpForMyActivity() {
        myClub();
        // An event that gives credit (addcredit "yes", 5 points), owned by the head, so it appears
        // among the head's own activities.
        String actId = put("activity", row("username", ME, "associd", clubId, "title", "夜景拍摄", "addcredit", "yes",
                "agr_integral", "5")).get("id");
        put("user", row("username", "13800000002", "groupid", "1", "truename", "李四"));
        // One pending signup of type "act" for this event.
        put("signup", row("type", "act", "objid", actId, "username", "13800000002", "state", "apply"));
        S_MyActivityRecordActivity record = open(S_MyActivityRecordActivity.class,
                fromMineGrid("张社长", 4, S_MyActivityRecordActivity.class));
        ListView created = waitForRows(record, R.id.listView, 1);
        View row = rowView(created, 0);
        // The attendants button shows on the row of an event the head created.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_staffList).getVisibility());
        row.findViewById(R.id.tv_staffList).performClick();
        AttendantsListActivity screen = next(record, AttendantsListActivity.class);
        ListView attendants = waitForRows(screen, R.id.listView, 1);
        View attendant = rowView(attendants, 0);
        assertEquals("李四", ((TextView) attendant.findViewById(R.id.tv_name)).getText().toString());
        TextView manage = attendant.findViewById(R.id.tv_admini);
        assertEquals("管理", manage.getText().toString());
        // The manage button opens a dialog, and its positive button approves the signup: the label
        // turns to the approved text and the row's state to "agr".
        manage.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Jobs.waitForToast("已同意");
        assertEquals("已同意", manage.getText().toString());
        assertEquals("agr", rows("signup").get(0).get("state"));
    }
}
