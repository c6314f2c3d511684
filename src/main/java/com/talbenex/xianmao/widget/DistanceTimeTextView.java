package com.talbenex.xianmao.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.talbenex.xianmao.R;

/**
 * Shows how long ago a start time (milliseconds) was, as days, hours, minutes and seconds,
 * updated every second once run() has been called, until the view is detached.
 */
public class DistanceTimeTextView extends AppCompatTextView implements Runnable {

    private static final int UPDATE_INTERVAL_MS = 1000;

    private long startTime;
    private boolean detached;

    public DistanceTimeTextView(Context context) {
        super(context);
    }

    public DistanceTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void run() {
        if (detached) {
            return;
        }
        long seconds = Math.max(0L, (System.currentTimeMillis() - startTime) / 1000L);
        setText(getContext().getString(R.string.distance_time_format, seconds / 86400L,
                seconds % 86400L / 3600L, seconds % 3600L / 60L, seconds % 60L));
        removeCallbacks(this);
        postDelayed(this, UPDATE_INTERVAL_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
