package com.talbenex.xianmao.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Shows how long ago the start time was (days, hours, minutes, seconds); run() shows it and
 * keeps it current every second while the view is attached.
 */
public class DistanceTimeTextView extends AppCompatTextView implements Runnable {

    private long startTime;

    public DistanceTimeTextView(Context context) {
        super(context);
    }

    public DistanceTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DistanceTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** @param startTime milliseconds since the epoch */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void run() {
        removeCallbacks(this);
        long seconds = Math.max(0, (System.currentTimeMillis() - startTime) / 1000);
        long days = seconds / 86400;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        sb.append(seconds % 86400 / 3600).append("小时").append(seconds % 3600 / 60).append("分")
                .append(seconds % 60).append("秒");
        setText(sb.toString());
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
