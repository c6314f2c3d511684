/*
 * Lightweight topic record made of an id, a title and two tip strings, passed between Android
 * components as a Parcelable. writeToParcel and the protected Parcel constructor are a matched
 * pair: the int goes first and then the three strings, and both sides must keep that order. The
 * public no-arg constructor leaves every field at its default for setters to fill.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleTopic implements Parcelable {

    private int topic_id;
    private String title;
    private String enter_tip;
    private String bottom_tips;

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEnter_tip() {
        return enter_tip;
    }

    public void setEnter_tip(String enter_tip) {
        this.enter_tip = enter_tip;
    }

    public String getBottom_tips() {
        return bottom_tips;
    }

    public void setBottom_tips(String bottom_tips) {
        this.bottom_tips = bottom_tips;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads these back by position, so inserting a field here without
     * mirroring it there shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.topic_id);
        dest.writeString(this.title);
        dest.writeString(this.enter_tip);
        dest.writeString(this.bottom_tips);
    }

    public SimpleTopic() {
    }

    /**
     * Restores topic_id, then title, enter_tip and bottom_tips, in write order.
     */
    protected SimpleTopic(Parcel in) {
        this.topic_id = in.readInt();
        this.title = in.readString();
        this.enter_tip = in.readString();
        this.bottom_tips = in.readString();
    }

    /**
     * Android finds this field by name when recreating the object from a Parcel.
     */
    public static final Creator<SimpleTopic> CREATOR = new Creator<SimpleTopic>() {
        @Override
        public SimpleTopic createFromParcel(Parcel source) {
            return new SimpleTopic(source);
        }

        @Override
        public SimpleTopic[] newArray(int size) {
            return new SimpleTopic[size];
        }
    };
}
