/*
 * Carries one delivery address as five strings: receiver, phone, street address, area code and the
 * area's readable form. It can be passed between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel move the fields in one fixed order, and that order is the whole
 * format, so the two must change together. No field is validated, and any of them may be null;
 * Parcel writes a null string and reads it back as null.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderAddressVo implements Parcelable {
    private String receiver;//收货人姓名
    private String phone;//收货人电话
    private String address;//收货人地址
    /**
     * area_code and area_detail are set independently; nothing here keeps them consistent with
     * each other.
     */
    private String area_code;//地区代码
    private String area_detail;//地区的中文表示

    public OrderAddressVo() {
    }

    /**
     * Order is receiver, phone, address, area_code, area_detail, matching writeToParcel.
     */
    protected OrderAddressVo(Parcel in) {
        receiver = in.readString();
        phone = in.readString();
        address = in.readString();
        area_code = in.readString();
        area_detail = in.readString();
    }

    public static final Creator<OrderAddressVo> CREATOR = new Creator<OrderAddressVo>() {
        @Override
        public OrderAddressVo createFromParcel(Parcel in) {
            return new OrderAddressVo(in);
        }

        @Override
        public OrderAddressVo[] newArray(int size) {
            return new OrderAddressVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(receiver);
        dest.writeString(phone);
        dest.writeString(address);
        dest.writeString(area_code);
        dest.writeString(area_detail);
    }

    public String getAddress() {
        return address;
    }

    public String getArea_code() {
        return area_code;
    }

    public String getArea_detail() {
        return area_detail;
    }

    public String getPhone() {
        return phone;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public void setArea_detail(String area_detail) {
        this.area_detail = area_detail;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }
}
