package com.talbenex.xianmao.biz.chat.widget;

import rx.subscriptions.CompositeSubscription;

/**
 * Lets a host hand over the CompositeSubscription that later requests are passed to.
 */
public interface SubscriptionBinder {
    void bindSubscription(CompositeSubscription subscription);
}
