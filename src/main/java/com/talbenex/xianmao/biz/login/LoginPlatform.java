/*
 * Enumerates three social login platforms, each holding the lowercase key that getPlatform
 * returns.
 */
package com.talbenex.xianmao.biz.login;

/**
 * 平台
 */
public enum LoginPlatform {

    WE_CHAT("weixin"),
    WEI_BO("weibo"),
    QQ("qq");

    private String platform = null;

    private LoginPlatform(String platform){
        this.platform = platform;
    }

    public String getPlatform(){
        return platform;
    }
}
