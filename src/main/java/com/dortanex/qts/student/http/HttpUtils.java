package com.dortanex.qts.student.http;

import android.os.SystemClock;

/**
 * Guards submit buttons against repeated taps.
 */
public class HttpUtils {
    /**
     * Minimum time between two accepted taps, in milliseconds.
     */
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    /**
     * -1 means no tap has been accepted yet, so the first tap always passes.
     */
    private static long lastClickTime = -1;

    /**
     * Returns true when the tap may go ahead: the first tap, or one at least
     * {@link #MIN_CLICK_DELAY_TIME} after the last accepted one. A tap that comes sooner
     * returns false and is not recorded.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime does not jump when the wall clock changes. Example: a tap accepted at
        // 5000 ms causes a tap at 5600 to be refused and one at 6000 to pass.
        if (lastClickTime < 0 || now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
