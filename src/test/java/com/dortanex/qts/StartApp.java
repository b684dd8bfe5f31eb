/*
 * Walks a new user from the splash screen to the student home under Robolectric, printing each
 * screen's visible texts and saving a PNG of it. start() chains the screens by reading, from each
 * activity's shadow, the intent it launched and building the next activity from that intent, so
 * the steps only work in this order. show() idles the looper, gathers texts through collect(),
 * then draws the decor view into a bitmap. settle() and tabsIntoBar() prepare the last screen
 * before its picture is taken.
 */
package com.dortanex.qts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortanex.qts.baseactivity.IdentitySelectionActivity;
import com.dortanex.qts.baseactivity.LoginActivity;
import com.dortanex.qts.baseactivity.SplashActivity;
import com.dortanex.qts.student.activity.S_MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not a test: surefire's default includes skip this name):
 * {@code mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 * Starts the backend stand-in and walks a new user from the launcher through consent, identity
 * selection and registration to the student home, printing each screen's texts and saving a
 * screenshot of it in target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * A class-level JUnit rule, so it is set up once before start() runs and torn down after it.
     */
    @ClassRule public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void start() throws IOException {
        // setupActivity runs create, start, resume and makes the window visible, so the consent
        // screen is laid out and has a size for the screenshot.
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        show("1-consent", splash);
        Jobs.tap(splash, R.id.tv_agree);

        // getNextStartedActivity also removes the intent from the shadow's queue; the identity
        // screen is built from whatever the splash screen started after the agree tap.
        Activity identity = Robolectric.buildActivity(IdentitySelectionActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        show("2-identity", identity);
        Jobs.tap(identity, R.id.ll_student);

        // The identity screen opens login for a result, so the intent sits in the
        // started-for-result queue and is taken from there.
        Activity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(identity).getNextStartedActivityForResult().intent).setup().get();
        Jobs.type(login, R.id.edit_phone, "13800000000");
        Jobs.type(login, R.id.edit_password, "start-demo");
        // The screenshot is taken after typing, so the fields show their values instead of their
        // hints.
        show("3-login", login);
        Jobs.tap(login, R.id.tv_register);
        // A one-element array lets the lambda store the intent it finds, because a lambda can only
        // capture effectively final locals. The intent only appears once registration has been
        // answered, so waitFor polls for it.
        Intent[] home = new Intent[1];
        Jobs.waitFor("the student home", () -> (home[0] = shadowOf(login).getNextStartedActivity()) != null);

        Activity main = Robolectric.buildActivity(S_MainActivity.class, home[0]).setup().get();
        // 2000 ms of looper turns gives the home screen's requests time to be answered and to fill
        // the views before the picture.
        settle(2000);
        tabsIntoBar(main);
        show("4-student-home", main);
    }

    /** Runs the main looper for a while, so that the backend's answers are shown. */
    private static void settle(long millis) {
        // A wall-clock loop: idling and then sleeping 20 ms each pass, 2000 ms gives roughly 100
        // idle passes. An interrupt ends the wait early.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Jobs.idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Robolectric's TabHost shadow hangs the tab buttons on the tab host itself; put them in the tab bar for the picture. */
    private static void tabsIntoBar(Activity activity) {
        ViewGroup host = activity.findViewById(android.R.id.tabhost);
        ViewGroup bar = activity.findViewById(android.R.id.tabs);
        // Moves children from the last index down to 1 and leaves child 0 in place. Walking
        // backwards keeps the remaining indexes valid after each removal. Inserting each one at
        // position 0 of the bar restores the order: with host children [x, A, B], B is moved first
        // and A is then put before it, giving a bar of [A, B]. Width 0 with weight 1 makes the
        // buttons share the bar equally.
        for (int i = host.getChildCount() - 1; i >= 1; i--) {
            View tab = host.getChildAt(i);
            host.removeViewAt(i);
            bar.addView(tab, 0, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
    }

    /**
     * Prints the screen name and the activity's simple name, then each collected text on its own
     * indented line, and saves the picture if the view has been laid out.
     */
    private static void show(String name, Activity activity) throws IOException {
        // Idles first so that posted work and layout have finished before the texts are read and
        // the view is drawn.
        Jobs.idle();
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("=== " + name + " (" + activity.getClass().getSimpleName() + ")" + texts);
        // A view that has not been laid out reports a size of zero, and Bitmap.createBitmap
        // rejects a zero width or height, so no picture is taken in that case.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory. An existing file with the same name
            // is overwritten on each run.
            File file = new File("target/start/" + name + ".png");
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("    screenshot: " + file.getAbsolutePath());
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown is false when the view or any of its ancestors is not visible, so a whole hidden
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText reports its hint, so a blank field still prints its placeholder.
            // Any other TextView with empty text prints nothing.
            CharSequence shown = text.getText().length() == 0 && view instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.length() > 0) {
                texts.append("\n    ").append(shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
