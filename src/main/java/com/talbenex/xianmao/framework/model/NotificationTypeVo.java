/*
 * One notification category for a user: name, type, unread count, icon URL and the latest
 * NotificationVo, parcelable for passing between Android components. writeToParcel nests the
 * NotificationVo with writeParcelable, and the Parcel constructor reads it back using
 * NotificationVo's class loader. Because of that nesting, this class's parcel layout includes
 * NotificationVo's own format in the middle.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationTypeVo implements Parcelable  {
    /** 用户id **/
	private int user_id;
    /** 通知信息 **/
    private NotificationVo new_notice;
    /** 通知名称 （asking：我是买家 selling：我是卖家 system：系统消息） **/
    private String name;
    /** 通知方式类型 **/
    private int type;
    /** 某个类型的未读通知数 **/
    private int new_notice_count;
    /** 卖家信息界面icon **/
    private String icon_url;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public NotificationVo getNew_notice() {
        return new_notice;
    }

    public void setNew_notice(NotificationVo new_notice) {
        this.new_notice = new_notice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNew_notice_count() {
        return new_notice_count;
    }

    public void setNew_notice_count(int new_notice_count) {
        this.new_notice_count = new_notice_count;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.user_id);
		// writeParcelable writes the class name before the object, so a null new_notice is stored
		// and later restored as null. flags are passed on to NotificationVo.writeToParcel.
		dest.writeParcelable(this.new_notice, flags);
		dest.writeString(this.name);
		dest.writeInt(this.type);
		dest.writeInt(this.new_notice_count);
		dest.writeString(this.icon_url);
	}

	public NotificationTypeVo() {
	}

	protected NotificationTypeVo(Parcel in) {
		this.user_id = in.readInt();
		// NotificationVo's class loader lets the Parcel resolve the class name recorded by
		// writeParcelable. Reads follow the write order exactly: user_id, new_notice, name, type,
		// new_notice_count, icon_url.
		this.new_notice = in.readParcelable(NotificationVo.class.getClassLoader());
		this.name = in.readString();
		this.type = in.readInt();
		this.new_notice_count = in.readInt();
		this.icon_url = in.readString();
	}

	/**
	 * createFromParcel delegates to the protected constructor, and newArray only allocates an
	 * array of nulls.
	 */
	public static final Creator<NotificationTypeVo> CREATOR = new Creator<NotificationTypeVo>() {
		public NotificationTypeVo createFromParcel(Parcel source) {
			return new NotificationTypeVo(source);
		}

		public NotificationTypeVo[] newArray(int size) {
			return new NotificationTypeVo[size];
		}
	};
}
