/*
 * Holds one notification row as ten fields that NotificationDao maps, in declared order, to the
 * NOTIFICATION columns, with noticeId as the primary key. The four String fields may be null and
 * are stored as NULL. The numeric fields are primitives, so any that is never set is stored as 0.
 */
package com.talbenex.xianmao.framework.database.generator;

/**
 * 消息通知(表 NOTIFICATION)
 */
public class Notification2 {

    /**
     * Primary key; after an insert NotificationDao writes the row id back here, and for this
     * INTEGER PRIMARY KEY column the row id equals the bound value.
     */
    private long noticeId;
    private long createTime;
    private int castType;
    private String brief;
    private String message;
    private int type;
    private int isSend;
    private long sendTime;
    private String redirectUri;
    private String title;

    /**
     * No-argument constructor that NotificationDao.readEntity uses before it fills every field
     * from a cursor.
     */
    public Notification2() {
    }

    public long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getCastType() {
        return castType;
    }

    public void setCastType(int castType) {
        this.castType = castType;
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

    public int getIsSend() {
        return isSend;
    }

    public void setIsSend(int isSend) {
        this.isSend = isSend;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
