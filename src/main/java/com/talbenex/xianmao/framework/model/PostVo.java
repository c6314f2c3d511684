/*
 * Models a forum post: author details, counters and flags, a timestamp, its topic, attachments as
 * both a raw string and a list, forum tags, topic statuses and top replies. It implements only
 * Parcelable, not Serializable. writeToParcel and the protected Parcel constructor form a pair
 * that writes and reads all twenty fields in one fixed order. The three object lists are written
 * as typed lists and rebuilt with each element type's CREATOR.
 */
package com.talbenex.xianmao.framework.model;

import com.talbenex.framework.model.TopicStatusVo;
import com.talbenex.framework.model.PostReplyVo;
import com.talbenex.framework.model.Attachment;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 帖子
 */
public class PostVo implements Parcelable {
    private int post_id;
    private String content;
    private int user_id;
    private int status;
    private int reply_num;
    private int is_myself;
    private int is_following;
    /**
     * A long, written with writeLong and read with readLong; changing its type means changing both
     * sides.
     */
    private long timestamp;
    private int topic_id;
    /**
     * A raw string kept apart from attachmentList. Both are parcelled on their own, and nothing
     * here keeps them consistent.
     */
    private String attachment;
    private String avatar;
    private String username;
    /**
     * Written with writeStringList and rebuilt with createStringArrayList, so it comes back as an
     * ArrayList. A null list comes back as null, and an empty list comes back empty.
     */
    private List<String> forumList;
    private String forum_tag;
    private String topic_name;
    private int like_num;
    private int is_like;
    private List<TopicStatusVo> topicStatusVos;
    private List<Attachment> attachmentList;
    private List<PostReplyVo> topReplies;

    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getPost_id() {
        return post_id;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public int getIs_myself() {
        return is_myself;
    }

    public void setIs_myself(int is_myself) {
        this.is_myself = is_myself;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getIs_following() {
        return is_following;
    }

    public void setIs_following(int is_following) {
        this.is_following = is_following;
    }

    public List<PostReplyVo> getTopReplies() {
        return topReplies;
    }

    public void setTopReplies(List<PostReplyVo> topReplies) {
        this.topReplies = topReplies;
    }

    /**
     * The no-argument constructor keeps all fields at their defaults. It has to be declared
     * because declaring the Parcel constructor removes the implicit one.
     */
    public PostVo() {
    }

    public List<TopicStatusVo> getTopicStatusVos() {
        return topicStatusVos;
    }

    public void setTopicStatusVos(List<TopicStatusVo> topicStatusVos) {
        this.topicStatusVos = topicStatusVos;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public List<String> getForumList() {
        return forumList;
    }

    public void setForumList(List<String> forumList) {
        this.forumList = forumList;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public String getForum_tag() {
        return forum_tag;
    }

    public void setForum_tag(String forum_tag) {
        this.forum_tag = forum_tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor. A new field must be added at the
        // same position on both sides, or every later field is read into the wrong slot.
        dest.writeInt(this.post_id);
        dest.writeString(this.content);
        dest.writeInt(this.user_id);
        dest.writeInt(this.status);
        dest.writeInt(this.reply_num);
        dest.writeInt(this.is_myself);
        dest.writeInt(this.is_following);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.topic_id);
        dest.writeString(this.attachment);
        dest.writeString(this.avatar);
        dest.writeString(this.username);
        dest.writeStringList(this.forumList);
        dest.writeString(this.forum_tag);
        dest.writeString(this.topic_name);
        dest.writeInt(this.like_num);
        dest.writeInt(this.is_like);
        // writeTypedList writes the elements without their class names, so reading needs the exact
        // element CREATOR, and a subclass element comes back as the declared type.
        dest.writeTypedList(this.topicStatusVos);
        dest.writeTypedList(this.attachmentList);
        dest.writeTypedList(this.topReplies);
    }

    protected PostVo(Parcel in) {
        // Reads in exactly the order writeToParcel writes, with matching types: an int read where
        // a long was written would shift everything after it.
        this.post_id = in.readInt();
        this.content = in.readString();
        this.user_id = in.readInt();
        this.status = in.readInt();
        this.reply_num = in.readInt();
        this.is_myself = in.readInt();
        this.is_following = in.readInt();
        this.timestamp = in.readLong();
        this.topic_id = in.readInt();
        this.attachment = in.readString();
        this.avatar = in.readString();
        this.username = in.readString();
        // Pairs with writeStringList above and returns a new ArrayList, or null if null was
        // written.
        this.forumList = in.createStringArrayList();
        this.forum_tag = in.readString();
        this.topic_name = in.readString();
        this.like_num = in.readInt();
        this.is_like = in.readInt();
        // Each list is rebuilt with its element type's CREATOR, in the same order the lists were
        // written.
        this.topicStatusVos = in.createTypedArrayList(TopicStatusVo.CREATOR);
        this.attachmentList = in.createTypedArrayList(Attachment.CREATOR);
        this.topReplies = in.createTypedArrayList(PostReplyVo.CREATOR);
    }

    /**
     * Parcelable requires this static field to be named CREATOR; Android uses it to rebuild a
     * PostVo from a Parcel.
     */
    public static final Creator<PostVo> CREATOR = new Creator<PostVo>() {
        @Override
        public PostVo createFromParcel(Parcel source) {
            return new PostVo(source);
        }

        @Override
        public PostVo[] newArray(int size) {
            return new PostVo[size];
        }
    };
}
