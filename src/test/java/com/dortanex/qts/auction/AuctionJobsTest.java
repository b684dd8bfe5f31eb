/*
 * Tests the student's talent-auction listing: filling in the listing form, browsing their own
 * listings, accepting a bid and cancelling a listing. Each test resets the tables, inserts the
 * student ME and the company COMPANY, then signs in as ME. myListing() inserts one live listing
 * with one open bid from COMPANY. details() opens that listing and waits for its list to fill.
 * rowView() and texts() read list rows without relying on on-screen layout. Outcomes are checked
 * through the intents started, as seen on activity shadows, and through the stored auction and bid
 * rows.
 */
package com.dortanex.qts.auction;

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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.dortanex.qts.Jobs;
import com.dortanex.qts.R;
import com.dortanex.qts.StandInServerRule;
import com.dortanex.qts.student.activity.ApplyForAuctionActivity;
import com.dortanex.qts.student.activity.AuctionDetailsActivity;
import com.dortanex.qts.student.activity.CancelAuctionActivity;
import com.dortanex.qts.student.fragment.MyAuctionFragment;

import java.util.Map;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A student lists themselves in the talent auction. The student hall (S_AuctionHallActivity) is an
 * empty shell, so "my listings" (MyAuctionFragment) has no way in: browseMyListings follows it in a
 * bare test activity; the listing screens start with the extras their callers put.
 */
@RunWith(RobolectricTestRunner.class)
public class AuctionJobsTest {
    @ClassRule public static final StandInServerRule SERVER = new StandInServerRule();
    @Rule public final TestRule settled = Jobs.settled();

    /**
     * ME is the signed-in student (groupid 1). COMPANY has groupid 2 and is the one who bids.
     */
    private static final String ME = "13800000001";
    private static final String COMPANY = "13700000003";

    @Before
    public void setUp() {
        StandInServerRule.reset();
        put("user", row("username", ME, "groupid", "1", "truename", "张三", "school", "湖南大学"));
        put("user", row("username", COMPANY, "groupid", "2", "truename", "星辰科技"));
        Jobs.signIn(ME, "student");
    }

    /**
     * Inserts a listing in state st1 and one bid that has not been accepted (iscj no); the bid's
     * objid ties it to the listing's generated id. browseMyListings expects the end time
     * 2030-02-15 09:30:00, one month after updatetime, matching period 1.
     */
    private Map<String, String> myListing() {
        Map<String, String> auction = put("auction", row("username", ME, "tags", "Java 开发", "price", "6000",
                "price_one", "8000", "period", "1", "note", "三年项目经验", "state", "st1", "updatetime", "2030-01-15 09:30:00"));
        put("bid", row("objid", auction.get("id"), "comid", COMPANY, "price_c", "7000", "note", "欢迎加入", "iscj", "no"));
        return auction;
    }

