/*
 * Wraps a list of RefundInfoVo records with a message and a total given both as a double and as a
 * string.
 */
package com.talbenex.framework.model;

import java.util.List;

/**
 * 退款列表
 * 列表
 */
public class RefundTotalVo {

    /**
     * Null until set; the getter returns this same list, not a copy.
     */
    private List<RefundInfoVo> orderReturnItemList;

    private String             message;
    private String             totalAmountStr;
    /**
     * Not computed from the list: it and totalAmountStr hold whatever the setters received.
     */
    private double             totalAmount;

    public String getMessage() {
        return message;
    }

    public List<RefundInfoVo> getOrderReturnItemList() {
        return orderReturnItemList;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public String getTotalAmountStr() {
        return totalAmountStr;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderReturnItemList(List<RefundInfoVo> orderReturnItemList) {
        this.orderReturnItemList = orderReturnItemList;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalAmountStr(String totalAmountStr) {
        this.totalAmountStr = totalAmountStr;
    }
}
