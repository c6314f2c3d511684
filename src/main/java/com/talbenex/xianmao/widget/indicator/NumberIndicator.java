/*
 * Shows a ViewPager's position as a one-based current page and a total page count in two text
 * views. setViewPager fills both at once, then refreshes them on every page selection and on every
 * adapter data change. setViewPagerCountMore can reduce the total by one.
 */
package com.talbenex.xianmao.widget.indicator;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.log.Logger;

/***
 * 显示ViewPager内数字的Indicator
 */
public class NumberIndicator extends LinearLayout {

    private TextView currentPageView;
    private TextView totalPageView;
    /**
     * When true, the total shown is one less than the adapter count, e.g. 5 pages display as 4.
     */
    private boolean excludeLastPage = false;

    public NumberIndicator(Context context) {
        super(context);
        initView(context);
    }

    public NumberIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NumberIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NumberIndicator(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // The inflated layout must provide the current_page and total_page text views.
        inflate(context, R.layout.number_indicator_layout, this);
        currentPageView = (TextView) findViewById(R.id.current_page);
        totalPageView = (TextView) findViewById(R.id.total_page);
    }

    public void setViewPager(final ViewPager pager) {
        // The adapter must be set before this call; otherwise a message is logged and nothing is
        // attached. Each successful call adds another listener and another observer to the pager.
        if (pager == null || pager.getAdapter() == null) {
            Logger.printWithoutThrowable("viewPager or adapter can't be null");
            return;
        }
        updatePageText(pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updatePageText(pager);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Keeps the total correct when pages are added or removed and notifyDataSetChanged is
        // called.
        pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updatePageText(pager);
            }
        });
    }

    private void updatePageText(ViewPager pager) {
        if (totalPageView != null && currentPageView != null) {
            if (pager.getAdapter() != null) {
                int totalPageCount = pager.getAdapter().getCount();
                if (excludeLastPage) {
                    totalPageCount = totalPageCount - 1;
                }
                totalPageView.setText(String.valueOf(totalPageCount));
            }
            // getCurrentItem is zero-based, so item 0 shows as 1.
            int currentItemCount = pager.getCurrentItem();
            currentPageView.setText(String.valueOf(currentItemCount + 1));
        }
    }

    /**
     * Affects only later updates; the text is not refreshed here, so call it before setViewPager
     * for the first display to match.
     */
    public void setViewPagerCountMore(boolean noCount) {
        this.excludeLastPage = noCount;
    }
}