    @Test
    public void listMyself() {
        // The edu extra feeds the form's floor-price check: 5000 is refused with the toast that
        // names the level, and 6500 is accepted.
        Activity screen = Robolectric.buildActivity(ApplyForAuctionActivity.class, new Intent().putExtra("edu", "本科")).setup().get();
        Jobs.type(screen, R.id.et_label, "Java 开发");
        Jobs.type(screen, R.id.et_valuePreservation, "5000");
        Jobs.type(screen, R.id.et_expectedValue, "8000");
        Jobs.tap(screen, R.id.et_termOfValidity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Jobs.type(screen, R.id.et_remarks, "三年项目经验");
        Jobs.tap(screen, R.id.tv_submit);
        Jobs.waitForToast("保底价 本科不能低于6K");
        // The refused submit must not write a row.
        assertEquals(0, rows("auction").size());
        Jobs.type(screen, R.id.et_valuePreservation, "6500");
        Jobs.tap(screen, R.id.tv_submit);
        Jobs.waitFor("the screen to close", screen::isFinishing);
        Map<String, String> listed = rows("auction").get(0);
        assertEquals("6500", listed.get("price"));
        assertEquals("2", listed.get("period"));
        assertEquals("st1", listed.get("state"));
    }

    @Test
    public void browseMyListings() {
        Map<String, String> auction = myListing();
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow adds the fragment synchronously, so its views exist for findViewById on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyAuctionFragment()).commitNow();
        AbsListView list = host.findViewById(R.id.listView);
        // Polls until the adapter exists and holds exactly the one listing inserted by myListing.
        Jobs.waitFor("my listings", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        String shown = texts(rowView(list, 0));
        // The assertion message is the row's text dump, so a failure shows what the row actually
        // rendered.
        assertTrue(shown, shown.contains("张三 | 湖南大学") && shown.contains("进行中") && shown.contains("1次出价  |  结束时间：2030-02-15 09:30:00"));
        // The click must start AuctionDetailsActivity and carry the listing's id.
        list.performItemClick(rowView(list, 0), 0, 0);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(AuctionDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(auction.get("id"), open.getStringExtra("id"));
    }

    @Test
    public void acceptBid() {
        Map<String, String> auction = myListing();
        Activity screen = details(auction);
        AbsListView list = screen.findViewById(R.id.listView);
        // With one bid the list has two rows (see details()), and the bid is the row at position
        // 1.
        View bid = rowView(list, 1);
        assertTrue(texts(bid).contains("星辰科技") && texts(bid).contains("￥7000"));
        // Clicking the row's deal button must move the listing to st2 and mark the bid iscj yes,
        // then close the screen.
        bid.findViewById(R.id.tv_deal).performClick();
        Jobs.waitFor("the screen to close", screen::isFinishing);
        assertEquals("st2", rows("auction").get(0).get("state"));
        assertEquals("yes", rows("bid").get(0).get("iscj"));
    }

    @Test
    public void cancelMyListing() {
        Map<String, String> auction = myListing();
        Activity screen = details(auction);
        assertEquals("取消上架", Jobs.text(screen, R.id.tv_cancelTheAuction));
        Jobs.tap(screen, R.id.tv_cancelTheAuction);
        // getLatestDialog returns the most recently created dialog; the cast assumes the warning
        // is an AppCompat AlertDialog.
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) warning.findViewById(android.R.id.message)).getText().toString().contains("3个月内不能再次申请"));
        // After confirming, one idle pass lets the screen start the cancel form before the
        // shadow's queue is read.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.idle();
        Intent cancel = shadowOf(screen).getNextStartedActivity();
        assertEquals(CancelAuctionActivity.class.getName(), cancel.getComponent().getClassName());

        Activity form = Robolectric.buildActivity(CancelAuctionActivity.class, cancel).setup().get();
        AbsListView reasons = form.findViewById(R.id.gridView);
        // Clicking the reason at position 1 copies its text into et_reason. Submitting must then
        // store that text as the listing's reason, with state st3.
        reasons.performItemClick(rowView(reasons, 1), 1, 1);
        assertEquals("我觉得价格太低了。", Jobs.text(form, R.id.et_reason));
        Jobs.tap(form, R.id.tv_submit);
        Jobs.waitFor("the form to close", form::isFinishing);
        assertEquals("st3", rows("auction").get(0).get("state"));
        assertEquals("我觉得价格太低了。", rows("auction").get(0).get("reason"));
    }

    /**
     * Opens the details screen with the extras it expects, id and type personal, and waits until
     * the list holds two rows: the one bid plus one more.
     */
    private Activity details(Map<String, String> auction) {
        Activity screen = Robolectric.buildActivity(AuctionDetailsActivity.class,
                new Intent().putExtra("id", auction.get("id")).putExtra("type", "personal")).setup().get();
        AbsListView list = screen.findViewById(R.id.listView);
        Jobs.waitFor("the bids", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return screen;
    }

    /**
     * Passing a null convertView makes the adapter create a fresh row, so its texts and buttons
     * can be read without the list having been laid out.
     */
    static View rowView(AbsListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Concatenates texts depth first, following each TextView's text with a '|': a group holding
     * the labels A and B gives "A|B|". Views that are neither groups nor TextViews add nothing.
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
