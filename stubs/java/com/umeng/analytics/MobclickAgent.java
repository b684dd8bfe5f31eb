// Stand-in for Umeng analytics MobclickAgent (com.umeng.umsdk:common): served, but its classes
// fail JVM bytecode verification. Analytics is a service that is not rebuilt: calls do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
