// Stand-in for FlycoTabLayout (com.flyco.tablayout, not served): the round message badge of a tab.
package com.flyco.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Reads none of the library's mv_ XML attributes, so the fill, corner radius, text size and
 * padding are always the fixed values set in the constructor.
 */
public class MsgView extends TextView {

    private final GradientDrawable background = new GradientDrawable();

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        background.setColor(0xFFF15353);
        background.setCornerRadius(100 * getResources().getDisplayMetrics().density);
        setBackgroundDrawable(background);
    }

    /** Keeps the badge round: only the fill colour changes. */
    @Override
    public void setBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
    }
}
