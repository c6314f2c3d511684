/*
 * Bundles an order's address, mail and order info into one Parcelable so a whole order detail can
 * be passed between Android components. Each part is nested with writeParcelable, which records
 * the class name ahead of its data, and is read back with readParcelable in the same order.
 */
package com.talbenex.xianmao.framework.model;

import com.talbenex.framework.model.OrderAddressVo;
import android.os.Parcel;
import android.os.Parcelable;

public class TradeOrderDetailVo implements Parcelable {
    private OrderAddressVo address_info;
    private MailInfoVo mail_info;
    private TradeOrderInfo order_info;

    public OrderAddressVo getAddress_info()
    {
        return address_info;
    }

    public void setAddress_info(OrderAddressVo address_info)
    {
        this.address_info = address_info;
    }

    public MailInfoVo getMail_info()
    {
        return mail_info;
    }

    public void setMail_info(MailInfoVo mail_info)
    {
        this.mail_info = mail_info;
    }

    public TradeOrderInfo getOrder_info()
    {
        return order_info;
    }

    public void setOrder_info(TradeOrderInfo order_info)
    {
        this.order_info = order_info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each nested object is written with the outer flags; a null member is written as a null
     * marker and comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.address_info, flags);
        dest.writeParcelable(this.mail_info, flags);
        dest.writeParcelable(this.order_info, flags);
    }

    public TradeOrderDetailVo() {
    }

    /**
     * The class loader given to each readParcelable call resolves the recorded class name; reading
     * these out of order would hand each part's data to the wrong creator.
     */
    protected TradeOrderDetailVo(Parcel in) {
        this.address_info = in.readParcelable(OrderAddressVo.class.getClassLoader());
        this.mail_info = in.readParcelable(MailInfoVo.class.getClassLoader());
        this.order_info = in.readParcelable(TradeOrderInfo.class.getClassLoader());
    }

    public static final Creator<TradeOrderDetailVo> CREATOR = new Creator<TradeOrderDetailVo>() {
        @Override
        public TradeOrderDetailVo createFromParcel(Parcel source) {
            return new TradeOrderDetailVo(source);
        }

        @Override
        public TradeOrderDetailVo[] newArray(int size) {
            return new TradeOrderDetailVo[size];
        }
    };
}
