// Stand-in for FlexibleDivider (com.yqritc:recyclerview-flexibledivider, not served): a vertical
// line right of each item of a horizontal list.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {

    protected VerticalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected void setItemOffsets(Rect outRect, int size) {
        outRect.set(0, 0, size, 0);
    }

    @Override
    protected void getDividerBound(RecyclerView parent, View child, Rect bound) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = child.getRight() + lp.rightMargin + (int) child.getTranslationX();
        bound.set(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
