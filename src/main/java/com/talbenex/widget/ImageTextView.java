package com.talbenex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text with an icon on one side.
 */
public class ImageTextView extends TextView {

    public ImageTextView(Context context) {
        super(context);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the icon on one side of the text: 0 left, 1 top, 2 right, 3 bottom.
     */
    public void setCompoundIcon(int side, int iconRes) {
        int[] icons = new int[4];
        icons[side] = iconRes;
        setCompoundDrawablesWithIntrinsicBounds(icons[0], icons[1], icons[2], icons[3]);
    }
}
