// Stand-in for cjj MaterialRefreshLayout (library not served here): a FrameLayout around the
// content; pulling down at the top of the content (or autoRefresh()) shows a "refreshing" line and
// calls the listener's onRefresh, pulling up at the bottom (or autoRefreshLoadMore()) shows a
// "loading" line and calls onRefreshLoadMore; finishRefresh()/finishRefreshLoadMore() end the
// state and call onfinish().
package com.cjj;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaterialRefreshLayout extends FrameLayout {
    private final TextView headerText;
    private final TextView footerText;
    private final int touchSlop;
    private final int triggerDistance;
    private MaterialRefreshListener listener;
    private boolean busy;
    private float downY;
    private boolean dragging;

    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            busy = false;
            headerText.setVisibility(GONE);
            footerText.setVisibility(GONE);
            if (listener != null) {
                listener.onfinish();
            }
        }
    };

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerText = makeLine(context, "正在刷新…");
        footerText = makeLine(context, "正在加载…");
    }

    private static TextView makeLine(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setVisibility(GONE);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addLines();
    }

    private void addLines() {
        // The lines go last, so they are drawn over the content.
        if (headerText.getParent() == null) {
            addView(headerText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
            addView(footerText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        } else {
            bringChildToFront(headerText);
            bringChildToFront(footerText);
        }
    }

    public void setMaterialRefreshListener(MaterialRefreshListener refreshListener) {
        this.listener = refreshListener;
    }

    /** Starts a refresh as if the user had pulled down. */
    public void autoRefresh() {
        start(headerText, true);
    }

    /** Starts a load-more as if the user had pulled up. */
    public void autoRefreshLoadMore() {
        start(footerText, false);
    }

    public void finishRefresh() {
        finish.run();
    }

    public void finishRefreshLoadMore() {
        finish.run();
    }

    private void start(TextView line, boolean refresh) {
        if (busy) {
            return;
        }
        busy = true;
        addLines();
        line.setVisibility(VISIBLE);
        if (listener != null) {
            if (refresh) {
                listener.onRefresh(this);
            } else {
                listener.onRefreshLoadMore(this);
            }
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerText && child != footerText) {
                return child;
            }
        }
        return null;
    }

    private boolean wantsDrag(float dy) {
        if (busy) {
            return false;
        }
        View content = content();
        if (dy > touchSlop) {
            return content == null || !content.canScrollVertically(-1);
        }
        if (dy < -touchSlop) {
            return content == null || !content.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = wantsDrag(ev.getY() - downY);
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = wantsDrag(ev.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                if (dragging) {
                    if (dy >= triggerDistance) {
                        autoRefresh();
                    } else if (dy <= -triggerDistance) {
                        autoRefreshLoadMore();
                    }
                }
                dragging = false;
                return true;
            default:
                dragging = false;
                return true;
        }
    }
}
