// Stand-in for Umeng UMConfigure (com.umeng.umsdk:common): served, but its classes fail JVM
// bytecode verification. Analytics is a service that is not rebuilt: calls do nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appkey, String channel) {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
