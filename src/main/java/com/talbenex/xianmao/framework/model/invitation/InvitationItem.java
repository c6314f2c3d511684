/*
 * Holds one invitation record: the owning user id, the referred user's id, name and avatar, a type
 * code with a display name, a reward amount, free text and a long time value. Each field is set
 * and read on its own, with no checks between fields.
 */
package com.talbenex.xianmao.framework.model.invitation;

public class InvitationItem {
    private int userId;
    private int refUserId;
    private String refUsername;
    private String refUserAvatar;
    /**
     * type and typeName are not kept in step; changing one leaves the other as it was.
     */
    private int type;
    /**
     * A double, so most decimal amounts are not held exactly: 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double rewardMoney;
    private String info;
    private String typeName;
    /**
     * A long with no unit fixed here; it reads 0 until setTime is called.
     */
    private long time;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getRefUserId() {
        return refUserId;
    }

    public void setRefUserId(int refUserId) {
        this.refUserId = refUserId;
    }

    public String getRefUsername() {
        return refUsername;
    }

    public void setRefUsername(String refUsername) {
        this.refUsername = refUsername;
    }

    public String getRefUserAvatar() {
        return refUserAvatar;
    }

    public void setRefUserAvatar(String refUserAvatar) {
        this.refUserAvatar = refUserAvatar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getRewardMoney() {
        return rewardMoney;
    }

    public void setRewardMoney(double rewardMoney) {
        this.rewardMoney = rewardMoney;
    }

    public String getInfo() {
        return info;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
