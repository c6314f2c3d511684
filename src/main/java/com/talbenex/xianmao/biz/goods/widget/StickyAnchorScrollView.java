/*
 * Sticky scroll view that maps numbered anchor views to scroll positions. Callers register anchors
 * with addAnchor and a sticky view with setStickyView; scrollToAnchor then smooth-scrolls so an
 * anchor sits just below the sticky view, and onScrollChanged tells the listener each time a
 * different anchor becomes current. Both directions compute positions through getAnchorTop, which
 * subtracts the sticky view's height, so until that height is known anchors are offset by zero.
 */
package com.talbenex.xianmao.biz.goods.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.emilsjolander.components.StickyScrollViewItems.StickyScrollView;

import java.util.ArrayList;
import java.util.List;

public class StickyAnchorScrollView extends StickyScrollView {

    private List<AnchorItem> anchors = null;
    /**
     * Last anchor reported to the listener; onScrollChanged sets it, and scrollToAnchor reads it
     * to skip scrolling to the anchor that is already current.
     */
    private AnchorItem currentAnchor = null;
    private OnAnchorChangedListener anchorListener = null;

    private int stickyViewHeight;

    public StickyAnchorScrollView(Context context) {
        super(context);
    }

    public StickyAnchorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyAnchorScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnAnchorChangedListener(OnAnchorChangedListener listener) {
        this.anchorListener = listener;
    }

    /**
     * Anchors are kept in the order added, and that order decides which one onScrollChanged picks
     * when several qualify; duplicate positions are allowed and scrollToAnchor uses the first
     * match.
     */
    public void addAnchor(int position, View anchorView) {
        if (anchors == null) {
            anchors = new ArrayList<AnchorItem>();
        }
        AnchorItem anchor = new AnchorItem();
        anchor.setPosition(position);
        anchor.setView(anchorView);
        anchors.add(anchor);
    }

    public void scrollToAnchor(int position) {
        // Does nothing when the position belongs to the current anchor or when no anchor has it.
        if (currentAnchor == null || currentAnchor.getPosition() != position) {
            if (anchors != null && anchors.size() > 0) {
                for (AnchorItem item : anchors) {
                    if (item.getPosition() == position) {
                        int top = getAnchorTop(item);
                        smoothScrollTo(0, top);
                        return;
                    }
                }
            }
        }
    }

    public void setStickyView(final View stickyView) {
        stickyViewHeight = stickyView.getHeight();
        // A height of 0 means the sticky view has not been laid out yet, so the height is read
        // again after the next global layout; the listener removes itself so this runs once.
        if (stickyViewHeight == 0) {
            stickyView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Jelly Bean and later provide removeOnGlobalLayoutListener, while older
                    // versions only have removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        stickyView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        stickyView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    stickyViewHeight = stickyView.getHeight();
                }
            });
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (anchors != null && anchors.size() > 0) {

            // The first anchor in list order whose top is at or above the scroll y wins and the
            // loop stops; the listener fires only when that anchor differs from currentAnchor. If
            // none qualifies, currentAnchor keeps its value.
            for (AnchorItem item : anchors) {
                int top = getAnchorTop(item);
                if (top <= t) {
                    if (currentAnchor != item) {
                        currentAnchor = item;
                        if (anchorListener != null) {
                            anchorListener.onAnchorChanged(item);
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Adds only the immediate parent's top, so the result is measured from the scroll content only
     * when the anchor's parent sits directly in that content. Example: view top 300 inside a
     * parent at 200 with a 50 px sticky view gives 450.
     */
    private int getAnchorTop(AnchorItem anchor) {
        int top = anchor.getView().getTop();
        View parent = (View) anchor.getView().getParent();
        top = top + parent.getTop();
        top = top - stickyViewHeight;
        return top;
    }

    public static class AnchorItem {
        private View view;
        private int position;

        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    public interface OnAnchorChangedListener {
        void onAnchorChanged(AnchorItem anchor);
    }
}
