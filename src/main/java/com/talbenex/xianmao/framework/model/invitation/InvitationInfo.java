/*
 * Holds an invitation summary: a total reward, a received flag, an invitation code, notice text, a
 * RedirectVo share target and two counts. The fields are independent of each other, and each
 * getter returns what its setter last stored, or 0, 0.0 or null if it was never set.
 */
package com.talbenex.xianmao.framework.model.invitation;

import com.talbenex.xianmao.framework.model.RedirectVo;

public class InvitationInfo {
    private double totalRewardMoney;
    /**
     * An int rather than a boolean, so any value is stored; nothing here limits it to 0 or 1.
     */
    private int hasReceived;
    private String invitationCode;
    private String notice;
    private RedirectVo share;
    /**
     * The accessors for the underscored names keep the underscore, as in getInvite_num and
     * setBonus_num.
     */
    private int invite_num;
    private int bonus_num;

    public RedirectVo getShare() {
        return share;
    }

    public void setShare(RedirectVo share) {
        this.share = share;
    }

    public double getTotalRewardMoney() {
        return totalRewardMoney;
    }

    public void setTotalRewardMoney(double totalRewardMoney) {
        this.totalRewardMoney = totalRewardMoney;
    }

    public int getHasReceived() {
        return hasReceived;
    }

    public void setHasReceived(int hasReceived) {
        this.hasReceived = hasReceived;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getInvite_num() {
        return invite_num;
    }

    public void setInvite_num(int invite_num) {
        this.invite_num = invite_num;
    }

    public int getBonus_num() {
        return bonus_num;
    }

    public void setBonus_num(int bonus_num) {
        this.bonus_num = bonus_num;
    }
}
