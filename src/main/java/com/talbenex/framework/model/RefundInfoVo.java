/*
 * Holds one refund record as plain fields: identifiers for the return, order, payments and bonus,
 * several money amounts, status codes, user ids, times and two payment-service strings. Every
 * field is set and read only through its own setter and getter, with no checks and no link between
 * related fields.
 */
package com.talbenex.framework.model;

/**
 * 退款列表
 */
public class RefundInfoVo {

    /**
     * returnId, orderId and the other string ids are kept as given; null is allowed and never
     * replaced.
     */
    private String returnId;
    private String orderId;
    private String message;
    private String reason;
    /**
     * rewardMoney, admMoney and refundMoney are doubles that nothing here relates to each other or
     * to totalPrice.
     */
    private double rewardMoney;
    private double admMoney;
    private double refundMoney;
    /**
     * refundStatus, refundPaymentStatus and status are independent ints; each starts at 0, so an
     * unset code reads as 0.
     */
    private int    refundStatus;
    private int    refundPaymentStatus;
    /**
     * A long with no unit fixed here, like createTime and updateTime; all three start at 0 until
     * set.
     */
    private long   refundTime;
    private int    status;
    private int    type;
    private String refundPaymentId;
    /**
     * Seller and buyer are int ids, while order, payment and return ids are strings.
     */
    private int    sellerId;
    private String bonusId;
    private long   createTime;
    private long   updateTime;
    private String paymentId;
    /**
     * Kept apart from totalPriceStr: setting one never updates the other, so a caller that changes
     * the amount must set both.
     */
    private double totalPrice;
    private String totalPriceStr;
    /**
     * payType and type are plain ints with no constants shown here, so any int is accepted.
     */
    private int    payType;
    private int    buyerId;
    /**
     * Both payment-service strings stay null unless set.
     */
    private String alipayRefundUrl;
    private String alipayBatchNo;

    public double getAdmMoney() {
        return admMoney;
    }

    public String getAlipayBatchNo() {
        return alipayBatchNo;
    }

    public String getAlipayRefundUrl() {
        return alipayRefundUrl;
    }

    public String getBonusId() {
        return bonusId;
    }

    public int getBuyerId() {
        return buyerId;
    }

    public long getCreateTime() {
        return createTime;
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

    public String getReason() {
        return reason;
    }

    public double getRefundMoney() {
        return refundMoney;
    }

    public String getRefundPaymentId() {
        return refundPaymentId;
    }

    public int getRefundPaymentStatus() {
        return refundPaymentStatus;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public long getRefundTime() {
        return refundTime;
    }

    public String getReturnId() {
        return returnId;
    }

    public double getRewardMoney() {
        return rewardMoney;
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

    public String getTotalPriceStr() {
        return totalPriceStr;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAdmMoney(double admMoney) {
        this.admMoney = admMoney;
    }

    public void setAlipayBatchNo(String alipayBatchNo) {
        this.alipayBatchNo = alipayBatchNo;
    }

    public void setAlipayRefundUrl(String alipayRefundUrl) {
        this.alipayRefundUrl = alipayRefundUrl;
    }

    public void setBonusId(String bonusId) {
        this.bonusId = bonusId;
    }

    public void setBuyerId(int buyerId) {
        this.buyerId = buyerId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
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

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRefundMoney(double refundMoney) {
        this.refundMoney = refundMoney;
    }

    public void setRefundPaymentId(String refundPaymentId) {
        this.refundPaymentId = refundPaymentId;
    }

    public void setRefundPaymentStatus(int refundPaymentStatus) {
        this.refundPaymentStatus = refundPaymentStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setRefundTime(long refundTime) {
        this.refundTime = refundTime;
    }

    public void setReturnId(String returnId) {
        this.returnId = returnId;
    }

    public void setRewardMoney(double rewardMoney) {
        this.rewardMoney = rewardMoney;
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

    public void setTotalPriceStr(String totalPriceStr) {
        this.totalPriceStr = totalPriceStr;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
