package com.talbenex.xianmao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Grid of a GridAdapter's items inside a scrolling page: it takes its whole content height and
 * redraws when the adapter calls refresh().
 */
public class CustomGridList extends GridView {

    public CustomGridList(Context context) {
        super(context);
    }

    public CustomGridList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ListAdapter adapter;

    /** A GridAdapter given before its items is shown by its refresh(), once it holds them. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        if (adapter instanceof GridAdapter) {
            GridAdapter<?> grid = (GridAdapter<?>) adapter;
            grid.setGridList(this);
            setHorizontalSpacing(grid.getHorizontalSpacing());
            setVerticalSpacing(grid.getVerticalSpacing());
            if (grid.getItems() == null) {
                return;
            }
        }
        super.setAdapter(adapter);
    }

    public void refresh() {
        if (getAdapter() != adapter) {
            super.setAdapter(adapter);
        } else if (getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
