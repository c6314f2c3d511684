// Stand-in for StickyScrollViewItems (com.emilsjolander.components, not served): a ScrollView that
// keeps the last scrolled-past descendant whose tag contains "sticky" drawn at its top edge.
package com.emilsjolander.components.StickyScrollViewItems;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Only draws the stuck view over the content; unlike the library's StickyScrollView, this stub
 * neither passes touches to it nor pushes it up as the next sticky view comes near.
 */
public class StickyScrollView extends ScrollView {

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int topIn(View view) {
        int top = 0;
        for (View v = view; v != this && v != null; v = (View) v.getParent()) {
            top += v.getTop();
            if (!(v.getParent() instanceof View)) {
                break;
            }
        }
        return top;
    }

    private View findSticky(View view, View best) {
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).contains("sticky") && topIn(view) <= getScrollY()
                && (best == null || topIn(view) >= topIn(best))) {
            best = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                best = findSticky(group.getChildAt(i), best);
            }
        }
        return best;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        View sticky = findSticky(getChildAt(0), null);
        if (sticky != null) {
            canvas.save();
            canvas.translate(getPaddingLeft() + sticky.getLeft(), getScrollY());
            sticky.draw(canvas);
            canvas.restore();
        }
    }
}
