// Stand-in for PhotoDraweeView (me.relex:photodraweeview, not served): a Fresco SimpleDraweeView
// that can be pinch-zoomed, dragged and double-tapped once update() has told it the image size.
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {
    private static final float MAX_SCALE = 3f;

    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private boolean zoomable;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init();
    }

    public PhotoDraweeView(Context context) {
        super(context);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = target / scale;
                scale = target;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                clamp();
                return true;
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // A drag only moves the image while the finger moves; unlike the library, no fling
                // keeps it moving after release.
                matrix.postTranslate(-dx, -dy);
                clamp();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap toggles between 1x and 2x in this stub, whereas the library steps
                // from 1x to its medium scale (1.75 by default), then to its maximum (3), then
                // back to 1x.
                float target = scale > 1f ? 1f : 2f;
                matrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                scale = target;
                clamp();
                return true;
            }
        });
    }

    /** The displayed image's size is known: zooming starts from the fitted image. */
    public void update(int imageWidth, int imageHeight) {
        zoomable = imageWidth > 0 && imageHeight > 0;
        matrix.reset();
        scale = 1f;
        invalidate();
    }

    private void clamp() {
        float[] v = new float[9];
        matrix.getValues(v);
        float minX = getWidth() * (1 - scale), minY = getHeight() * (1 - scale);
        float tx = Math.min(0, Math.max(minX, v[Matrix.MTRANS_X]));
        float ty = Math.min(0, Math.max(minY, v[Matrix.MTRANS_Y]));
        matrix.postTranslate(tx - v[Matrix.MTRANS_X], ty - v[Matrix.MTRANS_Y]);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomable) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restore();
    }
}
