/*
 * Pages horizontally through child views. Each child is measured with the layout's own size and
 * placed beside the previous one, so page n starts at n times the width. Drags scroll the content
 * directly. On release, a fling faster than 600 px/s moves one page, and anything slower snaps to
 * the page nearest the center. Page moves run through a Scroller advanced in computeScroll, and
 * the listener hears about page changes.
 */
package com.belnevio.freeza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollLayout extends ViewGroup {

    /**
     * Pixels per second, because the velocity is computed over units of 1000 ms.
     */
    private static final int FLING_VELOCITY_THRESHOLD = 600;
    private Scroller scroller;
    private float lastTouchX;
    private VelocityTracker velocityTracker;
    private OnPageChangeListener pageListener;
    /**
     * Index of the page the layout rests on or is animating to. onMeasure uses it to restore the
     * scroll offset.
     */
    private int currentPage;
    private int initialPage = 0;

    public ScrollLayout(Context context) {
        super(context);
        init(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        currentPage = initialPage;
        scroller = new Scroller(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed on every layout pass, so pages added later are positioned too.
        {
            int childLeft = 0;
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View childView = getChildAt(i);
                // Children that are GONE take no horizontal space, so the next visible child
                // starts where the previous visible one ended.
                if (childView.getVisibility() != View.GONE) {
                    final int childWidth = childView.getMeasuredWidth();
                    childView.layout(childLeft, 0, childLeft + childWidth, childView.getMeasuredHeight());
                    childLeft += childWidth;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Each child gets the parent's own spec, so with an exact width every page is as wide
            // as the layout.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Re-applies the current page's offset without animation after every measure; for example,
        // page 2 at width 1080 sets scrollX to 2160.
        scrollTo(currentPage * width, 0);
    }

    public void snapToNearestPage() {
        final int screenWidth = getWidth();
        // Rounds to the nearest page and expects a laid-out, nonzero width; for example, scrollX
        // 1700 at width 1080 gives (1700+540)/1080 = 2.
        final int whichPage = (getScrollX() + (screenWidth) / 2) / screenWidth;
        scrollToPage(whichPage, true);
    }

    public void scrollToPage(int page, boolean notifyListener) {
        // Clamps into the valid range of pages; with no children, min gives -1 and max raises it
        // back to 0.
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        if (getScrollX() != (getWidth() * page)) {
            final int delta = (getWidth() * page) - getScrollX();
            // The animation takes 2 ms per pixel, so a 540 px move lasts 1080 ms. startScroll does
            // not move the content yet, because computeScroll does that frame by frame.
            scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
            currentPage = page;
            invalidate();
            if (pageListener != null) {
                pageListener.onPageChanged(currentPage, notifyListener);
            }
        }
        // Because scrollX has not changed yet, this fires only when the view already rested on the
        // target page. It reports page + 1, so a layout resting on page 1 reports 2.
        if (getScrollX() == (getWidth() * page) && pageListener != null) {
            pageListener.onPageChanged(page + 1, notifyListener);
        }
    }

    @Override
    public void computeScroll() {
        // Returns true while the animation is running, and postInvalidate schedules the next frame
        // so computeScroll runs again.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int velocityX = 0;

        final int action = event.getAction();
        final float x = event.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The tracker is created on DOWN and recycled on UP or CANCEL. If the tracker is missing,
                // the fling velocity stays 0 and the view snaps to the nearest page.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                }
                // A touch during an animation stops it where it is, so the drag continues from the
                // current offset.
                if (!scroller.isFinished()){
                    scroller.abortAnimation();
                }
                lastTouchX = x;
                break;
            case MotionEvent.ACTION_UP:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                    velocityTracker.computeCurrentVelocity(1000);
                    velocityX = (int) velocityTracker.getXVelocity();
                }
                // A positive velocity means the finger moved right, which goes back a page; for
                // example, +800 px/s on page 2 moves to page 1.
                if (velocityX > FLING_VELOCITY_THRESHOLD && currentPage > 0) {
                    scrollToPage(currentPage - 1, true);
                } else if (velocityX < -FLING_VELOCITY_THRESHOLD && currentPage < getChildCount() - 1) {
                    scrollToPage(currentPage + 1, true);
                } else {
                    snapToNearestPage();
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left gives a positive delta, which scrolls the content right
                // toward later pages.
                int deltaX = (int) (lastTouchX - x);
                if (canScrollBy(deltaX)) {
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                    // Updated only when the move is allowed, so a blocked move is added into the
                    // next delta.
                    lastTouchX = x;
                    scrollBy(deltaX, 0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                snapToNearestPage();
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
        // Consumes every event so that all later events of the gesture reach this view.
        return true;
    }

    private boolean canScrollBy(int delta) {
        // Refuses a step that pushes further past the first page's start or the last page's start,
        // but allows any step back toward the pages; for example, scrollX 0 with delta -5 is
        // refused.
        return (getScrollX() > 0 || delta >= 0) && (getScrollX() < (getChildCount() - 1) * getWidth() || delta <= 0);
    }

    public void setOnViewChangeListener(OnPageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    public interface OnPageChangeListener {
        void onPageChanged(int currentPage, boolean notifyListener);
        void onScrollFinished();
    }
}
