/*
 * Declares a single asynchronous count lookup served through ApiManager by CountApiImpl.
 */
package com.talbenex.xianmao.framework.api2;

/**
 * Description 数量获取接口.
 */
public interface CountApi {

    void fetchBuyAuth(DataCallback<Integer> dataCallback);
}
