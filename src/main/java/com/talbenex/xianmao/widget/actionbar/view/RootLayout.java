package com.talbenex.xianmao.widget.actionbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.talbenex.xianmao.R;

/**
 * Layout that handles the re layout of the header and bottom view during scrolling of the content.
 */
public class RootLayout extends FrameLayout {
    /**
     * The header view of the root layout.
     */
    private View headerView;

    /**
     * The bottom view of the root layout.
     */
    private View bottomView;

    /**
     * Set to true by {@link #onLayout(boolean, int, int, int, int)} to verify we have complete layout.
     */
    private boolean laidOut = false;

    public RootLayout(Context context) {
        super(context);
    }

    public RootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RootLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A view not found yet is looked up again on every pass until it is found.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The find by id is done once
        if (headerView == null) {
            headerView = findViewById(R.id.layout_header);
        }
        if (bottomView == null) {
            bottomView = findViewById(R.id.layout_container);
        }

        if (headerView == null) {
            // If we have no header view always call the super
            super.onLayout(changed, left, top, right, bottom);
        } else if (!laidOut) {
            super.onLayout(changed, left, top, right, bottom);
            // The first layout counts as complete only when the bottom view sits directly under
            // the header, or when there is no bottom view.
            if (bottomView == null || bottomView.getTop() == headerView.getHeight()) {
                laidOut = true;
            }
        } else {
            // Get the top of the header view and bottom view before the super onLayout.
            int headerTop = headerView.getTop();
            // From here on, positions set by offsetTopAndBottom during scrolling are kept:
            // super.onLayout resets them, and the steps below shift them back.
            int bottomTop = bottomView != null ? bottomView.getTop() : 0;

            super.onLayout(changed, left, top, right, bottom);

            // Super complete the layout

            // Get updated header top
            int headerTopDiff = headerView.getTop();

            // If the header top changed during the super.onLayout we must adjust.
            if (headerTopDiff != headerTop) {
                // For example, if the header was scrolled to -120 and super.onLayout put it at 0,
                // this offsets it by -120.
                headerView.offsetTopAndBottom(headerTop - headerTopDiff);
            }

            // Get updated bottom top
            int bottomTopDiff = bottomView != null ? bottomView.getTop() : 0;

            // If the bottom top changed during the super.onLayout we must adjust.
            if (bottomTopDiff != bottomTop) {
                // bottomView is non-null here, because a null bottomView makes both values 0.
                bottomView.offsetTopAndBottom(bottomTop - bottomTopDiff);
            }
        }
    }
}
