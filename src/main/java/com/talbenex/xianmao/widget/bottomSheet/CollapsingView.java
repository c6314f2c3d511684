/*
 * Lets the sheet content follow a downward drag, then on release either asks the listener to
 * collapse or animates back to rest. onInterceptTouchEvent records where the press started. It
 * takes the gesture away from child views once the finger has moved far enough down. From then on,
 * onTouchEvent moves the view by the drag distance and makes the choice on release. Both methods
 * share downY as the reference point for every distance.
 */
package com.talbenex.xianmao.widget.bottomSheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Sheet content that can be dragged down: let go after dragging down more than a third of its
 * height and it collapses (the sheet closes); otherwise it springs back.
 */
public class CollapsingView extends FrameLayout {

    public interface CollapseListener {
        void onCollapse();
    }

    private CollapseListener collapseListener;
    private float downY;

    public CollapsingView(Context context) {
        super(context);
    }

    public CollapsingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCollapseListener(CollapseListener collapseListener) {
        this.collapseListener = collapseListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
        }
        // Takes over only on a move more than 24dp below the press point. At density 2 that is 48
        // px, so a 40 px downward move stays with the child. Upward moves never qualify.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getRawY() - downY > 24 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Upward movement is clamped to 0, so the view is never moved above its resting place.
        float dy = Math.max(0, ev.getRawY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This branch runs when no child took the press, so the reference point is set
                // here instead.
                downY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationY(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // For a view 300 px tall, a release past 100 px collapses. A release at 100 px or
                // less, or any release with no listener set, springs back.
                if (dy > getHeight() / 3f && collapseListener != null) {
                    collapseListener.onCollapse();
                } else {
                    animate().translationY(0).start();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
