package com.dortanex.qts.student.tools;

import android.content.Context;

import com.dortanex.qts.utils.CommonUtil;

/**
 * Short toasts for the student screens.
 */
public class ToastUtils {
    public static void showToast(Context context, String message) {
        CommonUtil.showToast(context, message, false);
    }
}
