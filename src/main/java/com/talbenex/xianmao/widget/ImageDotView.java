/*
 * Draws one dot per image, centred as a group in the view, and keeps current in step with a
 * ViewPager it registers itself on. setImageCount and setSpace change the measured size, so they
 * request layout as well as a redraw; a page selection only redraws. Sizes start from
 * density-scaled defaults of 3dp radius and 6dp gap.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a pager; the dot of the current page is drawn solid.
 */
public class ImageDotView extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int imageCount;
    private int current;
    private int space;
    private int radius;

    public ImageDotView(Context context) {
        this(context, null);
    }

    public ImageDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = (int) (3 * density);
        space = (int) (6 * density);
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
        // Clamps current into 0..imageCount-1 so a shrinking count never leaves the solid dot past
        // the end; with a count of 0 it becomes 0.
        current = Math.min(current, Math.max(0, imageCount - 1));
        requestLayout();
        invalidate();
    }

    public int getImageCount() {
        return imageCount;
    }

    public int getCurrent() {
        return current;
    }

    public void setSpace(int space) {
        this.space = space;
        requestLayout();
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        // Removing first keeps repeated calls from registering this view twice; the direct
        // onPageSelected call syncs with the page already shown.
        pager.removeOnPageChangeListener(this);
        pager.addOnPageChangeListener(this);
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 5 dots with radius 6 and space 12 give 5*12 + 4*12 = 108 px, plus padding.
        int w = imageCount * radius * 2 + Math.max(0, imageCount - 1) * space + getPaddingLeft() + getPaddingRight();
        int h = radius * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int total = imageCount * radius * 2 + Math.max(0, imageCount - 1) * space;
        // Starts at the centre of the first dot so the whole row sits centred in the view's width;
        // padding is not taken into account here.
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < imageCount; i++) {
            paint.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + space;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The modulo maps positions at or beyond the image count back onto the dots, e.g. position
        // 7 with 5 images lights dot 2; with no images the position is kept as it is.
        current = imageCount > 0 ? position % imageCount : position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
