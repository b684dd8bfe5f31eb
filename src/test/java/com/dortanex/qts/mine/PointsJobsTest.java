/*
 * Drives the student's Mine screens under Robolectric against the tables of StandInServerRule.
 * Each test seeds rows with put and opens a screen through the Screens helpers. It waits for the
 * screen's list or text to fill, taps through, and asserts on the intent the screen queued or on
 * the rows it wrote back. setUp empties the tables and signs in the same student before every
 * test, so no rows pass from one test to the next. A screen is either built directly or built from
 * the intent the previous screen queued, so checking one hop's intent also feeds the next hop.
 */
package com.dortanex.qts.mine;

import static com.dortanex.qts.StandInServerRule.put;
import static com.dortanex.qts.StandInServerRule.row;
import static com.dortanex.qts.StandInServerRule.rows;
import static com.dortanex.qts.mine.Screens.next;
import static com.dortanex.qts.mine.Screens.nextIntent;
import static com.dortanex.qts.mine.Screens.open;
import static com.dortanex.qts.mine.Screens.rowText;
import static com.dortanex.qts.mine.Screens.rowView;
import static com.dortanex.qts.mine.Screens.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.dortanex.qts.Jobs;
import com.dortanex.qts.R;
import com.dortanex.qts.StandInServerRule;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.student.activity.S_CertificateListActivity;
import com.dortanex.qts.student.activity.S_ConfirmOrderActivity;
import com.dortanex.qts.student.activity.S_DeliveryAddressActivity;
import com.dortanex.qts.student.activity.S_DiscreditEnterpriseListActivity;
import com.dortanex.qts.student.activity.S_DownloadTheCertificateActivity;
import com.dortanex.qts.student.activity.S_ExchangePointsActivity;
import com.dortanex.qts.student.activity.S_MainActivity;
import com.dortanex.qts.student.activity.S_MyCreditsActivity;
import com.dortanex.qts.student.activity.S_MyFollowTutorListActivity;
import com.dortanex.qts.student.activity.S_MyPointsActivity;
import com.dortanex.qts.student.activity.S_PointsDetailsActivity;
import com.dortanex.qts.student.activity.S_SystemNotificationActivity;
import com.dortanex.qts.student.webview.QuickWebActivity;
import com.dortanex.qts.student.webview.S_MentorLeadsDetailsWebViewActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** "Mine": followed mentors, notifications, points, gifts, credits and certificates. */
@RunWith(RobolectricTestRunner.class)
public class PointsJobsTest {
    /**
     * A class rule, so one instance serves every test in the class; each test is kept apart by
     * StandInServerRule.reset() in setUp.
     */
    @ClassRule public static final StandInServerRule SERVER = new StandInServerRule();
    @Rule public final TestRule settled = Jobs.settled();
    /**
     * The signed-in student's username; the follow, points and credit rows seeded below are tied
     * to this value.
     */
    private static final String ME = "13800000001";

    @Before
    public void setUp() {
        StandInServerRule.reset();
        // The single student row. correspondent is yes, and in the certificate test the
        // correspondent entry opens a certificate while the stationmaster entry is refused.
        put("user", row("username", ME, "groupid", "1", "truename", "张三", "renameauth", "yes", "correspondent", "yes"));
        Jobs.signIn(ME, "student");
        // Both preference files are cleared, so each test starts with no saved receiving address
        // (the order screen shows its add-address prompt) and no notification state from an
        // earlier test.
        QtsApplication.systemNotification.edit().clear().commit();
        QtsApplication.ReceivingAddress.edit().clear().commit();
    }

    @Test
    public void answersAfterLeavingTheMainScreenAreDropped() {
        // Reuses the existing row's id, so put adds a photo to the student instead of creating a
        // second user; the banner row's pid names the headline table seeded next.
        put("user", row("id", rows("user").get(0).get("id"), "photoUrl", "upload/face.jpg"));
        put("banner", row("pid", "headline", "photoUrl", "upload/tt.jpg"));
        put("headline", row("SmallTitle", "就业率再创新高", "shareurl", "https://news.example/h1.html"));
        // Both main screens are set up and destroyed inside Jobs.answersHeldDuring. The test
        // asserts nothing and fails only if handling their requests' answers after destroy()
        // throws.
        Jobs.answersHeldDuring(() -> {
            // pagePosition 3 opens the Mine tab and 0 the first tab, the same positions
            // StartJobsTest uses.
            Robolectric.buildActivity(S_MainActivity.class, new Intent().putExtra("pagePosition", "3")).setup().pause().stop().destroy();
            Robolectric.buildActivity(S_MainActivity.class, new Intent().putExtra("pagePosition", "0")).setup().pause().stop().destroy();
        });
    }

