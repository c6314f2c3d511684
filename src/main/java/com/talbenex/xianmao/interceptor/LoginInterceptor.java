/*
 * ARouter interceptor with priority 10. It interrupts routes whose extra equals loginRequestCode
 * while CommonUtils reports no login, and lets every other route continue.
 */
package com.talbenex.xianmao.interceptor;

import android.content.Context;

import com.talbenex.xianmao.utils.CommonUtils;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

@Interceptor(priority = 10)
public class LoginInterceptor implements IInterceptor {
    /**
     * A route is guarded only if its extra equals exactly this value.
     */
    private static final int loginRequestCode = 100000000;
    private Context context;

    // Routes marked with loginRequestCode are interrupted while the user isn't logged in.
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (postcard.getExtra() == loginRequestCode) {
            if (!CommonUtils.isLoggedIn(context)) {
                // Stops navigation with a null exception; every path must call either onInterrupt
                // or onContinue.
                callback.onInterrupt(null);
                return;
            }
        }
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {
        // process depends on this stored context, so it must not run before init.
        this.context = context;
    }
}
