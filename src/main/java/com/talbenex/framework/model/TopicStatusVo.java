/*
 * Pairs an int status with its display text and is Parcelable. It writes the int before the string
 * and reads them back in that order through the Parcel constructor that CREATOR calls. The status
 * is not checked, so any int passes through unchanged.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 话题状态
 */
public class TopicStatusVo implements Parcelable {
	private int status;
	private String display;

	public TopicStatusVo() {
	}

	protected TopicStatusVo(Parcel in) {
		status = in.readInt();
		display = in.readString();
	}

	public static final Creator<TopicStatusVo> CREATOR = new Creator<TopicStatusVo>() {
		@Override
		public TopicStatusVo createFromParcel(Parcel in) {
			return new TopicStatusVo(in);
		}

		@Override
		public TopicStatusVo[] newArray(int size) {
			return new TopicStatusVo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public String getDisplay() {
		return display;
	}

	public int getStatus() {
		return status;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(status);
		dest.writeString(display);
	}
}