    @Test
    public void followedMentors() {
        // put returns the stored row with its generated id; the detail URL checked below must end
        // with that id.
        String tutor = put("user", row("username", "13700000001", "groupid", "3", "truename", "李导师", "tutortype", "创业导师",
                "level", "高级")).get("id");
        // The follow row links this student to the mentor's username, not to the mentor's id.
        put("tutorfollow", row("username", ME, "tutor", "13700000001"));
        S_MyFollowTutorListActivity screen = open(S_MyFollowTutorListActivity.class, Screens.fromMineGrid("张三", 6, S_MyFollowTutorListActivity.class));
        ListView list = waitForRows(screen, R.id.listview, 1);
        assertEquals("李导师", rowText(list, 0, R.id.nameText));
        // A row click, not a button tap, is what queues the mentor's detail page.
        list.performItemClick(rowView(list, 0), 0, 0);
        assertEquals("https://campus.example/tutordetail.php?id=" + tutor,
                nextIntent(screen, S_MentorLeadsDetailsWebViewActivity.class).getStringExtra("webUrl"));
    }

    @Test
    public void systemNotificationsMarkedRead() {
        String id = put("sysmsg", row("title", "系统升级", "description", "今晚停机维护")).get("id");
        // Built through a controller rather than open() so that the same screen can be paused and
        // resumed later in the test.
        ActivityController<S_SystemNotificationActivity> controller = Robolectric.buildActivity(S_SystemNotificationActivity.class,
                Screens.fromMine("张三", R.id.noticeLayout, S_SystemNotificationActivity.class)).setup();
        S_SystemNotificationActivity screen = controller.get();
        ListView list = waitForRows(screen, R.id.listView, 1);
        assertEquals("系统升级", rowText(list, 0, R.id.tv_title));
        // Before any click the row shows its unread marker.
        assertEquals(View.VISIBLE, rowView(list, 0).findViewById(R.id.tv_unread).getVisibility());
        list.performItemClick(rowView(list, 0), 0, 0);
        assertEquals("https://campus.example/noticedetail.php?id=" + id,
                nextIntent(screen, QuickWebActivity.class).getStringExtra("webUrl"));
        // Pausing and resuming makes the screen load its list again; the reloaded row must now
        // hide the unread marker, showing that the click marked it read.
        controller.pause().resume();
        ListView again = waitForRows(screen, R.id.listView, 1);
        assertEquals(View.GONE, rowView(again, 0).findViewById(R.id.tv_unread).getVisibility());
    }

    @Test
    public void pointsBalanceAndDetails() {
        // Two entries: +30 earned and -10 spent. The balance is therefore 30 - 10 = 20, while the
        // total shows only the 30 earned.
        put("points", row("username", ME, "score", "30", "comefrom", "每日签到", "type", "获得"));
        put("points", row("username", ME, "score", "-10", "comefrom", "兑换礼品", "type", "消费"));
        S_MyPointsActivity screen = open(S_MyPointsActivity.class, Screens.fromMine("张三", R.id.pointsLayout, S_MyPointsActivity.class));
        Jobs.waitFor("the balance", () -> "20".equals(Jobs.text(screen, R.id.integralBalanceText)));
        assertEquals("30", Jobs.text(screen, R.id.totalIntegralText));
        Jobs.tap(screen, R.id.detailedText);
        S_PointsDetailsActivity details = next(screen, S_PointsDetailsActivity.class);
        // Row 0 must be the spend entry, which was put second.
        ListView list = waitForRows(details, R.id.listView, 2);
        assertEquals("兑换礼品", rowText(list, 0, R.id.projectText));
        // The rule link is tapped on the points screen itself, not on the details screen.
        Jobs.tap(screen, R.id.integralRuleLayout);
        assertEquals("https://app.example/integral_rule.html", nextIntent(screen, QuickWebActivity.class).getStringExtra("webUrl"));
    }

