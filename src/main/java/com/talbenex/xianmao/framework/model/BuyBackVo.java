/*
 * BuyBackVo is a plain mutable holder for one buy-back item: goods name, prices, picture and
 * count, the contact form values, several display texts and two lists of GoodsFitting. It has only
 * field defaults, getters and setters, with no validation, parceling or serialization code of its
 * own.
 */
package com.talbenex.xianmao.framework.model;

import java.util.List;

public class BuyBackVo {
    private String goodsName;
    /**
     * Boxed Double, so shopPrice and realPrice stay null until set; unboxing an unset value into a
     * double throws NullPointerException.
     */
    private Double shopPrice;
    private Double realPrice;
    private String pic;
    /**
     * Starts as an empty string rather than null, so callers can display or concatenate it before
     * any setter runs, unless it is later set to null.
     */
    private String buyBackInfoMessage = "";
    /**
     * Defaults to 1, but it is a boxed Integer and setCount accepts null or any number, including
     * zero or negatives.
     */
    private Integer count = 1;
    /**
     * Plain long with no unit given here; it is 0 until setReceivedTime is called.
     */
    private long receivedTime;

    /**
     * 表单
     **/
    private String phone;
    private String address;
    private String userName;
    private String warringMessage;
    /**
     * 支持文案
     */
    private String supportMessage;
    private String priceInfo;

    /**
     * Both lists are null until set. The getters return, and the setters keep, the same list
     * reference, so changes made through it are seen by every holder.
     */
    private List<GoodsFitting> goodsCommoonFittingsList;
    private List<GoodsFitting> goodsLossFittingsList;

    public String getWarringMessage() {
        return warringMessage;
    }

    public void setWarringMessage(String warringMessage) {
        this.warringMessage = warringMessage;
    }

    /**
     * 支持文案
     */
    public String getSupportMessage() {
        return supportMessage;
    }

    public void setSupportMessage(String supportMessage) {
        this.supportMessage = supportMessage;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public Double getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(Double shopPrice) {
        this.shopPrice = shopPrice;
    }

    public Double getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(Double realPrice) {
        this.realPrice = realPrice;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getBuyBackInfoMessage() {
        return buyBackInfoMessage;
    }

    public void setBuyBackInfoMessage(String buyBackInfoMessage) {
        this.buyBackInfoMessage = buyBackInfoMessage;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(String priceInfo) {
        this.priceInfo = priceInfo;
    }

    public List<GoodsFitting> getGoodsCommoonFittingsList() {
        return goodsCommoonFittingsList;
    }

    public void setGoodsCommoonFittingsList(List<GoodsFitting> goodsCommoonFittingsList) {
        this.goodsCommoonFittingsList = goodsCommoonFittingsList;
    }

    public List<GoodsFitting> getGoodsLossFittingsList() {
        return goodsLossFittingsList;
    }

    public void setGoodsLossFittingsList(List<GoodsFitting> goodsLossFittingsList) {
        this.goodsLossFittingsList = goodsLossFittingsList;
    }
}
