/*
 * Write-only payment request with an order id, amount, password and payType. payAmount is a boxed
 * Double, so unlike the int orderId it stays null when no amount is set.
 */
package com.talbenex.xianmao.framework.model.newversion.pay;

public class PayOrderParams {
    private int orderId;
    private Double payAmount;
    private String password;
    private String payType;

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setPayAmount(Double payAmount) {
        this.payAmount = payAmount;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
