/*
 * Holds one reward entry (a receive flag, an amount and three strings) and passes it between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor handle the same
 * five fields in the same order: an int, a float, then three strings. CREATOR gives the framework
 * the Parcel constructor to call when it rebuilds an instance, and array allocation when it
 * rebuilds an array.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RewardInfo implements Parcelable {
	/**
	 * Per the note beside it, 0 means not yet received and 1 means received. The setter accepts
	 * any int without checking, and an unset field reads 0.
	 */
	private int is_receive; // 是否领取 0 未领取 1已领取
	private float reward_money;
	private String redirect_uri;
	private String invite_text;
	private String reward_desc;

	public RewardInfo() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. A parcel carries no field
	 * names, so adding or reordering a field on only one side shifts every later read.
	 */
	protected RewardInfo(Parcel in) {
		is_receive = in.readInt();
		reward_money = in.readFloat();
		redirect_uri = in.readString();
		invite_text = in.readString();
		reward_desc = in.readString();
	}

	public static final Creator<RewardInfo> CREATOR = new Creator<RewardInfo>() {
		@Override
		public RewardInfo createFromParcel(Parcel in) {
			return new RewardInfo(in);
		}

		@Override
		public RewardInfo[] newArray(int size) {
			return new RewardInfo[size];
		}
	};

	/**
	 * Returning 0 declares that the flattened form holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public String getInvite_text() {
		return invite_text;
	}

	public int getIs_receive() {
		return is_receive;
	}

	public String getRedirect_uri() {
		return redirect_uri;
	}

	public String getReward_desc() {
		return reward_desc;
	}

	public float getReward_money() {
		return reward_money;
	}

	public void setInvite_text(String invite_text) {
		this.invite_text = invite_text;
	}

	public void setIs_receive(int is_receive) {
		this.is_receive = is_receive;
	}

	public void setRedirect_uri(String redirect_uri) {
		this.redirect_uri = redirect_uri;
	}

	public void setReward_desc(String reward_desc) {
		this.reward_desc = reward_desc;
	}

	public void setReward_money(float reward_money) {
		this.reward_money = reward_money;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(is_receive);
		dest.writeFloat(reward_money);
		dest.writeString(redirect_uri);
		dest.writeString(invite_text);
		dest.writeString(reward_desc);
	}
}
