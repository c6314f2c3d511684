/*
 * Shows either a text label or a progress ring, chosen by the progress value. setProgress switches
 * the text and onDraw draws the ring. idleText and completeText hold the labels for 0 and 100.
 * setIdleText and setCompleteText change the visible label at once only if the button is already
 * in that state. If progress first moves from 0 into 1..99 with no idle text set, the current
 * label is kept as the idle text so it can be restored later. In indeterminate mode each draw
 * advances the arc and schedules another frame, so the spin continues until progress leaves 1..99.
 */
package com.talbenex.xianmao.widget.circularButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button with three states picked by its progress: 0 is idle (idle text), 100 is complete
 * (complete text), and anything between shows a progress ring in place of the text. In
 * indeterminate mode the ring spins until the progress leaves that range.
 */
public class CircularProgressButton extends Button {

    private int progress;
    private boolean indeterminate;
    private CharSequence idleText;
    private CharSequence completeText;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    /**
     * Start angle of the indeterminate 90-degree arc. It advances 6 degrees per frame and wraps at
     * 360.
     */
    private float startAngle;

    public CircularProgressButton(Context context) {
        this(context, null);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 3dp wide. Its color is copied from the current text color at each draw.
        ringPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setIndeterminateProgressMode(boolean indeterminate) {
        this.indeterminate = indeterminate;
    }

    public void setIdleText(String text) {
        this.idleText = text;
        if (progress == 0) {
            setText(text);
        }
    }

    public void setCompleteText(String text) {
        this.completeText = text;
        if (progress == 100) {
            setText(text);
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        if (this.progress == 0 && idleText == null && progress > 0 && progress < 100) {
            idleText = getText();
        }
        this.progress = progress;
        if (progress == 0 && idleText != null) {
            setText(idleText);
        } else if (progress == 100 && completeText != null) {
            setText(completeText);
        } else if (inProgress()) {
            // Values below 0 or above 100 match no branch: the text is left as it is, and onDraw
            // draws no ring.
            setText("");
        }
        invalidate();
    }

    private boolean inProgress() {
        return progress > 0 && progress < 100;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!inProgress()) {
            return;
        }
        // The ring is a centered square 60% of the shorter side. On a 200x100 button it is 60 px
        // wide, with its left edge at 70 and its top at 20.
        float size = Math.min(getWidth(), getHeight()) * 0.6f;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        ring.set(left, top, left + size, top + size);
        ringPaint.setColor(getCurrentTextColor());
        if (indeterminate) {
            canvas.drawArc(ring, startAngle, 90, false, ringPaint);
            // Asking for another frame from inside onDraw keeps redrawing for as long as the
            // button stays in progress.
            startAngle = (startAngle + 6) % 360;
            postInvalidateOnAnimation();
        } else {
            // The arc starts at the top (-90 degrees) and sweeps clockwise 3.6 degrees per unit,
            // so progress 25 gives a quarter ring of 90 degrees.
            canvas.drawArc(ring, -90, progress * 3.6f, false, ringPaint);
        }
    }
}
