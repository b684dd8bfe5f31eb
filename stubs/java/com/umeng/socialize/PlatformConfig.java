// Stand-in for Umeng share PlatformConfig (com.umeng.umsdk:share-core): not served, and the
// share/sign-in platforms are services that are not rebuilt. The app keys are not needed: no-ops.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String id, String secret) {
    }

    public static void setQQZone(String id, String key) {
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
    }

    public static void setQQFileProvider(String authority) {
    }
}
