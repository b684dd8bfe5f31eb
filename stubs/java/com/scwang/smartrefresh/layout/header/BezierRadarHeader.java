// Stand-in for SmartRefreshLayout 1.x's BezierRadarHeader (library not served here): a plain
// "refreshing" line shown above the content while a refresh runs.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class BezierRadarHeader extends FrameLayout implements RefreshHeader {

    public BezierRadarHeader(Context context) {
        this(context, null);
    }

    public BezierRadarHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView text = new TextView(context);
        text.setText("正在刷新…");
        text.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(0, pad, 0, pad);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public BezierRadarHeader setEnableHorizontalDrag(boolean enable) {
        // The flag is ignored here, unlike the library, which turns on horizontal dragging of the
        // header.
        return this;
    }
}
