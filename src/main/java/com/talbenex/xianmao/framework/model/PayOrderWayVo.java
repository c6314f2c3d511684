/*
 * Holds a payment-way name with a price, and can be sent as a Parcelable or through Java
 * serialization.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class PayOrderWayVo implements Parcelable, Serializable {
    private String name;
    private double price;

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public PayOrderWayVo() {
    }

    /**
     * Reads the string before the double, matching writeToParcel; swapping them would make
     * readDouble consume the string's bytes.
     */
    protected PayOrderWayVo(Parcel in) {
        this.name = in.readString();
        this.price = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeDouble(this.price);
    }

    /**
     * Static creator that Android uses to unparcel instances and arrays.
     */
    public static final Creator<PayOrderWayVo> CREATOR = new Creator<PayOrderWayVo>() {
        @Override
        public PayOrderWayVo createFromParcel(Parcel source) {
            return new PayOrderWayVo(source);
        }

        @Override
        public PayOrderWayVo[] newArray(int size) {
            return new PayOrderWayVo[size];
        }
    };
}
