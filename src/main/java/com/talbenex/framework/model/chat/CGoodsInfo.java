/*
 * Plain product snapshot attached to a chat message; CMessage.createMessage fills it from the
 * goods JSON of a goods message, storing the product's goods_id in goodsSn, and it is read back
 * through the getters.
 */
package com.talbenex.framework.model.chat;

/**
 * app 消息的商品信息
 */
public class CGoodsInfo {


    private String goodsName;
    private String goodsSn;
    /**
     * Price as a double, copied unchanged from the parsed goods JSON; 0.0 when never set.
     */
    private double shopPrice;
    private String thumbUrl;

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public double getShopPrice() {
        return shopPrice;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public void setShopPrice(double shopPrice) {
        this.shopPrice = shopPrice;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
