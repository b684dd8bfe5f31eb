/*
 * Tests three account screens: changing the password, changing the bound phone and sending
 * feedback. Each test starts from reset tables holding one student user and signs in as that user.
 * Input goes through Jobs.type and Jobs.tap. Results are checked both on the screen (a toast, or
 * the activity finishing) and in the rows the StandInServerRule tables hold afterwards. SMSSDK is
 * reset so that lastCodeSentTo only sees codes sent during the current test.
 */
package com.dortanex.qts.account;

import static com.dortanex.qts.StandInServerRule.put;
import static com.dortanex.qts.StandInServerRule.row;
import static com.dortanex.qts.StandInServerRule.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dortanex.qts.Jobs;
import com.dortanex.qts.R;
import com.dortanex.qts.StandInServerRule;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.student.activity.S_ModifyPasswordActivity;
import com.dortanex.qts.student.activity.S_ReplacePhoneActivity;
import com.dortanex.qts.student.activity.S_SuggestionsActivity;

import cn.jpush.sms.SMSSDK;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Change the password, change the bound phone, send feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @ClassRule public static final StandInServerRule SERVER = new StandInServerRule();
    @Rule public final TestRule settled = Jobs.settled();

    @Before
    public void setUp() {
        // Order matters: the tables are cleared, then the user row is inserted, and only then does
        // signIn refer to that username.
        StandInServerRule.reset();
        SMSSDK.resetForTest();
        // old-secret is the value the tests compare against. changePassword expects it replaced,
        // wrongCodeChangesNothing expects it kept, and changeBoundPhone types it as the current
        // password.
        put("user", row("username", "13800000001", "groupid", "1", "pwd", "old-secret"));
        Jobs.signIn("13800000001", "student");
    }

    @Test
    public void changePassword() {
        S_ModifyPasswordActivity screen = Robolectric.setupActivity(S_ModifyPasswordActivity.class);
        Jobs.type(screen, R.id.phoneEdit, "13800000001");
        Jobs.tap(screen, R.id.getVerificationCode);
        Jobs.waitForToast("验证码发送成功");
        // The code is read back from SMSSDK's record for this number, so this step must come after
        // the toast confirms the code was sent.
        Jobs.type(screen, R.id.verificationCodeEdit, SMSSDK.lastCodeSentTo("13800000001"));
        Jobs.type(screen, R.id.newPasswordEdit, "new-secret");
        Jobs.type(screen, R.id.repeatNewPasswordEdit, "new-secret");
        Jobs.tap(screen, R.id.submitText);
        Jobs.waitFor("the screen to close", screen::isFinishing);
        // Reads the stored table row, so the new password is checked where it was saved and not
        // only on the screen.
        assertEquals("new-secret", rows("user").get(0).get("pwd"));
    }

    @Test
    public void wrongCodeChangesNothing() {
        S_ModifyPasswordActivity screen = Robolectric.setupActivity(S_ModifyPasswordActivity.class);
        Jobs.type(screen, R.id.phoneEdit, "13800000001");
        Jobs.tap(screen, R.id.getVerificationCode);
        Jobs.waitForToast("验证码发送成功");
        // Chooses a code that cannot match the one sent: if the sent code is 000000, 111111 is
        // typed; otherwise 000000 is typed.
        String wrong = "000000".equals(SMSSDK.lastCodeSentTo("13800000001")) ? "111111" : "000000";
        Jobs.type(screen, R.id.verificationCodeEdit, wrong);
        Jobs.type(screen, R.id.newPasswordEdit, "new-secret");
        Jobs.type(screen, R.id.repeatNewPasswordEdit, "new-secret");
        Jobs.tap(screen, R.id.submitText);
        // One idle pass lets the submit's posted work run before checking that the screen stayed
        // open and the stored password is unchanged.
        Jobs.idle();
        assertFalse(screen.isFinishing());
        assertEquals("old-secret", rows("user").get(0).get("pwd"));
    }

    @Test
    public void changeBoundPhone() {
        S_ReplacePhoneActivity screen = Robolectric.setupActivity(S_ReplacePhoneActivity.class);
        Jobs.type(screen, R.id.oldPhoneEdit, "13800000001");
        Jobs.type(screen, R.id.passwordEdit, "old-secret");
        Jobs.type(screen, R.id.newPhoneEdit, "13900000002");
        Jobs.tap(screen, R.id.getVerificationCode);
        // No toast is awaited here; the test polls until a code has been recorded for the new
        // number.
        Jobs.waitFor("the code", () -> SMSSDK.lastCodeSentTo("13900000002") != null);
        Jobs.type(screen, R.id.verificationCodeEdit, SMSSDK.lastCodeSentTo("13900000002"));
        Jobs.tap(screen, R.id.submitText);
        Jobs.waitFor("the screen to close", screen::isFinishing);
        assertEquals("13900000002", rows("user").get(0).get("username"));
        // The stored userName preference must follow the new number, so both the server row and
        // the app's saved login name are checked.
        assertEquals("13900000002", QtsApplication.basicPreferences.getString("userName", ""));
    }

    @Test
    public void sendFeedback() {
        S_SuggestionsActivity screen = Robolectric.setupActivity(S_SuggestionsActivity.class);
        Jobs.type(screen, R.id.feedbackEdit, "职位列表加载慢");
        Jobs.tap(screen, R.id.submitText);
        Jobs.waitFor("the screen to close", screen::isFinishing);
        assertEquals("职位列表加载慢", rows("feedback").get(0).get("feedback"));
        // The feedback row's username is never typed; it comes from the signed-in user.
        assertEquals("13800000001", rows("feedback").get(0).get("username"));
    }
}
