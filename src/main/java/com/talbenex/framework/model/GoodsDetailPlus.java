package com.talbenex.framework.model;

import android.os.Parcel;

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
     * Neither field is parcelled, and the inherited CREATOR builds a plain GoodsDetailVo, so an
     * unparcelled copy loses the comments.
     */
    private List<CommentVo> goods_commentList;
    private int comment_count;

    protected GoodsDetailPlus(Parcel in) {
        super(in);
    }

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
