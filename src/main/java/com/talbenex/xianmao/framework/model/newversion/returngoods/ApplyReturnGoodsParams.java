/*
 * Holds the return form with pictures as a List of PictureVo. Its fields match
 * StupidApplyReturnGoodsParams one for one except certificateImg, which there is a single String,
 * so copying between them must convert that field.
 */
package com.talbenex.xianmao.framework.model.newversion.returngoods;

import com.talbenex.xianmao.framework.model.PictureVo;
import java.util.List;

/**
 * The return form as filled in; sent as StupidApplyReturnGoodsParams.
 */
public class ApplyReturnGoodsParams {
    /**
     * A String here, while ApplyReturnParams and the returned OrderReturnBean use int, so an id of
     * 42 travels as "42" in this form.
     */
    private String orderGoodsId;
    /**
     * A double, so amounts such as 0.1 are not stored exactly; round before comparing the value
     * against a price.
     */
    private double refundAmount;
    private String refundReason;
    private String remarks;
    private String type;
    private List<PictureVo> certificateImg;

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

    public List<PictureVo> getCertificateImg() {
        return certificateImg;
    }

    public void setCertificateImg(List<PictureVo> certificateImg) {
        this.certificateImg = certificateImg;
    }
}
