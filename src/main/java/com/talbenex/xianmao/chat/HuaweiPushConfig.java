/*
 * Holds the Huawei push app id that ChatManager.init passes to the chat options.
 */
package com.talbenex.xianmao.chat;

public class HuaweiPushConfig {
    // 华为推送AppId
    public static final String HUAWEI_APP_ID = "YOUR_HUAWEI_APP_ID";
}
