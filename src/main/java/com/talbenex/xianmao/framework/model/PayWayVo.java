/*
 * Describes one payment option with an int pay_way code, a display name, an icon URL and a
 * description. The values are read-only, and the object can be sent as a Parcelable or through
 * Java serialization.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class PayWayVo implements Parcelable, Serializable {
    private int pay_way;
    private String pay_name;
    private String icon_url;
    private String desc;

    public int getPay_way() {
        return pay_way;
    }

    public String getPay_name() {
        return pay_name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getDesc() {
        return desc;
    }

    public PayWayVo() {
    }

    /**
     * The order int, string, string, string must mirror writeToParcel exactly, because a Parcel is
     * read by position.
     */
    protected PayWayVo(Parcel in) {
        this.pay_way = in.readInt();
        this.pay_name = in.readString();
        this.icon_url = in.readString();
        this.desc = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pay_way);
        dest.writeString(this.pay_name);
        dest.writeString(this.icon_url);
        dest.writeString(this.desc);
    }

    /**
     * This static CREATOR lets Android rebuild PayWayVo objects and arrays from a Parcel.
     */
    public static final Creator<PayWayVo> CREATOR = new Creator<PayWayVo>() {
        @Override
        public PayWayVo createFromParcel(Parcel source) {
            return new PayWayVo(source);
        }

        @Override
        public PayWayVo[] newArray(int size) {
            return new PayWayVo[size];
        }
    };
}
