/*
 * Describes one product accessory with a type, name, price, picture, info text and count. The
 * values are read through getters, and the object can be sent as a Parcelable or through Java
 * serialization.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 商品配件
 */
public class GoodsFitting implements Parcelable, Serializable {
    private int type;
    private String name;
    private double price;
    private String pic;
    private String info;
    private int number;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getPic() {
        return pic;
    }

    public String getInfo() {
        return info;
    }

    public int getNumber() {
        return number;
    }

    public GoodsFitting() {
    }

    /**
     * Reads int, string, double, string, string, int, the same sequence writeToParcel uses; a
     * mismatch in type or position would misread every later field.
     */
    protected GoodsFitting(Parcel in) {
        this.type = in.readInt();
        this.name = in.readString();
        this.price = in.readDouble();
        this.pic = in.readString();
        this.info = in.readString();
        this.number = in.readInt();
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeDouble(this.price);
        dest.writeString(this.pic);
        dest.writeString(this.info);
        dest.writeInt(this.number);
    }

    /**
     * Static creator that Android needs to rebuild GoodsFitting objects and arrays from a Parcel.
     */
    public static final Creator<GoodsFitting> CREATOR = new Creator<GoodsFitting>() {
        @Override
        public GoodsFitting createFromParcel(Parcel source) {
            return new GoodsFitting(source);
        }

        @Override
        public GoodsFitting[] newArray(int size) {
            return new GoodsFitting[size];
        }
    };
}
