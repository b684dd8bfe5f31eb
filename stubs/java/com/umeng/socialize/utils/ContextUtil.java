// Stand-in for Umeng share ContextUtil (com.umeng.umsdk:share-core): not served; a share service
// that is not rebuilt. The application context, kept by UMShareAPI.get (else the running app's).
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {
    private static Context context;

    public static Context getContext() {
        return context != null ? context : DeviceConfigInternal.currentApplication();
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }
}
