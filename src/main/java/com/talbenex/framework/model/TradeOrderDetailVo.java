/*
 * Bundles an order's address, logistics and order records into one Parcelable so the whole detail
 * can travel between Android components in a Parcel. CREATOR hands each incoming Parcel to the
 * protected constructor, which reads the three nested objects in the same order writeToParcel
 * wrote them. The getters and setters only store and return references.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TradeOrderDetailVo implements Parcelable {

    private OrderAddressVo address_info;
    private MailInfoVo mail_info; // 物流信息
    private TradeOrderInfo order_info;

    public TradeOrderDetailVo() {
    }

    /**
     * Reads address, then mail, then order; swapping any two here or in writeToParcel hands the
     * fields the wrong objects.
     */
    protected TradeOrderDetailVo(Parcel in) {
        address_info = in.readParcelable(OrderAddressVo.class.getClassLoader());
        mail_info = in.readParcelable(MailInfoVo.class.getClassLoader());
        order_info = in.readParcelable(TradeOrderInfo.class.getClassLoader());
    }

    public static final Creator<TradeOrderDetailVo> CREATOR = new Creator<TradeOrderDetailVo>() {
        @Override
        public TradeOrderDetailVo createFromParcel(Parcel in) {
            return new TradeOrderDetailVo(in);
        }

        @Override
        public TradeOrderDetailVo[] newArray(int size) {
            return new TradeOrderDetailVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public OrderAddressVo getAddress_info() {
        return address_info;
    }

    public MailInfoVo getMail_info() {
        return mail_info;
    }

    public TradeOrderInfo getOrder_info() {
        return order_info;
    }

    public void setAddress_info(OrderAddressVo address_info) {
        this.address_info = address_info;
    }

    public void setMail_info(MailInfoVo mail_info) {
        this.mail_info = mail_info;
    }

    public void setOrder_info(TradeOrderInfo order_info) {
        this.order_info = order_info;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores each nested object's class name before its data, and writes only
        // a null marker for a null field.
        dest.writeParcelable(address_info, flags);
        dest.writeParcelable(mail_info, flags);
        dest.writeParcelable(order_info, flags);
    }
}
