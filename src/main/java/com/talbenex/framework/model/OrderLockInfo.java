/*
 * Describes a lock on one order: an order id, a buyer id and two long time values. The only
 * constructor reads a Parcel. Outside this package and its subclasses, an instance therefore comes
 * from CREATOR or from Java deserialization, and setters adjust it after that. writeToParcel and
 * the Parcel constructor must handle the four fields in the same order.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * All four fields go through a Parcel and through Java serialization.
 */
public class OrderLockInfo implements Parcelable, Serializable {
    private int buyer_id;
    private String order_id;
    /**
     * remain_time and matured_time are stored independently; nothing here derives one from the
     * other or updates either over time.
     */
    private long remain_time;//剩余时间
    private long matured_time;//到期时间

    /**
     * Reads order_id, buyer_id, remain_time, matured_time in the order writeToParcel writes them.
     */
    protected OrderLockInfo(Parcel in) {
        order_id = in.readString();
        buyer_id = in.readInt();
        remain_time = in.readLong();
        matured_time = in.readLong();
    }

    public static final Creator<OrderLockInfo> CREATOR = new Creator<OrderLockInfo>() {
        @Override
        public OrderLockInfo createFromParcel(Parcel in) {
            return new OrderLockInfo(in);
        }

        @Override
        public OrderLockInfo[] newArray(int size) {
            return new OrderLockInfo[size];
        }
    };

    public int getBuyer_id() {
        return buyer_id;
    }

    public long getMatured_time() {
        return matured_time;
    }

    public String getOrder_id() {
        return order_id;
    }

    public long getRemain_time() {
        return remain_time;
    }

    public void setBuyer_id(int buyer_id) {
        this.buyer_id = buyer_id;
    }

    public void setMatured_time(long matured_time) {
        this.matured_time = matured_time;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setRemain_time(long remain_time) {
        this.remain_time = remain_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing a field's type here, such as buyer_id from int to long, needs the matching read
        // changed as well, or every later value shifts.
        dest.writeString(order_id);
        dest.writeInt(buyer_id);
        dest.writeLong(remain_time);
        dest.writeLong(matured_time);
    }
}
