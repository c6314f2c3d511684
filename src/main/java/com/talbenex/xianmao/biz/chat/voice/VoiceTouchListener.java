/*
 * Turns press, drag and release on a record button into voice recording callbacks. Pressing asks
 * the callback whether recording may start. Dragging reports whether the finger is above the
 * cancel line, and releasing cancels or finishes using the same line. With no callback set,
 * touches are not consumed.
 */
package com.talbenex.xianmao.biz.chat.voice;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

public class VoiceTouchListener implements View.OnTouchListener {
    //取消录音区域的上边Y的DP
    private static final int SLIDE_CANCEL_DP = 80;
    private float cancelDistance; //使用DP作为单位,换算后的实际距离


    public VoiceTouchListener(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 80dp to pixels: at density 2.0 the finger must be more than 160px above the
        // view's top to cancel.
        cancelDistance = SLIDE_CANCEL_DP * density;
    }

    public interface VoiceTouchCallback {
        /**
         * @return boolean 是否可以开始录音
         */
        boolean canStartRecord();
        /**
         * 准备中... 开始失败
         */
        void onStartFailed();
        void onCancelRecord();
        void onFinishRecord();

        /**
         * 可否取消录音
         * @param canCancel 是否在取消录音范围
         */
        void onCancelZoneChanged(boolean canCancel);
    }
    private VoiceTouchCallback callback = null;
    public void setCallback(VoiceTouchCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (callback == null)
            return false;

        // Stays false unless a branch below consumes the event.
        boolean consumed = false;

        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                try {
                    v.setPressed(true);
                    boolean startFailed = !callback.canStartRecord();
                    if (startFailed) {
                        v.setPressed(false);
                    } else {
                        // Only a successful start consumes DOWN. A refusal or an exception leaves
                        // it unconsumed with the button unpressed, and an exception also reports
                        // onStartFailed.
                        consumed = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    v.setPressed(false);
                    callback.onStartFailed();
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // getY is relative to the view's top, so positions above the view are negative. At
                // density 2.0, y = -200 reports the cancel zone and y = -100 does not.
                float offset = event.getY();
                if (offset < -cancelDistance) {
                    callback.onCancelZoneChanged(true);
                } else {
                    callback.onCancelZoneChanged(false);
                }
                consumed = true;
                break;
            }

            case MotionEvent.ACTION_UP: {
                v.setPressed(false);
                float offset = event.getY();
                if (offset < -cancelDistance) {
                    callback.onCancelRecord();
                } else {
                    callback.onFinishRecord();
                }
                consumed = true;
                break;
            }

            // Any other action, such as ACTION_CANCEL, cancels recording and returns false.
            default: {
                callback.onCancelRecord();
                break;
            }
        }

        return consumed;
    }
}
