/*
 * Holds a topic's id, title and two tip strings, and implements Parcelable so it can travel
 * between Android components. writeToParcel writes the int id first and then the three strings,
 * and the Parcel constructor reads them back in that same order. CREATOR is the hook the framework
 * uses to rebuild instances and arrays.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 专题的简要介绍，用来带出一个专题列表.
 */
public class SimpleTopic implements Parcelable {
	private int topic_id;
	private String title;
	private String enter_tip;// 进入提示
	private String bottom_tips;// 底部提示

	public SimpleTopic() {
	}

	/**
	 * The read order must mirror writeToParcel exactly, because a parcel carries no field names
	 * and a mismatch silently assigns values to the wrong fields.
	 */
	protected SimpleTopic(Parcel in) {
		topic_id = in.readInt();
		title = in.readString();
		enter_tip = in.readString();
		bottom_tips = in.readString();
	}

	public static final Creator<SimpleTopic> CREATOR = new Creator<SimpleTopic>() {
		@Override
		public SimpleTopic createFromParcel(Parcel in) {
			return new SimpleTopic(in);
		}

		@Override
		public SimpleTopic[] newArray(int size) {
			return new SimpleTopic[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public String getBottom_tips() {
		return bottom_tips;
	}

	public String getEnter_tip() {
		return enter_tip;
	}

	public String getTitle() {
		return title;
	}

	public int getTopic_id() {
		return topic_id;
	}

	public void setBottom_tips(String bottom_tips) {
		this.bottom_tips = bottom_tips;
	}

	public void setEnter_tip(String enter_tip) {
		this.enter_tip = enter_tip;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(topic_id);
		dest.writeString(title);
		dest.writeString(enter_tip);
		dest.writeString(bottom_tips);
	}
}
