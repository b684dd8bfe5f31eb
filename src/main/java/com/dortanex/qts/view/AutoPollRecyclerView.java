package com.dortanex.qts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

/**
 * A RecyclerView that scrolls by itself, a few pixels at a time, after start() until stop().
 * A finger on the list pauses the scrolling; it goes on when the finger lifts.
 */
public class AutoPollRecyclerView extends RecyclerView {
    /** Delay between two steps, in milliseconds. */
    private static final long TIME_AUTO_POLL = 16;
    /** Pixels scrolled per step. */
    private static final int STEP = 2;

    /**
     * One instance for the view's lifetime, so removeCallbacks(autoPollTask) cancels every pending
     * step.
     */
    private final AutoPollTask autoPollTask;
    /** start() was called and stop() was not. */
    private boolean running;
    /** The finger is not on the list. */
    private boolean canRun;

    public AutoPollRecyclerView(Context context) {
        this(context, null);
    }

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        autoPollTask = new AutoPollTask(this);
    }

    /**
     * Static and weakly holding the view, so a queued step does not keep a dropped view alive.
     */
    private static class AutoPollTask implements Runnable {
        private final WeakReference<AutoPollRecyclerView> reference;

        AutoPollTask(AutoPollRecyclerView view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            AutoPollRecyclerView view = reference.get();
            // The flags are checked at each run, so a step already queued does nothing after
            // stop() or a touch.
            if (view != null && view.running && view.canRun) {
                // Both axes move; at 2 px every 16 ms that is 125 px per second. A layout manager
                // that cannot scroll an axis ignores that axis.
                view.scrollBy(STEP, STEP);
                // Reposts itself; the chain ends only when a flag is cleared or the view is gone.
                view.postDelayed(view.autoPollTask, TIME_AUTO_POLL);
            }
        }
    }

    /** Starts (or restarts) the automatic scrolling. */
    public void start() {
        if (running) {
            // Clears any queued step first, so a restart never runs two chains at once.
            stop();
        }
        // Set to true even while a finger is down, so start() resumes scrolling regardless.
        canRun = true;
        running = true;
        postDelayed(autoPollTask, TIME_AUTO_POLL);
    }

    /** Stops the automatic scrolling. */
    public void stop() {
        // canRun is left as it is; start() sets it again.
        running = false;
        removeCallbacks(autoPollTask);
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (running) {
                    canRun = false;
                    // Queued steps are removed as well as blocked by the flag.
                    removeCallbacks(autoPollTask);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (running) {
                    canRun = true;
                    // Removing before posting keeps one chain even when UP follows CANCEL or
                    // OUTSIDE.
                    removeCallbacks(autoPollTask);
                    postDelayed(autoPollTask, TIME_AUTO_POLL);
                }
                break;
        }
        // Touches still reach RecyclerView, so the user can drag the list while it is paused.
        return super.onTouchEvent(e);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the queued step, so the chain is started again here.
        if (running && canRun) {
            removeCallbacks(autoPollTask);
            postDelayed(autoPollTask, TIME_AUTO_POLL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super, so no step runs on a detached view.
        removeCallbacks(autoPollTask);
        super.onDetachedFromWindow();
    }
}
