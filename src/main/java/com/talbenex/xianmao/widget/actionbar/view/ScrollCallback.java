package com.talbenex.xianmao.widget.actionbar.view;

/**
 * Told the new scroll position of an observable scrolling view.
 */
public interface ScrollCallback {
    void onScrollChanged(int l, int t);
}
