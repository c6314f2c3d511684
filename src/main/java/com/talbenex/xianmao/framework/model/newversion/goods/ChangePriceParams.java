/*
 * Groups a goods id, a new price and a reason, all as strings. Because afterPrice is a String, no
 * numeric parsing or range check happens here, and any text is kept as given.
 */
package com.talbenex.xianmao.framework.model.newversion.goods;

public class ChangePriceParams {
    private String goodsId;
    private String afterPrice;
    private String reason;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getAfterPrice() {
        return afterPrice;
    }

    public void setAfterPrice(String afterPrice) {
        this.afterPrice = afterPrice;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
