package com.talbenex.xianmao.biz.chat.view;

/**
 * 语音功能当前的状态
 */

public enum SpeakState {
    /**
     * 开始说话准备时的状态
     */
    SPEAK_START,
    /**
     * 说话失败时的状态
     */
    SPEAK_FAIL,
    /**
     * 说话移动手势时的状态
     */
    SPEAK_MOVE,
    /**
     * 取消手势上滑时的状态
     */
    SPEAK_WAIT_CANCEL,
    /**
     * 等待说话时的状态
     */
    SPEAK_WAIT_COMPLETE,
    /**
     * 停止说话时的状态
     */
    SPEAK_STOP,
    /**
     * 显示倒计时
     */
    SPEAK_COUNT_DOWN;
}
