package com.dortanex.qts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dortanex.qts.application.QtsApplication;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

/** What the job tests share: signing a user in as the app stores it, typing, tapping and waiting for the backend. */
public final class Jobs {
    private Jobs() {
    }

    /** The app's session, as its login screens save it. */
    public static void signIn(String userName, String userType) {
        QtsApplication.basicPreferences.edit().putString("userName", userName).putString("userType", userType).commit();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the backend answers on OkHttp's threads), at most 15 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until a toast with this text was shown. */
    public static void waitForToast(String text) {
        waitFor("toast '" + text + "' (last: '" + ShadowToast.getTextOfLatestToast() + "')", () -> ShadowToast.showedToast(text));
    }
}
