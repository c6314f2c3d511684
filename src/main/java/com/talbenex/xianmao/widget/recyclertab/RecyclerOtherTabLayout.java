package com.talbenex.xianmao.widget.recyclertab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text-only title row of the home pager: the same page titles as RecyclerTabLayout, in plain
 * text with no tab marked. The home screen keeps it hidden, under the tab row that shows the titles.
 */
public class RecyclerOtherTabLayout extends RecyclerTabLayout {

    public RecyclerOtherTabLayout(Context context) {
        super(context);
    }

    public RecyclerOtherTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void markSelected(TextView tab, boolean selected) {
        tab.setTextColor(Color.DKGRAY);
    }
}
