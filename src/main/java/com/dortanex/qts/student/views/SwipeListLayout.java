package com.dortanex.qts.student.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A list row that slides left to reveal buttons behind it.
 * <p>
 * It holds exactly two children: the first is the hidden part (the buttons), laid out against the
 * right edge; the second is the row's visible content, full width, drawn on top (white when it
 * has no background of its own). Dragging the content to the left by at least half the hidden
 * part's width opens the row; dragging it back closes it. {@link #setStatus(Status, boolean)}
 * opens or closes it from code.
 */
public class SwipeListLayout extends FrameLayout {
    private final ViewDragHelper dragHelper;
    private final int touchSlop;
    private View hiddenView;
    private View itemView;
    private int hiddenViewWidth;
    /** Current left edge of the content: 0 when closed, -hiddenViewWidth when open. */
    private int itemLeft;
    private Status status = Status.Close;
    private OnSwipeStatusListener listener;
    private float downX;
    private float downY;

    public enum Status {
        Open, Close
    }

    public interface OnSwipeStatusListener {
        /** The row became open or closed. */
        void onStatusChanged(Status status);

        /** A closing slide starts. */
        void onStartCloseAnimation();

        /** An opening slide starts. */
        void onStartOpenAnimation();
    }

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        this.listener = listener;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Opens or closes the row.
     *
     * @param smooth true to slide, false to jump
     */
    public void setStatus(Status newStatus, boolean smooth) {
        int target = newStatus == Status.Open ? -hiddenViewWidth : 0;
        if (listener != null && smooth) {
            if (newStatus == Status.Open) {
                listener.onStartOpenAnimation();
            } else {
                listener.onStartCloseAnimation();
            }
        }
        if (itemView != null) {
            if (smooth && isLaidOut() && dragHelper.smoothSlideViewTo(itemView, target, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                dragHelper.abort();
                moveItemTo(target);
            }
        }
        changeStatus(newStatus);
    }

    private void changeStatus(Status newStatus) {
        if (status != newStatus) {
            status = newStatus;
            if (listener != null) {
                listener.onStatusChanged(newStatus);
            }
        }
    }

    private void moveItemTo(int left) {
        itemLeft = left;
        if (itemView != null) {
            itemView.offsetLeftAndRight(left - itemView.getLeft());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    private void findChildren() {
        if (getChildCount() >= 2) {
            hiddenView = getChildAt(0);
            itemView = getChildAt(1);
            // The content covers the buttons when closed, so it must not be see-through.
            if (itemView.getBackground() == null) {
                itemView.setBackgroundColor(Color.WHITE);
            }
        } else if (getChildCount() == 1) {
            hiddenView = null;
            itemView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (itemView == null) {
            findChildren();
        }
        int width = getWidth();
        if (hiddenView != null) {
            hiddenViewWidth = hiddenView.getMeasuredWidth();
            hiddenView.layout(width - hiddenViewWidth, hiddenView.getTop(), width, hiddenView.getBottom());
        } else {
            hiddenViewWidth = 0;
        }
        if (itemView != null) {
            if (status == Status.Open) {
                itemLeft = -hiddenViewWidth;
            }
            itemView.layout(itemLeft, itemView.getTop(), itemLeft + itemView.getMeasuredWidth(), itemView.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (hiddenViewWidth == 0) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (hiddenViewWidth == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // A sideways drag belongs to this row, not to the list scrolling around it.
                if (dx > touchSlop && dx > dy && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == itemView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return hiddenViewWidth;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(-hiddenViewWidth, Math.min(0, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            itemLeft = left;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean open;
            if (xvel < 0 && Math.abs(xvel) > dragHelper.getMinVelocity()) {
                open = true;
            } else if (xvel > 0 && xvel > dragHelper.getMinVelocity()) {
                open = false;
            } else {
                open = itemLeft < -hiddenViewWidth / 2;
            }
            setStatus(open ? Status.Open : Status.Close, true);
        }
    }
}
