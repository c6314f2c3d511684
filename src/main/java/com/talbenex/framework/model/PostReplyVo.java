/*
 * Holds one reply, with its author, the user it points to, text, creation time, an attachment
 * string and a list of Attachment objects. It moves between Android components as a Parcelable.
 * The Parcel constructor and writeToParcel handle the nine fields in the same order, with the
 * attachment list last. PostVo parcels lists of these replies through CREATOR, so this layout is
 * also part of PostVo's Parcel format.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PostReplyVo implements Parcelable {
    /**
     * The attachment string and attachmentList are stored and parcelled independently; nothing
     * here derives one from the other.
     */
    private String attachment;
    private List<Attachment> attachmentList;//附录
    private String content;
    private long create_time;
    private int reply_id;//回复的对象Id
    private String reply_username;//回复用户名称
    private int reply_user_id;//回复用户Id
    private int user_id;//用户Id
    private String username;//用户名称
    public PostReplyVo() {
    }

    protected PostReplyVo(Parcel in) {
        create_time = in.readLong();
        reply_id = in.readInt();
        user_id = in.readInt();
        username = in.readString();
        content = in.readString();
        reply_user_id = in.readInt();
        reply_username = in.readString();
        attachment = in.readString();
        // The list is rebuilt with Attachment.CREATOR, so Attachment must stay Parcelable; a list
        // written as null comes back as null, not as an empty list.
        attachmentList = in.createTypedArrayList(Attachment.CREATOR);
    }

    public static final Creator<PostReplyVo> CREATOR = new Creator<PostReplyVo>() {
        @Override
        public PostReplyVo createFromParcel(Parcel in) {
            return new PostReplyVo(in);
        }

        @Override
        public PostReplyVo[] newArray(int size) {
            return new PostReplyVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(create_time);
        dest.writeInt(reply_id);
        dest.writeInt(user_id);
        dest.writeString(username);
        dest.writeString(content);
        dest.writeInt(reply_user_id);
        dest.writeString(reply_username);
        dest.writeString(attachment);
        // writeTypedList writes each element through its own writeToParcel, and it matches the
        // createTypedArrayList read at the end of the Parcel constructor.
        dest.writeTypedList(attachmentList);
    }
    public String getAttachment() {
        return attachment;
    }

    /**
     * Returns the stored list itself, not a copy; it is null if never set or if a null list was
     * parcelled.
     */
    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }

    public String getContent() {
        return content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getReply_id() {
        return reply_id;
    }

    public int getReply_user_id() {
        return reply_user_id;
    }

    public String getReply_username() {
        return reply_username;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public void setAttachmentList(List<Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setReply_id(int reply_id) {
        this.reply_id = reply_id;
    }

    public void setReply_user_id(int reply_user_id) {
        this.reply_user_id = reply_user_id;
    }

    public void setReply_username(String reply_username) {
        this.reply_username = reply_username;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
