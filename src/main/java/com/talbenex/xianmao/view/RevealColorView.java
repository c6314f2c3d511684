package com.talbenex.xianmao.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Fills itself with a colour by growing a circle from a point (startReveal), and clears it again
 * by shrinking that circle back to the point (startHide).
 */
public class RevealColorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX;
    private float centerY;
    private float radius;
    private boolean revealing;
    private ValueAnimator animator;

    public RevealColorView(Context context) {
        this(context, null);
    }

    public RevealColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True after startReveal until startHide or reset. */
    public boolean isRevealing() {
        return revealing;
    }

    /** Stops any running animation and removes the circle. */
    public void reset() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        revealing = false;
        radius = 0;
        invalidate();
    }

    /**
     * Grows a circle of color from (x, y), starting at startRadius, until it covers the view; the
     * view's background then takes the color.
     */
    public void startReveal(int x, int y, final int color, int startRadius, long duration,
                            Animator.AnimatorListener listener) {
        revealing = true;
        paint.setColor(color);
        run(x, y, startRadius, farthestCorner(x, y), duration, listener, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setBackgroundColor(color);
                radius = 0;
                invalidate();
            }
        });
    }

    /**
     * Sets the background to color and shrinks the revealed colour as a circle from the whole
     * view down to startRadius around (x, y).
     */
    public void startHide(int x, int y, int color, int startRadius, long duration,
                          Animator.AnimatorListener listener) {
        revealing = false;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setBackgroundColor(color);
        run(x, y, farthestCorner(x, y), startRadius, duration, listener, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                radius = 0;
                invalidate();
            }
        });
    }

    private void run(int x, int y, float from, float to, long duration,
                     Animator.AnimatorListener listener, Animator.AnimatorListener end) {
        if (animator != null) {
            animator.cancel();
        }
        centerX = x;
        centerY = y;
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(end);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    private float farthestCorner(int x, int y) {
        float dx = Math.max(x, getWidth() - x);
        float dy = Math.max(y, getHeight() - y);
        return (float) Math.hypot(dx, dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (radius > 0 && paint.getColor() != Color.TRANSPARENT) {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }
}
