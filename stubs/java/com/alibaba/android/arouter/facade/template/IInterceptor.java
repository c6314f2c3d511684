// Stand-in for ARouter (com.alibaba:arouter-api, not served): sees every navigation before it starts.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;

public interface IInterceptor {
    void process(Postcard postcard, InterceptorCallback callback);

    void init(Context context);
}
