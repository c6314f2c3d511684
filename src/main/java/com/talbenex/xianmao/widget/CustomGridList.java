package com.talbenex.xianmao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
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
            setColumnWidth(grid.getItemWidth());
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

    /** Cells of a GridAdapter (views with plain layout params) take its item size. */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (adapter instanceof GridAdapter) {
            return new LayoutParams(((GridAdapter<?>) adapter).getItemWidth(), ((GridAdapter<?>) adapter).getItemHeight());
        }
        return super.generateLayoutParams(p);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
