/*
 * Holds three counters for a goods item (shares, likes and visits) and can be passed between
 * Android components as a Parcelable or written with Java serialization.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Description:商品统计区域
 */
public class GoodsStatVo implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    private int share_num;  //商品分享次数
    private int like_num;   //商品喜欢次数
    private int visit_num;  //商品浏览次数

    public GoodsStatVo() {
    }

    /**
     * Reads share_num, like_num and visit_num in the order writeToParcel writes them. Because all
     * three are ints, swapping two reads would not fail; it would silently swap the counters.
     */
    protected GoodsStatVo(Parcel in) {
        share_num = in.readInt();
        like_num = in.readInt();
        visit_num = in.readInt();
    }

    public static final Creator<GoodsStatVo> CREATOR = new Creator<GoodsStatVo>() {
        @Override
        public GoodsStatVo createFromParcel(Parcel in) {
            return new GoodsStatVo(in);
        }

        @Override
        public GoodsStatVo[] newArray(int size) {
            return new GoodsStatVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(share_num);
        dest.writeInt(like_num);
        dest.writeInt(visit_num);
    }

    public int getShare_num() {
        return share_num;
    }

    public void setShare_num(int share_num) {
        this.share_num = share_num;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getVisit_num() {
        return visit_num;
    }

    public void setVisit_num(int visit_num) {
        this.visit_num = visit_num;
    }
}
