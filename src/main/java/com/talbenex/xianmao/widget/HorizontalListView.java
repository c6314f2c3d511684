/*
 * Left-aligned, vertically centred Gallery row with no gap between items; the one-argument
 * constructor delegates to the two-argument one, which applies these settings after the Gallery's
 * own setup.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Gallery;

/**
 * Horizontally scrolling row of adapter items (home gallery, forum links), left-aligned.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        setSpacing(0);
    }
}
