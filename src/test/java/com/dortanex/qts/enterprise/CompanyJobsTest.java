/*
 * Walks a company account through its screens under Robolectric against the tables that
 * StandInServerRule serves: certification, the company page with its evaluations and sharing,
 * information and labels, style photos and a promo video, and resume browsing, search, collecting
 * and calling. Each test resets the store and ShareAction's test record, puts one company user and
 * one student user, and signs in as an enterprise. Pictures reach a screen through pick, which
 * answers the screen's latest picker request with temp files. Upload results are read from the
 * screens' private fields through field and polled with Jobs.waitFor, since uploads finish on
 * other threads.
 */
package com.dortanex.qts.enterprise;

import static com.dortanex.qts.StandInServerRule.put;
import static com.dortanex.qts.StandInServerRule.row;
import static com.dortanex.qts.StandInServerRule.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.dortanex.qts.Jobs;
import com.dortanex.qts.R;
import com.dortanex.qts.StandInServerRule;
import com.dortanex.qts.enterprise.activity.E_CertificationCompanyActivity;
import com.dortanex.qts.enterprise.activity.E_CollectionActivity;
import com.dortanex.qts.enterprise.activity.E_CompanyInformationActivity;
import com.dortanex.qts.enterprise.activity.E_CorporateCultureActivity;
import com.dortanex.qts.enterprise.activity.E_EnterpriseLabelActivity;
import com.dortanex.qts.enterprise.activity.E_ResumeSearchActivity;
import com.dortanex.qts.enterprise.activity.EnterpriseMainActivity;
import com.dortanex.qts.enterprise.webview.E_StudentResumeWebViewActivity;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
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
import org.robolectric.util.ReflectionHelpers;

