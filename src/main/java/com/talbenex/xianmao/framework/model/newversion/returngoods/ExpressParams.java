/*
 * Holds a return's shipping form. returnId is an int, matching the int id on
 * ApplyReturnGoodsBean.OrderReturnBean, while trackingNumber and courierCompany are Strings like
 * those in OrderLogisticsBean.
 */
package com.talbenex.xianmao.framework.model.newversion.returngoods;

import com.talbenex.xianmao.framework.model.PictureVo;

import java.util.List;

/**
 * 填写物流的表单值; 提交时转成 ReturnExpressParams (图片列表转成 JSON 字符串)
 */
public class ExpressParams {
    private int returnId;
    private String trackingNumber;
    private String courierCompany;
    private String remarks;
    /**
     * Free text; this class applies no format or length check.
     */
    private String sendPhone;
    /**
     * Null until set, which is a different value from an empty list once converted to text.
     */
    private List<PictureVo> certificateImg;

    public int getReturnId() {
        return returnId;
    }

    public void setReturnId(int returnId) {
        this.returnId = returnId;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }

    public String getCourierCompany() {
        return courierCompany;
    }

    public void setCourierCompany(String courierCompany) {
        this.courierCompany = courierCompany;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSendPhone() {
        return sendPhone;
    }

    public void setSendPhone(String sendPhone) {
        this.sendPhone = sendPhone;
    }

    public List<PictureVo> getCertificateImg() {
        return certificateImg;
    }

    public void setCertificateImg(List<PictureVo> certificateImg) {
        this.certificateImg = certificateImg;
    }
}
