/*
 * Activity pricing and timing data for a goods item, which can be copied by Java serialization or
 * as an Android Parcel. The Parcel path writes and reads the seven fields in one fixed order, so
 * writeToParcel and the Parcel constructor must stay in step whenever a field is added or moved.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ActivityBaseInfoVo implements Parcelable, Serializable {
	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;
	
	private long start_time;           //处于“即将开始”状态的商品，返回活动开始时间
	private long end_time;             // 处于“正在疯抢”状态的商品，返回活动结束时间
	private long remain_time;          // 活动剩余时间，单位(s)
	private int is_finished;             // 1表示活动结束，0表示活动未结束
	private double origin_shop_price;   //原价
	private double activity_price;      //活动价格

	private String activityDesc;	    //活动描述

	public ActivityBaseInfoVo() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them: three longs, one int, two
	 * doubles, then the description string. Any mismatch silently shifts values into the wrong
	 * fields.
	 */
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
	 * Android uses this to rebuild instances from a Parcel; newArray only allocates an array of
	 * nulls.
	 */
	public static final Creator<ActivityBaseInfoVo> CREATOR = new Creator<ActivityBaseInfoVo>() {
		@Override
		public ActivityBaseInfoVo createFromParcel(Parcel in) {
			return new ActivityBaseInfoVo(in);
		}

		@Override
		public ActivityBaseInfoVo[] newArray(int size) {
			return new ActivityBaseInfoVo[size];
		}
	};

	public String getActivityDesc() {
		return activityDesc;
	}

	public double getActivity_price() {
		return activity_price;
	}

	public long getEnd_time() {
		return end_time;
	}

	public int getIs_finished() {
		return is_finished;
	}

	public double getOrigin_shop_price() {
		return origin_shop_price;
	}

	public long getRemain_time() {
		return remain_time;
	}

	public long getStart_time() {
		return start_time;
	}

	public void setActivityDesc(String activityDesc) {
		this.activityDesc = activityDesc;
	}

	public void setActivity_price(double activity_price) {
		this.activity_price = activity_price;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public void setIs_finished(int is_finished) {
		this.is_finished = is_finished;
	}

	public void setOrigin_shop_price(double origin_shop_price) {
		this.origin_shop_price = origin_shop_price;
	}

	public void setRemain_time(long remain_time) {
		this.remain_time = remain_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}
	/**
	 * The order here defines the Parcel layout, so keep it identical to the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.start_time);
		dest.writeLong(this.end_time);
		dest.writeLong(this.remain_time);
		dest.writeInt(this.is_finished);
		dest.writeDouble(this.origin_shop_price);
		dest.writeDouble(this.activity_price);
		dest.writeString(this.activityDesc);
	}

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	
}
