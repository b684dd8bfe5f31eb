/*
 * Holds the app's custom push-message permission name as a compile-time string constant.
 */
package com.dortanex.qts;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.dortanex.qts.permission.JPUSH_MESSAGE";

    }
}
