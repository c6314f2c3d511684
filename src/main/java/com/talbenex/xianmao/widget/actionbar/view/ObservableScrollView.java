/*
 * ScrollView that reports each scroll position to an optional callback. It declines to intercept
 * gestures whose accumulated movement is more horizontal than vertical, leaving them to its
 * children. Fading edges are suppressed below Honeycomb.
 */
package com.talbenex.xianmao.widget.actionbar.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Reimplementation of {@link android.widget.ScrollView} that offers callbacks when scrolled.
 */
public class ObservableScrollView extends ScrollView {
    /**
     * Callback notified when the view scrolls.
     */
    private ScrollCallback scrollCallback;

    /**
     * Last touch point and the summed absolute movement along each axis since the last
     * ACTION_DOWN.
     */
    private float lastX, lastY, verticalDistance, horizontalDistance;

    /**
     * For Android versions below Honeycomb the fading must be disabled.
     */
    private boolean fadingEdgeEnabled = true;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * fadingEdgeEnabled starts true and is never changed here, so Honeycomb and later get the
     * normal strength and older versions get 0.
     */
    protected float getBottomFadingEdgeStrength() {
        // Show the fade stripe only if running on Android 3.0 or higher!
        return (!fadingEdgeEnabled || Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) ? super.getBottomFadingEdgeStrength() : 0.0f;
    }

    protected float getTopFadingEdgeStrength() {
        // Show the fade stripe only if running on Android 3.0 or higher!
        return (!fadingEdgeEnabled || Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) ? super.getTopFadingEdgeStrength() : 0.0f;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets both totals so earlier gestures do not bias the direction
                // test.
                verticalDistance = 0;
                horizontalDistance = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();
                // Distances add absolute steps, so back-and-forth motion still counts; for moves
                // of (5,2) then (3,4) the totals are 8 horizontal and 6 vertical, and the gesture
                // counts as horizontal.
                horizontalDistance += Math.abs(curX - lastX);
                verticalDistance += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                if (horizontalDistance > verticalDistance) {  // 水平 scroll
                    // Returning false leaves the event with the child; the test reruns on every
                    // move, so once vertical movement leads, ScrollView gets to decide again.
                    return false;
                }
                break;

            case MotionEvent.ACTION_UP:
                break;
        }
        // Otherwise ScrollView applies its own rules to decide whether to intercept.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.scrollCallback != null) {
            // Passes only the new left and top offsets.
            scrollCallback.onScrollChanged(l, t);
        }
    }

    /**
     * Replaces any earlier callback; null stops notifications.
     */
    public void setOnScrollChangedCallback(final ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }
}
