/*
 * Item decoration for a grid that gives each cell a bottom gap and a left gap of spacing, but uses
 * edgeSpacing on the left of the first column and on the right of the last column.
 */
package com.talbenex.xianmao.biz.search.fragment.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spanCount = 3; // 3 columns
    private int spacing; // spacing between views in grid
    private int edgeSpacing;

    public GridSpacingDecoration(int spacing, int spanCount, int edgeSpacing) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
            RecyclerView.State state) {
        outRect.left = spacing; // item column left
        outRect.bottom = spacing; // item bottom
        outRect.right = 0;
        // The column comes from the layout position modulo spanCount: with 3 columns, position 3
        // is first (left edge) and 5 is last (right edge); with spanCount 1 every item takes the
        // first branch.
        if (parent.getChildLayoutPosition(view) % spanCount == 0) {
            outRect.left = edgeSpacing;// item column left
        } else if ((parent.getChildLayoutPosition(view) + 1) % spanCount == 0) {
            outRect.right = edgeSpacing;
        }

    }
}
