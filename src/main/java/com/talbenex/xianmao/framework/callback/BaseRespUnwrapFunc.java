/*
 * An Rx Func1 that returns a BaseResp's data when its code is 0, even if that data is null. For
 * any other code it throws ApiException with the response's code and message.
 */
package com.talbenex.xianmao.framework.callback;

import com.talbenex.exception.ApiException;
import com.talbenex.xianmao.framework.model.BaseResp;

import rx.functions.Func1;

/**
 * Unwrap data
 */
public class BaseRespUnwrapFunc<T> implements Func1<BaseResp<T>, T> {

    @Override
    public T call(BaseResp<T> tBaseResp) {
        return unwrapData(tBaseResp);
    }

    public T unwrapData(BaseResp<T> resp) {
        if (resp.getCode() != 0) {
            throw new ApiException(resp.getCode(), resp.getMsg());
        }
        return resp.getData();
    }
}
