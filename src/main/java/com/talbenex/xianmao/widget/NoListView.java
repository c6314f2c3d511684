/*
 * A ListView whose measured height covers every item instead of scrolling. It measures with an
 * UNSPECIFIED height, removes the list padding and the fading edges to get one row's height, then
 * multiplies that by the item count.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoListView extends ListView {

    public NoListView(Context context) {
        super(context);
    }

    public NoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                0, MeasureSpec.UNSPECIFIED));
        // unspecified height measures a single item; scale it up to all items
        int height = getMeasuredHeight()
                - (getListPaddingTop() + getListPaddingBottom() + getVerticalFadingEdgeLength() * 2);
        int paddingHeight = getListPaddingTop() + getListPaddingBottom();
        // Example: rows 100 high, 5 items and padding of 20 give 520; every row is taken to be as
        // tall as the measured one.
        height = height * getCount() + paddingHeight;
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
