/*
 * Logs each stage of an Rx subscription and hands every emitted item to handleData. Errors are
 * sorted by type: an ApiException goes to onApiError, and any other throwable is only logged.
 * Subclasses supply these two hooks, so they never see the raw onError.
 */
package com.talbenex.xianmao.framework.api;

import com.talbenex.exception.ApiException;
import com.talbenex.xianmao.log.Logger;

import rx.Subscriber;

/**
 * rxjava异步回调
 * 包含统一的异常处理
 */
public abstract class HttpSubscriber<T> extends Subscriber<T> {
    private static final String TAG = "HttpSubscriber";

    @Override
    public void onStart() {
        super.onStart();
        Logger.print(TAG, "onStart");
    }

    @Override
    public void onCompleted() {
        Logger.print(TAG, "onCompleted");
    }

    @Override
    public void onNext(T t) {
        Logger.print(TAG, "onNext :" + t.toString());
        handleData(t);
    }

    @Override
    public void onError(Throwable throwable) {
        if (throwable instanceof ApiException) {
            onApiError((ApiException) throwable);
        } else {
            // Errors that are not ApiException stop here, and the subclass gets no callback for
            // them.
            Logger.print(TAG, "onError :" + throwable);
        }
    }

    /**
     * 处理接口回传失败的异常
     */
    public abstract void onApiError(ApiException exception);

    /**
     * 处理接口回传的数据
     * @param data
     */
    public abstract void handleData(T data);
}
