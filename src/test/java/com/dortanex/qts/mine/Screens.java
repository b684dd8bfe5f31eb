package com.dortanex.qts.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dortanex.qts.Jobs;
import com.dortanex.qts.R;
import com.dortanex.qts.student.activity.S_MainActivity;
import com.dortanex.qts.student.http.HttpUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the "Mine" and club-head job tests share: entries of the "我的" tab, the next screen, list rows, picked pictures. */
public final class Screens {
    private Screens() {
    }

    /**
     * setup() runs create, start and resume, so the screen is live and visible on return.
     */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the user's tap opened, started from the intent the app built. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        return open(expected, nextIntent(from, expected));
    }

    public static Intent nextIntent(Activity from, Class<?> expected) {
        // This takes the intent off the started queue, so each started screen can be fetched only
        // once. If nothing was started it is null, and getComponent throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The student main screen on its "我的" tab, once the profile of the signed-in user (this name) is shown. */
    public static S_MainActivity mineTab(String truename) {
        // The tab is selected by a string extra, "3" for "我的".
        S_MainActivity main = open(S_MainActivity.class, new Intent().putExtra("pagePosition", "3"));
        View mine = mineView(main);
        // The profile loads asynchronously. A prefix match is used because the name may be
        // followed by more text.
        Jobs.waitFor("the profile", () -> ((TextView) mine.findViewById(R.id.tv_userName)).getText().toString().startsWith(truename));
        return main;
    }

    private static View mineView(S_MainActivity main) {
        // Found by the tag "我的"; null when that fragment isn't added, and then getView throws.
        return main.getSupportFragmentManager().findFragmentByTag("我的").getView();
    }

    /** From "我的": taps the row with this id; the intent of the screen it opened. */
    public static Intent fromMine(String truename, int id, Class<?> expected) {
        S_MainActivity main = mineTab(truename);
        mineView(main).findViewById(id).performClick();
        Jobs.idle();
        return nextIntent(main, expected);
    }

    /** From "我的": taps the grid item at this position; the intent of the screen it opened. */
    public static Intent fromMineGrid(String truename, int position, Class<?> expected) {
        S_MainActivity main = mineTab(truename);
        GridView grid = mineView(main).findViewById(R.id.gridView);
        // getView builds a fresh item view for the click, and the id passed is just the position.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        Jobs.idle();
        return nextIntent(main, expected);
    }

    /** From "我的": the grid's "我的社团", then "我创建的社团"; the intent of the screen it opened. */
    public static Intent fromMyClubs(String truename, Class<?> expected) {
        S_MainActivity main = mineTab(truename);
        GridView grid = mineView(main).findViewById(R.id.gridView);
        // Grid item 9 is "我的社团". Item 0 of the dialog it opens is "我创建的社团".
        grid.performItemClick(grid.getAdapter().getView(9, null, grid), 9, 9);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Jobs.idle();
        return nextIntent(main, expected);
    }

    public static ListView waitForRows(View root, int id, int count) {
        ListView list = root.findViewById(id);
        // Waits for an exact count, so a list with more rows times out too.
        Jobs.waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    public static ListView waitForRows(Activity screen, int id, int count) {
        return waitForRows(screen.getWindow().getDecorView(), id, count);
    }

    /** Shows page {@code index} of a tab screen (its ViewPager) and returns the view of that page's fragment. */
    public static View page(FragmentActivity screen, int index, Class<? extends Fragment> fragment) {
        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(index);
        // idle() lets the pager attach the page's fragment before the search below.
        Jobs.idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + fragment.getSimpleName());
    }

    public static View rowView(ListView list, int position) {
        // A fresh view from the adapter each time, not the row on screen.
        return list.getAdapter().getView(position, null, list);
    }

    public static String rowText(ListView list, int position, int id) {
        return ((TextView) rowView(list, position).findViewById(id)).getText().toString();
    }

    /** A small picture file (a real PNG), as the picker would hand it over. */
    public static File pictureFile() {
        try {
            return writePicture(File.createTempFile("pic", ".png"));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static File writePicture(File f) {
        try {
            // An 8×8 black RGB image, so decoders and uploads get real PNG data.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
            return f;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The result PictureSelector returns for one picked (compressed) picture. */
    public static Intent pickedPicture() {
        return pickedPicture(pictureFile());
    }

    public static Intent pickedPicture(File file) {
        LocalMedia media = new LocalMedia();
        // Path and compressed path name the same file, marked compressed, like a picker result
        // after compression.
        media.setPath(file.getPath());
        media.setCompressPath(file.getPath());
        media.setCompressed(true);
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        return PictureSelector.putIntentResult(list);
    }

    /** PictureSelector ignores an open within 800 ms (wall clock) of the previous one, even from another test. */
    public static void waitPastPickerGuard() {
        try {
            // 900 ms leaves 100 ms over the 800 ms guard.
            Thread.sleep(900);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The app's double-tap guard (HttpUtils.isFastClick) keeps the last tap's time across tests: forget it. */
    public static void forgetLastTap() {
        try {
            Field last = HttpUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // -1 puts any next tap far past the guard interval. If the field is renamed, this
            // fails with AssertionError.
            last.setLong(null, -1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
