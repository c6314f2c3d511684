/*
 * Holds the Mi push app id and key that ChatManager.init passes to the chat options.
 */
package com.talbenex.xianmao.chat;

public class MiPushConfig {
    // 小米推送appId
    public static final String MI_APP_ID = "YOUR_MI_APP_ID";
    // 小米推送appKey
    public static final String MI_APP_KEY = "YOUR_MI_APP_KEY";
}
