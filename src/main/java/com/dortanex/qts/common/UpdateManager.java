package com.dortanex.qts.common;

/**
 * Update settings shared by the screens that check for a new version.
 */
public class UpdateManager {
    /**
     * File name the downloaded APK is saved under (DownloadManager.Builder.apkName).
     */
    public static String mVersion_name = "qts_update.apk";
}
