// Stand-in for Umeng share ShareAction (com.umeng.umsdk:share-core): not served; sharing to WeChat,
// QQ or Sina is a service that is not rebuilt. open() shows no panel: it keeps this share as the
// last one (lastShareForTest) and calls nothing. Only a test's own call (pickForTest) answers it, the
// way the panel and the platform would: onStart, then onResult, on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ShareAction {
    private static ShareAction last;

    private UMWeb media;
    private List<SHARE_MEDIA> displayList = Collections.emptyList();
    private UMShareListener callback;

    /**
     * The activity is dropped here; the library keeps it to show the share panel from.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = Arrays.asList(platforms);
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    public void open() {
        synchronized (ShareAction.class) {
            last = this;
        }
    }

    public UMWeb getMedia() {
        return media;
    }

    public List<SHARE_MEDIA> getDisplayList() {
        return displayList;
    }

    /** Test hook: the share last opened, or null. */
    public static synchronized ShareAction lastShareForTest() {
        return last;
    }

    /** Test hook: forgets the last share (state is static and outlives a test). */
    public static synchronized void resetForTest() {
        last = null;
    }

    /** Test hook: the user picks a platform of the panel and the platform reports the share done. */
    public void pickForTest(final SHARE_MEDIA platform) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(platform);
                callback.onResult(platform);
            }
        });
    }
}
