package com.dortanex.qts.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dortanex.qts.application.QtsApplication;

/**
 * String values handed from one screen to another (for example the course "caseid" and "caseuid"
 * and the live "comment_liveID" that the comment screens read back). The callers pass no Context,
 * so the application context is used.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "shareParameters";

    private static SharedPreferences preferences() {
        return QtsApplication.mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParameter(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * @return the stored value, or "" when the key was never set
     */
    public static String getStringData(String key) {
        return preferences().getString(key, "");
    }
}
