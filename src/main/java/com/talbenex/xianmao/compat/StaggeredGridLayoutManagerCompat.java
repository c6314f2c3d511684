/*
 * A StaggeredGridLayoutManager whose vertical scroll catches any exception from the base class,
 * prints the stack trace and reports 0 pixels scrolled. The constructors pass through unchanged.
 */
package com.talbenex.xianmao.compat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

public class StaggeredGridLayoutManagerCompat extends StaggeredGridLayoutManager {

    public StaggeredGridLayoutManagerCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public StaggeredGridLayoutManagerCompat(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int ret = 0;
        try { // 滚动时抛出的异常被吞掉，返回 0
            ret = super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e){
            e.printStackTrace();
        }
        // Returning 0 tells RecyclerView that nothing scrolled in this pass.
        return ret;
    }
}
