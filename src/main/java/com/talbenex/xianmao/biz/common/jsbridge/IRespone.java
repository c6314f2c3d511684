/*
 * Receiver for JavaScript strings that native code sends back into the page.
 */
package com.talbenex.xianmao.biz.common.jsbridge;

/**
 * 处理Java调用Js的相关方法
 * 异步的Js调用回调
 */
public interface IRespone {
    void handle(String js);
}
