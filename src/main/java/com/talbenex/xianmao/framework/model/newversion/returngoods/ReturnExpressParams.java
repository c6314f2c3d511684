/*
 * Holds six mutable values, one int id and five Strings, each read and written through its own
 * getter and setter with no validation, trimming or conversion. No field depends on another, so
 * the setters may be called in any order or skipped. An unset String stays null and an unset
 * returnId stays 0.
 */
package com.talbenex.xianmao.framework.model.newversion.returngoods;

/**
 * @module 添加快递单号post参数类
 */
public class ReturnExpressParams{
    /**
     * A primitive int, so a never-set id reads as 0, the same as an explicit 0; a caller cannot
     * tell "not set" from a real 0 by reading this field.
     */
    private int returnId;
    private String trackingNumber;
    private String courierCompany;
    private String remarks;
    private String sendPhone;
    /**
     * Stored as one String, as given; nothing here splits or checks its content.
     */
    private String certificateImg;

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

    public String getCertificateImg() {
        return certificateImg;
    }

    public void setCertificateImg(String certificateImg) {
        this.certificateImg = certificateImg;
    }
}
