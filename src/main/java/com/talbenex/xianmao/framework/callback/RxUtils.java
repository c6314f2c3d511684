/*
 * RxJava helpers that run work on the io scheduler and deliver results on the Android main thread,
 * and that turn a stream of BaseResp into a stream of its data. The two transformers plug into
 * compose(). The unwrap step emits the data for code 0, an ApiException error for any other code,
 * and a NullPointerException error when the data is null.
 */
package com.talbenex.xianmao.framework.callback;

import com.talbenex.exception.ApiException;
import com.talbenex.xianmao.framework.model.BaseResp;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RxUtils {

    public static <T> void subscribe(Observable<T> observable, Subscriber<T> subscriber) {
        // subscribeOn moves the subscription and upstream work to io. observeOn then delivers
        // onNext, onError and onCompleted on the main thread, so the subscriber may touch views.
        observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()) // observe on main thread
                .subscribe(subscriber);
    }

    public static <T> Observable<T> applySchedulers(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Generic schedulers used to apply to any observable
     */
    public static <T> Observable.Transformer<T, T> schedulersTransformer() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return applySchedulers(observable);
            }
        };
    }

    /**
     * Generic api result unwrapper
     */
    public static <T> Observable.Transformer<BaseResp<T>, T> unwrapResultTransformer() {
        return new Observable.Transformer<BaseResp<T>, T>() {
            @Override
            public Observable<T> call(Observable<BaseResp<T>> observable) {
                // Each response becomes either a one-item Observable or an error Observable, so a
                // non-zero code ends the stream through onError.
                return observable.flatMap(new Func1<BaseResp<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(BaseResp<T> tBaseResp) {
                        return unwrap(tBaseResp);
                    }

                    public Observable<T> unwrap(BaseResp<T> resp) {
                        if (resp.getCode() != 0) {
                            return Observable.error(new ApiException(resp.getCode(), resp.getMsg()));
                        } else {
                            return justNonNull(resp.getData());
                        }
                    }
                });
            }
        };
    }

    private static <T> Observable<T> justNonNull(final T value) {
        return Observable.create(new Observable.OnSubscribe<T>() {

            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    // A null payload is reported as an error rather than emitted. If onNext
                    // throws, the catch passes that exception to onError.
                    if (value == null) {
                        subscriber.onError(new NullPointerException());
                    } else {
                        subscriber.onNext(value);
                        subscriber.onCompleted();
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
