/*
 * Describes one bid: the bidder's userId, the price, the int fields isAuth, level and order, order
 * and payment ids, two long expiry times and the bidder's RecoveryUserVo. Only the two expiry
 * times have setters. Because the class is Serializable, serializing a bid also serializes
 * recoveryUserVo, which must then itself be Serializable whenever it is non-null.
 */
package com.talbenex.xianmao.framework.model.recovery;

import com.talbenex.framework.model.recovery.RecoveryUserVo;
import java.io.Serializable;

/**
 * 回收出价
 */
public class BidVo implements Serializable {
    private int userId;
    private double price;
    private int isAuth;
    private int level;
    private int order;
    private String orderId;
    private String payId;
    private long authExpTime;
    private long orderExpTime;
    private RecoveryUserVo recoveryUserVo;

    public int getUserId() {
        return userId;
    }

    public double getPrice() {
        return price;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public int getLevel() {
        return level;
    }

    public int getOrder() {
        return order;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayId() {
        return payId;
    }

    public long getAuthExpTime() {
        return authExpTime;
    }

    public void setAuthExpTime(long authExpTime) {
        this.authExpTime = authExpTime;
    }

    public long getOrderExpTime() {
        return orderExpTime;
    }

    public void setOrderExpTime(long orderExpTime) {
        this.orderExpTime = orderExpTime;
    }

    public RecoveryUserVo getRecoveryUserVo() {
        return recoveryUserVo;
    }
}
