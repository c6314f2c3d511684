/*
 * Shipment record made of a tracking number, an address type and a carrier code, usable both as
 * Parcelable and as Serializable. On the Parcelable path, writeToParcel and the Parcel constructor
 * move the three strings in one fixed order, and CREATOR rebuilds instances.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MailInfoVo implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	private String mail_sn;
	private String mail_type;
	/**
	 * 物流公司，顺丰：sf，申通：sto，圆通：youzh，中通：zto，韵达：yunda，天天：ttk,EMS：ems，邮政：stamp，汇丰达：hfd
	 * */
	private String mail_com;

	public String getMail_sn() {
		return mail_sn;
	}

	public void setMail_sn(String mail_sn) {
		this.mail_sn = mail_sn;
	}

	public String getMail_com() {
		return mail_com;
	}

	public void setMail_com(String mail_com) {
		this.mail_com = mail_com;
	}

	public String getMail_type() {
		return mail_type;
	}

	public void setMail_type(String mail_type) {
		this.mail_type = mail_type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is mail_sn, mail_type, mail_com, which is not the getter order.
		// MailInfoVo(Parcel) must read in this same sequence because Parcel reads are positional.
		dest.writeString(this.mail_sn);
		dest.writeString(this.mail_type);
		dest.writeString(this.mail_com);
	}

	public MailInfoVo() {
	}

	protected MailInfoVo(Parcel in) {
		this.mail_sn = in.readString();
		this.mail_type = in.readString();
		this.mail_com = in.readString();
	}

	/**
	 * CREATOR is looked up by name during unparcelling. createFromParcel delegates to the
	 * protected constructor, so new fields only need changes there and in writeToParcel.
	 */
	public static final Creator<MailInfoVo> CREATOR = new Creator<MailInfoVo>() {
		public MailInfoVo createFromParcel(Parcel source) {
			return new MailInfoVo(source);
		}

		public MailInfoVo[] newArray(int size) {
			return new MailInfoVo[size];
		}
	};
}
