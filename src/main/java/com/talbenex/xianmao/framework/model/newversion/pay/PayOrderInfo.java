/*
 * Carries two independent parts: AlipayBean with a single body string and WechatBean with seven
 * request strings. This class requires neither part, so a reader checks the one it needs for null
 * before use.
 */
package com.talbenex.xianmao.framework.model.newversion.pay;

/**
 * What the payment SDK needs: the Alipay order string or the WeChat request fields.
 */
public class PayOrderInfo {
    private AlipayBean alipay;
    private WechatBean wechat;

    public AlipayBean getAlipay() {
        return alipay;
    }

    public void setAlipay(AlipayBean alipay) {
        this.alipay = alipay;
    }

    public WechatBean getWechat() {
        return wechat;
    }

    public void setWechat(WechatBean wechat) {
        this.wechat = wechat;
    }

    /**
     * body is held as one opaque String; this class does not split or check it.
     */
    public static class AlipayBean {
        private String body;

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }

    /**
     * All seven values are Strings, timeStamp included, so no numeric conversion happens here and
     * values are kept exactly as set.
     */
    public static class WechatBean {
        private String appId;
        private String partnerId;
        private String prepayId;
        /**
         * Named packageValue because package is a reserved word in Java and cannot be used as a
         * field name.
         */
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public void setPrepayId(String prepayId) {
            this.prepayId = prepayId;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
