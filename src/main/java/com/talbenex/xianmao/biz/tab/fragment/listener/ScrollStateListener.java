/*
 * Callback that passes on the feed list's RecyclerView scroll state.
 */
package com.talbenex.xianmao.biz.tab.fragment.listener;

public interface ScrollStateListener {
    void onFeedScrollStateChanged(int newState);
}
