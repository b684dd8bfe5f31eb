package com.dortanex.qts.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Small helpers shared by the upload screens.
 */
public class CommonUtil {
    /**
     * Bound to the main looper once, at class load, so posts from any thread run on the main
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Shows a toast. It may be called from any thread (the upload threads call it when a put
     * fails): off the main thread the toast is posted to the main thread.
     *
     * @param isLong true for a long toast, false for a short one
     */
    public static void showToast(final Context context, final String message, final boolean isLong) {
        // A null context shows nothing and throws nothing.
        if (context == null) {
            return;
        }
        // The application context keeps a posted toast from holding an activity that may finish
        // before it runs.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        };
        // On the main thread the toast shows at once, in order with the caller's work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }
}
