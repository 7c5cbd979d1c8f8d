/*
 * A ViewPager that moves to the next page every interval ms once startAutoScroll is called. With
 * cycle on, the last page is followed by the first; with stopScrollWhenTouch on, a touch pauses the
 * scrolling until the finger is lifted.
 */
package com.belnorel.app.android.Views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class AutoScrollViewPager extends ViewPager {
    /**
     * Delay in ms between moves; it is read at each posting, so a new value applies from the next
     * posting on.
     */
    long interval = 1500;
    boolean cycle, stopScrollWhenTouch, autoScroll, pausedByTouch;
    /**
     * Bound to the main looper, so page moves run on the UI thread whatever thread calls start.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each move, so one start keeps scrolling until stopAutoScroll or
     * detachment removes the pending post.
     */
    final Runnable next = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing before posting leaves exactly one pending move, so calling start twice does not
        // double the speed.
        handler.removeCallbacks(next);
        handler.postDelayed(next, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(next);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    void scrollOnce() {
        // With fewer than two pages nothing moves, but the runnable still reposts itself.
        if (getAdapter() == null || getAdapter().getCount() < 2) return;
        int next = getCurrentItem() + 1;
        if (next < getAdapter().getCount()) {
            setCurrentItem(next, true);
        } else if (cycle) {
            setCurrentItem(0, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            int action = ev.getActionMasked();
            // Only a touch that interrupted running scrolling sets pausedByTouch, so lifting the
            // finger never starts scrolling that was not running.
            if (action == MotionEvent.ACTION_DOWN && autoScroll) {
                pausedByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pausedByTouch) {
                pausedByTouch = false;
                startAutoScroll();
            }
        }
        // The event is always passed on, so the user can still swipe pages while scrolling is
        // paused.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending move when the view leaves the window; autoScroll stays true, and
        // nothing posts again until startAutoScroll is called.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
