/*
 * Records where each gesture goes down, and on each move stops intercepting when the horizontal
 * distance is greater than both the touch slop and the vertical distance, so that move stays with
 * the child. In every other case, SwipeRefreshLayout decides as usual.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Pull-to-refresh that leaves mostly sideways drags to its children (banners and tab rows inside
 * the list), so they can scroll without starting a refresh.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;

    public CustomSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Touch slop in pixels for this device: how far a finger can move before the motion counts
        // as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Only the start point is recorded here; the down event still reaches the superclass,
            // which keeps its own gesture state.
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - startX);
                // Example: with a slop of 16, dx 40 and dy 10 leave the move to the child, while
                // dx 40 and dy 60 go to the refresh logic.
                if (dx > touchSlop && dx > Math.abs(event.getY() - startY)) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
