// Stand-in for Umeng share DeviceConfigInternal (com.umeng.umsdk:share-core): not served; a share
// service that is not rebuilt. Its static context is the running application (set again by
// UMShareAPI.get).
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfigInternal {
    public static Context context = currentApplication();

    static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
