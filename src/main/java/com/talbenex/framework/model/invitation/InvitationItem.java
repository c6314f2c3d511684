/*
 * Describes a single invitation record: a user id, the referenced user's id, name and avatar, a
 * reward amount, a time, a numeric type with its display name, and free text. Every field is
 * private with a plain getter and setter, and none is derived from another, so type and typeName
 * can disagree unless the caller sets both.
 */
package com.talbenex.framework.model.invitation;

public class InvitationItem {

    private double rewardMoney;
    /**
     * Kept as a long, so it can hold values beyond the int range. This class fixes no unit for it.
     */
    private long time;
    private int type;
    private int userId;
    private int refUserId;
    private String info;
    private String refUsername;
    private String refUserAvatar;
    private String typeName;

    public String getInfo() {
        return info;
    }

    public String getRefUserAvatar() {
        return refUserAvatar;
    }

    public int getRefUserId() {
        return refUserId;
    }

    public String getRefUsername() {
        return refUsername;
    }

    public double getRewardMoney() {
        return rewardMoney;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getUserId() {
        return userId;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setRefUserAvatar(String refUserAvatar) {
        this.refUserAvatar = refUserAvatar;
    }

    public void setRefUserId(int refUserId) {
        this.refUserId = refUserId;
    }

    public void setRefUsername(String refUsername) {
        this.refUsername = refUsername;
    }

    public void setRewardMoney(double rewardMoney) {
        this.rewardMoney = rewardMoney;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
