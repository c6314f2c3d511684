/*
 * Serializable reply to a comment: the author's id, name and avatar, the user replied to, the
 * text, a comment id and a creation time, with a getter and setter per field.
 */
package com.talbenex.framework.model;

import java.io.Serializable;

/**
 * 评论的回复
 */
public class CommentVo implements Serializable {
    /**
     * Plain Serializable holder, so a parcel can carry it. Unset strings stay null and numeric ids
     * stay 0.
     */
    private String avatar_url;//    string    用户头像
    /**
     * Without a declared serialVersionUID, Java computes one from the class structure. Adding,
     * removing or retyping a field therefore makes earlier serialized CommentVo data fail to
     * deserialize with InvalidClassException.
     */
    private int comment_id;//    integer    评论ID
    private String content;//    string    评论内容
    private long create_time;//    long    创建时间
    /**
     * The reply_ pair is held apart from user_id and username, and nothing here keeps the two
     * pairs consistent.
     */
    private int reply_user_id;//    integer    回复的用户ID
    private String reply_username;//    string    回复的用户昵称
    private int user_id;//    integer    用户ID
    private String username;//    string    用户昵称

    public String getAvatar_url() {
        return avatar_url;
    }

    public int getComment_id() {
        return comment_id;
    }

    public String getContent() {
        return content;
    }

    public long getCreate_time() {
        return create_time;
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

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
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
