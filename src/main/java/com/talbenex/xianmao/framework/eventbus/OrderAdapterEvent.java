/*
 * Carries an int order id; only a getter is declared.
 */
package com.talbenex.xianmao.framework.eventbus;

public class OrderAdapterEvent {
    private int orderId;

    public int getOrderId() {
        return orderId;
    }
}
