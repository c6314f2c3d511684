package com.talbenex.xianmao.framework.model.newversion.pay;

/**
 * What the server answers to a pay request: the signed Alipay order string or the WeChat pay
 * request fields, for the pay way asked for.
 */
public class PayOrderInfo {
    private AlipayBean alipay;
    private WechatBean wechat;

    public AlipayBean getAlipay() {
        return alipay;
    }

    public WechatBean getWechat() {
        return wechat;
    }

    public static class AlipayBean {
        private String body;

        public String getBody() {
            return body;
        }
    }

    public static class WechatBean {
        private String appId;
        private String partnerId;
        private String prepayId;
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public String getAppId() {
            return appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
