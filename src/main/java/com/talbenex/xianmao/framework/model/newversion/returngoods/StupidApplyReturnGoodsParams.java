/*
 * Mirrors ApplyReturnGoodsParams field for field, with certificateImg narrowed to one String.
 * Filling it means copying the five other values and turning the picture list into text.
 */
package com.talbenex.xianmao.framework.model.newversion.returngoods;

/**
 * The return request as the server takes it: the pictures as one JSON string.
 */
public class StupidApplyReturnGoodsParams {
    private String orderGoodsId;
    /**
     * A double like the form's field, so the value copies across without conversion.
     */
    private double refundAmount;
    private String refundReason;
    private String remarks;
    private String type;
    /**
     * Holds the pictures already turned into text; null here and the text of an empty list, such
     * as "[]", are different values.
     */
    private String certificateImg;

    public String getOrderGoodsId() {
        return orderGoodsId;
    }

    public void setOrderGoodsId(String orderGoodsId) {
        this.orderGoodsId = orderGoodsId;
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCertificateImg() {
        return certificateImg;
    }

    public void setCertificateImg(String certificateImg) {
        this.certificateImg = certificateImg;
    }
}
