/*
 * A FrameLayout that on each draw fills a region bounded by a quadratic curve along its bottom
 * edge. The region is painted with a snapshot bitmap of the view taken at the first draw, or plain
 * white while no snapshot exists. Callers move the curve with setArcHeight, which triggers a
 * redraw, and setMaxHeight caps how far it may move. onSizeChanged keeps width and height current
 * so the path follows the view's real size.
 */
package com.talbenex.xianmao.widget.coordinatorLayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BezierViewLayout extends FrameLayout {

    /**
     * Default 500 px size used by onMeasure for specs that are not exact; onSizeChanged replaces
     * it with the real size.
     */
    private int width = 500, height = 500;

    /**
     * Taken only once, so later content changes refresh neither this bitmap nor the shader built
     * from it.
     */
    private Bitmap cacheBitmap;

    private BitmapShader shader;
    private Matrix matrix = new Matrix();

    private Path path = new Path();
    private Paint paint = new Paint();

    private float maxHeight = Integer.MAX_VALUE;
    private float arcHeight = 0;

    public BezierViewLayout(Context context) {
        this(context, null);
    }

    public BezierViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BezierViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
    }

    public void setArcHeight(float arcHeight) {
        // The bound is strict: with maxHeight 40, both 40 and -40 are rejected, which leaves the
        // arc unchanged and skips the redraw.
        if (Math.abs(arcHeight) < maxHeight) {
            this.arcHeight = arcHeight;
            invalidate();
        }
    }

    public float getArcHeight() {
        return arcHeight;
    }

    public void setMaxHeight(float maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int mWidth = widthSpecSize;
        int mHeight = heightSpecSize;

        // AT_MOST takes the smaller of the stored width and the limit (500 against 300 gives 300),
        // while UNSPECIFIED takes the stored width.
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            if (widthSpecMode == MeasureSpec.AT_MOST) {
                mWidth = Math.min(width, widthSpecSize);
            } else {
                mWidth = width;
            }
        }

        if (heightSpecMode != MeasureSpec.EXACTLY) {
            if (heightSpecMode == MeasureSpec.AT_MOST) {
                mHeight = Math.min(height, heightSpecSize);
            } else {
                mHeight = height;
            }
        }

        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (cacheBitmap == null) {
            cacheBitmap = captureDrawingCache();
        }

        if (shader == null && cacheBitmap != null) {
            shader = new BitmapShader(cacheBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }

        paint.setShader(shader);

        path.reset();
        // The corners sit at height - arcHeight and the control point at height + arcHeight, so
        // the curve's midpoint lands exactly on the bottom edge. With height 300 and arcHeight 20,
        // the corners are at y=280 and the closed shape fills the two wedges between the curve and
        // y=300.
        path.moveTo(0, height - arcHeight);
        path.quadTo(width / 2, height + arcHeight, width, height - arcHeight);
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.close();
        canvas.drawPath(path, paint);
    }

    private Bitmap captureDrawingCache() {
        clearFocus();
        setPressed(false);
        boolean willNotCache = willNotCacheDrawing();
        setWillNotCacheDrawing(false);
        int color = getDrawingCacheBackgroundColor();
        setDrawingCacheBackgroundColor(0);
        if (color != 0) {
            destroyDrawingCache();
        }
        buildDrawingCache();
        Bitmap cacheBitmap = getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }
        // Copies the cache so that the returned bitmap outlives the destroyDrawingCache call
        // below.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        destroyDrawingCache();
        setWillNotCacheDrawing(willNotCache);
        setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

}
