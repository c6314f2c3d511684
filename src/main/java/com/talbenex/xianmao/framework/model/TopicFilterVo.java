/*
 * Represents one filter option as a key (qk), a value (qv) and display text. It is parcelable so a
 * list of filters can travel inside a TopicVo parcel. The same value strings "0" and "1" serve
 * both keys, so a qv has meaning only together with its qk.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * filter model
 *
 */
public class TopicFilterVo implements Parcelable {
    private String qk;
    private String qv;
    private String display;

    public static final String QK_USER = "user";
    public static final String QK_STATUS = "status";

    /**
     * Values meant to pair with QK_USER.
     */
    public static final String QV_USER_ALL = "0";
    public static final String QV_USER_MY = "1";

    /**
     * Values meant to pair with QK_STATUS; they repeat the strings used for QK_USER, so comparing
     * qv alone cannot tell the two filters apart.
     */
    public static final String QV_STATUS_IN_PROGRESS = "0";
    public static final String QV_STATUS_DONE = "1";

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes qk, qv and display in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.qk);
        dest.writeString(this.qv);
        dest.writeString(this.display);
    }

    /**
     * Its reads mirror writeToParcel one for one, and a null string written out comes back as
     * null.
     */
    protected TopicFilterVo(Parcel in) {
        this.qk = in.readString();
        this.qv = in.readString();
        this.display = in.readString();
    }

    public static final Creator<TopicFilterVo> CREATOR = new Creator<TopicFilterVo>() {
        @Override
        public TopicFilterVo createFromParcel(Parcel source) {
            return new TopicFilterVo(source);
        }

        @Override
        public TopicFilterVo[] newArray(int size) {
            return new TopicFilterVo[size];
        }
    };

    public TopicFilterVo() {

    }

    public String getQk() {
        return qk;
    }

    public void setQk(String qk) {
        this.qk = qk;
    }

    public String getQv() {
        return qv;
    }

    public void setQv(String qv) {
        this.qv = qv;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }
}
