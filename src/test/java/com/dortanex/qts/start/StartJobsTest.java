/*
 * Covers the start, sign-in and account flows, the settings links and the Mine tabs of the student
 * and enterprise home screens under Robolectric. Most tests seed rows, drive one screen, and then
 * read either the next intent Robolectric queued or the basicPreferences values the app keeps for
 * the signed-in user. The small helpers wrap those reads: pulling the next started intent, waiting
 * for one, reading a preference and finding a tab's fragment. Across the tests, groupid 1, 2 and 3
 * go with the student, enterprise and teacher roles and with their home screens.
 */
package com.dortanex.qts.start;

import static com.dortanex.qts.StandInServerRule.put;
import static com.dortanex.qts.StandInServerRule.row;
import static com.dortanex.qts.StandInServerRule.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dortanex.qts.Jobs;
import com.dortanex.qts.R;
import com.dortanex.qts.StandInServerRule;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.IdentitySelectionActivity;
import com.dortanex.qts.baseactivity.LoginActivity;
import com.dortanex.qts.baseactivity.SplashActivity;
import com.dortanex.qts.enterprise.activity.EnterpriseMainActivity;
import com.dortanex.qts.enterprise.activity.WebActivity;
import com.dortanex.qts.student.Login;
import com.dortanex.qts.student.activity.ActivityAgree;
import com.dortanex.qts.student.activity.S_DailyAttendanceActivity;
import com.dortanex.qts.student.activity.S_MainActivity;
import com.dortanex.qts.student.activity.S_RetrievePasswordActivity;
import com.dortanex.qts.student.activity.S_SettingActivity;
import com.dortanex.qts.student.activity.ViewPagerActivity;
import com.dortanex.qts.student.webview.S_WebActivity;
import com.dortanex.qts.teacher.activity.TeacherMainActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cn.jpush.sms.SMSSDK;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start, accounts and the main screens. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    @ClassRule public static final StandInServerRule SERVER = new StandInServerRule();
    @Rule public final TestRule settled = Jobs.settled();

    @Before
    public void setUp() {
        StandInServerRule.reset();
        // The SMS and share hooks are reset together with the server, so codes sent, sign-ins set
        // up and shares made in one test do not reach the next.
        SMSSDK.resetForTest();
        UMShareAPI.resetForTest();
        ShareAction.resetForTest();
    }

    private static Intent next(Activity activity) {
        // Robolectric removes the intent it returns, so each call yields the next started screen,
        // or null when none is queued; a second call does not see the same intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent waitForNext(Activity activity) {
        // A one-element array carries the intent out of the lambda, which can only capture
        // effectively final locals; the wait ends at the first non-null intent.
        Intent[] next = new Intent[1];
        Jobs.waitFor("the next screen", () -> (next[0] = next(activity)) != null);
        return next[0];
    }

    private static String pref(String key) {
        // A missing key reads as the empty string, so a check against "" covers both a value never
        // set and one cleared.
        return QtsApplication.basicPreferences.getString(key, "");
    }

    /** The fragment of a main screen's tab (FragmentTabHost tags it with the tab label). */
    private static Fragment tab(FragmentActivity main, String label) {
        return main.getSupportFragmentManager().findFragmentByTag(label);
    }

    private static String text(Fragment fragment, int id) {
        // Needs the fragment's view to exist, so callers wait until the tab has been created and
        // filled.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void firstRunConsent() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Agreeing stores uminit as 1, queues identity selection and finishes the splash screen.
        assertEquals("同意", Jobs.text(splash, R.id.tv_agree));
        Jobs.tap(splash, R.id.tv_agree);
        assertEquals("1", pref("uminit"));
        assertEquals(IdentitySelectionActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingConsentExits() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Jobs.tap(splash, R.id.tv_disagree);
        assertTrue(splash.isFinishing());
        assertNull(next(splash));
        // Refusing finishes the splash screen without starting any screen and leaves uminit unset.
        assertEquals("", pref("uminit"));
    }

    @Test
    public void resumeSavedSession() {
        Class<?>[] homes = {S_MainActivity.class, EnterpriseMainActivity.class, TeacherMainActivity.class};
        String[] roles = {"student", "enterprise", "teacher"};
        for (int i = 0; i < roles.length; i++) {
            // With uminit set to 1 and a role saved, the splash screen goes straight to that
            // role's home.
            QtsApplication.basicPreferences.edit().putString("uminit", "1").commit();
            Jobs.signIn("13800000001", roles[i]);
            SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
            Intent home = next(splash);
            assertEquals(homes[i].getName(), home.getComponent().getClassName());
            // Student and enterprise homes open on tab 0; the teacher home (i == 2) gets no
            // pagePosition extra.
            assertEquals(i == 2 ? null : "0", home.getStringExtra("pagePosition"));
        }
    }

    @Test
    public void pickIdentity() {
        IdentitySelectionActivity screen = Robolectric.setupActivity(IdentitySelectionActivity.class);
        int[] choices = {R.id.ll_student, R.id.enterpriseImage, R.id.teacherTest};
        String[] roles = {"student", "enterprise", "teacher"};
        for (int i = 0; i < choices.length; i++) {
            Jobs.tap(screen, choices[i]);
            // Each tap queues a login screen for result, with the chosen role as userType; the
            // loop reads one intent per tap.
            Intent login = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(roles[i], login.getStringExtra("userType"));
        }
    }

    private static LoginActivity login(String userType) {
        return Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("userType", userType)).setup().get();
    }

    @Test
    public void logInWithPhoneAndPassword() {
        // groupid 2 is an enterprise account, so the right password opens the enterprise home and
        // saves the user name and role.
        put("user", row("username", "13800000002", "groupid", "2", "pwd", "secret"));
        LoginActivity screen = login("enterprise");
        Jobs.type(screen, R.id.edit_phone, "13800000002");
        Jobs.type(screen, R.id.edit_password, "secret");
        Jobs.tap(screen, R.id.tv_login);
        Intent home = waitForNext(screen);
        assertEquals(EnterpriseMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("13800000002", pref("userName"));
        assertEquals("enterprise", pref("userType"));
    }

    @Test
    public void registerAsTutor() {
        LoginActivity screen = login("teacher");
        Jobs.type(screen, R.id.edit_phone, "13800000007");
        Jobs.type(screen, R.id.edit_password, "secret");
        // Registering a new number from the teacher login creates the only user row, with groupid
        // 3.
        Jobs.tap(screen, R.id.tv_register);
        Intent home = waitForNext(screen);
        assertEquals(TeacherMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("3", rows("user").get(0).get("groupid"));
        assertEquals("teacher", pref("userType"));
    }

    @Test
    public void wrongPasswordKeepsTheUserOut() {
        put("user", row("username", "13800000002", "groupid", "1", "pwd", "secret"));
        LoginActivity screen = login("student");
        Jobs.type(screen, R.id.edit_phone, "13800000002");
        Jobs.type(screen, R.id.edit_password, "guess");
        Jobs.tap(screen, R.id.tv_login);
        // A wrong password toasts, starts no screen and saves no user name.
        Jobs.waitForToast("密码错误");
        assertNull(next(screen));
        assertEquals("", pref("userName"));
    }

    @Test
    public void signInWithWeChat() {
        // A user with logtype wx whose onlykey equals the unionid that UMShareAPI's test hook
        // signs in with; tapping the WeChat icon finds that user and opens the student home.
        put("user", row("username", "13800000003", "groupid", "1", "logtype", "wx", "onlykey", "wx-union-1"));
        UMShareAPI.signInForTest(SHARE_MEDIA.WEIXIN, "wx-uid-1", "wx-union-1", "wx-token-1");
        IdentitySelectionActivity screen = Robolectric.setupActivity(IdentitySelectionActivity.class);
        Jobs.tap(screen, R.id.image_weixin);
        Intent home = waitForNext(screen);
        assertEquals(S_MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("13800000003", pref("userName"));
        assertEquals("student", pref("userType"));
    }

    @Test
    public void unknownWeChatAccountMustBind() {
        // No user has this unionid, so the bind screen opens with the unionid as threeUserId, and
        // a toast asks the user to bind an account.
        UMShareAPI.signInForTest(SHARE_MEDIA.WEIXIN, "wx-uid-2", "wx-union-2", "wx-token-2");
        IdentitySelectionActivity screen = Robolectric.setupActivity(IdentitySelectionActivity.class);
        Jobs.tap(screen, R.id.image_weixin);
        Intent bind = waitForNext(screen);
        assertEquals(Login.class.getName(), bind.getComponent().getClassName());
        assertEquals("wx-union-2", bind.getStringExtra("threeUserId"));
        Jobs.waitForToast("需绑定账号");
    }

    @Test
    public void signInWithQQ() {
        // The QQ sign-in carries no unionid. The qq_account row maps its access token to
        // qq-union-1, the onlykey of an enterprise user, so the enterprise home is expected.
        put("qq_account", row("access_token", "qq-token-1", "openid", "qq-open-1", "unionid", "qq-union-1"));
        put("user", row("username", "13800000004", "groupid", "2", "logtype", "qq", "onlykey", "qq-union-1"));
        UMShareAPI.signInForTest(SHARE_MEDIA.QQ, "qq-uid-1", null, "qq-token-1");
        IdentitySelectionActivity screen = Robolectric.setupActivity(IdentitySelectionActivity.class);
        Jobs.tap(screen, R.id.image_qq);
        Intent home = waitForNext(screen);
        assertEquals(EnterpriseMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("13800000004", pref("userName"));
        assertEquals("enterprise", pref("userType"));
    }

    /** Login (the bind screen) after a WeChat sign-in with this unionid; picks the role and verifies the phone. */
    private static Login bind(String unionid, int role, String phone) {
        // Marks the pending third-party sign-in as WeChat in the logtype preferences before the
        // bind screen starts.
        QtsApplication.mContext.getSharedPreferences("logtype", 0).edit().putString("logtypename", "wx").commit();
        Login screen = Robolectric.buildActivity(Login.class, new Intent().putExtra("threeUserId", unionid)).setup().get();
        // role is the id of the radio button to tap. The code is read back from SMSSDK once it was
        // sent to that phone, and the method returns right after the log-in tap, so the caller
        // waits for the outcome.
        Jobs.tap(screen, role);
        Jobs.type(screen, R.id.edit_userName, phone);
        Jobs.tap(screen, R.id.text_getVerificationCode);
        Jobs.waitFor("the code", () -> SMSSDK.lastCodeSentTo(phone) != null);
        Jobs.type(screen, R.id.edit_input_verificationCode, SMSSDK.lastCodeSentTo(phone));
        Jobs.tap(screen, R.id.text_login);
        return screen;
    }

    @Test
    public void bindThirdPartyAccountToPhone() {
        Login screen = bind("wx-union-9", R.id.rb_student, "13800000009");
        Intent home = waitForNext(screen);
        assertEquals(S_MainActivity.class.getName(), home.getComponent().getClassName());
        // Binding a new phone creates the user row with the unionid as onlykey and saves that
        // phone as the signed-in name.
        assertEquals("wx-union-9", rows("user").get(0).get("onlykey"));
        assertEquals("13800000009", pref("userName"));
    }

    @Test
    public void backFromBindScreen() {
        Login screen = Robolectric.setupActivity(Login.class);
        // Back from the bind screen queues identity selection and finishes the bind screen.
        Jobs.tap(screen, R.id.backImage);
        assertEquals(IdentitySelectionActivity.class.getName(), next(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void certifiedEnterpriseBindingClosesLogin() {
        // The enterprise account is already qualified; binding it closes the bind screen and saves
        // the enterprise role.
        put("user", row("username", "13800000005", "groupid", "2", "qualify", "yes"));
        Login screen = bind("wx-union-5", R.id.rb_enterprise, "13800000005");
        Jobs.waitFor("the bind screen to close", screen::isFinishing);
        assertEquals("enterprise", pref("userType"));
    }

    @Test
    public void recoverForgottenPassword() {
        put("user", row("username", "13800000001", "groupid", "1", "pwd", "forgotten"));
        LoginActivity login = login("student");
        // The forgot-password link queues the recovery screen, whose intent is then used to build
        // it.
        Jobs.tap(login, R.id.tv_forget);
        Intent forgot = next(login);
        assertEquals(S_RetrievePasswordActivity.class.getName(), forgot.getComponent().getClassName());
        S_RetrievePasswordActivity screen = Robolectric.buildActivity(S_RetrievePasswordActivity.class, forgot).setup().get();
        Jobs.type(screen, R.id.edit_userPhone, "13800000001");
        Jobs.tap(screen, R.id.getVerificationCodeText);
        Jobs.waitForToast("验证码发送成功");
        // The code typed is the one SMSSDK recorded for that phone; on success the stored pwd
        // becomes the new password.
        Jobs.type(screen, R.id.edit_verifyCode, SMSSDK.lastCodeSentTo("13800000001"));
        Jobs.type(screen, R.id.newPasswordEdit, "remembered");
        Jobs.tap(screen, R.id.nextText);
        Jobs.waitFor("the screen to close", screen::isFinishing);
        assertEquals("remembered", rows("user").get(0).get("pwd"));
    }

    @Test
    public void signOut() {
        Jobs.signIn("13800000001", "student");
        S_SettingActivity settings = Robolectric.setupActivity(S_SettingActivity.class);
        // Signing out clears the saved user name, queues identity selection and finishes settings.
        Jobs.tap(settings, R.id.signOutText);
        assertEquals(IdentitySelectionActivity.class.getName(), next(settings).getComponent().getClassName());
        assertEquals("", pref("userName"));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void deleteAccount() {
        // The user is signed in through a real login, so settings acts on an account with a known
        // password.
        put("user", row("username", "13800000001", "groupid", "1", "pwd", "secret"));
        LoginActivity login = login("student");
        Jobs.type(login, R.id.edit_phone, "13800000001");
        Jobs.type(login, R.id.edit_password, "secret");
        Jobs.tap(login, R.id.tv_login);
        waitForNext(login);
        S_SettingActivity settings = Robolectric.setupActivity(S_SettingActivity.class);
        Jobs.tap(settings, R.id.ll_delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dialog_password)).setText("guess");
        // Clicking dialog_btn_cancel submits the typed password: a wrong one toasts and keeps the
        // row.
        dialog.findViewById(R.id.dialog_btn_cancel).performClick();
        Jobs.waitForToast("密码错误");
        assertEquals(1, rows("user").size());
        Jobs.tap(settings, R.id.ll_delete);
        dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dialog_password)).setText("secret");
        // With the right password the user row is deleted, the saved name is cleared and identity
        // selection opens.
        dialog.findViewById(R.id.dialog_btn_cancel).performClick();
        Intent identity = waitForNext(settings);
        assertEquals(IdentitySelectionActivity.class.getName(), identity.getComponent().getClassName());
        assertEquals(0, rows("user").size());
        assertEquals("", pref("userName"));
    }

    @Test
    public void checkForUpdateDownloadsTheApk() throws Exception {
        // The 6-byte body "apk v2" is first PUT at the download path without a proxy and must be
        // accepted with status 200; only then does the version row announce version 2.
        byte[] apk = "apk v2".getBytes("UTF-8");
        HttpURLConnection put = (HttpURLConnection) new URL("http://obs.cn-north-1.myhuaweicloud.com/qts/qts-2.apk")
                .openConnection(Proxy.NO_PROXY);
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(apk);
        }
        assertEquals(200, put.getResponseCode());
        put("appversion", row("androidversion", "2", "versionUrl", "https://obs.cn-north-1.myhuaweicloud.com/qts/qts-2.apk",
                "description", "修复问题"));
        S_SettingActivity settings = Robolectric.setupActivity(S_SettingActivity.class);
        Jobs.tap(settings, R.id.rl_version);
        // The download lands in the app's files directory as qts_update.apk; its length reaching 6
        // bytes shows the whole body arrived.
        File file = new File(settings.getFilesDir(), "qts_update.apk");
        Jobs.waitFor("the apk", () -> file.length() == apk.length);
        // The student main screen asks at its start, and fetches the newer APK too.
        assertTrue(file.delete());
        // The file was deleted just before, so this wait cannot pass on the download started from
        // settings.
        Robolectric.buildActivity(S_MainActivity.class, new Intent().putExtra("pagePosition", "0")).setup();
        Jobs.waitFor("the apk from the start", () -> file.length() == apk.length);
    }

    @Test
    public void latestVersionSaysSo() {
        // With version 1 announced, the same tap reports that the app is up to date instead of
        // downloading, unlike version 2 in the test above.
        put("appversion", row("androidversion", "1", "versionUrl", "https://download.example/qts-1.apk", "description", ""));
        S_SettingActivity settings = Robolectric.setupActivity(S_SettingActivity.class);
        Jobs.tap(settings, R.id.rl_version);
        Jobs.waitForToast("当前是最新版本");
    }

    @Test
    public void aboutPolicyFilingAndPush() {
        S_SettingActivity settings = Robolectric.setupActivity(S_SettingActivity.class);
        Jobs.tap(settings, R.id.aboutLayout);
        // The about and policy links both start web screens with a webUrl extra; the policy page
        // is then built to check its title and the address it loaded.
        Intent about = next(settings);
        assertEquals(S_WebActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("https://app.example/about_us.html", about.getStringExtra("webUrl"));
        Jobs.tap(settings, R.id.rl_polisty);
        Intent policy = next(settings);
        assertEquals("https://app.example/policy.html", policy.getStringExtra("webUrl"));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, policy).setup().get();
        assertEquals("隐私政策", Jobs.text(page, R.id.actionbarText));
        assertEquals("https://app.example/policy.html?isapp=yes&isapp=yes&userid=",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // The agreement screen's own link opens the filing lookup through a url extra, not webUrl.
        Jobs.tap(settings, R.id.rlagree);
        ActivityAgree agree = Robolectric.buildActivity(ActivityAgree.class, next(settings)).setup().get();
        Jobs.tap(agree, R.id.rl_agree);
        Intent filing = next(agree);
        assertEquals(S_WebActivity.class.getName(), filing.getComponent().getClassName());
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery", filing.getStringExtra("url"));
        ((Switch) settings.findViewById(R.id.pushSwitch)).setChecked(true);
        // Turning the push switch on is saved at once as state true in the switch preferences.
        assertTrue(settings.getSharedPreferences("switch", 0).getBoolean("state", false));
    }

    @Test
    public void myProfileSummary() {
        // renameauth yes feeds the real-name grid label checked below, and grid item 7 is that
        // entry; the resume line shows the stored percentage after a fixed prefix.
        put("user", row("username", "13800000001", "groupid", "1", "truename", "李明", "school", "湖南大学",
                "levelname", "金牌会员", "userlevel", "金牌会员", "renameauth", "yes", "percentage", "60%"));
        Jobs.signIn("13800000001", "student");
        S_MainActivity main = Robolectric.buildActivity(S_MainActivity.class,
                new Intent().putExtra("pagePosition", "3")).setup().get();
        Fragment mine = tab(main, "我的");
        Jobs.waitFor("the profile", () -> text(mine, R.id.tv_userName).startsWith("李明"));
        // The name and its bracketed suffix are separated by a no-break space.
        assertEquals("李明\u00a0(普通用户)", text(mine, R.id.tv_userName));
        assertEquals("湖南大学", text(mine, R.id.tv_school));
        assertEquals("完善度60%", text(mine, R.id.tv_resume));
        GridView grid = mine.getView().findViewById(R.id.gridView);
        TextView label = grid.getAdapter().getView(7, null, grid).findViewById(R.id.title);
        assertEquals("实名认证（已实名）", label.getText().toString());
    }

    @Test
    public void dailyCheckInAndShare() {
        put("user", row("username", "13800000001", "groupid", "1"));
        Jobs.signIn("13800000001", "student");
        // Starting from a total of 0, a check-in adds 5, so the integral text reads 5.
        S_DailyAttendanceActivity screen = Robolectric.buildActivity(S_DailyAttendanceActivity.class,
                new Intent().putExtra("totalIntegral", "0")).setup().get();
        Jobs.tap(screen, R.id.signText);
        Jobs.waitForToast("签到成功，积分+5");
        assertEquals("5", Jobs.text(screen, R.id.integralText));
        // Storage and phone permissions are granted before sharing; the share carries the app
        // download page as its link.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        Jobs.tap(screen, R.id.shareLayout);
        assertEquals("https://download.example/appdownload.php", ShareAction.lastShareForTest().getMedia().toUrl());
    }

    @Test
    public void enterpriseMine() {
        // The enterprise Mine tab joins trade and size with two spaces and shows userlevel; the
        // auction-hall entry toasts the row's pmhdsc text.
        put("user", row("username", "13800000006", "groupid", "2", "truename", "星火科技", "trade", "互联网",
                "size", "50-100人", "levelname", "高级会员", "userlevel", "高级会员", "pmhdsc", "开通后可进入拍卖馆"));
        Jobs.signIn("13800000006", "enterprise");
        EnterpriseMainActivity main = Robolectric.buildActivity(EnterpriseMainActivity.class,
                new Intent().putExtra("pagePosition", "4")).setup().get();
        Fragment mine = tab(main, "我的");
        Jobs.waitFor("the company", () -> "星火科技".equals(text(mine, R.id.tv_companyName)));
        assertEquals("互联网  50-100人", text(mine, R.id.tv_industry));
        assertEquals("高级会员", text(mine, R.id.tv_dan));
        mine.getView().findViewById(R.id.rl_hsienHall).performClick();
        Jobs.waitForToast("开通后可进入拍卖馆");
    }

    private static WebActivity page() {
        // A web screen for one activity; its id 7 and integralType hd are what a share of it is
        // credited under.
        Intent intent = new Intent().putExtra("webUrl", "https://app.example/act.html?id=7").putExtra("actionTitle", "校园活动")
                .putExtra("details", "周末招聘会").putExtra("shareImg", "https://app.example/a.jpg")
                .putExtra("id", "7").putExtra("integralType", "hd");
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void shareForPoints() {
        put("user", row("username", "13800000001", "groupid", "1"));
        Jobs.signIn("13800000001", "student");
        WebActivity screen = page();
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        Jobs.tap(screen, R.id.iv_share);
        ShareAction share = ShareAction.lastShareForTest();
        assertEquals("https://app.example/act.html?id=7", share.getMedia().toUrl());
        assertEquals("校园活动", share.getMedia().getTitle());
        // Sina Weibo is among the offered platforms. Picking WeChat completes the share, awards 2
        // points and writes a points row whose kind joins share, the integralType and the id:
        // share:hd:7.
        assertTrue(share.getDisplayList().contains(SHARE_MEDIA.SINA));
        share.pickForTest(SHARE_MEDIA.WEIXIN);
        Jobs.waitForToast("分享成功，积分+2");
        assertEquals("share:hd:7", rows("points").get(0).get("kind"));
    }

    @Test
    public void webImagesFullScreen() throws Exception {
        WebActivity screen = page();
        // The page registers a JavaScript bridge named imagelistner. Its methods are called by
        // reflection, with setAccessible in case the bridge class is not public.
        Object js = shadowOf((android.webkit.WebView) screen.findViewById(R.id.webview)).getJavascriptInterface("imagelistner");
        Method read = js.getClass().getMethod("readImageUrl", String.class);
        Method open = js.getClass().getMethod("openImage", String.class);
        read.setAccessible(true);
        open.setAccessible(true);
        // Two image URLs are recorded and the second is opened, so the viewer starts at position 2
        // of 2.
        read.invoke(js, "https://app.example/1.jpg");
        read.invoke(js, "https://app.example/2.jpg");
        open.invoke(js, "https://app.example/2.jpg");
        Intent pager = next(screen);
        assertEquals(ViewPagerActivity.class.getName(), pager.getComponent().getClassName());
        ViewPagerActivity images = Robolectric.buildActivity(ViewPagerActivity.class, pager).setup().get();
        assertEquals("2/2", Jobs.text(images, R.id.tv_index));
    }
}
