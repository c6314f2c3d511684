/*
 * Holds the state of one cat record for a user: counts, growth, cycle, gender, image and texts, an
 * operate type and a remind flag, transportable as a Parcelable. writeToParcel and the Parcel
 * constructor cover all twelve fields in the same order. userId and meowNumber are boxed Integers
 * and go through writeValue and readValue, which record a type tag and so preserve null. The other
 * ten fields use fixed-type calls.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 喵猫
 */
public class MeowCatVo implements Parcelable {

	/**
	 * Boxed so that an absent value can be told apart from 0. Unboxing a null here into an int
	 * would throw NullPointerException.
	 */
	private Integer userId;
	private Integer meowNumber;
	/**
	 * Unlike the two boxed fields above, these ints default to 0 and cannot express absence.
	 */
	private int dayMeowNumber;
	private int feedCatNum;
	private int growth;
	private int cycle;
	private int gender;
	private String catImg;
	private String feedDesc;
	private String addendaDesc;
	private int operateType;
	private int isRemind;


	public String getAddendaDesc() {
		return addendaDesc;
	}

	public String getCatImg() {
		return catImg;
	}

	public int getCycle() {
		return cycle;
	}

	public int getDayMeowNumber() {
		return dayMeowNumber;
	}

	public int getFeedCatNum() {
		return feedCatNum;
	}

	public String getFeedDesc() {
		return feedDesc;
	}

	public int getGender() {
		return gender;
	}

	public int getGrowth() {
		return growth;
	}

	public int getIsRemind() {
		return isRemind;
	}

	public Integer getMeowNumber() {
		return meowNumber;
	}

	public int getOperateType() {
		return operateType;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setAddendaDesc(String addendaDesc) {
		this.addendaDesc = addendaDesc;
	}

	public void setCatImg(String catImg) {
		this.catImg = catImg;
	}

	public void setCycle(int cycle) {
		this.cycle = cycle;
	}

	public void setDayMeowNumber(int dayMeowNumber) {
		this.dayMeowNumber = dayMeowNumber;
	}

	public void setFeedCatNum(int feedCatNum) {
		this.feedCatNum = feedCatNum;
	}

	public void setFeedDesc(String feedDesc) {
		this.feedDesc = feedDesc;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setGrowth(int growth) {
		this.growth = growth;
	}

	public void setIsRemind(int isRemind) {
		this.isRemind = isRemind;
	}

	public void setMeowNumber(Integer meowNumber) {
		this.meowNumber = meowNumber;
	}

	public void setOperateType(int operateType) {
		this.operateType = operateType;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue writes a type marker before the value, so these two slots take more parcel
		// space than writeInt and must be read back with readValue, not readInt.
		dest.writeValue(this.userId);
		dest.writeValue(this.meowNumber);
		dest.writeInt(this.dayMeowNumber);
		dest.writeInt(this.feedCatNum);
		dest.writeInt(this.growth);
		dest.writeInt(this.cycle);
		dest.writeInt(this.gender);
		dest.writeString(this.catImg);
		dest.writeString(this.feedDesc);
		dest.writeString(this.addendaDesc);
		dest.writeInt(this.operateType);
		dest.writeInt(this.isRemind);
	}

	/**
	 * Public no-arg constructor leaves the ints at 0 and the boxed and string fields null.
	 */
	public MeowCatVo() {
	}

	protected MeowCatVo(Parcel in) {
		// readValue returns Object. The cast holds because writeToParcel put an Integer or null in
		// exactly this slot.
		this.userId = (Integer) in.readValue(Integer.class.getClassLoader());
		this.meowNumber = (Integer) in.readValue(Integer.class.getClassLoader());
		this.dayMeowNumber = in.readInt();
		this.feedCatNum = in.readInt();
		this.growth = in.readInt();
		this.cycle = in.readInt();
		this.gender = in.readInt();
		this.catImg = in.readString();
		this.feedDesc = in.readString();
		this.addendaDesc = in.readString();
		this.operateType = in.readInt();
		this.isRemind = in.readInt();
	}

	/**
	 * Rebuilds instances through the protected Parcel constructor. newArray returns an array of
	 * nulls.
	 */
	public static final Creator<MeowCatVo> CREATOR = new Creator<MeowCatVo>() {
		@Override
		public MeowCatVo createFromParcel(Parcel source) {
			return new MeowCatVo(source);
		}

		@Override
		public MeowCatVo[] newArray(int size) {
			return new MeowCatVo[size];
		}
	};
}
