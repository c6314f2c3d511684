/*
 * Holds two account amounts as whole cents in long fields, a reward balance and an available
 * balance, so sums stay integral with no floating-point rounding.
 */
package com.talbenex.xianmao.framework.model;

public class AccountMoney {
    private long reward_money_cent; //可用商家活动金
    private long available_money_cent; //可用余额/分

    public long getReward_money_cent() {
        return reward_money_cent;
    }

    public void setReward_money_cent(long reward_money_cent) {
        this.reward_money_cent = reward_money_cent;
    }


    public long getAvailable_money_cent() {
        return available_money_cent;
    }

    public void setAvailable_money_cent(long available_money_cent) {
        this.available_money_cent = available_money_cent;
    }
}
