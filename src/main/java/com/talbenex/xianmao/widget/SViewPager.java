/*
 * ViewPager whose paging by touch can be switched on and off. While canScroll is false, which is
 * the default, it neither intercepts nor consumes touch events, so they stay with its children.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * description:一个能屏蔽点击事件 或者 抉择性的viewPager
 */
public class SViewPager extends ViewPager {

    private boolean canScroll = false;

    public SViewPager(Context context) {
        super(context);
    }

    public SViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        if (canScroll) {
            try {
                // An IllegalArgumentException from the superclass is printed and handled as not
                // intercepting.
                intercepted = super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Because of the short-circuit, the superclass never sees touch events while scrolling is
        // off.
        return canScroll && super.onTouchEvent(ev);
    }

    public void toggleCanScroll(){
        canScroll = !canScroll;
    }

    public void setCanScroll(boolean canScroll){
        this.canScroll = canScroll;
    }

    public boolean isCanScroll() {
        return canScroll;
    }
}
