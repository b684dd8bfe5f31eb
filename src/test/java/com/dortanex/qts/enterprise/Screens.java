/*
 * Drives the enterprise main screen in Robolectric tests: main builds EnterpriseMainActivity on a
 * chosen tab, tab and switchTo look up and change tabs by their TABS tag, and tap, next and
 * fromMine chain a click to building the activity that click started. Steps that set off UI work
 * end in Jobs.idle before the next lookup is made.
 */
package com.dortanex.qts.enterprise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.dortanex.qts.Jobs;
import com.dortanex.qts.enterprise.activity.EnterpriseMainActivity;

import org.robolectric.Robolectric;

/** How the enterprise job tests move between screens: the main screen's tabs and the screens they start. */
final class Screens {
    /**
     * Tab fragment tags by position; tab(main, 4) finds "我的", and an index outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    static final String[] TABS = {"首页", "人才", "赞助", "创业咖啡", "我的"};

    private Screens() {
    }

    static EnterpriseMainActivity main(int tab) {
        return Robolectric.buildActivity(EnterpriseMainActivity.class, new Intent().putExtra("pagePosition", String.valueOf(tab)))
                .setup().get();
    }

    static Fragment tab(EnterpriseMainActivity main, int tab) {
        return main.getSupportFragmentManager().findFragmentByTag(TABS[tab]);
    }

    static void switchTo(EnterpriseMainActivity main, int tab) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        Jobs.idle();
    }

    /** Taps an entry of the "我的" tab and opens the screen it starts. */
    static Activity fromMine(int entry) {
        EnterpriseMainActivity main = main(4);
        tap(tab(main, 4).getView(), entry);
        return next(main);
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        Jobs.idle();
    }

    /** Starts the screen the given one started last, with its intent. */
    static Activity next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(classOf(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            // An unknown class name becomes an AssertionError, which fails the test instead of
            // making callers handle a checked exception.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void waitForRows(ListView list, int count) {
        Jobs.waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    static void fill(Activity screen, Object... idsAndTexts) {
        // Arguments alternate view id and text, e.g. fill(s, idA, "x", idB, "y") types two fields;
        // an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < idsAndTexts.length; i += 2) Jobs.type(screen, (Integer) idsAndTexts[i], (String) idsAndTexts[i + 1]);
    }
}
