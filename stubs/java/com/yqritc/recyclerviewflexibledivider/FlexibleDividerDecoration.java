// Stand-in for FlexibleDivider (com.yqritc:recyclerview-flexibledivider, not served): the common
// part of the horizontal and vertical dividers: colour, size, whether the last item gets one.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    protected final Paint paint = new Paint();
    protected final int size;
    protected final boolean showLastDivider;

    protected FlexibleDividerDecoration(Builder<?> builder) {
        paint.setColor(builder.color);
        paint.setStyle(Paint.Style.FILL);
        size = builder.size;
        showLastDivider = builder.showLastDivider;
    }

    /** Sets the space a divider takes after its item. */
    protected abstract void setItemOffsets(Rect outRect, int size);

    protected abstract void getDividerBound(RecyclerView parent, View child, Rect bound);

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        return showLastDivider || position < count - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(view, parent)) {
            setItemOffsets(outRect, size);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint.getAlpha() == 0) {
            return;
        }
        Rect bound = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent)) {
                getDividerBound(parent, child, bound);
                c.drawRect(bound, paint);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder<T>> {

        protected final Context context;
        /**
         * This stub draws a fixed grey colour when none is set, whereas the library, given no
         * colour, paint or drawable, draws the theme's listDivider drawable instead.
         */
        private int color = 0xFFDDDDDD;
        private int size = 2;
        private boolean showLastDivider;

        public Builder(Context context) {
            this.context = context;
        }

        public T color(int color) {
            this.color = color;
            return (T) this;
        }

        public T colorResId(int colorId) {
            return color(context.getResources().getColor(colorId));
        }

        public T size(int size) {
            this.size = size;
            return (T) this;
        }

        public T sizeResId(int sizeId) {
            return size(context.getResources().getDimensionPixelSize(sizeId));
        }

        public T showLastDivider() {
            showLastDivider = true;
            return (T) this;
        }
    }
}
