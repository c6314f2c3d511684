/*
 * Data holder for an activity's timing, finished flag, prices and description. It can be passed
 * between Android components as a Parcelable and stored as Serializable. writeToParcel and the
 * Parcel constructor must handle the seven fields in the same order, and CREATOR is what the
 * platform calls to rebuild instances.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ActivityBaseInfoVo implements Parcelable, Serializable {

    /**
     * A fixed version id keeps previously serialized instances readable; changing it makes those
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private long start_time;        // /活动开始的时间戳
    private long end_time;         // /活动结束时间戳
    private long remain_time;      // /活动剩余时间戳毫秒
    private int is_finished; // 是否完成
    /**
     * Prices are doubles, so values such as 0.1 are not stored exactly; compare or sum them with
     * rounding in mind.
     */
    private double origin_shop_price;  //价格
    private double activity_price;
    private String activityDesc;

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public long getRemain_time() {
        return remain_time;
    }

    public void setRemain_time(long remain_time) {
        this.remain_time = remain_time;
    }

    public int getIs_finished() {
        return is_finished;
    }

    public void setIs_finished(int is_finished) {
        this.is_finished = is_finished;
    }


    public double getOrigin_shop_price() {
        return origin_shop_price;
    }

    public void setOrigin_shop_price(double origin_shop_price) {
        this.origin_shop_price = origin_shop_price;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public double getActivity_price() {
        return activity_price;
    }

    public void setActivity_price(double activity_price) {
        this.activity_price = activity_price;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is start, end, remain, finished, origin price, activity price,
        // description. The Parcel constructor reads in exactly this order, so any change on one
        // side must be mirrored on the other, or the later fields read the wrong bytes.
        dest.writeLong(this.start_time);
        dest.writeLong(this.end_time);
        dest.writeLong(this.remain_time);
        dest.writeInt(this.is_finished);
        dest.writeDouble(this.origin_shop_price);
        dest.writeDouble(this.activity_price);
        dest.writeString(this.activityDesc);
    }

    /**
     * Empty constructor for building instances by hand; numeric fields start at zero and
     * activityDesc at null.
     */
    public ActivityBaseInfoVo() {
    }

    protected ActivityBaseInfoVo(Parcel in) {
        this.start_time = in.readLong();
        this.end_time = in.readLong();
        this.remain_time = in.readLong();
        this.is_finished = in.readInt();
        this.origin_shop_price = in.readDouble();
        this.activity_price = in.readDouble();
        this.activityDesc = in.readString();
    }

    /**
     * Platform entry point for unparceling: createFromParcel delegates to the protected
     * constructor, and newArray returns a typed array of nulls.
     */
    public static final Parcelable.Creator<ActivityBaseInfoVo> CREATOR = new Parcelable.Creator<ActivityBaseInfoVo>() {
        @Override
        public ActivityBaseInfoVo createFromParcel(Parcel source) {
            return new ActivityBaseInfoVo(source);
        }

        @Override
        public ActivityBaseInfoVo[] newArray(int size) {
            return new ActivityBaseInfoVo[size];
        }
    };
}
