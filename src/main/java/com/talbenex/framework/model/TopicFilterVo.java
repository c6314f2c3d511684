/*
 * Describes one topic filter as a query key, a query value and display text, and is Parcelable.
 * The constants name the known keys, status and user, and the values each key accepts. Strings are
 * written and read in the order qk, qv, display.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 话题筛选条件
 */
public class TopicFilterVo implements Parcelable {
	/**
	 * The same strings mean different things under different keys. For example, QV_STATUS_DONE and
	 * QV_USER_MY are both "1", so a qv of "1" is only meaningful once qk says which key it belongs
	 * to.
	 */
	public static final String QK_STATUS = "status";
	public static final String QK_USER = "user";
	public static final String QV_USER_ALL = "0";
	public static final String QV_USER_MY = "1";
	public static final String QV_STATUS_IN_PROGRESS = "0";
	public static final String QV_STATUS_DONE = "1";

	private String qk;
	private String qv;
	private String display;

	public TopicFilterVo() {
	}

	protected TopicFilterVo(Parcel in) {
		qk = in.readString();
		qv = in.readString();
		display = in.readString();
	}

	public static final Creator<TopicFilterVo> CREATOR = new Creator<TopicFilterVo>() {
		@Override
		public TopicFilterVo createFromParcel(Parcel in) {
			return new TopicFilterVo(in);
		}

		@Override
		public TopicFilterVo[] newArray(int size) {
			return new TopicFilterVo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public String getDisplay() {
		return display;
	}

	public String getQk() {
		return qk;
	}

	public String getQv() {
		return qv;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public void setQk(String qk) {
		this.qk = qk;
	}

	public void setQv(String qv) {
		this.qv = qv;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(qk);
		dest.writeString(qv);
		dest.writeString(display);
	}
}
