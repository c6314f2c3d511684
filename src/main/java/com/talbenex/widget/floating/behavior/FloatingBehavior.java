/*
 * Ties a FloatingBackTopView to nested scrolling in a CoordinatorLayout: it hides the view on
 * downward scrolls and at the top of the list, and shows it on upward scrolls, sliding it with the
 * view's ViewPropertyAnimator. At each nested scroll start it hands itself to the view, which
 * makes the view's own scroll listener defer to it. It also records once how far the view must
 * move to leave the screen.
 */
package com.talbenex.widget.floating.behavior;

import android.animation.Animator;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import com.talbenex.widget.floating.FloatingBackTopView;

/**
 * 悬浮View的Behavior
 */
public class FloatingBehavior extends CoordinatorLayout.Behavior<FloatingBackTopView> {

    /**
     * Shared with the view's own animators, so both modes ease the same way.
     */
    public static final Interpolator interpolator = new FastOutSlowInInterpolator();

    //布局划出屏幕的偏移量
    private float translationOffset;
    //动画过程中
    private boolean animating;

    /**
     * The (Context, AttributeSet) constructor lets the behavior be named in layout XML.
     */
    public FloatingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingBackTopView child, View directTargetChild, View target, int nestedScrollAxes) {
        child.setBehavior(this);
        //布局显示时记录划出屏幕所需的偏移量
        if (child.getVisibility() == View.VISIBLE && translationOffset == 0.0F) {
            // Measured only while the view is visible and the offset is still 0, as the distance
            // from the view's top to the layout's bottom: a layout height of 1920 and y 1700 give
            // 220. If it stays 0, hide turns the view GONE without sliding it.
            translationOffset = coordinatorLayout.getHeight() - child.getY();
        }
        // Returning false for horizontal scrolls keeps onNestedPreScroll from being called for
        // them.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0; //只响应竖直方向滑动
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, FloatingBackTopView child, View target, int dx, int dy, int[] consumed) {
        // The top check comes first, so even an upward dy hides a visible view at the top; a dy of
        // 0 also hides.
        if (child.isAtTop() && !animating && child.getVisibility() == View.VISIBLE) {
            hide(child);
        } else if (dy >= 0 && !animating && child.getVisibility() == View.VISIBLE)
            hide(child);
        else if (dy < 0 && !animating && child.getVisibility() == View.GONE)
            show(child);
    }

    //隐藏view
    public void hide(final View view) {
        // Each call replaces the listener on the view's single ViewPropertyAnimator. A cancelled
        // hide shows the view again, and a cancelled show hides it.
        ViewPropertyAnimator animator = view.animate().translationY(translationOffset).setInterpolator(interpolator).setDuration(200L);
        animator.setListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
                animating = true;
            }

            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.GONE);
                animating = false;
            }

            public void onAnimationCancel(Animator animator) {
                show(view);
            }

            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    //显示view
    private void show(final View view) {
        ViewPropertyAnimator animator = view.animate().translationY(0.0F).setInterpolator(interpolator).setDuration(200L);
        animator.setListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
                view.setVisibility(View.VISIBLE);
                animating = true;
            }

            public void onAnimationEnd(Animator animator) {
                animating = false;
            }

            public void onAnimationCancel(Animator animator) {
                hide(view);
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
    }

}
