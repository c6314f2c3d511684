/*
 * Holds two account balances in cents as long values, the available money and the reward money,
 * each with a plain getter and setter.
 */
package com.talbenex.framework.model;

public class AccountMoney {

    private long available_money_cent; // 可用余额
    private long reward_money_cent;    //奖励金

    public long getAvailable_money_cent() {
        return available_money_cent;
    }

    public long getReward_money_cent() {
        return reward_money_cent;
    }

    public void setAvailable_money_cent(long available_money_cent) {
        this.available_money_cent = available_money_cent;
    }

    public void setReward_money_cent(long reward_money_cent) {
        this.reward_money_cent = reward_money_cent;
    }
}
