/*
 * Read-only counts of orders waiting to pay, send and receive; with no setters, each reads 0
 * unless filled reflectively.
 */
package com.talbenex.xianmao.framework.model.newversion.order;

public class OrderCountBean {
    private int waitPay;
    private int waitSend;
    private int waitReceive;

    public int getWaitPay() {
        return waitPay;
    }

    public int getWaitSend() {
        return waitSend;
    }

    public int getWaitReceive() {
        return waitReceive;
    }
}
