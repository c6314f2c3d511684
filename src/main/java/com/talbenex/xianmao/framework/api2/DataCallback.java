package com.talbenex.xianmao.framework.api2;

/**
 * 数据请求回调
 *
 */
public interface DataCallback<T> {

    /**
     * 数据请求成功回调
     *
     * @param data
     */
    void onDataReceived(T data);

    /**
     * 请求进度
     *
     * @param progress
     * @param current
     */
    void onProgress(Object progress, int current);

    /**
     * 请求异常回调
     *
     * @param exception
     */
    void onException(String exception);

}
