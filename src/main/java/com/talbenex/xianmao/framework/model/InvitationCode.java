/*
 * Plain data holder for an invitation code, two float reward amounts, a redirect URI and three
 * share or invite texts, with a getter and setter for each. It implements Parcelable so it can be
 * passed between Android components. writeToParcel flattens the seven fields into a Parcel, and
 * the protected Parcel constructor, reached only through CREATOR, reads them back in the same
 * positional order.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InvitationCode implements Parcelable {

	private String invitation_code;
	private float reward_money;
	private String redirect_uri;
	private float gain_reward_money;
	private String share_text;
	private String share_url;
	private String invite_text;

	public String getInvite_text() {
		return invite_text;
	}

	public void setInvite_text(String invite_text) {
		this.invite_text = invite_text;
	}

	public String getInvitation_code() {
		return invitation_code;
	}

	public void setInvitation_code(String invitation_code) {
		this.invitation_code = invitation_code;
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

	public float getGain_reward_money() {
		return gain_reward_money;
	}

	public void setGain_reward_money(float gain_reward_money) {
		this.gain_reward_money = gain_reward_money;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getShare_text() {
		return share_text;
	}

	public void setShare_text(String share_text) {
		this.share_text = share_text;
	}

	public InvitationCode() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The sequence here is the whole wire format: a string, a float, a string, a float, then
		// three strings. Parcel reads are positional, so reordering or adding a field on only one
		// side shifts every later read.
		dest.writeString(this.invitation_code);
		dest.writeFloat(this.reward_money);
		dest.writeString(this.redirect_uri);
		dest.writeFloat(this.gain_reward_money);
		dest.writeString(this.share_text);
		dest.writeString(this.share_url);
		dest.writeString(this.invite_text);
	}

	/**
	 * Each read must mirror writeToParcel exactly. invite_text comes last here even though it has
	 * the first getter in the class.
	 */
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
	 * Android finds this public static field by name when unparcelling. newArray only allocates an
	 * array of nulls for the framework to fill.
	 */
	public static final Creator<InvitationCode> CREATOR = new Creator<InvitationCode>() {
		public InvitationCode createFromParcel(Parcel source) {
			return new InvitationCode(source);
		}

		public InvitationCode[] newArray(int size) {
			return new InvitationCode[size];
		}
	};
}
