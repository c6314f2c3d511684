/*
 * Draws a vertical divider at the right edge of items in the shopping cart list and sizes each
 * item's offsets by the row type it reads from ShopCartAdapter. getItemOffsets reserves the
 * divider's intrinsic width on the right of cart rows, keeps the SpaceDecoration spacing for
 * recommended rows and zeroes every other row. onDraw paints the divider strip behind every
 * attached child. setDivider must be called before cart rows are laid out or drawn, because both
 * paths read divider without a null check.
 */
package com.talbenex.xianmao.biz.mine.shopCart.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talbenex.xianmao.biz.mine.shopCart.adapter.ShopCartAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;

public class ShopCartItemDecoration extends SpaceDecoration {

    private Drawable divider;
    private final Rect bounds = new Rect();
    /**
     * When false, drawDividers skips the child at the adapter's last position.
     */
    private boolean drawLastItem = true;

    public ShopCartItemDecoration(int spacePx) {
        super(spacePx);
    }

    public void setDivider(@NonNull Drawable divider) {
        // The annotation is not enforced at runtime, so null is rejected explicitly.
        if (divider == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        this.divider = divider;
    }

    public void setDrawLastItem(boolean drawLastItem) {
        this.drawLastItem = drawLastItem;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            super.getItemOffsets(outRect, view, parent, state);
        } else {
            if (adapter instanceof ShopCartAdapter) {
                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition == RecyclerView.NO_POSITION || ((ShopCartAdapter) adapter).getAllData().size() <= itemPosition) {   // No item found. Invalid itemPosition
                    super.getItemOffsets(outRect, view, parent, state);
                } else if (((ShopCartAdapter) adapter).getItem(itemPosition).getType() == 1) {
                    // recommended goods keep the default spacing
                    super.getItemOffsets(outRect, view, parent, state);
                } else if (((ShopCartAdapter) adapter).getItem(itemPosition).getType() == 0) {
                    // cart goods leave room for the divider on the right
                    resetOffsets(outRect);
                    // For a divider 2px wide, cart rows get a 2px right inset, which matches the
                    // strip drawn in drawDividers.
                    outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
                } else {
                    resetOffsets(outRect);
                }
            } else {
                // Any other adapter type is rejected, because the row types are read through
                // ShopCartAdapter.
                throw new IllegalArgumentException("adapter must be ShopCartRecyclerAdapter");
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() != null) {
            drawDividers(c, parent);
        }
    }


    private void drawDividers(Canvas c, RecyclerView parent) {
        // Saving and restoring the canvas leaves its state unchanged for later decorations.
        c.save();
        final int top = 0;
        // Each strip runs the full height of the RecyclerView, not just the height of its child.
        final int bottom = parent.getHeight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (!drawLastItem && parent.getChildAdapterPosition(child) == parent.getAdapter().getItemCount() - 1) {
                continue;
            }
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
            // The translation is added so the strip follows animated items. Example: bounds.right
            // 540, translationX 0 and a 2px divider give left 538 and right 540.
            final int right = bounds.right + Math.round(ViewCompat.getTranslationX(child));
            final int left = right - divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        c.restore();
    }

    private void resetOffsets(Rect outRect) {
        outRect.set(0, 0, 0, 0);
    }
}
