package com.talbenex.activity.library;

import rx.subscriptions.CompositeSubscription;

/**
 * 持有页面发起的 Rx 订阅, 页面销毁时一起取消
 */
public class SubscriptionHolder {

    private CompositeSubscription subscriptions;

    /**
     * Created on first use, and again after unsubscribe, since a CompositeSubscription that has
     * been unsubscribed cancels everything added to it later.
     */
    public CompositeSubscription getSubscriptions() {
        if (subscriptions == null || subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
        return subscriptions;
    }

    public void unsubscribe() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }
}
