/*
 * Holds one reward record, made of a received flag, a float amount, a redirect target and two
 * display texts, and lets it pass between Android components as a Parcelable. A Parcel is read
 * back by position, so writeToParcel and the Parcel constructor must handle the fields in the same
 * order: the int, then the float, then the three strings.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RewardInfo implements Parcelable {
    /**
     * 是否已领过
     */
    private int is_receive;
    /**
     * 领取的喵币数量
     */
    private float reward_money;
    /**
     * 跳转地址
     */
    private String redirect_uri;
    //邀请好友
    private String invite_text;
    //喵币描述语句
    private String reward_desc;

    public String getInvite_text() {
        return invite_text;
    }

    public void setInvite_text(String invite_text) {
        this.invite_text = invite_text;
    }

    public String getReward_desc() {
        return reward_desc;
    }

    public void setReward_desc(String reward_desc) {
        this.reward_desc = reward_desc;
    }

    public int getIs_receive() {
        return is_receive;
    }

    public void setIs_receive(int is_receive) {
        this.is_receive = is_receive;
    }

    public float getReward_money() {
        return reward_money;
    }

    public void setReward_money(float reward_money) {
        this.reward_money = reward_money;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public void setRedirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }

    public RewardInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format, so adding or moving a field means changing the Parcel
     * constructor too.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.is_receive);
        dest.writeFloat(this.reward_money);
        dest.writeString(this.redirect_uri);
        dest.writeString(this.invite_text);
        dest.writeString(this.reward_desc);
    }

    /**
     * Reads the fields back in writeToParcel's order; a string written as null comes back as null.
     */
    protected RewardInfo(Parcel in) {
        this.is_receive = in.readInt();
        this.reward_money = in.readFloat();
        this.redirect_uri = in.readString();
        this.invite_text = in.readString();
        this.reward_desc = in.readString();
    }

    /**
     * Android looks up this static field by name to build instances and arrays when unparceling.
     */
    public static final Creator<RewardInfo> CREATOR = new Creator<RewardInfo>() {
        @Override
        public RewardInfo createFromParcel(Parcel source) {
            return new RewardInfo(source);
        }

        @Override
        public RewardInfo[] newArray(int size) {
            return new RewardInfo[size];
        }
    };
}
