/*
 * Carries a single double amount, with no logic beyond its getter and setter.
 */
package com.talbenex.framework.model;

/**
 * 获取返现金额
 */
public class RewardMoney {
	private double reward_money;

	public double getReward_money() {
		return reward_money;
	}

	public void setReward_money(double reward_money) {
		this.reward_money = reward_money;
	}

}
