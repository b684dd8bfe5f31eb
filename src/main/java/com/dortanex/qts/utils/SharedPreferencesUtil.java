package com.dortanex.qts.utils;

import android.content.SharedPreferences;

import com.dortanex.qts.application.QtsApplication;

/**
 * String values handed from one screen to another (for example the course "caseid" and "caseuid"
 * and the live "comment_liveID" that the comment screens read back, and the user's "truename" and
 * "photoUrl" that other screens read from basicPreferences). The callers pass no Context, so the
 * values are kept in the application's basicPreferences.
 */
public class SharedPreferencesUtil {

    /**
     * Shares the file with the session values such as "userName", so a key used here can overwrite
     * them.
     */
    private static SharedPreferences preferences() {
        return QtsApplication.basicPreferences;
    }

    public static void setParameter(String key, String value) {
        // apply() updates memory at once and disk later, so an immediate getStringData already
        // sees the value.
        preferences().edit().putString(key, value).apply();
    }

    /**
     * @return the stored value, or "" when the key was never set
     */
    public static String getStringData(String key) {
        // A stored "" and a key never set both come back as "".
        return preferences().getString(key, "");
    }
}
