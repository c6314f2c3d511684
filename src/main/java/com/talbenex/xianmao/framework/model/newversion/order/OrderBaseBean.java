package com.talbenex.xianmao.framework.model.newversion.order;

public class OrderBaseBean {
    private OrderListInfo.V4OrderInfoBean v4OrderInfo;

    public OrderListInfo.V4OrderInfoBean getV4OrderInfo() {
        return v4OrderInfo;
    }
}
