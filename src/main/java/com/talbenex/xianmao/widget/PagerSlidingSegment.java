/*
 * Builds a row of segmented tabs, one per page of a ViewPager, and keeps the highlighted tab in
 * step with the pager. setViewPager registers this view as the pager's page-change listener,
 * inflates an equal-width tab for each adapter page title, assigns end and middle backgrounds and
 * selects the first tab. Swiping and tapping a tab both go through selectTab. Every pager event is
 * also passed on to the delegate listener.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.utils.CommonUtils;

/**
 * 与ViewPager联动的分段选择器
 */
public class PagerSlidingSegment extends LinearLayout implements
        ViewPager.OnPageChangeListener {

    // On scroll listener which will be passed every time there is an event
    protected ViewPager.OnPageChangeListener delegateListener;

    /**
     * 背景样式
     * */
    private int leftBackground = R.drawable.user_goods_segment_left_selector;

    private int middleBackground = R.drawable.user_goods_segment_middle_selector;

    private int rightBackground = R.drawable.user_goods_segment_right_selector;


    /**
     * 选项卡透明度
     * */
    private float tabAlpha = 1f;

    /*** 当前显示的页 */
    protected int currentPosition;

    protected ViewPager viewPager = null;

    /**
     * Vertical padding for each tab: 8 dp converted to pixels in the two-argument constructor.
     */
    private int tabPadding;

    public PagerSlidingSegment(Context context) {
        super(context, null);
    }

    public PagerSlidingSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        tabPadding = CommonUtils.dpToPx(context, 8f);
    }


    /**
     * setViewPager takes the pager's page-change listener slot for this view, so other code
     * receives pager events by registering here instead.
     */
    public void setDelegatePageListener(ViewPager.OnPageChangeListener listener) {
        delegateListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

        if (delegateListener != null) {
            delegateListener.onPageScrolled(position, positionOffset,
                    positionOffsetPixels);
        }

    }

    @Override
    public void onPageSelected(int position) {
        if (delegateListener != null) {
            delegateListener.onPageSelected(position);
        }
        // Keeps the highlighted tab in step when the page changes by swiping.
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (delegateListener != null) {
            delegateListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Clears every child and then selects the one at position, so exactly one tab is in the
     * selected state. position must be a valid child index.
     */
    protected void selectTab(final int position) {

        currentPosition = position;

        final int tabCount = getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View child = getChildAt(i);
            child.setSelected(false);
        }
        getChildAt(position).setSelected(true);

    }

    /**
     * Overridden to store the alpha for tabs created later rather than fade this whole view.
     * Existing tabs are not updated, so call this before setViewPager.
     */
    @Override
    public void setAlpha(float alpha) {
        tabAlpha = alpha;
    }

    /**
     * 为ViewPager 设置选项卡
     */
    public void setViewPager(ViewPager view) {

        if (view == null) {
            return;
        }

        viewPager = view;
        // Replaces any page-change listener set earlier on the pager; use setDelegatePageListener
        // to keep receiving events.
        view.setOnPageChangeListener(this);

        final PagerAdapter adapter = view.getAdapter();

        if (adapter == null) {
            throw new IllegalStateException(
                    "ViewPager does not have adapter instance.");
        }

        for (int i = 0; i < adapter.getCount(); i++) {
            final CharSequence title = adapter.getPageTitle(i);
            addTab(title, i);
        }

        updateTabBackgrounds();

        selectTab(0);// 第一次默认选择第一个tab
    }

    /*** 添加选项卡 */
    private void addTab(CharSequence title, int position) {

        // Width 0 with weight 1 shares the row's width equally among all tabs.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.segment_button_style, null);
        textView.setText(title);
        textView.setAlpha(tabAlpha);
        // The tag carries the page index, which the click handler reads back.
        textView.setTag(position);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();
                viewPager.setCurrentItem(pos);
                // Selecting the tab directly gives immediate feedback. setCurrentItem may select
                // it again through onPageSelected.
                selectTab(pos);
            }
        });

        addView(textView, lp);
    }

    /**
     * 背景处理
     * */
    private void updateTabBackgrounds() {
        // With four tabs, child 0 gets the left background, 1 and 2 the middle one, and 3 the
        // right one. A single tab uses the left one. Every tab gets tabPadding above and below and
        // no horizontal padding.
        int count = super.getChildCount();
        if (count > 0) {
            if (count == 1) {
                // 只有1个Tab
                getChildAt(0).setBackgroundResource(leftBackground);
                getChildAt(0).setPadding(0, tabPadding, 0, tabPadding);
            } else if (count == 2) {
                // 只有2个Tab, 分别使用左右背景
                getChildAt(0).setBackgroundResource(leftBackground);
                getChildAt(1).setBackgroundResource(rightBackground);
                getChildAt(0).setPadding(0, tabPadding, 0, tabPadding);
                getChildAt(1).setPadding(0, tabPadding, 0, tabPadding);
            } else {
                // 多个Tab, 两端使用左右背景, 中间使用中间背景
                getChildAt(0).setBackgroundResource(leftBackground);
                getChildAt(0).setPadding(0, tabPadding, 0, tabPadding);
                for (int i = 1 ; i < count-1 ; i ++) {
                    getChildAt(i).setBackgroundResource(middleBackground);
                    getChildAt(i).setPadding(0, tabPadding, 0, tabPadding);
                }
                getChildAt(count-1).setBackgroundResource(rightBackground);
                getChildAt(count-1).setPadding(0, tabPadding, 0, tabPadding);
            }
        }
    }

}
