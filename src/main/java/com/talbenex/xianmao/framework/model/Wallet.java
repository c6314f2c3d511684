/*
 * Pairs a wallet's money information with its list of withdrawal payment accounts as plain fields
 * behind getters and setters, with no parcel or serialization support; both fields are null until
 * set.
 */
package com.talbenex.xianmao.framework.model;

import com.talbenex.framework.model.MoneyInfoVo;
import com.talbenex.framework.model.UserPaymentAccountVo;
import java.util.List;

/**
 * 我的钱包
 */
public class Wallet {
	
	private MoneyInfoVo money_info;	// 钱包信息
	
	private List<UserPaymentAccountVo> payment_list; // 提现方式集合


	public MoneyInfoVo getMoney_info() {
		return money_info;
	}

	public void setMoney_info(MoneyInfoVo money_info) {
		this.money_info = money_info;
	}

	public List<UserPaymentAccountVo> getPayment_list() {
		return payment_list;
	}

	public void setPayment_list(List<UserPaymentAccountVo> payment_list) {
		this.payment_list = payment_list;
	}

}
