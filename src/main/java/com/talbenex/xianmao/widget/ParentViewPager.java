/*
 * A ViewPager that leaves horizontal drags to nested ViewPagers and HorizontalListViews instead of
 * turning its own pages.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;

public class ParentViewPager extends ViewPager {
    public ParentViewPager(Context context) {
        super(context);
    }

    public ParentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // ViewPager checks canScroll for itself and recursively for the children under the touch.
        // Answering true for a nested pager or horizontal list makes the parent treat that child
        // as scrollable, so it does not start its own drag. All other views keep the default
        // check.
        if(v == this){
            return super.canScroll(v, checkV, dx, x, y);
        }else if(v instanceof ViewPager || v instanceof HorizontalListView){ // 子ViewPager或横向列表拖动时, 父ViewPager不移动
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    /**
     * 横向列表是否已滚动到最后一项
     */
    private static boolean isScrolledToEnd(HorizontalListView view) {
        boolean atEnd = true;
        if (view != null) {
            Adapter adapter = view.getAdapter();
            if (adapter != null && !adapter.isEmpty()) {
                int lastIndex = adapter.getCount() - 1;
                int nextPosition = view.getLastVisiblePosition() + 1;
                if (nextPosition >= lastIndex - 1) {
                    View child = view.getChildAt(Math.min(nextPosition - view.getFirstVisiblePosition(),
                            view.getChildCount() - 1));
                    if (child != null) {
                        if (child.getRight() > view.getRight()) {
                            atEnd = false;
                        }
                        return atEnd;
                    }
                }
                atEnd = false;
            }
        }
        return atEnd;
    }

}
