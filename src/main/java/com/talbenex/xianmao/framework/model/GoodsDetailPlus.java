package com.talbenex.xianmao.framework.model;

import com.talbenex.framework.model.CommentVo;
import android.os.Parcel;

import java.util.List;

public class GoodsDetailPlus extends GoodsDetailVo {

    private int comment_count;
    private List<CommentVo> goods_commentList;

    /**
     * only the parent's fields are read from the parcel; comment_count and goods_commentList start
     * as 0 and null.
     */
    protected GoodsDetailPlus(Parcel p){
        super(p);
    }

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
