/*
 * Holds one guarantee entry of four strings and a double extend; the values are read through
 * getters, and the object can be sent as a Parcelable or with Java serialization.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class GoodsGuaranteeVo implements Parcelable, Serializable {
    private String name;
    private String title;
    private String url;
    private String iconUrl;
    private double extend;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public double getExtend() {
        return extend;
    }

    public GoodsGuaranteeVo() {
    }

    /**
     * Unlike the sibling models, this one reads the strings first and the double last, and this
     * order must stay identical to writeToParcel.
     */
    protected GoodsGuaranteeVo(Parcel in) {
        this.name = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.iconUrl = in.readString();
        this.extend = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes name, title, url and iconUrl, then extend; flags is unused because no field is itself
     * Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.iconUrl);
        dest.writeDouble(this.extend);
    }

    /**
     * Static creator that Android uses to rebuild GoodsGuaranteeVo instances and arrays from a
     * Parcel.
     */
    public static final Creator<GoodsGuaranteeVo> CREATOR = new Creator<GoodsGuaranteeVo>() {
        @Override
        public GoodsGuaranteeVo createFromParcel(Parcel source) {
            return new GoodsGuaranteeVo(source);
        }

        @Override
        public GoodsGuaranteeVo[] newArray(int size) {
            return new GoodsGuaranteeVo[size];
        }
    };
}
