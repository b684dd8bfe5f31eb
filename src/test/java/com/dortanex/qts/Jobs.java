package com.dortanex.qts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.student.views.SwipeRefreshViewV;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the job tests share: signing a user in as the app stores it, typing, tapping and waiting for the backend. */
public final class Jobs {
    private Jobs() {
    }

    /**
     * {@code @Rule public final TestRule settled = Jobs.settled();} After each test: lets the backend calls
     * still running answer, then takes the windows of the test's screens away, so that what the app's own
     * timers and late answers do later (an SMS countdown runs a minute) reaches no window of the next test.
     */
    public static TestRule settled() {
        return new ExternalResource() {
            private final List<Activity> started = new ArrayList<>();
            private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityCreated(Activity activity, android.os.Bundle state) { started.add(activity); }
                @Override public void onActivityStarted(Activity activity) { }
                @Override public void onActivityResumed(Activity activity) { }
                @Override public void onActivityPaused(Activity activity) { }
                @Override public void onActivityStopped(Activity activity) { }
                @Override public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) { }
                @Override public void onActivityDestroyed(Activity activity) { }
            };

            @Override
            protected void before() {
                RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(callbacks);
            }

            @Override
            protected void after() {
                try {
                    waitForBackendCalls();
                } finally {
                    for (Activity activity : started) {
                        View decor = activity.getWindow().peekDecorView();
                        if (decor != null && decor.isAttachedToWindow()) {
                            activity.getWindowManager().removeViewImmediate(decor);
                        }
                    }
                    RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(callbacks);
                }
            }
        };
    }

    /** Runs the main looper until no backend call is running or queued. */
    public static void waitForBackendCalls() {
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor("the backend calls to end", () -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
    }

    /** Runs the step with the network down: each backend call it starts fails as with no connection. */
    public static void offline(Runnable step) {
        try {
            Field instance = OkHttpUtils.class.getDeclaredField("instance");
            instance.setAccessible(true);
            Object online = instance.get(null);
            Constructor<OkHttpUtils> utils = OkHttpUtils.class.getDeclaredConstructor(OkHttpClient.class);
            utils.setAccessible(true);
            instance.set(null, utils.newInstance(OkHttpUtils.getInstance().getOkHttpClient().newBuilder()
                    .addInterceptor(chain -> {
                        throw new IOException("offline");
                    }).build()));
            try {
                step.run();
                waitForBackendCalls();
                idle();
            } finally {
                instance.set(null, online);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A load-more that fails says 网络错误 and gives its page back: the next load-more brings row 21. */
    public static void loadMoreAgainAfterFailure(Runnable loadMore, ListView list) {
        offline(loadMore);
        waitForToast("网络错误");
        loadMore.run();
        waitFor("row 21", () -> list.getAdapter().getCount() == 21);
    }

    /**
     * Runs the step while holding the stand-in's store lock, under which it answers: the answers to
     * the calls the step starts come only after it, for example once its screens are gone. Then lets
     * them arrive.
     */
    public static void answersHeldDuring(Runnable step) {
        try {
            synchronized (Class.forName("standin.StandInServer$Store")) {
                step.run();
            }
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        waitForBackendCalls();
        idle();
    }

    /** Pulls up at the end of the list, as a user asks a SwipeRefreshViewV for the next page. */
    public static void pullUp(SwipeRefreshViewV refresh) {
        try {
            Field listener = SwipeRefreshViewV.class.getDeclaredField("onLoadMoreListener");
            listener.setAccessible(true);
            ((SwipeRefreshViewV.OnLoadMoreListener) listener.get(refresh)).onLoadMore();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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
