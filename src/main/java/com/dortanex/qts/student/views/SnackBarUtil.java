/*
 * Builds and shows a Snackbar whose own styling is removed: transparent background, zero padding,
 * and no elevation on API 21 and later. A custom inflated view is added in place of the standard
 * content, centred at a fixed width. Taps on the message text call tvClickEvent on the given
 * callback when one is passed.
 */
package com.dortanex.qts.student.views;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.dortanex.qts.R;

public class SnackBarUtil {
    /**
     * 居中显示的自定义 Snackbar，透明背景
     * @param activity
     * @param view
     * @param message
     * @param time  true为短时间，false为一直显示
     * @param mSnackBarClickEvent  自定义点击事件
     * @return Snackbar
     */
    public static Snackbar showSnackBar(Activity activity, View view, String message, boolean time , final ISnackBarClickEvent mSnackBarClickEvent) {
        // The Snackbar's own text is empty because the inflated view shows the message. time true
        // gives LENGTH_SHORT; false keeps the Snackbar up until something dismisses it.
        Snackbar snackbar = Snackbar.make(view, "", time ? Snackbar.LENGTH_SHORT : Snackbar.LENGTH_INDEFINITE);
        //去掉阴影
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            snackbar.getView().setElevation(0);
        //snackBar 背景色
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        snackbar.getView().setPadding(0, 0, 0, 0);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        //重新new 布局控制位置大小初始化
        ViewGroup.LayoutParams layoutParams = snackbarLayout.getLayoutParams();
        // The width 350 is in raw pixels, as LayoutParams take, so the on-screen size changes with
        // screen density; the height is copied from the existing params.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(350, layoutParams.height);
        //居中
        params.gravity = Gravity.CENTER;
        //重新设置参数
        snackbarLayout.setLayoutParams(params);
        TextView tvSnackMessage;
        //初始化布局 和 添加到SnackbarLayout
        View snackbarView = LayoutInflater.from(activity).inflate(R.layout.layout_snackbar_view, null);
        tvSnackMessage = snackbarView.findViewById(R.id.textView);
        tvSnackMessage.setText(message);
        tvSnackMessage.setOnClickListener(v -> {
            if (mSnackBarClickEvent != null) {
                mSnackBarClickEvent.tvClickEvent();
            }
        });
        snackbarLayout.addView(snackbarView);
        snackbar.show();

        // The Snackbar is returned so a caller can dismiss one shown with time false.
        return snackbar;
    }
 
    public interface ISnackBarClickEvent {
        void tvClickEvent();

        void imgClickEvent();
    }
}
