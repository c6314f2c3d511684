/*
 * Pairs an int tag id with its name, both read-only, and supports Parcel and Java serialization.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class TagVo implements Parcelable, Serializable {
    private int tag_id;
    private String tag_name;

    public int getTag_id() {
        return tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public TagVo() {
    }

    /**
     * Reads tag_id and then tag_name, the order in which writeToParcel writes them, so both sides
     * must change together.
     */
    protected TagVo(Parcel in) {
        this.tag_id = in.readInt();
        this.tag_name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tag_id);
        dest.writeString(this.tag_name);
    }

    /**
     * Android locates this static CREATOR to rebuild TagVo instances and arrays from a Parcel.
     */
    public static final Creator<TagVo> CREATOR = new Creator<TagVo>() {
        @Override
        public TagVo createFromParcel(Parcel source) {
            return new TagVo(source);
        }

        @Override
        public TagVo[] newArray(int size) {
            return new TagVo[size];
        }
    };
}
