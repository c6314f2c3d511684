/*
 * Holds one notification record and moves it two ways: between Android components as a Parcelable,
 * and to and from NotificationDbModel for storage. The Parcel constructor and writeToParcel must
 * keep the same field order, because a Parcel is read by position and carries no field names.
 * getDbModel and setFromdb copy ten of the eleven fields. msg_type goes through a Parcel but not
 * through the database model, so an instance filled by setFromdb keeps whatever msg_type it
 * already had, which is 0 on a new instance.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbenex.framework.database.generator.NotificationDbModel;

public class NotificationVo implements Parcelable {
    private String brief;//概述
    /**
     * casttype, is_send, type and msg_type are plain ints; the shown code gives their values no
     * meaning and never checks a range.
     */
    private int casttype;//广播
    private long create_time;
    private int is_send;//是否发送
    private String message;//信息

    /**
     * 消息对应id
     */
    private long notice_id;
    /**
     * sendtime and create_time are carried as longs unchanged; no unit or conversion is applied
     * anywhere in this class.
     */
    private long sendtime;
    private int type;
    /**
     * 跳转URL
     */
    private String redirect_uri;
    private String title;
    private int msg_type;//消息类型

    public NotificationVo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: create_time, notice_id, casttype, brief,
     * message, type, is_send, sendtime, redirect_uri, title, msg_type. Swapping two reads of the
     * same type silently mixes their values, and a type mismatch shifts every later read.
     */
    protected NotificationVo(Parcel in) {
        create_time = in.readLong();
        notice_id = in.readLong();
        casttype = in.readInt();
        brief = in.readString();
        message = in.readString();
        type = in.readInt();
        is_send = in.readInt();
        sendtime = in.readLong();
        redirect_uri = in.readString();
        title = in.readString();
        msg_type = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 tells the platform that no file descriptors are in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A field added later has to be written here and read at the same position in the Parcel
        // constructor.
        dest.writeLong(create_time);
        dest.writeLong(notice_id);
        dest.writeInt(casttype);
        dest.writeString(brief);
        dest.writeString(message);
        dest.writeInt(type);
        dest.writeInt(is_send);
        dest.writeLong(sendtime);
        dest.writeString(redirect_uri);
        dest.writeString(title);
        dest.writeInt(msg_type);
    }

    /**
     * Android looks up CREATOR by name to rebuild instances from a Parcel, so it must stay public
     * static final.
     */
    public static final Creator<NotificationVo> CREATOR = new Creator<NotificationVo>() {
        @Override
        public NotificationVo createFromParcel(Parcel in) {
            return new NotificationVo(in);
        }

        @Override
        public NotificationVo[] newArray(int size) {
            // Used when an array of NotificationVo is read from a Parcel; the new array holds only
            // nulls.
            return new NotificationVo[size];
        }
    };

    public String getBrief() {
        return brief;
    }

    public int getCasttype() {
        return casttype;
    }

    public long getCreate_time() {
        return create_time;
    }

    /**
     * Builds a new NotificationDbModel on each call, so later changes to the returned object do
     * not reach this instance. msg_type is not set on the model.
     */
    public NotificationDbModel getDbModel() {
        NotificationDbModel notificationDbModel = new NotificationDbModel();
        notificationDbModel.setBrief(brief);
        notificationDbModel.setCasttype(casttype);
        notificationDbModel.setCreate_time(create_time);
        notificationDbModel.setIs_send(is_send);
        notificationDbModel.setMessage(message);
        notificationDbModel.setNotice_id(notice_id);
        notificationDbModel.setSendtime(sendtime);
        notificationDbModel.setType(type);
        notificationDbModel.setRedirect_uri(redirect_uri);
        notificationDbModel.setTitle(title);
        return notificationDbModel;
    }

    public int getIs_send() {
        return is_send;
    }

    public String getMessage() {
        return message;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public long getNotice_id() {
        return notice_id;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public long getSendtime() {
        return sendtime;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCasttype(int casttype) {
        this.casttype = casttype;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    /**
     * Overwrites ten fields from the given model and leaves msg_type untouched. A null argument
     * throws NullPointerException on the first getter call.
     */
    public void setFromdb(NotificationDbModel notificationDbModel) {
        brief = notificationDbModel.getBrief();
        casttype = notificationDbModel.getCasttype();
        create_time = notificationDbModel.getCreate_time();
        is_send = notificationDbModel.getIs_send();
        message = notificationDbModel.getMessage();
        notice_id = notificationDbModel.getNotice_id();
        sendtime = notificationDbModel.getSendtime();
        type = notificationDbModel.getType();
        redirect_uri = notificationDbModel.getRedirect_uri();
        title = notificationDbModel.getTitle();
    }

    public void setIs_send(int is_send) {
        this.is_send = is_send;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public void setNotice_id(long notice_id) {
        this.notice_id = notice_id;
    }

    public void setRedirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }

    public void setSendtime(long sendtime) {
        this.sendtime = sendtime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
