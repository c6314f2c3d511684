/*
 * Adds top and side spacing around RecyclerView items laid out in two columns.
 */
package com.talbenex.xianmao.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ColumnItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public ColumnItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = this.spacing;
        // Even positions get full left and half right spacing, odd positions the reverse; with
        // spacing 20, two neighbours meet with 10 + 10 = 20 between them and 20 at the outer
        // edges.
        if (parent.getChildPosition(view) % 2 == 0) {
            outRect.right = this.spacing / 2;
            outRect.left = this.spacing;
            return;
        }
        outRect.left = this.spacing / 2;
        outRect.right = this.spacing;
    }
}
