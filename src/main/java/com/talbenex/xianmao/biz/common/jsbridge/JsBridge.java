/*
 * Object exposed to page JavaScript that forwards each call to one controller and sends replies
 * back through an IRespone. A non-empty sync reply goes back at once via ResponeUtil.callbackJs.
 * For async actions, and for sync actions with an empty reply, the callback id and responder are
 * filed in AsyncBridgeManager under the current token for a later post. Constructing a bridge
 * clears every pending async callback.
 */
package com.talbenex.xianmao.biz.common.jsbridge;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class JsBridge {
    /**
     * 处理JsBridge的处理结果的函数
     */
    private IRespone calljs;

    private Context mContext;

    private IControllerInvoker controller;

    public JsBridge(IRespone calljs, Context context, IControllerInvoker defaultController) {
        super();
        this.calljs = calljs;
        this.mContext = context;
        this.controller = defaultController;
        // JsBridgeWebView creates a new bridge on each qualifying load, so this drops any
        // callbacks still waiting from the previous page.
        AsyncBridgeManager.getInstance().init();
    }

    /**
     * 默认方法的调用
     *
     * @param callbackId : Js的回调方法
     * @param actionName
     */
    @JavascriptInterface
    public void onJsCall(String callbackId, String actionName) {
        // Forwards an empty string as data, so the action receives args [""] rather than an empty
        // array.
        onJsCall(callbackId, actionName, "");
    }

    /**
     * @param callbackId Js回调方法
     * @param actionName Js调用Controller方法
     * @param data       回调参数
     */
    @JavascriptInterface
    public void onJsCall(String callbackId, String actionName, String data) {
        // A null or empty action name is dropped silently, and the JavaScript callback is never
        // called.
        if (actionName == null || "".equals(actionName)) {
            return;
        }

        // With no controller the call is dropped. For async actions the action runs first and may
        // call registToken, and the token is read only after it returns, so the callback is filed
        // under the key the action set.
        if (controller == null) {
            return;
        }
        //异步Action
        if (controller.isAsync(actionName)) {
            //在invoke中异步执行,本次Js调用结束
            controller.onJsCall(callbackId, actionName, data);
            //将异步的 Javascript-Controller--Action 和 Android 的 Controller-Action 绑定
            String actionKey = AsyncBridgeManager.getInstance().getCurrentToken();
            //注册异步回调         绑定Controller-Action JS的ID号
            AsyncBridgeManager.getInstance()
                .regist(actionKey, callbackId, calljs);
            //同步的Action
        } else {
            // An empty sync reply is treated as pending, and the callback is filed under the
            // current token set through the action's registToken call.
            String result = controller.onJsCall(callbackId, actionName, data);
            //异步调用还没有完成结束
            if (TextUtils.isEmpty(result)) {
                //异步参数情况下：1>不注册javascript的回调 2>等待targetFragment回调Js
                String actionKey = AsyncBridgeManager.getInstance()
                    .getCurrentToken();
                AsyncBridgeManager.getInstance()
                    .regist(actionKey, callbackId, calljs);
                //可以立即得到返回值
            } else {
                ResponeUtil.callbackJs(calljs, callbackId, result);
            }
        }
    }

    //js调用的debug方法
    @JavascriptInterface
    public void debug(String callbackId, String message) {
        if (message == null) {
            // callbackId is ignored, and nothing is sent back to JavaScript.
            Toast.makeText(mContext, "args is Null", Toast.LENGTH_SHORT)
                .show();
        } else {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    }
}
