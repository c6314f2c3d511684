/*
 * Builds one equal-width TextView per page of a ViewPager's adapter inside a horizontal
 * LinearLayout, and draws a 2dp bar under the tab at current. setViewPager puts a listener on the
 * pager that calls select on each page selection and passes all three callbacks on to the listener
 * from setOnPageChangeListener. Tab clicks go the other way through setCurrentItem, so both paths
 * end in select. The pager and its adapter must exist when setViewPager is called, and tabs are
 * rebuilt only then.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of a ViewPager's page titles with a line under the shown page's title; tapping a title
 * shows its page. Page changes are passed on to the listener set here.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabs;
    private final Paint indicator = new Paint();
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    private ViewPager.OnPageChangeListener stripListener;
    private int current;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the LinearLayout to the strip's width, so the zero-width,
        // weight-1 tabs share that width equally.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // HorizontalScrollView skips onDraw by default; the indicator is drawn there, so drawing
        // must be enabled.
        setWillNotDraw(false);
        indicator.setColor(Color.BLACK);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        // Unhooks the previous pager so it stops driving this strip once a new one is set.
        if (viewPager != null && stripListener != null) {
            viewPager.removeOnPageChangeListener(stripListener);
        }
        viewPager = pager;
        tabs.removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field, so a click goes to the pager set most recently.
                    viewPager.setCurrentItem(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // pageListener is read at call time, so setOnPageChangeListener works whether it is called
        // before or after setViewPager.
        stripListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (pageListener != null) {
                    pageListener.onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                if (pageListener != null) {
                    pageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageListener != null) {
                    pageListener.onPageScrollStateChanged(state);
                }
            }
        };
        pager.addOnPageChangeListener(stripListener);
        // Syncs the selection with the page already shown, because adding the listener fires
        // nothing for it.
        select(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    public void setCurrentTab(int position, boolean smoothScroll) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position, smoothScroll);
        }
    }

    public int getCurrentItem() {
        return current;
    }

    private void select(int position) {
        current = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == position);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for a current outside the tabs, for instance before any pager is
        // set, and then nothing is drawn.
        View tab = tabs.getChildAt(current);
        if (tab != null) {
            float height = 2 * getResources().getDisplayMetrics().density;
            // The bar spans the tab's left and right edges within the scrolling content, across
            // the bottom 2dp of the strip.
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicator);
        }
    }
}