/** Certification, the company page, information and labels, media, resume search, resume and collection. */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobsTest {
    /**
     * One server rule for the class; setUp resets its rows before each test.
     */
    @ClassRule public static final StandInServerRule SERVER = new StandInServerRule();
    @Rule public final TestRule settled = Jobs.settled();
    /**
     * The company's user name, sent as uid and cid and checked in the share, call and contact
     * results.
     */
    static final String COMPANY = "13700000001";
    /**
     * The student whose expect_post contains "Java", so the search at 740 finds this student
     * alone.
     */
    static final String STUDENT = "13800000002";

    @Before
    public void setUp() {
        StandInServerRule.reset();
        // Clears the last recorded share, so lastShareForTest at 667 sees only this test's share.
        ShareAction.resetForTest();
        // Put first, so rows("user").get(0) is the company in every assertion below.
        put("user", row("username", COMPANY, "groupid", "2", "truename", "湘江科技", "trade", "互联网/IT", "size", "20-50人",
                "location", "湖南省长沙市岳麓区", "address", "麓谷大道1号", "introduce", "做软件的公司", "tags", "五险一金"));
        // A student (groupid "1"), in the resume lists the company browses.
        put("user", row("username", STUDENT, "groupid", "1", "truename", "李明", "usersex", "男", "school", "中南大学",
                "expect_post", "Java开发", "introduce", "热爱编程"));
        Jobs.signIn(COMPANY, "enterprise");
    }

    @Test
    public void certifyCompany() throws Exception {
        // Opens the screen behind the certification entry of the Mine tab.
        E_CertificationCompanyActivity screen = (E_CertificationCompanyActivity) Screens.fromMine(R.id.authenticationLayout);
        // Waits until the stored certification state is shown, then fills the form.
        Jobs.waitFor("the state", () -> screen.findViewById(R.id.tv_state).getVisibility() == View.VISIBLE);
        Jobs.type(screen, R.id.et_companyName, "湘江科技有限公司");
        ((TextView) screen.findViewById(R.id.et_industry)).setText("互联网/IT");
        ((TextView) screen.findViewById(R.id.et_companyAddress)).setText("湖南省长沙市岳麓区");
        // fill takes id and value pairs.
        Screens.fill(screen, R.id.et_detailedAddress, "麓谷大道1号", R.id.et_personLiable, "王经理", R.id.et_position, "人事",
                R.id.et_phoneNumber, COMPANY);
        // Each tap starts a picker that pick answers at once, so every request is answered before
        // the next tap.
        for (int id : new int[] {R.id.headImage, R.id.businessIDCardView, R.id.businessLicenseView, R.id.proveView}) {
            Jobs.tap(screen, id);
            pick(screen, "photos");
        }
        // Each of the four pictures has its own upload field, and field gives "" for null, so an
        // empty field means that upload hasn't answered.
        Jobs.waitFor("the uploads", () -> !field(screen, "coldimagePathphoto").isEmpty() && !field(screen, "coldimagePathC").isEmpty()
                && !field(screen, "coldimagePathL").isEmpty() && !field(screen, "coldimagePathP").isEmpty());
        Jobs.tap(screen, R.id.saveText);
        Jobs.waitForToast("已提交，请等待审核");
        Jobs.waitFor("the pending state", () -> "审核中，请耐心等待！".equals(Jobs.text(screen, R.id.saveText)));
        Map<String, String> company = rows("user").get(0);
        // "yn" marks a submitted request awaiting review; the button text at 630 shows it.
        assertEquals("yn", company.get("qualify"));
        assertEquals("湘江科技有限公司", company.get("truename"));
        assertTrue(company.get("businessphotoUrl").contains("picgall-zrscm"));
    }

    @Test
    public void certifiedCompanyIsLocked() {
        // put with the company row's own id and qualify "yes": the test reads it back as marking
        // the company certified.
        put("user", row("id", rows("user").get(0).get("id"), "qualify", "yes"));
        // Opened directly, without the Mine tab.
        E_CertificationCompanyActivity screen = Robolectric.setupActivity(E_CertificationCompanyActivity.class);
        Jobs.waitFor("the state", () -> "认证成功".equals(Jobs.text(screen, R.id.saveText)));
        // A certified company can't send the form again.
        assertFalse(screen.findViewById(R.id.saveText).isClickable());
    }

    @Test
    public void companyPageEvaluationsAndShare() {
        // Two evaluations, one of them for another company, so the page's list shows 1 row.
        put("ccomment", row("username", STUDENT, "cid", COMPANY, "content", "面试体验很好"));
        put("ccomment", row("username", STUDENT, "cid", "13700000009", "content", "另一家公司"));
        Activity screen = Screens.fromMine(R.id.companyInformLayout);
        Jobs.waitFor("the header", () -> "湘江科技".equals(Jobs.text(screen, R.id.tv_companyName)));
        Jobs.waitFor("the profile tab", () -> "20-50人".equals(Jobs.text(screen, R.id.tv_scale)));
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1);
        // Page 1 of the pager is the evaluations tab.
        Screens.waitForRows(screen.findViewById(R.id.listView), 1);
        // Once the evaluation is gone, a pull-down empties the list.
        put("ccomment", row("id", rows("ccomment").get(0).get("id"), "cid", "13700000009"));
        // Its parent is the swipe layout; calling that layout's private mListener has the same
        // effect as a pull-down.
        ListView evaluations = screen.findViewById(R.id.listView);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(evaluations.getParent(), "mListener").onRefresh();
        Screens.waitForRows(evaluations, 0);
        // A load-more that fails gives its page back: the next one brings it.
        for (int i = 0; i < 21; i++) put("ccomment", row("username", STUDENT, "cid", COMPANY, "content", "好评" + i));
        // 21 evaluations: a refresh shows the first 20, and the 21st can come only from a
        // load-more.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(evaluations.getParent(), "mListener").onRefresh();
        Screens.waitForRows(evaluations, 20);
        // The load-more runs offline and fails, then runs again and brings row 21.
        Jobs.loadMoreAgainAfterFailure(() -> Jobs.pullUp((SwipeRefreshViewV) evaluations.getParent()), evaluations);
        // Permissions are granted before the share tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
        Jobs.tap(screen, R.id.image_share);
        // The ShareAction built by the tap.
        ShareAction share = ShareAction.lastShareForTest();
        assertEquals("https://campus.example/companyuserinfo.php?uid=" + COMPANY, share.getMedia().toUrl());
        // Simulates choosing a platform; the screen then shows its success toast.
        share.pickForTest(SHARE_MEDIA.WEIXIN);
        Jobs.waitForToast("分享成功");
    }

    /**
     * Has no assertion: it passes if an evaluations answer that arrives after the page is
     * destroyed throws nothing.
     */
    @Test
    public void evaluationsAnsweredAfterLeavingAreDropped() {
        EnterpriseMainActivity main = Screens.main(4);
        Screens.tap(Screens.tab(main, 4).getView(), R.id.companyInformLayout);
        // Built from the started Intent through a controller, so the test can pause, stop and
        // destroy the page itself.
        ActivityController<? extends Activity> page = Robolectric.buildActivity(Screens.classOf(shadowOf(main).peekNextStartedActivity()),
                shadowOf(main).getNextStartedActivity()).setup();
        ((ViewPager) page.get().findViewById(R.id.pager)).setCurrentItem(1);
        ListView evaluations = page.get().findViewById(R.id.listView);
        // No evaluations, so the list is empty before the load-more.
        Screens.waitForRows(evaluations, 0);
        // The load-more's answer is held until the page has been destroyed.
        Jobs.answersHeldDuring(() -> {
            Jobs.pullUp((SwipeRefreshViewV) evaluations.getParent());
            page.pause().stop().destroy();
        });
    }

    @Test
    public void editInformationAndLabels() {
        Activity page = Screens.fromMine(R.id.companyInformLayout);
        Jobs.tap(page, R.id.basicDataLayout);
        E_CompanyInformationActivity info = (E_CompanyInformationActivity) Screens.next(page);
        Jobs.waitFor("the form", () -> "湘江科技".equals(Jobs.text(info, R.id.et_companyName)));
        // The company name is read-only; a tap only shows a toast.
        Jobs.tap(info, R.id.et_companyName);
        Jobs.waitForToast("不可修改");
        Jobs.type(info, R.id.et_personLiable, "王经理");
        Jobs.tap(info, R.id.saveText);
        Jobs.waitFor("the screen to close", info::isFinishing);
        // The person liable is saved as "director".
        assertEquals("王经理", rows("user").get(0).get("director"));

        Jobs.tap(page, R.id.enterpriseLabelLayout);
        E_EnterpriseLabelActivity labels = (E_EnterpriseLabelActivity) Screens.next(page);
        ((GridView) labels.findViewById(R.id.achievementsGird)).performItemClick(null, 1, 1);
        ((GridView) labels.findViewById(R.id.welfareGird)).performItemClick(null, 0, 0);
        Jobs.tap(labels, R.id.saveText);
        Jobs.waitFor("the screen to close", labels::isFinishing);
        // Tags are saved comma-joined in this order.
        assertEquals("五险一金,周末双休", rows("user").get(0).get("tags"));
    }

    @Test
    public void stylePhotosAndPromoVideo() throws Exception {
        Activity page = Screens.fromMine(R.id.companyInformLayout);
        Jobs.waitFor("the profile tab", () -> "20-50人".equals(Jobs.text(page, R.id.tv_scale)));
        Jobs.tap(page, R.id.image_companyStyle);
        // Two pictures at once; the screen uploads them and saves them to companyuserfc_photo.
        pick(page, "photos", 2);
        // A row without the column yet reads as "", so the poll doesn't fail on null.
        Jobs.waitFor("the style photos", () -> rows("user").get(0).getOrDefault("companyuserfc_photo", "").contains("companystyle"));
        String[] photos = rows("user").get(0).get("companyuserfc_photo").split(",");
        assertEquals(2, photos.length);
        // pick makes a new temp file per picture, so the two saved paths must differ.
        assertNotEquals(photos[0], photos[1]);

        Jobs.tap(page, R.id.corporateCultureLayout);
        E_CorporateCultureActivity culture = (E_CorporateCultureActivity) Screens.next(page);
        Jobs.type(culture, R.id.et_videoUrl, "https://v.example/promo.mp4");
        Jobs.tap(culture, R.id.image_videoCover);
        // The cover picker answers under "selectItems", not "photos".
        pick(culture, "selectItems");
        // The cover's upload result; the save is tapped only after it is set.
        Jobs.waitFor("the cover upload", () -> !field(culture, "coldimagePath").isEmpty());
        Jobs.tap(culture, R.id.tv_save);
        Jobs.waitFor("the screen to close", culture::isFinishing);
        assertEquals("https://v.example/promo.mp4", rows("user").get(0).get("videoUrl"));
        assertTrue(rows("user").get(0).get("videoImg").contains("companylogo"));
    }

    @Test
    public void browseAndSearchResumes() {
        // A third student who doesn't match "Java", so the list shows 2 rows but the search finds
        // 1.
        put("user", row("username", "13800000003", "groupid", "1", "truename", "王芳", "expect_post", "会计"));
        EnterpriseMainActivity main = Screens.main(1);
        Screens.waitForRows(Screens.tab(main, 1).getView().findViewById(R.id.resumeListview), 2);
        Screens.tap(Screens.tab(main, 1).getView(), R.id.tv_search);
        E_ResumeSearchActivity screen = (E_ResumeSearchActivity) Screens.next(main);
        ((SearchView) screen.findViewById(R.id.searchView)).setQuery("Java", true);
        ListView list = screen.findViewById(R.id.listView);
        Screens.waitForRows(list, 1);
        // The list reacts to the position; no row view is needed.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(E_StudentResumeWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The resume screen gets the student's user name as "uid".
        assertEquals(STUDENT, next.getStringExtra("uid"));
    }

    @Test
    public void collectAndContactStudent() {
        EnterpriseMainActivity main = Screens.main(1);
        ListView recommended = Screens.tab(main, 1).getView().findViewById(R.id.resumeListview);
        Screens.waitForRows(recommended, 1);
        recommended.performItemClick(null, 0, 0);
        Activity page = Screens.next(main);
        // The resume page loads in a WebView whose address carries both the student's and the
        // company's user names.
        assertEquals("https://campus.example/resumedetail.php?uid=" + STUDENT + "&userid=" + COMPANY,
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        Jobs.tap(page, R.id.layout_collection);
        // Once collected, the button offers to undo it.
        Jobs.waitFor("the collect", () -> "取消关注".equals(Jobs.text(page, R.id.tv_collection)));

        Screens.switchTo(main, 4);
        Screens.tap(Screens.tab(main, 4).getView(), R.id.lt_collection);
        E_CollectionActivity collection = (E_CollectionActivity) Screens.next(main);
        ListView list = collection.findViewById(R.id.resumeListview);
        Screens.waitForRows(list, 1);
        list.performItemClick(null, 0, 0);
        Activity again = Screens.next(collection);
        // Without CALL_PHONE the tap couldn't start the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Jobs.tap(again, R.id.tv_apply);
        // peek reads the call Intent without taking it, and the poll lasts until the tel: data
        // holds the student's number.
        Jobs.waitFor("the call", () -> {
            Intent call = shadowOf(again).peekNextStartedActivity();
            return call != null && ("tel:" + STUDENT).equals(call.getDataString());
        });
        // Calling leaves a contact row whose objid is the student.
        assertEquals(STUDENT, rows("contact").get(0).get("objid"));
    }

    /** Hands the screen's picker request the picture a user would pick, under the picker's result key. */
    static void pick(Activity screen, String key) throws IOException {
        // One picture is what most pickers here return.
        pick(screen, key, 1);
    }

    /**
     * Answers the latest for-result request of the screen with fixed bytes written to temp .png
     * files. Under "photos" the paths are sent as a Serializable in a Bundle, and under any other
     * key as a string list extra; the screen then handles the result once the main looper runs.
     */
    static void pick(Activity screen, String key, int pictures) throws IOException {
        ShadowActivity shadow = shadowOf(screen);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < pictures; i++) {
            // A new temp file for each picture, so every path is different.
            File file = File.createTempFile("pick", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            }
            paths.add(file.getPath());
        }
        Intent data = new Intent();
        if ("photos".equals(key)) {
            android.os.Bundle bundle = new android.os.Bundle();
            bundle.putSerializable(key, paths);
            data.putExtras(bundle);
        } else {
            data.putStringArrayListExtra(key, paths);
        }
        shadow.receiveResult(request, Activity.RESULT_OK, data);
        // Runs the main looper so the screen handles the result before pick returns.
        Jobs.idle();
    }

    /** A screen's private upload result (the URL OBS gave the picture), read while the upload thread runs. */
    static String field(Object screen, String name) {
        // Looks the field up on the screen's own class, so it finds only fields declared there,
        // not inherited ones.
        try {
            Field f = screen.getClass().getDeclaredField(name);
            f.setAccessible(true);
            Object v = f.get(screen);
            // null comes back as "", so callers test isEmpty for an upload that hasn't answered.
            return v == null ? "" : v.toString();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
