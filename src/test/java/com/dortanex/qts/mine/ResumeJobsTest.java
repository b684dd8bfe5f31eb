/*
 * Exercises the student's resume editor and the real-name authentication screen under Robolectric.
 * setUp seeds one student, signs in and opens the resume through a kept controller, then waits
 * until the resume shows the student's name. Each test opens an edit screen from the resume, fills
 * and saves a form, and waits for that screen to finish. It then checks the single user row or the
 * experience, edu and foreignedu tables. Returning to the resume goes through backOnResume, which
 * cycles the kept controller so the resume reads the saved data again. Refused input is checked by
 * its toast and, where it matters, by the stored row staying unchanged.
 */
package com.dortanex.qts.mine;

import static com.dortanex.qts.StandInServerRule.put;
import static com.dortanex.qts.StandInServerRule.row;
import static com.dortanex.qts.StandInServerRule.rows;
import static com.dortanex.qts.mine.Screens.next;
import static com.dortanex.qts.mine.Screens.open;
import static com.dortanex.qts.mine.Screens.pickedPicture;
import static com.dortanex.qts.mine.Screens.rowView;
import static com.dortanex.qts.mine.Screens.writePicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dortanex.qts.Jobs;
import com.dortanex.qts.R;
import com.dortanex.qts.StandInServerRule;
import com.dortanex.qts.student.activity.S_AddInternshipExperienceActivity;
import com.dortanex.qts.student.activity.S_BasicDataActivity;
import com.dortanex.qts.student.activity.S_CampusPracticeExperienceActivity;
import com.dortanex.qts.student.activity.S_EducationalExperienceActivity;
import com.dortanex.qts.student.activity.S_ForeignEduExperienceActivity;
import com.dortanex.qts.student.activity.S_PersonalTagsActivity;
import com.dortanex.qts.student.activity.S_RealNameAuthenticationActivity;
import com.dortanex.qts.student.activity.S_ResumeActivity;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The student's resume and real-name authentication. */
@RunWith(RobolectricTestRunner.class)
public class ResumeJobsTest {
    @ClassRule public static final StandInServerRule SERVER = new StandInServerRule();
    @Rule public final TestRule settled = Jobs.settled();
    private static final String ME = "13800000001";
    /**
     * Holds the picture files of the authentication test; JUnit deletes the folder after each
     * test.
     */
    @Rule public final TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Kept across the test so that backOnResume cycles the same resume screen the edit screens
     * were started from.
     */
    private ActivityController<S_ResumeActivity> resume;

    @Before
    public void setUp() {
        StandInServerRule.reset();
        put("user", row("username", ME, "groupid", "1", "truename", "张三", "school", "湖南大学", "usersex", "男"));
        Jobs.signIn(ME, "student");
        resume = Robolectric.buildActivity(S_ResumeActivity.class,
                Screens.fromMine("张三", R.id.resumeLayout, S_ResumeActivity.class)).setup();
        // Waiting for the name makes sure the resume's first load has arrived before any test taps
        // or types on it.
        Jobs.waitFor("the resume", () -> "张三".equals(Jobs.text(resume.get(), R.id.tv_name)));
    }

    private Map<String, String> me() {
        // The only user row, read again on each call so it reflects the latest save.
        return rows("user").get(0);
    }

    /** Back on the resume after an edit screen closed: it reads the resume again. */
    private void backOnResume() {
        resume.pause().resume();
        // Jobs.idle runs after the resume so the reload started by resume() can be processed
        // before the caller checks the screen.
        Jobs.idle();
    }

