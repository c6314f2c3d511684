/*
 * Carries counts for a user summary: six buckets for orders bought, three for goods listed and
 * five for goods sold. Every field is a plain int with a getter and setter, and no method sums,
 * derives or checks them.
 */
package com.talbenex.framework.model;

/**
 * 获取用户汇总信息
 */
public class UserGeneral {

	/**
	 * 我的订单 - 未付款
	 */
	private int myOrderNotPayed;

	/**
	 * 我的订单 - 待发货
	 */
	private int myOrderNotSend;

	/**
	 * 我的订单 - 配送中
	 */
	private int myOrderSend;

	/**
	 * 我的订单 - 待收货
	 */
	private int myOrderReceiving;

	/**
	 * 我的订单 - 待评价
	 */
	private int myOrderAppraise;

	/**
	 * 我的订单 - 失效
	 */
	private int myOrderCancel;

	/**
	 * 我的商品数量 - 在售
	 */
	private int myGoodsValid;

	/**
	 * 我的商品数量 - 审核中
	 */
	private int myGoodsUp;

	/**
	 * 我的商品数量 - 被下架
	 */
	private int myGoodsDown;

	/**
	 * 我卖出的 - 待发货
	 */
	private int mySellNotSend;

	/**
	 * 我卖出的 - 配送中
	 */
	private int mySellReceiving;

	/**
	 * 我卖出的 - 待评价
	 */
	private int mySellAppraise;

	/**
	 * 我卖出的 - 完成
	 */
	private int mySellFinish;

	/**
	 * 我卖出的 - 被拒绝
	 */
	private int mySellCancel;

	/**
	 * Counts that are never supplied stay 0, so a zero can mean none or not reported; this class
	 * can't tell them apart.
	 */
	public int getMyGoodsDown() {
		return myGoodsDown;
	}

	public int getMyGoodsUp() {
		return myGoodsUp;
	}

	public int getMyGoodsValid() {
		return myGoodsValid;
	}

	public int getMyOrderAppraise() {
		return myOrderAppraise;
	}

	public int getMyOrderCancel() {
		return myOrderCancel;
	}

	/**
	 * No total is kept, so a caller wanting a sum across order stages must add the separate order
	 * counts itself.
	 */
	public int getMyOrderNotPayed() {
		return myOrderNotPayed;
	}

	public int getMyOrderNotSend() {
		return myOrderNotSend;
	}

	public int getMyOrderReceiving() {
		return myOrderReceiving;
	}

	public int getMyOrderSend() {
		return myOrderSend;
	}

	/**
	 * The sales buckets have no unpaid count, unlike the order buckets, so the two groups don't
	 * line up one to one.
	 */
	public int getMySellAppraise() {
		return mySellAppraise;
	}

	public int getMySellCancel() {
		return mySellCancel;
	}

	public int getMySellFinish() {
		return mySellFinish;
	}

	public int getMySellNotSend() {
		return mySellNotSend;
	}

	public int getMySellReceiving() {
		return mySellReceiving;
	}

	/**
	 * Setters take any int, negatives included, and never adjust other buckets, so moving an item
	 * between stages needs two calls.
	 */
	public void setMyGoodsDown(int myGoodsDown) {
		this.myGoodsDown = myGoodsDown;
	}

	public void setMyGoodsUp(int myGoodsUp) {
		this.myGoodsUp = myGoodsUp;
	}

	public void setMyGoodsValid(int myGoodsValid) {
		this.myGoodsValid = myGoodsValid;
	}

	public void setMyOrderAppraise(int myOrderAppraise) {
		this.myOrderAppraise = myOrderAppraise;
	}

	public void setMyOrderCancel(int myOrderCancel) {
		this.myOrderCancel = myOrderCancel;
	}

	public void setMyOrderNotPayed(int myOrderNotPayed) {
		this.myOrderNotPayed = myOrderNotPayed;
	}

	public void setMyOrderNotSend(int myOrderNotSend) {
		this.myOrderNotSend = myOrderNotSend;
	}

	public void setMyOrderReceiving(int myOrderReceiving) {
		this.myOrderReceiving = myOrderReceiving;
	}

	public void setMyOrderSend(int myOrderSend) {
		this.myOrderSend = myOrderSend;
	}

	public void setMySellAppraise(int mySellAppraise) {
		this.mySellAppraise = mySellAppraise;
	}

	public void setMySellCancel(int mySellCancel) {
		this.mySellCancel = mySellCancel;
	}

	public void setMySellFinish(int mySellFinish) {
		this.mySellFinish = mySellFinish;
	}

	public void setMySellNotSend(int mySellNotSend) {
		this.mySellNotSend = mySellNotSend;
	}

	public void setMySellReceiving(int mySellReceiving) {
		this.mySellReceiving = mySellReceiving;
	}

}
