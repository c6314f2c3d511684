/*
 * Holds the share settings: the share package, the WeChat and QQ ids and keys, a limit of 150 and
 * an app key. wxAppId is not final, so it can be reassigned at run time.
 */
package com.talbenex.xianmao;

public class ShareConfig {
    public static final String sharePackage = "com.umeng.share";
    /**
     * 微信AppId
     */
    public static  String wxAppId = "YOUR_WEIXIN_SHARE_APP_ID";

    /**
     * qqAppId
     */
    public static final String qqAppId = "YOUR_QQ_APP_ID";
    /**
     * qqAppKey
     */
    public static final String qqAppKey = "YOUR_QQ_SHARE_APP_KEY";

    public static final int limit = 150;

    public static final String appKey = "YOUR_SHARE_APP_KEY";
    
}
