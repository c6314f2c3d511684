// Stand-in for noties Scrollable (ru.noties.scrollable, not served): a FrameLayout that scrolls its
// content between 0 and maxScrollY on vertical drags (up while below the max; down while the inner
// content, asked through the CanScrollVerticallyDelegate, is at its top; any drag that starts on the
// draggable view), and reports each scroll.
package ru.noties.scrollable;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class ScrollableLayout extends FrameLayout {

    private final Scroller mScroller;
    private final int mTouchSlop, mMinFlingVelocity, mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private CanScrollVerticallyDelegate mCanScrollVerticallyDelegate;
    private OnScrollChangedListener mOnScrollChangedListener;
    private View mDraggableView;
    private int mMaxScrollY;
    private boolean mDragging, mDownOnDraggable;
    private float mDownX, mDownY, mLastY;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyle) {
        // The attributes go only to FrameLayout in this stub, while the library also reads its own
        // scrollable_ attributes from them, such as the maximum scroll, so a maximum set in XML
        // stays 0 here until setMaxScrollY is called.
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setDraggableView(View view) {
        mDraggableView = view;
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        mCanScrollVerticallyDelegate = delegate;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    public void setMaxScrollY(int maxY) {
        mMaxScrollY = maxY;
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, mMaxScrollY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(t, oldt, mMaxScrollY);
        }
    }

    private boolean innerCanScrollUp() {
        return mCanScrollVerticallyDelegate != null && mCanScrollVerticallyDelegate.canScrollVertically(-1);
    }

    private boolean isOnDraggableView(MotionEvent ev) {
        if (mDraggableView == null || !mDraggableView.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        mDraggableView.getGlobalVisibleRect(rect);
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mDownOnDraggable = isOnDraggableView(ev);
                mDragging = false;
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean up = dy < 0;
                    if (mDownOnDraggable || (up && getScrollY() < mMaxScrollY)
                            || (!up && getScrollY() > 0 && !innerCanScrollUp())) {
                        mDragging = true;
                        mLastY = ev.getY();
                    }
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mDownOnDraggable = isOnDraggableView(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    onInterceptTouchEvent(ev);
                }
                if (mDragging) {
                    scrollBy(0, (int) (mLastY - ev.getY()));
                    mLastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocity = (int) -mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        mScroller.fling(0, getScrollY(), 0, velocity, 0, 0, 0, mMaxScrollY);
                        postInvalidate();
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }
}
