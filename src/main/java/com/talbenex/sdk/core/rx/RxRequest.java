package com.talbenex.sdk.core.rx;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Wraps a Retrofit call: the request runs on the io scheduler and its result arrives on the main
 * thread. The {code, msg, data} envelope is already unwrapped by JsonErrorAdapterFactory.
 */
public class RxRequest {

    public static <T> Observable<T> wrap(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
