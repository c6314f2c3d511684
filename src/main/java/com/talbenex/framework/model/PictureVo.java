/*
 * Adds an id, a drawable resource id and a type to PictureBase, and can travel as a Parcelable or
 * through Java serialization. The Parcel carries pic_id and the four inherited fields. drawable
 * and type are transient and are not parcelled either, so both come back as 0 after either trip.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PictureVo extends PictureBase implements Parcelable, Serializable {
    /**
     * Fixed at 1; changing it makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 0x01L;

    private transient int drawable;//图片资源id
    private int          pic_id;//图片id
    private transient int type;//图片类型


    public PictureVo() {
    }

    public static final Creator<PictureVo> CREATOR = new Creator<PictureVo>() {
        @Override
        public PictureVo createFromParcel(Parcel in) {
            return new PictureVo(in);
        }

        @Override
        public PictureVo[] newArray(int size) {
            return new PictureVo[size];
        }
    };

    /**
     * The inherited fields are assigned directly because PictureBase declares them protected; the
     * read order matches writeToParcel.
     */
    protected PictureVo(Parcel in) {
        pic_id = in.readInt();
        pic_url = in.readString();
        width = in.readInt();
        height = in.readInt();
        pic_desc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pic_id);
        dest.writeString(pic_url);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(pic_desc);
    }

    public int getDrawable() {
        return drawable;
    }

    public int getPic_id() {
        return pic_id;
    }

    public int getType() {
        return type;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public void setPic_id(int pic_id) {
        this.pic_id = pic_id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
