/*
 * A flat set of nine int counters tied to a user_id: new_notice_count plus tallies named sold,
 * consign, bought, enjoy, follow, fans and goods. Each defaults to 0, and setters store values as
 * given. The class neither sums them nor rejects negatives.
 */
package com.talbenex.framework.model;

public class MessageCountVo {

	/**
	 * Independent of the other counters: nothing here keeps it equal to their total.
	 */
	private int new_notice_count;
	private int user_id;
	private int sold;
	private int consign;
	private int bought;
	private int enjoy;
	private int follow;
	private int fans;
	private int goods;

	public int getBought() {
		return bought;
	}

	public int getConsign() {
		return consign;
	}

	public int getEnjoy() {
		return enjoy;
	}

	public int getFans() {
		return fans;
	}

	public int getFollow() {
		return follow;
	}

	public int getGoods() {
		return goods;
	}

	public int getNew_notice_count() {
		return new_notice_count;
	}

	public int getSold() {
		return sold;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setBought(int bought) {
		this.bought = bought;
	}

	public void setConsign(int consign) {
		this.consign = consign;
	}

	public void setEnjoy(int enjoy) {
		this.enjoy = enjoy;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public void setFollow(int follow) {
		this.follow = follow;
	}

	public void setGoods(int goods) {
		this.goods = goods;
	}

	public void setNew_notice_count(int new_notice_count) {
		this.new_notice_count = new_notice_count;
	}

	public void setSold(int sold) {
		this.sold = sold;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
}
