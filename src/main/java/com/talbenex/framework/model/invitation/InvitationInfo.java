/*
 * Gathers an invitation summary into one mutable object: two counts, a flag-like int, a code, a
 * notice, a reward total and a share redirect. No setter checks its value or links it to another
 * field, so this class does not keep invite_num and bonus_num in any order relative to each other.
 */
package com.talbenex.framework.model.invitation;

import com.talbenex.framework.model.RedirectVo;

/**
 * 功能描述: 邀请有礼信息
 */
public class InvitationInfo {
    /**
     * Stored as an int rather than a boolean, so any int can be held. The class gives values no
     * meaning beyond what callers assign.
     */
    private int hasReceived;            // 是否已领取
    private double totalRewardMoney;     // 累计获得奖励
    private String notice;            // 提示信息
    private int invite_num;           // 邀请的好友人数
    private int bonus_num;            // 获得奖励的人数
    private String invitationCode;            // 邀请码
    private RedirectVo share;//分享内容

    public int getBonus_num() {
        return bonus_num;
    }

    public int getHasReceived() {
        return hasReceived;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public int getInvite_num() {
        return invite_num;
    }

    public String getNotice() {
        return notice;
    }

    public RedirectVo getShare() {
        return share;
    }

    public double getTotalRewardMoney() {
        return totalRewardMoney;
    }

    public void setBonus_num(int bonus_num) {
        this.bonus_num = bonus_num;
    }

    public void setHasReceived(int hasReceived) {
        this.hasReceived = hasReceived;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setInvite_num(int invite_num) {
        this.invite_num = invite_num;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setShare(RedirectVo share) {
        this.share = share;
    }

    public void setTotalRewardMoney(double totalRewardMoney) {
        this.totalRewardMoney = totalRewardMoney;
    }
}
