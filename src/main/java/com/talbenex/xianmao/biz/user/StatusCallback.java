package com.talbenex.xianmao.biz.user;

/**
 * Callback receiving a message and a flag.
 */
public interface StatusCallback {
    /**
     * hasError tells whether message describes a failure or a normal status.
     */
    void onStatus(String message, boolean hasError);
}
