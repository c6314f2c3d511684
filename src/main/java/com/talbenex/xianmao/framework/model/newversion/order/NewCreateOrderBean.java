/*
 * Holds the created order's details as one OrderListInfo, the same type that NewOrderListBean
 * pages through and OrderDetailBean.DetailBean extends.
 */
package com.talbenex.xianmao.framework.model.newversion.order;

/**
 * The order just created.
 */
public class NewCreateOrderBean {
    private OrderListInfo orderInfoDetails;

    public OrderListInfo getOrderInfoDetails() {
        return orderInfoDetails;
    }

    public void setOrderInfoDetails(OrderListInfo orderInfoDetails) {
        this.orderInfoDetails = orderInfoDetails;
    }
}
