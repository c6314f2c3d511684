/*
 * A DragGridView measured as tall as its content, with no height limit from the parent.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.util.AttributeSet;

public class NoScrollDragGridView extends DragGridView {

    public NoScrollDragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoScrollDragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollDragGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec, whose top two bits
        // hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