    @Test
    public void basicDataChecksPhoneAndEmailThenSaves() {
        // jobstatus is set outside the form before the form opens, so the test can check that
        // saving keeps it.
        put("user", row("id", me().get("id"), "jobstatus", "创业"));
        Jobs.tap(resume.get(), R.id.basicDataLayout);
        S_BasicDataActivity screen = next(resume.get(), S_BasicDataActivity.class);
        Jobs.waitFor("the form", () -> "张三".equals(Jobs.text(screen, R.id.realNameEdit)));
        Jobs.tap(screen, R.id.sexEdit);
        // Item 1 of the sex dialog is 女; the row still holds 男 until a save succeeds.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("女", Jobs.text(screen, R.id.sexEdit));
        Jobs.tap(screen, R.id.et_expectedPost);
        // The trade list appears in the dialog only after loading, so the test waits for its
        // right-hand list before picking row 0. The chosen post is not fixed; it must only be
        // non-empty and end up stored as expect_post.
        Jobs.waitFor("the trades", () -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listViewRight) != null);
        ListView trades = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listViewRight);
        trades.performItemClick(rowView(trades, 0), 0, 0);
        String post = Jobs.text(screen, R.id.et_expectedPost);
        assertFalse(post.isEmpty());
        Jobs.type(screen, R.id.et_organization, "湖南长沙");
        Jobs.type(screen, R.id.et_politicalOutlook, "共青团员");
        Jobs.type(screen, R.id.educationStateEdit, "已毕业");
        Jobs.type(screen, R.id.ageEdit, "22");
        Jobs.type(screen, R.id.heightEdit, "165");
        Jobs.type(screen, R.id.et_workDemand, "实习,全职");
        Jobs.type(screen, R.id.cityEdit, "长沙");
        Jobs.type(screen, R.id.et_expectedPlace, "深圳");
        // A five-digit phone is refused first, then a valid phone with an email lacking a domain;
        // each save must stop at its own toast.
        Jobs.type(screen, R.id.contactNumberEdit, "12345");
        Jobs.type(screen, R.id.emailEdit, "zhangsan@example.com");
        Jobs.tap(screen, R.id.saveText);
        Jobs.waitForToast("联系电话错误");
        Jobs.type(screen, R.id.contactNumberEdit, "13800000001");
        Jobs.type(screen, R.id.emailEdit, "zhangsan@");
        Jobs.tap(screen, R.id.saveText);
        Jobs.waitForToast("邮箱格式错误");
        // After two refused saves the stored sex is still 男, so neither attempt wrote anything.
        assertEquals("男", me().get("usersex"));

        Jobs.type(screen, R.id.emailEdit, "zhangsan@example.com");
        Jobs.tap(screen, R.id.saveText);
        Jobs.waitFor("the screen to close", screen::isFinishing);
        Map<String, String> saved = me();
        assertEquals("女", saved.get("usersex"));
        assertEquals("13800000001", saved.get("phone"));
        assertEquals("zhangsan@example.com", saved.get("useremail"));
        assertEquals(post, saved.get("expect_post"));
        // jobstatus survives the save unchanged although the form never set it.
        assertEquals("创业", saved.get("jobstatus"));
        backOnResume();
        // The summary line begins with sex and age separated by two spaces, for example 女  22.
        Jobs.waitFor("the summary", () -> Jobs.text(resume.get(), R.id.tv_info).startsWith("女  22"));
    }

    @Test
    public void personalTags() {
        Jobs.tap(resume.get(), R.id.tagsLayout);
        S_PersonalTagsActivity screen = next(resume.get(), S_PersonalTagsActivity.class);
        // Saving with no tag selected is refused.
        Jobs.tap(screen, R.id.saveText);
        Jobs.waitForToast("无选中");
        GridView character = screen.findViewById(R.id.characterGird);
        // Clicks go through views taken from the adapters: character item 0 and skill item 1,
        // stored as a comma-joined list in that order.
        character.performItemClick(character.getAdapter().getView(0, null, character), 0, 0);
        GridView skills = screen.findViewById(R.id.skillGird);
        skills.performItemClick(skills.getAdapter().getView(1, null, skills), 1, 1);
        Jobs.tap(screen, R.id.saveText);
        Jobs.waitFor("the screen to close", screen::isFinishing);
        assertEquals("吃苦耐劳,手绘", me().get("personal_tags"));
        backOnResume();
        Jobs.waitFor("the tags", () -> "吃苦耐劳,手绘".equals(Jobs.text(resume.get(), R.id.tv_tags)));

        // Opened again, the saved tags start out selected, so adding one keeps them.
        Jobs.tap(resume.get(), R.id.tagsLayout);
        S_PersonalTagsActivity again = next(resume.get(), S_PersonalTagsActivity.class);
        GridView moreSkills = again.findViewById(R.id.skillGird);
        // Skill item 6 is added to the two kept tags, giving three comma-joined names.
        moreSkills.performItemClick(moreSkills.getAdapter().getView(6, null, moreSkills), 6, 6);
        Jobs.tap(again, R.id.saveText);
        Jobs.waitFor("the screen to close", again::isFinishing);
        assertEquals("吃苦耐劳,手绘,英语", me().get("personal_tags"));
    }

    @Test
    public void educationAtHomeAndAbroad() {
        Jobs.tap(resume.get(), R.id.educationLayout);
        S_EducationalExperienceActivity edu = next(resume.get(), S_EducationalExperienceActivity.class);
        Jobs.type(edu, R.id.universityNameEdit, "湖南大学");
        Jobs.tap(edu, R.id.educationEdit);
        ListView degrees = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Row 1 of the degree dialog is 本科.
        degrees.performItemClick(rowView(degrees, 1), 1, 1);
        assertEquals("本科", Jobs.text(edu, R.id.educationEdit));
        Jobs.type(edu, R.id.majorEdit, "软件工程");
        Jobs.type(edu, R.id.entranceTimeEdit, "2020");
        Jobs.type(edu, R.id.highSchoolNameEdit, "长沙一中");
        Jobs.type(edu, R.id.locationEdit, "长沙");
        Jobs.tap(edu, R.id.saveText);
        // With a high school named but no high-school entrance time, saving is refused. Once that
        // time is given, two edu rows are stored, matching the two schools filled in.
        Jobs.waitForToast("高中入学时间为空");
        Jobs.type(edu, R.id.entranceTime2Edit, "2017");
        Jobs.tap(edu, R.id.saveText);
        Jobs.waitFor("the screen to close", edu::isFinishing);
        assertEquals(2, rows("edu").size());

        Jobs.tap(resume.get(), R.id.foreignEduLayout);
        S_ForeignEduExperienceActivity abroad = next(resume.get(), S_ForeignEduExperienceActivity.class);
        Jobs.type(abroad, R.id.et_schoolName, "新加坡国立大学");
        Jobs.type(abroad, R.id.et_country, "新加坡");
        Jobs.type(abroad, R.id.et_degree, "硕士");
        Jobs.type(abroad, R.id.et_major, "计算机");
        Jobs.type(abroad, R.id.timeEdit, "2024-08-01");
        Jobs.tap(abroad, R.id.saveText);
        Jobs.waitFor("the screen to close", abroad::isFinishing);
        // The foreign school is stored in column school_1; opening the screen again with an empty
        // intent must load it back into the form.
        assertEquals("新加坡国立大学", rows("foreignedu").get(0).get("school_1"));
        S_ForeignEduExperienceActivity again = open(S_ForeignEduExperienceActivity.class, new Intent());
        Jobs.waitFor("the saved school", () -> "新加坡国立大学".equals(Jobs.text(again, R.id.et_schoolName)));

        backOnResume();
        // The resume's education text joins school, degree and major with two spaces.
        Jobs.waitFor("the education", () -> Jobs.text(resume.get(), R.id.tv_education).contains("湖南大学  本科  软件工程"));
    }

    @Test
    public void addEditAndDeleteExperience() {
        // Internship and campus entries share the experience table, told apart by type: sxjl for
        // the internship saved first, xyjl for the campus entry saved second.
        Jobs.tap(resume.get(), R.id.tv_addInternship);
        S_AddInternshipExperienceActivity internship = next(resume.get(), S_AddInternshipExperienceActivity.class);
        Jobs.type(internship, R.id.campanyNameEdit, "星辰科技");
        Jobs.type(internship, R.id.prizeEdit, "测试实习生");
        Jobs.type(internship, R.id.startTimeEdit, "2023-07");
        Jobs.type(internship, R.id.endTimeEdit, "2023-09");
        Jobs.type(internship, R.id.describeEdit, "接口测试");
        Jobs.tap(internship, R.id.saveText);
        Jobs.waitFor("the screen to close", internship::isFinishing);

        Jobs.tap(resume.get(), R.id.tv_addCampus);
        S_CampusPracticeExperienceActivity campus = next(resume.get(), S_CampusPracticeExperienceActivity.class);
        // The add-campus link opens the experience screen titled for campus entries.
        assertEquals("校园经历", Jobs.text(campus, R.id.actionTitle));
        Jobs.type(campus, R.id.activityNameEdit, "学生会");
        Jobs.type(campus, R.id.prizeEdit, "干事");
        Jobs.type(campus, R.id.describeEdit, "组织迎新");
        Jobs.tap(campus, R.id.saveText);
        Jobs.waitFor("the screen to close", campus::isFinishing);
        assertEquals("sxjl", rows("experience").get(0).get("type"));
        assertEquals("xyjl", rows("experience").get(1).get("type"));

        backOnResume();
        LinearLayout campusRows = resume.get().findViewById(R.id.ll_campus);
        // Each list holds one child per saved entry; both lists are waited for because the reload
        // answers after resume().
        Jobs.waitFor("the experience rows", () -> campusRows.getChildCount() == 1
                && ((LinearLayout) resume.get().findViewById(R.id.ll_internship)).getChildCount() == 1);
        // The row's edit control opens the same screen, filled with that record.
        campusRows.getChildAt(0).findViewById(R.id.editLayout).performClick();
        S_CampusPracticeExperienceActivity edit = next(resume.get(), S_CampusPracticeExperienceActivity.class);
        assertEquals("学生会", Jobs.text(edit, R.id.activityNameEdit));
        Jobs.type(edit, R.id.prizeEdit, "部长");
        Jobs.tap(edit, R.id.saveText);
        Jobs.waitFor("the screen to close", edit::isFinishing);
        // Editing changes row 1 in place; no new row is added.
        assertEquals("部长", rows("experience").get(1).get("post"));
        // Reopening with the edit screen's intent brings back the same record, and its delete
        // control removes it, leaving only the internship.
        S_CampusPracticeExperienceActivity delete = open(S_CampusPracticeExperienceActivity.class, edit.getIntent());
        Jobs.tap(delete, R.id.tv_delete);
        Jobs.waitFor("the screen to close", delete::isFinishing);
        assertEquals(1, rows("experience").size());
    }

    @Test
    public void skillsSelfEvaluationAndPhotos() {
        // Skills are one comma-separated field, and the grid shows one cell per item, so two items
        // give a count of 2. The adapter can still be null before the save returns, hence the null
        // check.
        Jobs.type(resume.get(), R.id.et_skills, "英语六级,驾照");
        Jobs.tap(resume.get(), R.id.tv_saveSkills);
        Jobs.waitFor("the skills", () -> ((GridView) resume.get().findViewById(R.id.gv_skills)).getAdapter() != null
                && ((GridView) resume.get().findViewById(R.id.gv_skills)).getAdapter().getCount() == 2);
        assertEquals("英语六级,驾照", me().get("skills_a_certificates"));
        Jobs.type(resume.get(), R.id.et_introduce, "踏实肯干");
        Jobs.tap(resume.get(), R.id.tv_saveIntroduce);
        // The self-evaluation is checked only in the stored row.
        Jobs.waitFor("the self-evaluation", () -> "踏实肯干".equals(me().get("introduce")));

        // Each picture flow answers the started picker request with RESULT_OK and a picked
        // picture, the same as the authentication test does.
        Screens.waitPastPickerGuard();
        Jobs.tap(resume.get(), R.id.photoImage);
        ShadowActivity.IntentForResult picker = shadowOf(resume.get()).getNextStartedActivityForResult();
        shadowOf(resume.get()).receiveResult(picker.intent, Activity.RESULT_OK, pickedPicture());
        // The profile photo's stored URL must contain resume. Style photos go to personphoto, with
        // paths containing personstyle, and add one view to the style strip.
        Jobs.waitFor("the photo", () -> me().getOrDefault("photoUrl", "").contains("resume"));
        Screens.waitPastPickerGuard();
        Jobs.tap(resume.get(), R.id.tv_addStyle);
        picker = shadowOf(resume.get()).getNextStartedActivityForResult();
        shadowOf(resume.get()).receiveResult(picker.intent, Activity.RESULT_OK, pickedPicture());
        Jobs.waitFor("the style photos", () -> me().getOrDefault("personphoto", "").contains("personstyle"));
        Jobs.waitFor("the style photo shown", () -> ((LinearLayout) resume.get().findViewById(R.id.ll_stylePhotos)).getChildCount() == 1);
    }

    @Test
    public void realNameAuthentication() {
        S_RealNameAuthenticationActivity screen = open(S_RealNameAuthenticationActivity.class,
                Screens.fromMineGrid("张三", 7, S_RealNameAuthenticationActivity.class));
        // The stored details arrive first and fill the form; typing before that would be overwritten.
        Jobs.waitFor("the stored name", () -> "张三".equals(Jobs.text(screen, R.id.nameEdit)));
        // The name is typed again after the stored one has loaded. Then an ID number is entered
        // that is refused; changing only its last character to X lets it pass.
        Jobs.type(screen, R.id.nameEdit, "张三");
        Jobs.type(screen, R.id.idCardEdit, "110105194912310021");
        Jobs.tap(screen, R.id.authenticationText);
        Jobs.waitForToast("身份证号不正确");
        Jobs.type(screen, R.id.idCardEdit, "11010519491231002X");
        // The screen previews a picked photo with ImageView.setImageURI("file://..."), which Robolectric's
        // ImageDecoder can't decode on SDK 35; the photo files are written once the preview was tried.
        File studentCard = new File(tmp.getRoot(), "student.png");
        File handheldCard = new File(tmp.getRoot(), "handheld.png");
        Screens.waitPastPickerGuard();
        // Only the student-card picture is picked here, so submitting stops at the missing
        // handheld-card toast.
        Jobs.tap(screen, R.id.studentIDCard);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, pickedPicture(studentCard));
        Jobs.tap(screen, R.id.authenticationText);
        Jobs.waitForToast("手持身份证为空");
        Screens.waitPastPickerGuard();
        Jobs.tap(screen, R.id.handheldIDCard);
        picker = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, pickedPicture(handheldCard));
        writePicture(studentCard);
        writePicture(handheldCard);
        Jobs.tap(screen, R.id.authenticationText);
        Jobs.waitFor("the screen to close", screen::isFinishing);
        Map<String, String> saved = me();
        // A submitted request sets renameauth to yn and stores the ID and both upload paths;
        // reopening the screen then shows the under-review text in place of the submit label.
        assertEquals("yn", saved.get("renameauth"));
        assertEquals("11010519491231002X", saved.get("identification"));
        assertTrue(saved.get("stuphotoUrl"), saved.get("stuphotoUrl").contains("realname"));
        assertTrue(saved.get("identphotoUrl"), saved.get("identphotoUrl").contains("realname"));

        S_RealNameAuthenticationActivity again = open(S_RealNameAuthenticationActivity.class, new Intent());
        Jobs.waitFor("the state", () -> "审核中，请耐心等待".equals(Jobs.text(again, R.id.authenticationText)));
    }
}
