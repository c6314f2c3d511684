package com.talbenex.xianmao.framework.model.newversion.order;

public class NewCreateOrderBean {
    private OrderListInfo orderInfoDetails;

    public OrderListInfo getOrderInfoDetails() {
        return orderInfoDetails;
    }
}
