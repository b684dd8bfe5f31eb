/*
 * Gathers a one-time snapshot of the host app and device for the SMS SDK and turns it into JSON.
 * getInstance hands out one shared object. init fills its fields from the package manager,
 * manifest meta-data, Build constants, secure settings and display metrics, using readMetaData and
 * readSignature as helpers, and then sets a flag so later calls return at once. toJson only reads
 * the fields, so before init it holds just width, height and versionCode, all 0.
 */
package cn.jpush.sms.c;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class : cn.jpush.sms.c.DeviceInfo
 *
 * 设备信息，初始化后就没有变化
 */
public final class DeviceInfo {
    /**
     * Set only as init's last step, so if init throws partway the next call runs the whole
     * sequence again.
     */
    private transient boolean initialized;
    private String appName;
    private String packageName;
    private String appKey;
    private String signature;
    private String sdkVersion;
    private String model;
    private String baseband;
    private String device;
    private String channel;
    private String androidId;
    private int width;
    private int height;

    private String netType;
    private String imei;
    private String macAddress;
    private String versionName;
    private int versionCode;
    private String uuid;

    private static final String TAG = "DeviceInfo";
    private DeviceInfo() {
    }

    private static DeviceInfo instance;
    /**
     * Creates the single instance on the first call; every later call gets that same object.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }

        return instance;
    }

    /**
     * Uses flag 0, so only the basic entry is fetched; a NameNotFoundException is logged and null
     * returned, which leaves appName unset in init.
     */
    private static ApplicationInfo getApplicationInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;
        try {
            // 当前应用的信息
            ai = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Unexpected: failed to get current application info", e);
        }
        return ai;
    }

    /**
     * Loads JPUSH_APPKEY and JPUSH_CHANNEL from manifest meta-data. It returns true only when the
     * key is non-empty and exactly 24 characters, and such a key is lowercased with the default
     * locale. A 23- or 25-character key returns false, but appKey still holds that raw value and
     * channel is not touched.
     */
    private boolean readMetaData(Context context) {
        String packageName = context.getPackageName();
        ApplicationInfo ai = null;
        boolean isInit;
        // 读取APPKEY。
        try {
            PackageManager pm = context.getPackageManager();
            ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (ai == null) {
                Log.d(TAG, "metadata: Can not get metaData from ApplicationInfo");
                return false;
            }
            Bundle metaData;
            metaData = ai.metaData;
            if (metaData != null) {
                appKey = metaData.getString("JPUSH_APPKEY");
                if (TextUtils.isEmpty(appKey)) {
                    Log.e(TAG, "metadata: JPush appKey - not defined in manifest");
                    return false;
                }
                if (appKey.length() != 24) {
                    Log.e(TAG, "Invalid appKey : " + appKey + ", Please get your Appkey from JPush web console!");
                    return false;
                } else {
                    appKey = appKey.toLowerCase(Locale.getDefault());
                }
                // 读取Channel。
                channel = metaData.getString("JPUSH_CHANNEL");
                // Removes every run of characters other than word characters, #, $, @, - and CJK
                // ideographs from U+4E00 to U+9FA5, so "beta store!" becomes "betastore"; a
                // missing channel becomes "".
                channel = TextUtils.isEmpty(channel) ? "" : Pattern.compile("[^\\w#$@\\-\u4E00-\u9FA5]+").matcher(channel).replaceAll("");// 过滤掉特殊字符
                String channelPrintMsg = TextUtils.isEmpty(channel) ? "metadata: channel - not defined in manifest" : "metadata: channel - " + channel;
                Log.d(TAG, channelPrintMsg);

                isInit = true;
            } else {
                Log.d(TAG, "NO meta data defined in manifest.");
                return false;
            }

        } catch (final PackageManager.NameNotFoundException e) {
            Log.w(TAG, "Unexpected: failed to get current application info", e);
            return false;
        }
        return isInit;
    }

    /**
     * Returns the first signing certificate's text from Signature.toCharsString; any failure,
     * including an empty signatures array, yields null.
     */
    private static String readSignature(Context context) {
        String signature = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            signature = packageInfo.signatures[0].toCharsString();
        } catch (Throwable throwable) {
            return null;
        }
        return signature;
    }

    public final void init(Context context) {
        if (initialized) {
            return;
        }

        // UUID
        uuid = (String) o.b(context, "SMS_UUID", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            o.a(context, "SMS_UUID", uuid) ;
        }

        ApplicationInfo ai = getApplicationInfo(context);
        // 获取appName
        if (ai != null) {
            appName = context.getPackageManager().getApplicationLabel(ai).toString();
        }

        try {
            PackageManager pm = context.getPackageManager();

            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
            versionName = pi.versionName;
            // Caps versionName at 30 characters, so a 35-character name keeps its first 30. A null
            // versionName throws here into the catch, after versionCode has already been stored.
            if (versionName.length() > 30) {
                versionName = versionName.substring(0, 30);
            }
        } catch (Exception e) {
            Log.d(TAG, "NO versionCode or versionName defined in manifest.");
        }

        // 读取APPKEY。
        readMetaData(context);
        imei = b.c(context, "");
        macAddress = b.b(context, "");

        String signature = readSignature(context);
        if (!TextUtils.isEmpty(signature)) {
            // Only the b.a result is stored, never the raw signature text.
            this.signature = b.a(signature);
        }

        packageName = context.getPackageName();
        // For example, release "9" at API level 28 gives "9,28".
        sdkVersion = Build.VERSION.RELEASE + "," + Build.VERSION.SDK_INT;
        model = Build.MODEL;
        baseband = r.a(context, "gsm.version.baseband", "baseband");
        device = Build.DEVICE;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }

        // Covers both a swallowed lookup failure and a null result.
        if (TextUtils.isEmpty(androidId)) {
            androidId = "";
        }

        // Pixel size as the display metrics report it at init time; it is not refreshed after a
        // later rotation.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm != null) {
            width = dm.widthPixels;
            height = dm.heightPixels;
        }

        initialized = true;
    }

    public final String getAppKey() {
        return appKey;
    }

    /**
     * Builds a new object per call, leaving out string fields that are null or empty while always
     * writing width, height and versionCode; on JSONException the partly filled object is still
     * returned.
     */
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(appName)) {
                json.put("appname", appName);
            }

            if (!TextUtils.isEmpty(packageName)) {
                json.put("pkgname", packageName);
            }

            if (!TextUtils.isEmpty(appKey)) {
                json.put("appkey", appKey);
            }

            if (!TextUtils.isEmpty(signature)) {
                json.put("signature", signature);
            }

            if (!TextUtils.isEmpty(sdkVersion)) {
                json.put("sdkversion", sdkVersion);
            }

            if (!TextUtils.isEmpty(model)) {
                json.put("model", model);
            }

            if (!TextUtils.isEmpty(baseband)) {
                json.put("baseband", baseband);
            }

            if (!TextUtils.isEmpty(device)) {
                json.put("device", device);
            }

            if (!TextUtils.isEmpty(channel)) {
                json.put("channel", channel);
            }

            if (!TextUtils.isEmpty(androidId)) {
                json.put("android_id", androidId);
            }

            if (!TextUtils.isEmpty(imei)) {
                json.put("imei", imei);
            }

            if (!TextUtils.isEmpty(macAddress)) {
                json.put("mac_address", macAddress);
            }

            if (!TextUtils.isEmpty(netType)) {
                json.put("netType", netType);
            }

            if (!TextUtils.isEmpty(versionName)) {
                json.put("versionName", versionName);
            }

            if (!TextUtils.isEmpty(uuid)) {
                json.put("uuid", uuid);
            }

            json.put("width", width);
            json.put("height", height);
            json.put("versionCode", versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
