/*
 * A recording overlay driven by VoiceTouchListener callbacks. It becomes visible when recording
 * may start, changes its hint text, hint background and mic image as the touch enters or leaves
 * the cancel zone, and hides on failure, cancel or finish. Each callback also records a SpeakState
 * in speakStatus, which getSpeakStatus exposes. showCountDown and onCancelZoneChanged both read it
 * so the countdown and cancel hints do not overwrite each other.
 */
package com.talbenex.xianmao.biz.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.chat.voice.VoiceTouchListener;

/**
 * 录音开始时的UI
 */

public class RecordAlertLayout extends RelativeLayout implements VoiceTouchListener.VoiceTouchCallback {
    private ImageView micImage = null;
    private TextView hintText = null;

    /**
     * 语音当前状态
     */
    private SpeakState speakStatus;

    /**
     * 获取当前语音状态
     *
     * @return 当前语音状态, see {@link SpeakState}
     */
    public SpeakState getSpeakStatus() {
        return speakStatus;
    }

    /**
     * 显示即将结束录音时的倒计时
     *
     * @param time 剩余时间
     */
    public void showCountDown(int time) {
        // The countdown is suppressed while in the cancel zone, so the release-to-cancel hint
        // stays. Otherwise the remaining time is formatted into voice_record_count_down and the
        // status becomes SPEAK_COUNT_DOWN.
        if (hintText != null && speakStatus != SpeakState.SPEAK_WAIT_CANCEL) {
            speakStatus = SpeakState.SPEAK_COUNT_DOWN;
            String countDownText = getContext().getString(R.string.voice_record_count_down, time);
            hintText.setText(countDownText);
        }
    }

    /**
     * 构造方法
     *
     * @param context 所在的上下文
     * @param attrs   自定义属性
     */
    public RecordAlertLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecordAlertLayout(Context context) {
        super(context);
        initView(context);
    }

    public RecordAlertLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 初始化View
     *
     * @param context 当前上下文
     */
    private void initView(Context context) {
        // Every constructor calls this method, so the child views exist however the layout is
        // created. The horizontal-margin dimension is used as padding on all four sides.
        inflate(context, R.layout.record_alert_layout, this);
        micImage = (ImageView) findViewById(R.id.mic_image);
        hintText = (TextView) findViewById(R.id.recording_hint);

        int padding = (int) getResources().getDimension(R.dimen.activity_horizontal_margin);
        setPadding(padding, padding, padding, padding);
    }

    /**
     * 允许开始录音
     *
     * @return 返回true
     */
    @Override
    public boolean canStartRecord() {
        // Always returns true. It also resets the hint to the move-up text with a transparent
        // background, clearing the yellow left by a previous cancel-zone entry.
        setVisibility(View.VISIBLE);
        hintText.setText(R.string.move_up_to_cancel);
        hintText.setBackgroundColor(Color.TRANSPARENT);
        speakStatus = SpeakState.SPEAK_START;
        return true;
    }

    @Override
    public void onStartFailed() {
        setVisibility(View.GONE);
        speakStatus = SpeakState.SPEAK_FAIL;
    }

    @Override
    public void onCancelZoneChanged(boolean inCancelZone) {
        if (inCancelZone) {
            hintText.setText(R.string.release_to_cancel);
            hintText.setBackgroundColor(getResources().getColor(R.color.yellow_color_2));
            setRecordImageResource(R.drawable.chat_voice_cancel);
            speakStatus = SpeakState.SPEAK_WAIT_CANCEL;
        } else if (speakStatus != SpeakState.SPEAK_COUNT_DOWN){
            hintText.setText(R.string.move_up_to_cancel);
            hintText.setBackgroundColor(Color.TRANSPARENT);
            setRecordImageResource(R.drawable.record_animate_02);
            speakStatus = SpeakState.SPEAK_WAIT_COMPLETE;
        }
    }

    @Override
    public void onCancelRecord() {
        setVisibility(View.GONE);
        speakStatus = SpeakState.SPEAK_STOP;
    }

    @Override
    public void onFinishRecord() {
        // Finishing and cancelling end in the same hidden SPEAK_STOP state.
        setVisibility(View.GONE);
        speakStatus = SpeakState.SPEAK_STOP;
    }

    /**
     * 设置录音动画
     */
    public void setRecordImageResource(int resId) {
        if (micImage != null) {
            micImage.setImageResource(resId);
        }

    }
}
