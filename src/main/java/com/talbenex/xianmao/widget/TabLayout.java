package com.talbenex.xianmao.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's tab strip, named in its layouts; the design library's TabLayout does the work.
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
