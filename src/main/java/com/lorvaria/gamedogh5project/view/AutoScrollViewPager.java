/*
 * The next runnable moves ahead one page and reposts itself, so one loop keeps running until it is
 * removed; startAutoScroll removes any pending post first, which keeps the loop single. autoScroll
 * records whether scrolling should run, so the loop can resume on reattach and after a touch,
 * while detaching only removes the pending post.
 */
package com.lorvaria.gamedogh5project.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

// ViewPager that moves to the next page every interval (wrapping to the first) from a Handler on
// the main looper; optionally paused while a finger is down.
public class AutoScrollViewPager extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Delay in milliseconds between page moves.
     */
    private long interval = 1500;
    private boolean stopScrollWhenTouch;
    private boolean autoScroll;
    private boolean pausedByTouch;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With no adapter or only one page it does not move but still reposts, so scrolling
            // begins once enough pages exist.
            if (adapter != null && adapter.getCount() > 1) {
                int item = getCurrentItem() + 1;
                // Example: with 4 pages at item 3, item becomes 4, which is not below the count,
                // so it wraps to 0.
                setCurrentItem(item < adapter.getCount() ? item : 0, true);
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first prevents two overlapping loops when this is called while scrolling is
        // already running.
        handler.removeCallbacks(next);
        handler.postDelayed(next, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(next);
    }

    public void setInterval(long interval) {
        this.interval = interval;
        // Restarts only while scrolling is running, so the new delay applies from now on.
        if (autoScroll) {
            startAutoScroll();
        }
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            int action = ev.getActionMasked();
            // pausedByTouch ensures that only a pause caused by this touch resumes on release; a
            // stop made by the caller stays in effect.
            if (action == MotionEvent.ACTION_DOWN && autoScroll) {
                pausedByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pausedByTouch) {
                pausedByTouch = false;
                startAutoScroll();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // autoScroll stays true here, so onAttachedToWindow restarts the loop.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
