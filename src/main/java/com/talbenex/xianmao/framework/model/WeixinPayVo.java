/*
 * Holds the seven string parameters of a WeChat payment request, all of them read-only. timestamp
 * is stored as a String rather than a number, so no numeric parsing or conversion happens in this
 * class.
 */
package com.talbenex.xianmao.framework.model;

/**
 * 微信支付参数
 */
public class WeixinPayVo {
    private String appid;
    private String noncestr;
    private String packagestr;
    private String partnerid;
    private String prepayid;
    private String sign;
    private String timestamp;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackagestr() {
        return packagestr;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
