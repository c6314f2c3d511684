/*
 * Extends GoodsDetailVo with a comment list and a comment count and appends both to the parent's
 * parcel layout: the parent's fields first, then the list, then the count. The only constructor
 * takes a Parcel, so instances are built from parceled data.
 */
package com.talbenex.xianmao.framework.model;

import com.talbenex.framework.model.CommentVo;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GoodsDetailPlus extends GoodsDetailVo {

    private int comment_count;
    private List<CommentVo> goods_commentList;

    protected GoodsDetailPlus(Parcel p){
        super(p);
        // Must follow super(p) so the read position is past the parent's fields. readArrayList
        // uses CommentVo's loader to resolve the elements that writeList stored.
        goods_commentList = p.readArrayList(CommentVo.class.getClassLoader());
        comment_count = p.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(goods_commentList);
        dest.writeInt(comment_count);
    }

    /**
     * A parcel written by this class carries the two trailing values, so it must be read back
     * through this creator, which consumes them.
     */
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

    public List<CommentVo> getGoods_commentList() {
        return goods_commentList;
    }

    public void setGoods_commentList(List<CommentVo> goods_commentList) {
        this.goods_commentList = goods_commentList;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }
}
