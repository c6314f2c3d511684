/*
 * Holds one mutable String, isPartial, through a plain getter and setter with no checks; it is
 * null until set.
 */
package com.talbenex.xianmao.framework.model.newversion.pay;

/**
 * @module 支付方式参数类
 */
public class PayWayParams {
    private String isPartial;

    public String getIsPartial() {
        return isPartial;
    }

    public void setIsPartial(String isPartial) {
        this.isPartial = isPartial;
    }
}
