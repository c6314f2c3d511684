package com.talbenex.xianmao.framework.model.newversion.returngoods;

/**
 * The return form as sent to the server: the evidence pictures travel as one JSON string.
 */
public class StupidApplyReturnGoodsParams {
    private String orderGoodsId;
    private double refundAmount;
    private String refundReason;
    private String remarks;
    private String type;
    private String certificateImg;

    public void setOrderGoodsId(String orderGoodsId) {
        this.orderGoodsId = orderGoodsId;
    }

    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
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

    public void setCertificateImg(String certificateImg) {
        this.certificateImg = certificateImg;
    }
}
