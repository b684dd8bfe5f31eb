// Stand-in for SmartRefreshLayout 1.x's BallPulseFooter (library not served here): a plain
// "loading" line shown below the content while a load-more runs.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * In this stub the footer is only a centred "loading" text line, with no animated balls as
 * SmartRefreshLayout's BallPulseFooter draws.
 */
public class BallPulseFooter extends ViewGroup implements RefreshFooter {
    private final TextView text;

    public BallPulseFooter(Context context) {
        this(context, null);
    }

    public BallPulseFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setText("正在加载…");
        text.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(0, pad, 0, pad);
        addView(text);
    }

    /**
     * The style argument is ignored in this stub; SmartRefreshLayout's footer uses the given
     * style.
     */
    public BallPulseFooter setSpinnerStyle(SpinnerStyle style) {
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        text.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(width, resolveSize(text.getMeasuredHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = ((b - t) - text.getMeasuredHeight()) / 2;
        text.layout(0, top, r - l, top + text.getMeasuredHeight());
    }
}
