// Stand-in for QQ's Tencent (com.tencent.tauth:qqopensdk): not served, and QQ is a service that is
// not rebuilt. Only the one static call the app makes; it just keeps the flag.
package com.tencent.tauth;

public class Tencent {
    private static boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }
}
