/*
 * Picture model that adds a pic_id to PictureBase and can be sent as a Parcelable or through Java
 * serialization. The parcel form holds pic_id and the inherited pic_url, width, height and
 * pic_desc. drawable and type are transient and are also left out of writeToParcel, so both come
 * back as 0 after either kind of round trip.
 */
package com.talbenex.xianmao.framework.model;

import com.talbenex.framework.model.PictureBase;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PictureVo extends PictureBase implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;
    private int pic_id;
    /**
     * transient keeps it out of Java serialization; writeToParcel skips it too, so it is lost on
     * any round trip.
     */
    private transient int drawable;
    private transient int type;

    public PictureVo() {
    }

    public int getPic_id() {
        return pic_id;
    }

    public void setPic_id(int pic_id) {
        this.pic_id = pic_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields go out in this order: pic_id, pic_url, width, height, pic_desc. The Parcel
        // constructor must read the same order and types.
        dest.writeInt(this.pic_id);
        dest.writeString(this.pic_url);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.pic_desc);
    }

    /**
     * Assigns the inherited fields directly rather than calling a PictureBase Parcel constructor,
     * so PictureBase's no-argument constructor runs first.
     */
    protected PictureVo(Parcel in) {
        this.pic_id = in.readInt();
        this.pic_url = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.pic_desc = in.readString();
    }

    public static final Creator<PictureVo> CREATOR = new Creator<PictureVo>() {
        @Override
        public PictureVo createFromParcel(Parcel source) {
            return new PictureVo(source);
        }

        @Override
        public PictureVo[] newArray(int size) {
            return new PictureVo[size];
        }
    };

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
