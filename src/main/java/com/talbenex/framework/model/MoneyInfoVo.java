/*
 * Pairs a user id with two BigDecimal amounts, money and available_money, kept separate with no
 * check that one is not above the other. BigDecimal keeps decimal amounts exact, unlike float.
 * Both are null until set.
 */
package com.talbenex.framework.model;

import java.math.BigDecimal;

public class MoneyInfoVo {

	private int user_id;
	private BigDecimal money;
	private BigDecimal available_money;

	public BigDecimal getAvailable_money() {
		return available_money;
	}

	public BigDecimal getMoney() {
		return money;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setAvailable_money(BigDecimal available_money) {
		this.available_money = available_money;
	}

	public void setMoney(BigDecimal money) {
		this.money = money;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

}
