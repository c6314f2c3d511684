/*
 * Holds just an order's id, four status codes and the status text, with plain getters and setters,
 * no Parcel support and no interpretation of the codes.
 */
package com.talbenex.framework.model;

/**
 * 交易订单状态
 */
public class TradeOrderStatusVo {

	/** 订单id */
	private String order_id;

	/**
	 * Codes are plain ints with no range check; any value set, even one outside the listed codes,
	 * is returned unchanged.
	 */
	private int order_status; // 订单状态 0 成功;1 失败
	private int pay_status; // 支付状态（0 未付款，1 付款中，2 已付款）
	private int shipping_status; // 发货状态 0 未签收1 已签收 2 已退货
	private int secured_status;// 担保托管状态（1 待处理，2 待认领，3 已托管）
	private String status_desc; // 状态描述 （交易关闭，交易完成）

	/**
	 * Named order_id here but orderId in TradeOrderInfo, so moving the id between the two classes
	 * needs the names mapped explicitly.
	 */
	public String getOrder_id() {
		return order_id;
	}

	public int getOrder_status() {
		return order_status;
	}

	public int getPay_status() {
		return pay_status;
	}

	public int getSecured_status() {
		return secured_status;
	}

	public int getShipping_status() {
		return shipping_status;
	}

	public String getStatus_desc() {
		return status_desc;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setOrder_status(int order_status) {
		this.order_status = order_status;
	}

	public void setPay_status(int pay_status) {
		this.pay_status = pay_status;
	}

	public void setSecured_status(int secured_status) {
		this.secured_status = secured_status;
	}

	public void setShipping_status(int shipping_status) {
		this.shipping_status = shipping_status;
	}

	public void setStatus_desc(String status_desc) {
		this.status_desc = status_desc;
	}

}
