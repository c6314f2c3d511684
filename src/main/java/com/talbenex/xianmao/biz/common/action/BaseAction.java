/*
 * Base for actions that open a screen or run a task from a parsed link. The constructor stores
 * param and callback for subclasses to use. shouldHandle delegates to checkAvailable, and each
 * subclass implements handle.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.biz.common.ActivityHandler;

/**
 * 动作基类
 */
public abstract class BaseAction implements ActivityHandler {

    protected String param;
    protected ActionListener callback;

    /**
     * param holds the link value each subclass reads in its own way, and may be null or empty.
     * callback reports loading and state changes back to the caller.
     */
    public BaseAction(String param, ActionListener callback) {
        this.param = param;
        this.callback = callback;
    }

    @Override
    public boolean shouldHandle(Activity context) {
        return checkAvailable(context);
    }

    /**
     * 检查是否可执行,子类可实现状态检查
     */
    abstract boolean checkAvailable(Activity context);
}
