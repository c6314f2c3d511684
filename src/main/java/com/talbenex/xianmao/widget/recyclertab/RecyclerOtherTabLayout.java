package com.talbenex.xianmao.widget.recyclertab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The second, text-only title row of the home pager; it follows the same pager as the first.
 */
public class RecyclerOtherTabLayout extends RecyclerTabLayout {

    public RecyclerOtherTabLayout(Context context) {
        super(context);
    }

    public RecyclerOtherTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
