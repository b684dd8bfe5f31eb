// Stand-in for appupdate's DownloadManager (com.azhon:appupdate): not served here.
// The Builder collects what the app sets; download() fetches the APK URL through OkHttp on a
// background thread into the app's files dir (getFilesDir()/apkName), when apkVersionCode is
// newer than the installed app's version code.
package com.azhon.appupdate.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {
    private static final String TAG = "DownloadManager";

    private final Context context;
    private final String apkUrl;
    private final String apkName;
    private final int smallIcon;
    private final int apkVersionCode;
    private final String apkVersionName;
    private final String apkDescription;

    private DownloadManager(Builder builder) {
        this.context = builder.activity.getApplicationContext();
        this.apkUrl = builder.apkUrl;
        this.apkName = builder.apkName;
        this.smallIcon = builder.smallIcon;
        this.apkVersionCode = builder.apkVersionCode;
        this.apkVersionName = builder.apkVersionName;
        this.apkDescription = builder.apkDescription;
    }

    /**
     * smallIcon, apkVersionName and apkDescription are only stored here. This stub shows no update
     * dialog and no download notification, while the library's DownloadManager shows the
     * description in its update dialog and uses the small icon for its notification.
     */
    public void download() {
        if (apkUrl == null || apkUrl.isEmpty()) {
            Log.w(TAG, "no apk url");
            return;
        }
        if (apkVersionCode <= installedVersionCode()) {
            Log.i(TAG, "apk version " + apkVersionCode + " is not newer than the installed app");
            return;
        }
        final File target = new File(context.getFilesDir(), fileName());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(target);
                } catch (IOException | RuntimeException e) {
                    Log.w(TAG, "download of " + apkUrl + " failed", e);
                    target.delete();
                }
            }
        }, "apk-download").start();
    }

    private int installedVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private String fileName() {
        if (apkName != null && !apkName.isEmpty()) {
            return apkName;
        }
        String name = apkUrl.substring(apkUrl.lastIndexOf('/') + 1);
        return name.isEmpty() ? "update.apk" : name;
    }

    private void fetch(File target) throws IOException {
        Request request = new Request.Builder().url(apkUrl).get().build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("response code " + response.code());
            }
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        }
    }

    public static class Builder {
        private final Activity activity;
        private String apkUrl;
        private String apkName;
        private int smallIcon;
        private int apkVersionCode;
        private String apkVersionName;
        private String apkDescription;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder apkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        public Builder apkName(String apkName) {
            this.apkName = apkName;
            return this;
        }

        public Builder smallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public Builder apkVersionCode(int apkVersionCode) {
            this.apkVersionCode = apkVersionCode;
            return this;
        }

        public Builder apkVersionName(String apkVersionName) {
            this.apkVersionName = apkVersionName;
            return this;
        }

        public Builder apkDescription(String apkDescription) {
            this.apkDescription = apkDescription;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
