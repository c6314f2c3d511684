/*
 * Holds mail_sn, mail_com and mail_type and can travel both as a Parcelable and as a Serializable.
 * The parcel order is sn, type, com, which differs from the field declaration order. The Parcel
 * constructor matches it, and the two must stay in step.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MailInfoVo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    private String mail_sn;
    private String mail_com;
    private String mail_type;

    public String getMail_com() {
        return mail_com;
    }

    public String getMail_sn() {
        return mail_sn;
    }

    public String getMail_type() {
        return mail_type;
    }

    public void setMail_com(String mail_com) {
        this.mail_com = mail_com;
    }

    public void setMail_sn(String mail_sn) {
        this.mail_sn = mail_sn;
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
        dest.writeString(this.mail_sn);
        dest.writeString(this.mail_type);
        dest.writeString(this.mail_com);
    }

    /**
     * Public no-arg constructor for setter-based filling. A null string is written by writeString
     * and read back as null, so unset fields survive the round trip.
     */
    public MailInfoVo() {
    }

    protected MailInfoVo(Parcel in) {
        this.mail_sn = in.readString();
        this.mail_type = in.readString();
        this.mail_com = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor. newArray only allocates an
     * array of nulls.
     */
    public static final Parcelable.Creator<MailInfoVo> CREATOR = new Parcelable.Creator<MailInfoVo>() {
        @Override
        public MailInfoVo createFromParcel(Parcel source) {
            return new MailInfoVo(source);
        }

        @Override
        public MailInfoVo[] newArray(int size) {
            return new MailInfoVo[size];
        }
    };
}
