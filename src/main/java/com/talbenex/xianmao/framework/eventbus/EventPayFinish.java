/*
 * Carries two int outcomes of a finished payment, set through setters; any field never set reads
 * as 0.
 */
package com.talbenex.xianmao.framework.eventbus;

/**
 * 支付结束事件: result/orderResult 为 2 表示成功
 */
public class EventPayFinish {
    private int result;
    private int orderResult;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getOrderResult() {
        return orderResult;
    }

    public void setOrderResult(int orderResult) {
        this.orderResult = orderResult;
    }
}
