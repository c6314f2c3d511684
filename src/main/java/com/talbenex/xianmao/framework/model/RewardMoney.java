/*
 * Carries one reward amount as a double; it stays 0.0 until it is set.
 */
package com.talbenex.xianmao.framework.model;

public class RewardMoney {
      private double reward_money;

    public double getReward_money() {
        return reward_money;
    }

    public void setReward_money(double reward_money) {
        this.reward_money = reward_money;
    }
}
