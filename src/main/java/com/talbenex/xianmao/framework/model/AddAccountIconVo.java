/*
 * Carries one account-icon entry made of an int type and three strings. It can be passed between
 * Android components as a Parcelable or written with Java serialization. The fields have getters
 * and no setters.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class AddAccountIconVo implements Parcelable, Serializable {
    private int type;
    private String icon;
    private String name;
    private String caption;

    public int getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getCaption() {
        return caption;
    }

    public AddAccountIconVo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, one int and then three
     * strings; reordering either side shifts every later value.
     */
    protected AddAccountIconVo(Parcel in) {
        this.type = in.readInt();
        this.icon = in.readString();
        this.name = in.readString();
        this.caption = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.icon);
        dest.writeString(this.name);
        dest.writeString(this.caption);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<AddAccountIconVo> CREATOR = new Creator<AddAccountIconVo>() {
        @Override
        public AddAccountIconVo createFromParcel(Parcel source) {
            return new AddAccountIconVo(source);
        }

        @Override
        public AddAccountIconVo[] newArray(int size) {
            return new AddAccountIconVo[size];
        }
    };
}
