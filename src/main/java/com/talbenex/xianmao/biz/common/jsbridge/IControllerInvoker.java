package com.talbenex.xianmao.biz.common.jsbridge;

/**
 * Controller的代理接口
 */
public interface IControllerInvoker {
    /**
     * Js回调的方法
     */
    String onJsCall(String callbackId, String actionName, String... jsonData);

    /**
     * Js 是否是异步回调的方法
     *
     * @return true : 异步; false : 同步
     */
    boolean isAsync(String actionName);

}
