/*
 * Holds the data a buy-back screen shows: goods name, picture and price texts, shop and real
 * prices, received time, quantity, two lists of goods fittings, the contact's name, phone and
 * address, and message texts. It is a plain holder with a getter and setter per field, with no
 * parceling and no derived values.
 */
package com.talbenex.framework.model;

import com.talbenex.xianmao.framework.model.GoodsFitting;
import java.util.List;

/**
 * 回租页面
 */
public class BuyBackVo {
    /**
     * Starts as an empty string rather than null, unlike the other text fields, so callers can
     * read it before it is set without a null check.
     */
    private String buyBackInfoMessage = "";
    private String goodsName;
    private String pic;
    private String priceInfo;
    private String warringMessage;
    /**
     * The prices are boxed Double and stay null until set; unboxing a null one into a double
     * throws NullPointerException.
     */
    private Double shopPrice;
    private Double realPrice;
    /**
     * receivedTime is a primitive long and reads 0 when unset.
     */
    private long receivedTime;
    /**
     * count starts at 1, but as a boxed Integer it can still be set to null through setCount.
     */
    private Integer count = 1;
    /**
     * The getters hand back the stored list itself, so a caller's changes to it show up here too.
     */
    private List<GoodsFitting> goodsCommoonFittingsList;//常见配件
    private List<GoodsFitting> goodsLossFittingsList;//部分缺失配件
    private String userName;
    private String phone;
    private String address;
    private String supportMessage;

    public String getAddress() {
        return address;
    }

    public String getBuyBackInfoMessage() {
        return buyBackInfoMessage;
    }

    public Integer getCount() {
        return count;
    }

    public List<GoodsFitting> getGoodsCommoonFittingsList() {
        return goodsCommoonFittingsList;
    }

    public List<GoodsFitting> getGoodsLossFittingsList() {
        return goodsLossFittingsList;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPic() {
        return pic;
    }

    public String getPriceInfo() {
        return priceInfo;
    }

    public Double getRealPrice() {
        return realPrice;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public Double getShopPrice() {
        return shopPrice;
    }

    public String getSupportMessage() {
        return supportMessage;
    }

    public String getUserName() {
        return userName;
    }

    public String getWarringMessage() {
        return warringMessage;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBuyBackInfoMessage(String buyBackInfoMessage) {
        this.buyBackInfoMessage = buyBackInfoMessage;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setGoodsCommoonFittingsList(List<GoodsFitting> goodsCommoonFittingsList) {
        this.goodsCommoonFittingsList = goodsCommoonFittingsList;
    }

    public void setGoodsLossFittingsList(List<GoodsFitting> goodsLossFittingsList) {
        this.goodsLossFittingsList = goodsLossFittingsList;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPriceInfo(String priceInfo) {
        this.priceInfo = priceInfo;
    }

    public void setRealPrice(Double realPrice) {
        this.realPrice = realPrice;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public void setShopPrice(Double shopPrice) {
        this.shopPrice = shopPrice;
    }

    public void setSupportMessage(String supportMessage) {
        this.supportMessage = supportMessage;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWarringMessage(String warringMessage) {
        this.warringMessage = warringMessage;
    }
}
