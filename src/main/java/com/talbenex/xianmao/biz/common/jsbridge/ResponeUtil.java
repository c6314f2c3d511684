package com.talbenex.xianmao.biz.common.jsbridge;

import org.json.JSONObject;

/**
 * 把 Java 侧的结果回传给 Js
 */
public class ResponeUtil {

    private ResponeUtil() {
    }

    /**
     * 调用页面里名为 callbackId 的 Js 函数,result 作为一个 Js 字符串参数传入
     */
    public static void callbackJs(IRespone respone, String callbackId, String result) {
        respone.handle("javascript:" + callbackId + "(" + JSONObject.quote(result) + ")");
    }
}
