/*
 * Holds one tag entry with an int id and four strings, and supports both Parcel and Java
 * serialization. Four fields have setters, but desc has only a getter, so within this class only
 * the Parcel constructor sets it.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 商品标签 (成色/服务/承诺等)
 */
public class ApproveTag implements Parcelable, Serializable {
    private int tagId;
    private String name;
    private String value;
    private String icon_url;
    private String desc;

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getDesc() {
        return desc;
    }

    public ApproveTag() {
    }

    /**
     * The read order tagId, name, value, icon_url, desc must match writeToParcel field for field,
     * because Parcel values carry no names.
     */
    protected ApproveTag(Parcel in) {
        this.tagId = in.readInt();
        this.name = in.readString();
        this.value = in.readString();
        this.icon_url = in.readString();
        this.desc = in.readString();
    }

    @Override
    public int describeContents() {
        // Returning 0 means the flattened form holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tagId);
        dest.writeString(this.name);
        dest.writeString(this.value);
        dest.writeString(this.icon_url);
        dest.writeString(this.desc);
    }

    /**
     * This required static creator is what Android uses to unparcel single tags and to allocate
     * typed arrays of them.
     */
    public static final Creator<ApproveTag> CREATOR = new Creator<ApproveTag>() {
        @Override
        public ApproveTag createFromParcel(Parcel source) {
            return new ApproveTag(source);
        }

        @Override
        public ApproveTag[] newArray(int size) {
            return new ApproveTag[size];
        }
    };
}
