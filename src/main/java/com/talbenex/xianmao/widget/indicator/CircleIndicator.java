/*
 * Overrides only setViewPager, so the dot count is read once, when the pager is set, not when the
 * adapter's contents change later.
 */
package com.talbenex.xianmao.widget.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.talbenex.xianmao.widget.ImageDotView;

/**
 * Dot indicator that takes its dot count from the pager's adapter.
 */
public class CircleIndicator extends ImageDotView {

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager pager) {
        // A pager with no adapter yet gets zero dots. The count is set before super.setViewPager
        // runs.
        setImageCount(pager.getAdapter() == null ? 0 : pager.getAdapter().getCount());
        super.setViewPager(pager);
    }
}
