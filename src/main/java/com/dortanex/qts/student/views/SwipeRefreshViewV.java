package com.dortanex.qts.student.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh (from SwipeRefreshLayout) plus load-more: when the user drags upward while its
 * list (the first ListView/GridView or RecyclerView inside it) already shows its last row, the
 * OnLoadMoreListener is called once for that gesture.
 * <p>
 * {@link #setLoading(boolean)} tells whether a load is in progress; while it is true no further
 * load starts. The next touch-down starts a new gesture and allows the next load, so callers that
 * never call setLoading(false) still page on.
 */
public class SwipeRefreshViewV extends SwipeRefreshLayout {
    private final int touchSlop;
    private View listView;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;
    private boolean tracking;
    private float downY;

    public SwipeRefreshViewV(Context context) {
        this(context, null);
    }

    public SwipeRefreshViewV(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (listView == null) {
            listView = findList(this);
        }
    }

    /** The first list (AbsListView or RecyclerView) among the descendants, depth first. */
    private static View findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof AbsListView || child instanceof RecyclerView) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findList((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                tracking = true;
                loading = false;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (tracking && canLoadMore(ev.getY())) {
                    loadMore();
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    tracking = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canLoadMore(float y) {
        return onLoadMoreListener != null
                && !loading
                && !isRefreshing()
                && downY - y >= touchSlop
                && isAtBottom();
    }

    /** True when the list has rows and its last row is on screen. */
    private boolean isAtBottom() {
        if (listView == null) {
            listView = findList(this);
        }
        if (listView instanceof AbsListView) {
            AbsListView list = (AbsListView) listView;
            ListAdapter adapter = list.getAdapter();
            if (adapter == null || list.getCount() == 0) {
                return false;
            }
            return list.getLastVisiblePosition() == list.getCount() - 1;
        }
        if (listView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) listView;
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            if (adapter == null || adapter.getItemCount() == 0) {
                return false;
            }
            return !recyclerView.canScrollVertically(1);
        }
        return false;
    }

    private void loadMore() {
        tracking = false;
        setLoading(true);
        onLoadMoreListener.onLoadMore();
    }

    /**
     * Called when the user pulls up at the end of the list.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
