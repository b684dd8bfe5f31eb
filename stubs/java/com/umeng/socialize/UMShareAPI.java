// Stand-in for Umeng share UMShareAPI (com.umeng.umsdk:share-core): not served, and WeChat/QQ
// sign-in are services that are not rebuilt. A sign-in (doOauthVerify) answers onCancel unless a
// test has first put a signed-in account in with signInForTest; then onComplete gets a copy of
// that account's data (keys "uid", "unionid", "access_token"). deleteOauth removes the account.
// All callbacks run on the Android main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;
import com.umeng.socialize.utils.DeviceConfigInternal;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;

    private static final Map<SHARE_MEDIA, Map<String, String>> ACCOUNTS = new EnumMap<>(SHARE_MEDIA.class);
    private static UMShareAPI instance;

    private UMShareConfig shareConfig;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            ContextUtil.setContext(app);
            DeviceConfigInternal.context = app;
        }
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Test hook: puts a signed-in account for the platform (e.g. uid, unionid, access_token). */
    public static void signInForTest(SHARE_MEDIA platform, Map<String, String> userData) {
        synchronized (ACCOUNTS) {
            ACCOUNTS.put(platform, new HashMap<>(userData));
        }
    }

    /** Test hook: the same with the three keys the app reads. */
    public static void signInForTest(SHARE_MEDIA platform, String uid, String unionid, String accessToken) {
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("unionid", unionid);
        data.put("access_token", accessToken);
        signInForTest(platform, data);
    }

    /** Test hook: removes every signed-in account (state is static and outlives a test). */
    public static void resetForTest() {
        synchronized (ACCOUNTS) {
            ACCOUNTS.clear();
        }
    }

    /**
     * Kept but never read here; the library applies this setting to later sign-ins.
     */
    public void setShareConfig(UMShareConfig config) {
        this.shareConfig = config;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> account;
        synchronized (ACCOUNTS) {
            Map<String, String> stored = ACCOUNTS.get(platform);
            account = stored != null ? new HashMap<>(stored) : null;
        }
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (account != null) {
                    listener.onComplete(platform, ACTION_AUTHORIZE, account);
                } else {
                    listener.onCancel(platform, ACTION_AUTHORIZE);
                }
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        synchronized (ACCOUNTS) {
            ACCOUNTS.remove(platform);
        }
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    /**
     * Empty in this stub; the library hands the result to the platform that started a sign-in or
     * share.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
