/*
 * Holds one return record: ids for the record, return, order, seller and buyer, a total price,
 * several status codes, money, times and text fields, all as plain values behind getters and
 * setters.
 */
package com.talbenex.framework.model;

/**
 * 申请退货的结果
 */
public class ReturnResultVo {

    /**
     * Two ids live side by side, the int id and the string repurchaseId, plus a string primaryKey;
     * none is derived from another.
     */
    private int id;
    private String repurchaseId;
    private String orderId;
    private int sellerId;
    private int buyerId;
    /**
     * totalPrice is a double while repurchaseMoney is a string, so comparing them needs the string
     * parsed first.
     */
    private double totalPrice;
    private int type;
    /**
     * repurchaseStatus and status are separate ints with no constants here; both start at 0.
     */
    private int repurchaseStatus;
    private String repurchaseMoney;
    /**
     * Times here are strings, unlike the long times in RefundInfoVo, so any parsing or ordering is
     * up to the caller.
     */
    private String repurchaseTime;
    /**
     * payType is an int while paymentId is a string; nothing ties one to the other.
     */
    private int payType;
    private String paymentId;
    private String reason;
    private int status;
    /**
     * message and reason are free text and may be null.
     */
    private String message;
    private String primaryKey;
    /**
     * Like repurchaseTime, a string stored as given, with null allowed.
     */
    private String updatetime;
    private String createtime;

    public int getBuyerId() {
        return buyerId;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPayType() {
        return payType;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public String getReason() {
        return reason;
    }

    public String getRepurchaseId() {
        return repurchaseId;
    }

    public String getRepurchaseMoney() {
        return repurchaseMoney;
    }

    public int getRepurchaseStatus() {
        return repurchaseStatus;
    }

    public String getRepurchaseTime() {
        return repurchaseTime;
    }

    public int getSellerId() {
        return sellerId;
    }

    public int getStatus() {
        return status;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public int getType() {
        return type;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setBuyerId(int buyerId) {
        this.buyerId = buyerId;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRepurchaseId(String repurchaseId) {
        this.repurchaseId = repurchaseId;
    }

    public void setRepurchaseMoney(String repurchaseMoney) {
        this.repurchaseMoney = repurchaseMoney;
    }

    public void setRepurchaseStatus(int repurchaseStatus) {
        this.repurchaseStatus = repurchaseStatus;
    }

    public void setRepurchaseTime(String repurchaseTime) {
        this.repurchaseTime = repurchaseTime;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
