/*
 * A TextView that cycles through a list of strings by scrolling them upward one line at a time,
 * pausing on each. setText(List) picks the mode: one string is shown as ordinary TextView text,
 * while two or more start a self-posted run loop that moves the shared offsetY and position and
 * redraws. onDraw paints from that state with a Paint set up at construction, clipped to the
 * padded area recorded in onMeasure. Holding the view pressed halts the scroll and underlines the
 * current line.
 */
package com.talbenex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.List;

/**
 * 垂直跑马灯TextView
 */
public class VerticalMarqueeTextView extends TextView implements Runnable {

    /**
     * The text moves up 3 px every 60 ms, and a line that reaches the top holds for 3000 ms; with
     * a 30 px text size one change takes 10 frames, about 600 ms.
     */
    private static final int SCROLL_STEP = 3;
    private static final int PAUSE_DELAY_MS = 3000;
    private static final int FRAME_DELAY_MS = 60;
    private static final int UNDERLINE_OFFSET = 2;
    private Paint paint;
    private List<String> items = null;
    private Rect contentRect = new Rect();
    /**
     * Index of the item on the top line; offsetY is that item's baseline.
     */
    private int position;
    private float offsetY = 0;
    private int viewWidth;
    private int viewHeight;

    public VerticalMarqueeTextView(Context context) {
        super(context);
        initPaint();
    }

    public VerticalMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // Color and size are copied once here, so later changes to the TextView's text color or
        // size do not reach the scrolling text.
        paint.setColor(getCurrentTextColor());
        paint.setTextSize(getTextSize());
        paint.setTypeface(Typeface.SERIF);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.TextView#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // The padded content area serves as both the clip and the reference for baselines.
        contentRect.top = getPaddingTop();
        contentRect.left = getPaddingLeft();
        contentRect.right = viewWidth - getPaddingRight();
        contentRect.bottom = viewHeight - getPaddingBottom();
    }

    /**
     * @param _items 滚动的文本列表
     */
    public void setText(List<String> _items) {
        // Null or empty lists clear the items and stop the loop.
        if (_items == null || _items.size() <= 0) {
            items = null;
            removeCallbacks(this);
            invalidate();
            return;
        }

        // A single item needs no scrolling, so the loop is cancelled and the TextView draws it;
        // onDraw skips its own drawing for lists this short.
        if (_items.size() == 1) {
            items = _items;
            position = 0;
            removeCallbacks(this);
            setText(_items.get(0));
        } else {
            items = _items;
            position = 0;
            // The first baseline sits one text height below the content top, so the first item
            // starts fully visible; before the first measure the top is 0.
            offsetY = contentRect.top + getTextSize();
            startScrolling();
        }
    }

    /**
     * @return 当前滚动的位置
     */
    public int getCurrentPosition() {
        return position;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.TextView#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (items == null || items.size() <= 1)
            return;

        canvas.clipRect(contentRect);

        float offset = offsetY;
        int nextPosition = position;
        // The condition reduces to offset < top + 2 × textSize, so at most two lines are drawn:
        // with top 0 and size 30, offset 30 draws one line, while offset 27 draws lines at 27 and
        // 57 and stops at 87.
        while (offset - getTextSize() + (contentRect.bottom - contentRect.top - getTextSize()) < contentRect.bottom) {
            canvas.drawText(items.get(nextPosition), contentRect.left, offset, paint);

            // While pressed only the current item is underlined, from its start to its measured
            // width, ending 2 px below the baseline.
            if (isPressed() && nextPosition == position)
                canvas.drawLine(contentRect.left, offset, contentRect.left + measureTextWidth(items.get(nextPosition)),
                        offset + UNDERLINE_OFFSET, paint);

            offset += getTextSize();
            ++nextPosition;
            // After the last item the list wraps to index 0, so the first item follows the last.
            if (nextPosition >= items.size())
                nextPosition = 0;
        }
    }

    private float measureTextWidth(String text) {
        Rect r = new Rect();
        // The width comes from the glyph bounds, not the advance width.
        paint.getTextBounds(text, 0, text.length(), r);
        int width = r.width();
        return width;
    }

    /**
     * 开始滚动
     */
    public void startScrolling() {
        // Removing first keeps at most one pending callback, so repeated calls do not speed up the
        // loop.
        removeCallbacks(this);
        postDelayed(this, 0);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Redrawing on each touch event lets the underline follow the pressed state.
        invalidate();
        return super.onTouchEvent(event);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        invalidate();

        long delayMillis = FRAME_DELAY_MS;

        // While pressed the offset stays put, but the loop keeps re-posting every 60 ms.
        if (!isPressed()) {
            offsetY -= SCROLL_STEP;

            // Once the baseline reaches the top, the next item becomes current, offsetY resets one
            // line down and the longer pause is scheduled.
            if (offsetY <= contentRect.top) {
                ++position;
                if (position == items.size())
                    position = 0;
                offsetY = contentRect.top + getTextSize();

                delayMillis = PAUSE_DELAY_MS;
            }
        }

        // The loop re-posts itself only while two or more items remain, so setText with one or no
        // item ends it.
        if (items != null && items.size() > 1) {
            // re-post
            removeCallbacks(this);
            postDelayed(this, delayMillis);
        }
    }
}
