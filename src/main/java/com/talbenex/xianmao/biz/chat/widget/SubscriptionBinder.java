package com.talbenex.xianmao.biz.chat.widget;

import rx.k.b_2;

/**
 * Lets a host hand over the b_2 that later requests are passed to.
 */
public interface SubscriptionBinder {
    void bindSubscription(b_2 subscription);
}
