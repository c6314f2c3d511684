/*
 * Notification entity that converts in both directions with the database entity Notification2 and
 * can be parcelled. setFromdb and getDbModel copy ten fields between the two types. msg_type is
 * not among those ten, while the Parcel format carries all eleven fields.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbenex.xianmao.framework.database.generator.Notification2;

/**
 * 消息实体类
 * */
public class NotificationVo implements Parcelable {
    /**
     * 创建时间
     * **/
    private long create_time;
    /**
     * 通知 id
     * **/
    private long notice_id;
    /**
     * 分类 【1=>消息 2=.<活动】
     * **/
    private int casttype;
    /**
     * 概要
     * **/
    private String brief;
    /**
     * 消息主内容
     * **/
    private String message;
    /**
     * 推送消息的出发事件
     * **/
    private int type;
    /**
     * 是否发送
     * **/
    private int is_send;
    /**
     * 发送时间
     * **/
    private long sendtime;

    private String redirect_uri;

    private String title;

    /**
     * msg_type travels through writeToParcel and the Parcel constructor only. Database conversions
     * leave it untouched.
     */
    private int msg_type;

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(long notice_id) {
        this.notice_id = notice_id;
    }

    public int getCasttype() {
        return casttype;
    }

    public void setCasttype(int casttype) {
        this.casttype = casttype;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_send() {
        return is_send;
    }

    public void setIs_send(int is_send) {
        this.is_send = is_send;
    }

    public long getSendtime() {
        return sendtime;
    }

    public void setSendtime(long sendtime) {
        this.sendtime = sendtime;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public void setRedirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Overwrites ten fields of this object in place from dbModel. msg_type keeps its current
     * value, which is 0 on a freshly constructed NotificationVo. A null dbModel throws
     * NullPointerException at the first getter call.
     */
    public void setFromdb(Notification2 dbModel) {
        this.brief = dbModel.getBrief();
        this.casttype = dbModel.getCastType();
        this.create_time = dbModel.getCreateTime();
        this.is_send = dbModel.getIsSend();
        this.message = dbModel.getMessage();
        this.notice_id = dbModel.getNoticeId();
        this.sendtime = dbModel.getSendTime();
        this.type = dbModel.getType();
        this.redirect_uri = dbModel.getRedirectUri();
        this.title = dbModel.getTitle();
    }

    /**
     * Builds a new Notification2 on every call. The assignments mirror setFromdb, so calling
     * setFromdb(getDbModel()) reproduces every field, with msg_type simply left as it was.
     */
    public Notification2 getDbModel(){
        Notification2 dbModel = new Notification2();
        dbModel.setBrief(brief);
        dbModel.setCastType(casttype);
        dbModel.setCreateTime(create_time);
        dbModel.setIsSend(is_send);
        dbModel.setMessage(message);
        dbModel.setNoticeId(notice_id);
        dbModel.setSendTime(sendtime);
        dbModel.setType(type);
        dbModel.setRedirectUri(redirect_uri);
        dbModel.setTitle(title);
        return dbModel;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Eleven values go out in a fixed order: two longs, an int, two strings, two ints, a long,
		// two strings, an int. The Parcel constructor reads the same sequence, so any change must
		// be made on both sides together.
		dest.writeLong(this.create_time);
		dest.writeLong(this.notice_id);
		dest.writeInt(this.casttype);
		dest.writeString(this.brief);
		dest.writeString(this.message);
		dest.writeInt(this.type);
		dest.writeInt(this.is_send);
		dest.writeLong(this.sendtime);
		dest.writeString(this.redirect_uri);
		dest.writeString(this.title);
		dest.writeInt(this.msg_type);
	}

	public NotificationVo() {
	}

	protected NotificationVo(Parcel in) {
		this.create_time = in.readLong();
		this.notice_id = in.readLong();
		this.casttype = in.readInt();
		this.brief = in.readString();
		this.message = in.readString();
		this.type = in.readInt();
		this.is_send = in.readInt();
		this.sendtime = in.readLong();
		this.redirect_uri = in.readString();
		this.title = in.readString();
		this.msg_type = in.readInt();
	}

	/**
	 * Android finds CREATOR by name when rebuilding a NotificationVo, including when
	 * NotificationTypeVo reads its nested notice.
	 */
	public static final Creator<NotificationVo> CREATOR = new Creator<NotificationVo>() {
		public NotificationVo createFromParcel(Parcel source) {
			return new NotificationVo(source);
		}

		public NotificationVo[] newArray(int size) {
			return new NotificationVo[size];
		}
	};
}
