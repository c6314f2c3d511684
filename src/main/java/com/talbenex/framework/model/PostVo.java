/*
 * Holds one post: author, content, topic, tags, counters, per-viewer flags, and nested lists of
 * topic statuses, attachments and top replies. It moves between Android components as a
 * Parcelable, and the Parcel constructor and writeToParcel must handle all twenty fields in one
 * identical order. Strings and ints are written directly, and forumList as a string list. The
 * three object lists go through each element type's CREATOR, so parcelling a PostVo also parcels
 * every PostReplyVo in topReplies, along with that reply's own attachments. Getters and setters
 * pass values through unchanged, with no checks.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PostVo implements Parcelable {
    private String attachment;
    private List<Attachment> attachmentList;//附加资源
    private String avatar;//头像URL
    private String content;//内容

    /**
     * forumList and forum_tag are separate fields; nothing here builds one from the other or keeps
     * them in step.
     */
    private List<String>           forumList;//话题标签列表
    private String                 forum_tag;//话题标签 例如#开心今日头条#
    /**
     * is_following, is_like and is_myself are ints, not booleans; the shown code assigns them no
     * fixed values.
     */
    private int                    is_following;//用户是否已经关注
    private int                    is_like;//是否赞
    private int                    is_myself;//是否自己发帖
    /**
     * like_num and reply_num are stored counts, never recomputed from topReplies or any other
     * list, so reply_num can differ from topReplies.size().
     */
    private int                    like_num;//赞的次数
    private int                    post_id;//帖子ID
    private int                    reply_num;//所包含回复数量
    private int                    status;//帖子状态
    private int                    user_id;//用户id
    private String                 username;//用户名
    /**
     * timestamp is parcelled as a long; no unit or time zone is applied here.
     */
    private long                   timestamp;//帖子创建时间
    private int                    topic_id;//所属话题
    private String                 topic_name;//所属话题名
    private List<TopicStatusVo>    topicStatusVos;//话题
    private List<PostReplyVo>      topReplies;//回复列表

    public PostVo() {
    }

    /**
     * Read order is post_id, content, user_id, status, reply_num, is_myself, is_following,
     * timestamp, topic_id, attachment, avatar, username, forumList, forum_tag, topic_name,
     * like_num, is_like, then topicStatusVos, attachmentList and topReplies. A field read out of
     * place shifts every value after it.
     */
    protected PostVo(Parcel in) {
        post_id = in.readInt();
        content = in.readString();
        user_id = in.readInt();
        status = in.readInt();
        reply_num = in.readInt();
        is_myself = in.readInt();
        is_following = in.readInt();
        timestamp = in.readLong();
        topic_id = in.readInt();
        attachment = in.readString();
        avatar = in.readString();
        username = in.readString();
        // createStringArrayList returns null when writeStringList was given null, so forumList can
        // be null after unparcelling.
        forumList = in.createStringArrayList();
        forum_tag = in.readString();
        topic_name = in.readString();
        like_num = in.readInt();
        is_like = in.readInt();
        // Each typed list needs its element type's CREATOR, so TopicStatusVo and Attachment must
        // stay Parcelable.
        topicStatusVos = in.createTypedArrayList(TopicStatusVo.CREATOR);
        attachmentList = in.createTypedArrayList(Attachment.CREATOR);
        topReplies = in.createTypedArrayList(PostReplyVo.CREATOR);
    }

    public static final Creator<PostVo> CREATOR = new Creator<PostVo>() {
        @Override
        public PostVo createFromParcel(Parcel in) {
            return new PostVo(in);
        }

        @Override
        public PostVo[] newArray(int size) {
            return new PostVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written here and read at the same position in the Parcel
        // constructor.
        dest.writeInt(post_id);
        dest.writeString(content);
        dest.writeInt(user_id);
        dest.writeInt(status);
        dest.writeInt(reply_num);
        dest.writeInt(is_myself);
        dest.writeInt(is_following);
        dest.writeLong(timestamp);
        dest.writeInt(topic_id);
        dest.writeString(attachment);
        dest.writeString(avatar);
        dest.writeString(username);
        dest.writeStringList(forumList);
        dest.writeString(forum_tag);
        dest.writeString(topic_name);
        dest.writeInt(like_num);
        dest.writeInt(is_like);
        dest.writeTypedList(topicStatusVos);
        dest.writeTypedList(attachmentList);
        dest.writeTypedList(topReplies);
    }

    public String getAttachment() {
        return attachment;
    }

    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public List<String> getForumList() {
        return forumList;
    }

    public String getForum_tag() {
        return forum_tag;
    }

    public int getIs_following() {
        return is_following;
    }

    public int getIs_like() {
        return is_like;
    }

    public int getIs_myself() {
        return is_myself;
    }

    public int getLike_num() {
        return like_num;
    }

    public int getPost_id() {
        return post_id;
    }

    public int getReply_num() {
        return reply_num;
    }

    public int getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns the stored list itself, so edits made through it change this post; it is null when
     * never set or when parcelled as null.
     */
    public List<PostReplyVo> getTopReplies() {
        return topReplies;
    }

    public List<TopicStatusVo> getTopicStatusVos() {
        return topicStatusVos;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public String getTopic_name() {
        return topic_name;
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

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setForumList(List<String> forumList) {
        this.forumList = forumList;
    }

    public void setForum_tag(String forum_tag) {
        this.forum_tag = forum_tag;
    }

    public void setIs_following(int is_following) {
        this.is_following = is_following;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public void setIs_myself(int is_myself) {
        this.is_myself = is_myself;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTopReplies(List<PostReplyVo> topReplies) {
        this.topReplies = topReplies;
    }

    public void setTopicStatusVos(List<TopicStatusVo> topicStatusVos) {
        this.topicStatusVos = topicStatusVos;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
