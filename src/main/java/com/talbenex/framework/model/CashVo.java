/*
 * Parcelable wrapper around a single money amount, written and read back as one double.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CashVo implements Parcelable {
    private double money;

    public CashVo(){

    }

    /**
     * Reads the one double that writeToParcel writes. A CashVo from the no-arg constructor holds
     * 0.0 until setMoney is called.
     */
    protected CashVo(Parcel in) {
        money = in.readDouble();
    }

    public static final Creator<CashVo> CREATOR = new Creator<CashVo>() {
        @Override
        public CashVo createFromParcel(Parcel in) {
            return new CashVo(in);
        }

        @Override
        public CashVo[] newArray(int size) {
            return new CashVo[size];
        }
    };

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(money);
    }
}
