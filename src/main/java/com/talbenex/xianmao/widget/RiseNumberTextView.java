/*
 * Animates a number counting up from zero to a target. animateTo computes a step on a pooled
 * background thread and sends one message to the handler. Each handled message shows the current
 * value, adds the step and sends itself again until the target is reached, and then the exact
 * target is shown. frames sets roughly how many steps there are, and format sets the DecimalFormat
 * pattern.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RiseNumberTextView extends TextView {

    private ExecutorService executor;
    private DecimalFormat format;
    public double targetNumber;
    private double currentNumber;
    /**
     * Rough step count: each step is targetNumber / frames, but never less than 0.01.
     */
    private int frames = 35;
    private Handler handler;

    public RiseNumberTextView(Context context) {
        super(context);
        currentNumber = 0.0D;
        init();
    }

    public RiseNumberTextView(Context context, AttributeSet attr) {
        super(context, attr);
        currentNumber = 0.0D;
        init();
    }

    public RiseNumberTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        currentNumber = 0.0D;
        init();
    }

    public void setFrames(int frames) {
        this.frames = frames;
    }

    public int getFrames(){
        return frames;
    }

    public void setFormat(String format) {
        this.format = new DecimalFormat(format);
    }

    private void init() {
        executor = Executors.newCachedThreadPool();
        // Pattern 00.00 keeps at least two integer digits and two decimals, so 5 shows as 05.00.
        format = new DecimalFormat("00.00");
        // The no-argument Handler binds to the looper of the thread that builds the view, so
        // setText runs on that thread.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The value is shown before the step is added, so a new animation's first frame is
                // 0 formatted.
                setText(format.format(currentNumber).toString());
                currentNumber += Double.parseDouble(msg.obj.toString());
                // Example: target 10 with 35 frames gives a step of about 0.2857, so around 35
                // messages run before 10.00 is shown exactly.
                if (currentNumber < targetNumber) {
                    Message msgAddFrame = handler.obtainMessage();
                    msgAddFrame.obj = msg.obj;
                    handler.sendMessage(msgAddFrame);
                } else {
                    setText(format.format(targetNumber).toString());
                }
            }
        };
    }

    public void animateTo(double number) {
        // Zero skips the animation and does not use the format pattern.
        if (number == 0.0) {
            this.setText("0.00");
            return;
        }
        this.targetNumber = number;
        currentNumber = 0.0D;
        executor.execute(new Runnable() {

            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                double step = targetNumber / frames;
                // A negative target also gets a step of 0.01 here, so after zero is shown the next
                // message goes straight to the target.
                if (step < 0.01)
                    step = 0.01;
                msg.obj = step;
                handler.sendMessage(msg);
            }
        });
    }
}