    @Test
    public void exchangePointsForGift() {
        // 100 points cover one gift costing 80; num 3 is the stock that must drop to 2 after the
        // exchange.
        put("points", row("username", ME, "score", "100", "comefrom", "每日签到"));
        String gift = put("gift", row("name", "保温杯", "introduce", "500ml", "cost", "80", "num", "3", "price", "59")).get("id");
        S_MyPointsActivity points = open(S_MyPointsActivity.class, Screens.fromMine("张三", R.id.pointsLayout, S_MyPointsActivity.class));
        Jobs.tap(points, R.id.exchangeText);
        S_ExchangePointsActivity shop = next(points, S_ExchangePointsActivity.class);
        ListView gifts = waitForRows(shop, R.id.listView, 1);
        assertEquals("保温杯", rowText(gifts, 0, R.id.tv_name));
        // The cost text is the number followed by a space and the points unit.
        assertEquals("80 积分", rowText(gifts, 0, R.id.tv_cost));
        gifts.performItemClick(rowView(gifts, 0), 0, 0);
        ActivityController<S_ConfirmOrderActivity> order = Robolectric.buildActivity(S_ConfirmOrderActivity.class,
                nextIntent(shop, S_ConfirmOrderActivity.class)).setup();
        assertEquals("保温杯", Jobs.text(order.get(), R.id.bigTitleText));
        // No address is saved yet because setUp cleared ReceivingAddress, so posting now must stop
        // at the empty-recipient toast.
        assertEquals("点击添加地址", Jobs.text(order.get(), R.id.locationText));
        Jobs.tap(order.get(), R.id.postText);
        Jobs.waitForToast("收货人为空");

        Jobs.tap(order.get(), R.id.locationLayout);
        ActivityController<S_DeliveryAddressActivity> addressScreen = Robolectric.buildActivity(S_DeliveryAddressActivity.class,
                nextIntent(order.get(), S_DeliveryAddressActivity.class)).setup();
        S_DeliveryAddressActivity address = addressScreen.get();
        Jobs.type(address, R.id.nameEdit, "张三");
        Jobs.type(address, R.id.phoneEdit, "13800000001");
        Jobs.type(address, R.id.locationEdit, "湖南省长沙市岳麓区");
        Jobs.type(address, R.id.detailedAddress, "麓山南路2号");
        addressScreen.pause().resume();
        Jobs.tap(address, R.id.saveText);
        // Saving closes the address screen at once; no server wait comes before this check.
        assertEquals(true, address.isFinishing());
        // Resuming the order screen makes it show the saved address: the region line and the
        // street joined by two spaces.
        order.pause().resume();
        assertEquals("湖南省长沙市岳麓区  麓山南路2号", Jobs.text(order.get(), R.id.locationText));
        Jobs.tap(order.get(), R.id.postText);
        // Posting now succeeds; the stored rows are read only once the order screen has closed.
        Jobs.waitFor("the order screen to close", order.get()::isFinishing);
        // The order stores the gift id and only the street part as deaddress, and the gift's stock
        // falls from 3 to 2.
        assertEquals(gift, rows("giftorder").get(0).get("giftid"));
        assertEquals("麓山南路2号", rows("giftorder").get(0).get("deaddress"));
        assertEquals("2", rows("gift").get(0).get("num"));
    }

    @Test
    public void creditsCertificatesAndDiscreditedFirms() {
        // Credits come from their own table. The detail link reuses the points details screen,
        // told apart by the type extra xf.
        put("credit", row("username", ME, "score", "2", "comefrom", "观看视频"));
        S_MyCreditsActivity credits = open(S_MyCreditsActivity.class, Screens.fromMineGrid("张三", 10, S_MyCreditsActivity.class));
        Jobs.waitFor("the credits", () -> "2".equals(Jobs.text(credits, R.id.tv_totalCredit)));
        Jobs.tap(credits, R.id.rl_detailed);
        assertEquals("xf", nextIntent(credits, S_PointsDetailsActivity.class).getStringExtra("type"));

        // The club belongs to another user, and the student is a member with state in. The
        // association certificate URL below carries the club as associd and type=member.
        String club = put("club", row("username", "13700000002", "association", "吉他社")).get("id");
        put("member", row("associd", club, "username", ME, "state", "in"));
        S_CertificateListActivity certificates = open(S_CertificateListActivity.class,
                Screens.fromMineGrid("张三", 11, S_CertificateListActivity.class));
        Jobs.tap(certificates, R.id.rl_stationmaster);
        // The stationmaster certificate is refused with a toast.
        Jobs.waitForToast("您还不是站长");
        Jobs.tap(certificates, R.id.rl_correspondent);
        S_DownloadTheCertificateActivity certificate = next(certificates, S_DownloadTheCertificateActivity.class);
        WebView page = certificate.findViewById(R.id.wv);
        // The certificate page loads a generated certificate for the student's username.
        assertEquals("https://campus.example/certif/gencert.php?userid=" + ME, shadowOf(page).getLastLoadedUrl());
        // Simulates a long press on an image in the page: set the hit-test result, call the
        // long-click listener directly, then choose the first item of its dialog. The test expects
        // saving that image to fail with a toast.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "https://campus.example/upload/none.png"));
        shadowOf(page).getOnLongClickListener().onLongClick(page);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Jobs.waitForToast("保存到相册失败");
        // The association entry first shows a chooser; item 0 leads to the member certificate for
        // the club.
        Jobs.tap(certificates, R.id.rl_association);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("https://campus.example/certif/gencerthyzs.php?userid=" + ME + "&associd=" + club + "&type=member",
                nextIntent(certificates, S_DownloadTheCertificateActivity.class).getStringExtra("webUrl"));

        // The discredited firm's row; the list shows its reason after a fixed label prefix.
        put("discredit", row("truename", "某某劳务", "trade", "劳务派遣", "reason", "拖欠工资"));
        S_DiscreditEnterpriseListActivity discredited = open(S_DiscreditEnterpriseListActivity.class,
                Screens.fromMine("张三", R.id.dishonestyEnterpriseLayout, S_DiscreditEnterpriseListActivity.class));
        ListView firms = waitForRows(discredited, R.id.listView, 1);
        assertEquals("某某劳务", rowText(firms, 0, R.id.tv_name));
        assertEquals("失信原因：拖欠工资", rowText(firms, 0, R.id.tv_reason));
    }
}
