/*
 * Holds a user's id, name, avatar URL and creation time, and moves them through a Parcel or Java
 * serialization. The only constructor is the protected Parcel one, so there is no no-arg
 * constructor, and code outside the package or subclasses gets instances from CREATOR or
 * deserialization.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * @Description: 用户头像实体
 */
public class UserAvatarVo implements Parcelable, Serializable {

	/**
	 * Kept at 1 so serialized data stays readable across builds while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int user_id;
	private String avatar_url;
	private String username;
	private long create_time;
	
	public String getAvatar_url() {
		return avatar_url;
	}

	public long getCreate_time() {
		return create_time;
	}

	public int getUser_id() {
		return user_id;
	}

	public String getUsername() {
		return username;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Reads id, username, avatar, then time, which is not the field declaration order; only
	 * agreement with writeToParcel matters.
	 */
	protected UserAvatarVo(Parcel in) {
		user_id = in.readInt();
		username = in.readString();
		avatar_url = in.readString();
		create_time = in.readLong();
	}

	public static final Creator<UserAvatarVo> CREATOR = new Creator<UserAvatarVo>() {
		@Override
		public UserAvatarVo createFromParcel(Parcel in) {
			return new UserAvatarVo(in);
		}

		@Override
		public UserAvatarVo[] newArray(int size) {
			return new UserAvatarVo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(user_id);
		dest.writeString(username);
		dest.writeString(avatar_url);
		dest.writeLong(create_time);
	}
}
