/*
 * Holds an invitation code with two reward amounts, a redirect target, and share and invite texts,
 * and moves between components as a Parcelable. writeToParcel and the Parcel constructor handle
 * the seven fields in one fixed order: code, reward_money, redirect_uri, gain_reward_money,
 * share_text, share_url, invite_text. Strings and floats are interleaved, so a mismatch in order
 * would misread the parcel data instead of failing with a clear error.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InvitationCode implements Parcelable {

    private String invitation_code;
    /**
     * Amounts are floats, so a value such as 0.1 is stored approximately. Format it for display
     * and avoid exact equality comparisons.
     */
    private float reward_money;
    private String redirect_uri;
    private float gain_reward_money;
    private String share_text;
    private String share_url;
    private String invite_text;

    public String getInvitation_code() {
        return invitation_code;
    }

    public float getReward_money() {
        return reward_money;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public float getGain_reward_money() {
        return gain_reward_money;
    }

    public String getShare_text() {
        return share_text;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getInvite_text() {
        return invite_text;
    }

    public void setGain_reward_money(float gain_reward_money) {
        this.gain_reward_money = gain_reward_money;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    public void setInvite_text(String invite_text) {
        this.invite_text = invite_text;
    }

    public void setRedirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }

    public void setReward_money(float reward_money) {
        this.reward_money = reward_money;
    }

    public void setShare_text(String share_text) {
        this.share_text = share_text;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings written with writeString may be null and read back as null. The floats default
        // to 0.0 when never set.
        dest.writeString(this.invitation_code);
        dest.writeFloat(this.reward_money);
        dest.writeString(this.redirect_uri);
        dest.writeFloat(this.gain_reward_money);
        dest.writeString(this.share_text);
        dest.writeString(this.share_url);
        dest.writeString(this.invite_text);
    }

    /**
     * Public no-arg constructor leaves the strings null and the amounts 0.0 for callers that fill
     * fields through setters.
     */
    public InvitationCode() {
    }

    protected InvitationCode(Parcel in) {
        this.invitation_code = in.readString();
        this.reward_money = in.readFloat();
        this.redirect_uri = in.readString();
        this.gain_reward_money = in.readFloat();
        this.share_text = in.readString();
        this.share_url = in.readString();
        this.invite_text = in.readString();
    }

    /**
     * Rebuilds instances from a parcel through the protected constructor above. newArray returns
     * an array of nulls.
     */
    public static final Creator<InvitationCode> CREATOR = new Creator<InvitationCode>() {
        @Override
        public InvitationCode createFromParcel(Parcel source) {
            return new InvitationCode(source);
        }

        @Override
        public InvitationCode[] newArray(int size) {
            return new InvitationCode[size];
        }
    };
}
