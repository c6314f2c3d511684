package com.talbenex.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Counts down to an end time (epoch millis), showing the remaining time through the format text
 * ("%s" takes "HH:mm:ss", with days in front when there are any). At the end it shows the end
 * text and tells the listener which end time was reached.
 */
public class RemainTimerTextView extends AppCompatTextView implements Runnable {

    public interface OnTimingListener {
        void onTicking(RemainTimerTextView view, long currentMillis);

        void onFinish(RemainTimerTextView view, long fromMillis);
    }

    private long endTime;
    private String formatText = "%s";
    private String endText;
    private OnTimingListener listener;

    public RemainTimerTextView(Context context) {
        super(context);
    }

    public RemainTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFormatText(String formatText) {
        this.formatText = formatText;
    }

    public void setEndText(String endText) {
        this.endText = endText;
    }

    public void setOnTimingListener(OnTimingListener listener) {
        this.listener = listener;
    }

    public void start() {
        stop();
        run();
    }

    public void stop() {
        removeCallbacks(this);
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        long left = (endTime - now) / 1000;
        if (left <= 0) {
            if (endText != null) {
                setText(endText);
            }
            if (listener != null) {
                listener.onFinish(this, endTime);
            }
            return;
        }
        String time = String.format("%02d:%02d:%02d", left % 86400 / 3600, left % 3600 / 60, left % 60);
        if (left >= 86400) {
            time = left / 86400 + "天" + time;
        }
        setText(formatText.contains("%s") ? String.format(formatText, time) : formatText + time);
        if (listener != null) {
            listener.onTicking(this, now);
        }
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
