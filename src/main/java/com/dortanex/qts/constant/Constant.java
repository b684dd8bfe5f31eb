/*
 * Holds process-wide static state: two Context references, the key name "userid", and two mutable
 * int counters shared by any code that reads or writes them.
 */
package com.dortanex.qts.constant;

import android.content.Context;

public class Constant {
    public static Context c;
    public static Context appContext;
    public static final String userid = "userid";

    public static int num = 0;
    public static int start = 0;
}
