// Stand-in for Baidu statistics StatService (com.baidu.mobstat:mtj-sdk): served, but its classes
// fail JVM bytecode verification. Statistics is a service that is not rebuilt: calls do nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void setAuthorizedState(Context context, boolean authorized) {
    }
}
