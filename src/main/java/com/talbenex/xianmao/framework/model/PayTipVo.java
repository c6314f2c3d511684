/*
 * Holds the two texts of a payment pop-up tip, one to show and one to copy. It can pass between
 * Android components as a Parcelable or through Java serialization. writeToParcel and the Parcel
 * constructor must handle the fields in the same order.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 支付弹窗tips
 */
public class PayTipVo implements Parcelable, Serializable {
    private String showText;
    private String copyText;

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public String getCopyText() {
        return copyText;
    }

    public void setCopyText(String copyText) {
        this.copyText = copyText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // showText goes before copyText, and the Parcel constructor reads them in that order;
        // swapping only one side would swap the two texts.
        dest.writeString(this.showText);
        dest.writeString(this.copyText);
    }

    public PayTipVo() {
    }

    protected PayTipVo(Parcel in) {
        this.showText = in.readString();
        this.copyText = in.readString();
    }

    /**
     * Android calls this static CREATOR to rebuild instances, through the protected Parcel
     * constructor.
     */
    public static final Creator<PayTipVo> CREATOR = new Creator<PayTipVo>() {
        @Override
        public PayTipVo createFromParcel(Parcel source) {
            return new PayTipVo(source);
        }

        @Override
        public PayTipVo[] newArray(int size) {
            return new PayTipVo[size];
        }
    };
}
