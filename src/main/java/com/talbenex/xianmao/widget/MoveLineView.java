/*
 * Draws a horizontal indicator line that slides with a ViewPager's scroll between a left and a
 * right half. setViewPage makes this view the pager's page-change listener. Callers that also want
 * those events register through setOnPageChangeListener, and every callback is forwarded to them
 * before this view's own handling. onPageScrolled stores the page position and an offset of half
 * the screen width times the scroll fraction, then redraws. onDraw places the line from that
 * state, with all geometry taken from the screen width rather than this view's width.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.talbenex.xianmao.R;

public class MoveLineView extends View implements ViewPager.OnPageChangeListener {

    public ViewPager.OnPageChangeListener pageChangeListener;
    private int lineColor;
    private Paint linePaint;
    private int lineInset;
    private float indicatorOffset;
    private ViewPager viewPager;
    private int currentPosition;

    public MoveLineView(Context context) {
        super(context);
        initDimensions();
    }

    public MoveLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions();
    }

    public MoveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions();
    }

    private void initDimensions() {
        // Twice the horizontal activity margin serves as the left indent of the line.
        lineInset = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin) * 2;
        lineColor = getResources().getColor(R.color.primary_color);
        linePaint = new Paint();
        // The stroke is 4 dp converted to pixels.
        int lineHeight = (int) (4 * getResources().getDisplayMetrics().density);
        linePaint.setStrokeWidth(lineHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Example: with a screen 1080 wide and an inset of 64, the line is (1080 - 256) / 2 = 412
        // pixels long.
        int width = (screenWidth - lineInset * 4) / 2;
        linePaint.setColor(lineColor);
        // 默认选中第一页，x坐标的起点在lineInset处
        // 当滑到第二页时，变为中间位置
        if (currentPosition == 0) {
            canvas.drawLine(lineInset + indicatorOffset, 0f, lineInset + indicatorOffset + width, 0f, linePaint);
        } else {
            // Any position other than 0 starts the line half a screen further right.
            canvas.drawLine(lineInset + indicatorOffset + screenWidth / 2, 0f, lineInset + indicatorOffset + screenWidth / 2 + width, 0f, linePaint);
        }
    }

    public void setViewPage(ViewPager viewPage) {
        this.viewPager = viewPage;
        // Replaces any page-change listener already set on the pager, so other listeners must come
        // through setOnPageChangeListener.
        viewPage.setOnPageChangeListener(this);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener){
        this.pageChangeListener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if(pageChangeListener != null){
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(pageChangeListener != null){
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // During a drag, position is the page on the left of the two being shown.
        currentPosition = position;
        // 根据偏移移动控件 offset = 0->1, 0->screenWidth / 2
        indicatorOffset = getResources().getDisplayMetrics().widthPixels * positionOffset/2F;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if(pageChangeListener != null){
            pageChangeListener.onPageSelected(position);
        }
    }
}
