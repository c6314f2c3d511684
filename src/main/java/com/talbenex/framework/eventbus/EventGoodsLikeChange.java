/*
 * Event with public fields giving a goods id, a count and an int like flag, all set once by the
 * constructor.
 */
package com.talbenex.framework.eventbus;

public class EventGoodsLikeChange {

	public String goodsId;
	
	public int goodsCount;
	
	public int isLike;
	
	public EventGoodsLikeChange(String goodsId, int goodsCount, int isLike) {
		super();
		this.goodsId = goodsId;
		this.goodsCount = goodsCount;
		this.isLike = isLike;
	}
	
	
}
