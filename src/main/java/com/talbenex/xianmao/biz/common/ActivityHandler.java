/*
 * Two-step contract: shouldHandle decides whether to consume an event for an Activity, then handle
 * responds.
 */
package com.talbenex.xianmao.biz.common;

import android.app.Activity;

public interface ActivityHandler {

    /**
     * 是否应该响应
     * 
     * @return true - 消耗并响应事件
     */
    public boolean shouldHandle(Activity activity);

    /**
     * 响应事件
     */
    public void handle(Activity activity);
}
