// Stand-in for ARouter (com.alibaba:arouter-api, not served): an interceptor's verdict.
package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

public interface InterceptorCallback {
    void onContinue(Postcard postcard);

    void onInterrupt(Throwable exception);
}
