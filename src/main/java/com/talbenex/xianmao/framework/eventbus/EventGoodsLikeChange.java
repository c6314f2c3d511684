/*
 * Event object with public fields for a goods id, its count and an int like flag, all set once by
 * the constructor.
 */
package com.talbenex.xianmao.framework.eventbus;

public class EventGoodsLikeChange {

    public String goodsId;
    public int goodsCount;
    public int isLike;

    public EventGoodsLikeChange(String goodsId, int goodsCount, int isLike) {
        this.goodsId = goodsId;
        this.goodsCount = goodsCount;
        this.isLike = isLike;
    }

}
