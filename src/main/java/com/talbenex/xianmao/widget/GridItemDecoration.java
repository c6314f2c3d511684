/*
 * Gives every RecyclerView item bottom spacing and left spacing, except items at even layout
 * positions, which get no left spacing.
 */
package com.talbenex.xianmao.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public GridItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = this.spacing;
        outRect.bottom = this.spacing;
        // With spacing 16, position 0 gets left 0 and position 1 gets left 16, so only the gap
        // between a pair is padded.
        if (parent.getChildLayoutPosition(view) % 2 == 0) {
            outRect.left = 0;
        }
    }
}
