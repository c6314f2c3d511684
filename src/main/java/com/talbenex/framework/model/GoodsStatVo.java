/*
 * Holds three counters for a goods item (shares, likes and visits) and can be passed between
 * Android components either as a Parcelable or through Java serialization. The Parcel constructor
 * reads the ints in the same order writeToParcel writes them: share, like, visit. Since all three
 * are plain ints, changing one order without the other would swap counters without any error.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GoodsStatVo implements Parcelable, Serializable {

    private int share_num;
    private int like_num;
    private int visit_num;

    public int getLike_num() {
        return this.like_num;
    }

    public int getShare_num() {
        return this.share_num;
    }

    public int getVisit_num() {
        return this.visit_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public void setShare_num(int share_num) {
        this.share_num = share_num;
    }

    public void setVisit_num(int visit_num) {
        this.visit_num = visit_num;
    }

    /**
     * An explicit value keeps the serialized stream compatible across recompiles, since Java would
     * otherwise derive one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.share_num);
        dest.writeInt(this.like_num);
        dest.writeInt(this.visit_num);
    }

    /**
     * Public no-arg constructor leaves all three counters at 0 for callers that fill them through
     * setters.
     */
    public GoodsStatVo() {
    }

    protected GoodsStatVo(Parcel in) {
        this.share_num = in.readInt();
        this.like_num = in.readInt();
        this.visit_num = in.readInt();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor. newArray only allocates an
     * array of nulls.
     */
    public static final Creator<GoodsStatVo> CREATOR = new Creator<GoodsStatVo>() {
        public GoodsStatVo createFromParcel(Parcel source) {
            return new GoodsStatVo(source);
        }

        public GoodsStatVo[] newArray(int size) {
            return new GoodsStatVo[size];
        }
    };
}
