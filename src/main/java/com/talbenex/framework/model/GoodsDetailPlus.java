/*
 * Extends the goods detail data with a comment list and a comment count. It carries them through a
 * Parcel by letting the base class write and read its fields first, then appending these two. Only
 * the protected Parcel constructor is declared, so outside this package and its subclasses,
 * instances come only from CREATOR.
 */
package com.talbenex.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 商品详情附加数据：
 *
 * @see #goods_commentList
 * @see #comment_count
 *
 */
public class GoodsDetailPlus extends GoodsDetailVo {
    /**
     * Both fields are parcelled after the base data, and this class has its own CREATOR, so an
     * unparcelled copy keeps the comments.
     */
    private List<CommentVo> goods_commentList;
    private int comment_count;

    protected GoodsDetailPlus(Parcel in) {
        super(in);
        // readArrayList pairs with writeList, which writes each element with writeValue, so every
        // CommentVo must be a type Parcel can write; a list written as null reads back as null.
        goods_commentList = in.readArrayList(CommentVo.class.getClassLoader());
        comment_count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(goods_commentList);
        dest.writeInt(comment_count);
    }

    public static final Parcelable.Creator<GoodsDetailPlus> CREATOR = new Parcelable.Creator<GoodsDetailPlus>() {
        @Override
        public GoodsDetailPlus createFromParcel(Parcel in) {
            return new GoodsDetailPlus(in);
        }

        @Override
        public GoodsDetailPlus[] newArray(int size) {
            return new GoodsDetailPlus[size];
        }
    };

    public int getComment_count() {
        return comment_count;
    }

    public List<CommentVo> getGoods_commentList() {
        return goods_commentList;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setGoods_commentList(List<CommentVo> goods_commentList) {
        this.goods_commentList = goods_commentList;
    }
}
