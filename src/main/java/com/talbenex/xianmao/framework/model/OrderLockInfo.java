package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Lock state of one order, used both as a Parcelable and through Java serialization.
 */
public class OrderLockInfo implements Parcelable, Serializable {

    /**
     * 订单锁定用户ID
     */
    private int buyer_id;
    /**
     * 订单锁定剩余时间
     */
    private long remain_time;
    /**
     * 订单锁定截止时间
     */
    private long matured_time;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * 订单id
     */
    private String order_id;

    /**
     * The only constructor, so instances come from CREATOR, from subclasses, or from
     * deserialization. Reads order_id, buyer_id, remain_time and matured_time in the order
     * writeToParcel writes them.
     */
    protected OrderLockInfo(Parcel in) {
        this.order_id = in.readString();
        this.buyer_id = in.readInt();
        this.remain_time = in.readLong();
        this.matured_time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match OrderLockInfo(Parcel): a string, an int, then two longs.
        dest.writeString(order_id);
        dest.writeInt(buyer_id);
        dest.writeLong(remain_time);
        dest.writeLong(matured_time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getBuyer_id() {
        return buyer_id;
    }

    public void setBuyer_id(int buyer_id) {
        this.buyer_id = buyer_id;
    }

    public long getRemain_time() {
        return remain_time;
    }

    public void setRemain_time(long remain_time) {
        this.remain_time = remain_time;
    }

    public long getMatured_time() {
        return matured_time;
    }

    public void setMatured_time(long matured_time) {
        this.matured_time = matured_time;
    }

    public static final Creator<OrderLockInfo> CREATOR = new Creator<OrderLockInfo>() {
        public OrderLockInfo createFromParcel(Parcel source) {
            return new OrderLockInfo(source);
        }

        public OrderLockInfo[] newArray(int size) {
            return new OrderLockInfo[size];
        }
    };

}
