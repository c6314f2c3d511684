/*
 * Zooms and moves the view itself through its scale, pivot and translation properties rather than
 * an image matrix. Each touch event goes first to the scale detector, which clamps scale to 1x..4x
 * around the pinch focus, and then to the gesture detector. The gesture detector pans only while
 * zoomed and resets scale and position on a double tap. scale is the state both detectors share.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Image that can be zoomed with two fingers (1x to 4x) and moved while zoomed; a double tap
 * returns it to its fitted size.
 */
public class PinchImageView extends AppCompatImageView {

    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: at 3.5x a pinch factor of 1.5 would give 5.25 and is held at 4; a
                // factor of 0.5 at 1.5x gives 0.75 and is held at 1.
                float target = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                scale = target;
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    // Scroll distances are the finger's movement reversed, so subtracting them
                    // makes the view follow the finger.
                    setTranslationX(getTranslationX() - dx);
                    setTranslationY(getTranslationY() - dy);
                }
                return scale > 1f;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                scale = 1f;
                setScaleX(1f);
                setScaleY(1f);
                setTranslationX(0);
                setTranslationY(0);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Claiming ACTION_DOWN lets the detectors receive the rest of the gesture, and events keep
        // being claimed while zoomed or with more than one pointer down.
        return super.onTouchEvent(event) || scale > 1f || event.getPointerCount() > 1
                || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
