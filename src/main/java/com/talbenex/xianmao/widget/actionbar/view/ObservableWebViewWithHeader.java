package com.talbenex.xianmao.widget.actionbar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * Web view that is capable of scrolling a list view with a header.
 */
public class ObservableWebViewWithHeader extends WebView {
    private ScrollCallback scrollCallback;

    /**
     * The height of the header, only used for scrolling.
     */
    private int headerHeight;

    /**
     * Whether the current touch started inside the header.
     */
    private boolean touchInHeader = false;

    public ObservableWebViewWithHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebViewWithHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The result is negative once the scroll passes the header height.
     */
    private int getHeaderOffset() {
        // Return the current offset of the header (used with the scroll to position)
        // For example if the scroll offset is 10 and the header height is 300 the header offset is 290px.
        return headerHeight - getScrollY();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Set the start touch zone for "within header" or not
        boolean touchWithinHeader = false;

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int headerOffset = getHeaderOffset();
                // The header or web content is chosen once, on ACTION_DOWN, and that choice holds
                // until UP or CANCEL.
                touchInHeader = (ev.getY() <= headerOffset);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The flag is cleared here, so the local copy still routes this final event to the
                // header.
                touchWithinHeader = touchInHeader;
                touchInHeader = false;
                break;
        }

        View header = getChildAt(0);
        if (header != null && (touchInHeader || touchWithinHeader)) {
            // Adding scrollY maps on-screen y into the scrolled content space where the header
            // child sits.
            ev.offsetLocation(0, getScrollY());
            return header.dispatchTouchEvent(ev);
        }

        // Web content is drawn shifted down by headerHeight (see onDraw), so touches are shifted
        // up by the same amount.
        ev.offsetLocation(0, -headerHeight);

        return super.dispatchTouchEvent(ev);
    }

    public ScrollCallback getOnScrollChangedCallback() {
        return scrollCallback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();

        int headerOffset = getHeaderOffset();

        // The clip stops web content drawing over the visible part of the header. With a header of
        // 300 and a scroll of 10, the clip starts at scrollY + 290.
        if (headerOffset > 0) {
            int scrollX = getScrollX();
            int scrollY = getScrollY();
            canvas.clipRect(scrollX, scrollY + headerOffset, scrollX + getWidth(), scrollY + getHeight());
        }

        canvas.translate(0, headerHeight);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercept touch
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        View header = getChildAt(0);
        // This is recomputed on every measure, and is 0 when there is no child.
        headerHeight = (header != null) ? header.getMeasuredHeight() : 0;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        View header = getChildAt(0);

        if (header != null) {
            // Moves the header so its left equals the horizontal scroll, which keeps it fixed
            // while the page scrolls sideways.
            header.offsetLeftAndRight(l - header.getLeft());
        }
        if (this.scrollCallback != null) {
            scrollCallback.onScrollChanged(l, t);
        }
    }

    public void setOnScrollChangedCallback(final ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }
}
