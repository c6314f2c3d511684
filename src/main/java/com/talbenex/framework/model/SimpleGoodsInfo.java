/*
 * Carries what a trade submission sends: goods id, price, three int option flags and a message.
 * The static create copies these from a GoodsBasicInfo, using its shop price as the trade price.
 */
package com.talbenex.framework.model;

/**
 * Class Desc: 提交交易时候的数据
 */
public class SimpleGoodsInfo {
	private String goods_id;// 商品ID
	private double price;// 交易价格
	/**
	 * Per the note, 1 means the gift service is usable and 0 means it is not.
	 */
	private int receive_service_gift;// 是否接受服务赠送（存管仓服务/保值服务）1可用 0不可用,
	private int is_use_meow;// 是否使用喵币
	private int is_need_appraisal;// 是否要专家鉴定
	private String message;// 商家留言

	/**
	 * Calls the argument's getters directly, so a null argument throws. The copy is made once, so
	 * later changes to basicInfo do not reach the returned object.
	 */
	public static final SimpleGoodsInfo create(GoodsBasicInfo basicInfo) {
		SimpleGoodsInfo sendTrade = new SimpleGoodsInfo();
		sendTrade.setGoods_id(basicInfo.getGoods_id());
		sendTrade.setPrice(basicInfo.getShop_price());
		sendTrade.setReceive_service_gift(basicInfo
				.getReceive_service_gift());
		sendTrade.setIs_use_meow(basicInfo.getIs_use_meow());
		sendTrade.setMessage(basicInfo.getMessage());
		sendTrade.setIs_need_appraisal(basicInfo.getIs_need_appraisal());
		
		return sendTrade;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public int getIs_need_appraisal() {
		return is_need_appraisal;
	}

	public int getIs_use_meow() {
		return is_use_meow;
	}

	public String getMessage() {
		return message;
	}

	public double getPrice() {
		return price;
	}

	public int getReceive_service_gift() {
		return receive_service_gift;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public void setIs_need_appraisal(int is_need_appraisal) {
		this.is_need_appraisal = is_need_appraisal;
	}

	public void setIs_use_meow(int is_use_meow) {
		this.is_use_meow = is_use_meow;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setReceive_service_gift(int receive_service_gift) {
		this.receive_service_gift = receive_service_gift;
	}
}
