/*
 * Callback interface taking an integer state code with string data, and a boolean loading flag.
 */
package com.talbenex.xianmao.biz.common;

public interface ActionListener {
    public static final int STATE_NONE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_DONE = 2;

    public void onStateChanged(int state, String data);
    public void setLoading(boolean loading);
}
