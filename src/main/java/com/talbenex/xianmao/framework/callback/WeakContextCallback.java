/*
 * A DataCallback base that holds its Context only through a WeakReference, so a pending callback
 * does not keep that Context from being garbage collected. Subclasses implement onDataReceived,
 * and onProgress does nothing.
 */
package com.talbenex.xianmao.framework.callback;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.talbenex.xianmao.framework.api2.DataCallback;
import com.belnevio.freeza.util.ToastUtils;

import java.lang.ref.WeakReference;

public abstract class WeakContextCallback<T> implements DataCallback<T> {

    private WeakReference<Context> mContext;

    public WeakContextCallback(Context context) {
        mContext = new WeakReference<>(context);
    }

    @Override
    public abstract void onDataReceived(T data);

    @Override
    public void onProgress(Object progress, int current) {

    }

    @Override
    public void onException(String message) {
        // A toast is shown only for a non-empty message, and only while the Context is still
        // reachable and, if it is an Activity, not finishing.
        if (mContext != null && !TextUtils.isEmpty(message)) {
            boolean available = false;
            if (mContext != null && mContext.get() != null) {
                if (mContext.get() instanceof Activity) {
                    available = !((Activity) mContext.get()).isFinishing();
                } else {
                    available = true;
                }
            }
            if (available) {
                ToastUtils.show(mContext.get(), message);
            }
        }
    }
}
