/*
 * Records the height offered in each measure pass and, at layout, compares the first and last
 * recorded heights with the last nonzero size from onSizeChanged. It then tells a listener that
 * the offered height left the full size (shown), returned to it (hidden), or neither. Once a size
 * is known, children are always measured against that stored height, so the content keeps its full
 * size while the offered height changes. The list is cleared on every layout, so each decision
 * covers only the measure passes since the previous layout.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class KeyboardResizeLayout extends RelativeLayout {
    private static final String TAG = "ResizeLayout";

    /**
     * Measure can run several times per layout, so the first entry serves as the height before the
     * change and the last as the height after it.
     */
    private ArrayList<Integer> measuredHeights;

    /**
     * Stays 0 until the first nonzero size arrives; while it is 0, onMeasure passes the spec
     * through unchanged.
     */
    private int layoutHeight = 0;

    private ResizeListener resizeListener;

    public interface ResizeListener {
        void onKeyboardShown(int offset);

        void onKeyboardHidden(int offset);

        void onNoChange(int offset);
    }

    public KeyboardResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        measuredHeights = new ArrayList<>();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A size change to 0 is ignored, so the last real height stays the reference.
        if (h != 0) {
            layoutHeight = h;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // An UNSPECIFIED spec records 0.
        int height = resolveMeasuredSize(heightMeasureSpec);
        measuredHeights.add(height);

        if (layoutHeight != 0) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            // Keeps the spec mode but swaps in the stored height in place of the offered one.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(layoutHeight, mode));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // With fewer than two passes there is nothing to compare, but the list is still emptied.
        if (measuredHeights.size() >= 2) {
            int prevHeight = measuredHeights.get(0);
            int newHeight = measuredHeights.get(measuredHeights.size() - 1);

            // Example: stored 1800 and last offered 1000 give an offset of 800; when the last
            // offered height equals the stored height, the offset is 0.
            int offset = layoutHeight - newHeight;

            // When the first and last heights both equal layoutHeight, neither branch below
            // matches and this reports no change with an offset of 0.
            if (prevHeight == layoutHeight && newHeight != layoutHeight) {
                if (resizeListener != null) {
                    resizeListener.onKeyboardShown(offset);
                }
            } else if (newHeight == layoutHeight && prevHeight != layoutHeight){
                if (resizeListener != null) {
                    resizeListener.onKeyboardHidden(offset);
                }
            } else {
                if (resizeListener != null) {
                    resizeListener.onNoChange(offset);
                }
            }
            measuredHeights.clear();
        } else {
            measuredHeights.clear();
        }
    }

    /**
     * AT_MOST and EXACTLY yield the spec size; UNSPECIFIED and any other mode yield 0.
     */
    private int resolveMeasuredSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int height;
        switch (mode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                height = size;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                height = 0;
        }

        return height;
    }

    public void setOnResizeListener(ResizeListener resizeListener) {
        this.resizeListener = resizeListener;
    }
}
