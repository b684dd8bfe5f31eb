// Stand-in for sunfusheng MarqueeView (library not served here): a ViewFlipper that shows the
// given texts one at a time, switching every few seconds (with the given in/out animations), and
// reports a click on the shown text through OnItemClickListener.
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

public class MarqueeView extends ViewFlipper {
    private static final int INTERVAL_MILLIS = 3000;

    private OnItemClickListener onItemClickListener;
    private boolean rolling;

    // Switches by its own timer rather than ViewFlipper's, which also waits on window visibility.
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (rolling && getChildCount() > 1) {
                showNext();
                postDelayed(this, INTERVAL_MILLIS);
            }
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    /**
     * In this stub the attributes are not read, so the interval stays fixed, unlike the library's
     * MarqueeView, which takes its interval and text styling from attrs.
     */
    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startWithList(List<? extends CharSequence> notices) {
        stopRolling();
        removeAllViews();
        if (notices == null) {
            return;
        }
        for (int i = 0; i < notices.size(); i++) {
            final int position = i;
            final TextView text = new TextView(getContext());
            text.setText(notices.get(i));
            text.setSingleLine(true);
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, text);
                    }
                }
            });
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        startRolling();
    }

    public void startWithList(List<? extends CharSequence> notices, int inAnimResId, int outAnimResID) {
        if (inAnimResId != 0) {
            setInAnimation(getContext(), inAnimResId);
        }
        if (outAnimResID != 0) {
            setOutAnimation(getContext(), outAnimResID);
        }
        startWithList(notices);
    }

    private void startRolling() {
        if (!rolling && getChildCount() > 1) {
            rolling = true;
            postDelayed(next, INTERVAL_MILLIS);
        }
    }

    private void stopRolling() {
        rolling = false;
        removeCallbacks(next);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startRolling();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRolling();
        super.onDetachedFromWindow();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }
}
