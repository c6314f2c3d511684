// Stand-in for EasyRecyclerView (com.jude:easyrecyclerview, not served): draws a line of the given
// colour and height under each item of a vertical list, inset by the left and right padding.
package com.jude.easyrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height, paddingLeft, paddingRight;
    private boolean drawLastItem = true;
    private boolean drawHeaderFooter = false;

    public DividerDecoration(int color, int height, int paddingLeft, int paddingRight) {
        paint.setColor(color);
        this.height = height;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    public DividerDecoration(int color, int height) {
        this(color, height, 0, 0);
    }

    public void setDrawLastItem(boolean drawLastItem) {
        this.drawLastItem = drawLastItem;
    }

    public void setDrawHeaderFooter(boolean drawHeaderFooter) {
        this.drawHeaderFooter = drawHeaderFooter;
    }

    private boolean drawn(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position < 0) {
            return false;
        }
        if (adapter instanceof RecyclerArrayAdapter && !drawHeaderFooter) {
            RecyclerArrayAdapter a = (RecyclerArrayAdapter) adapter;
            int item = position - a.getHeaderCount();
            return item >= 0 && item < a.getCount() && (drawLastItem || item < a.getCount() - 1);
        }
        return drawLastItem || position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, drawn(view, parent) ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (drawn(child, parent)) {
                int top = child.getBottom();
                c.drawRect(child.getLeft() + paddingLeft, top, child.getRight() - paddingRight, top + height, paint);
            }
        }
    }
}
