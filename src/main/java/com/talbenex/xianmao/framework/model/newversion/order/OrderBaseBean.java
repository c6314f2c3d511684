package com.talbenex.xianmao.framework.model.newversion.order;

/**
 * An order header, answered by the order actions.
 */
public class OrderBaseBean {
    private OrderListInfo.V4OrderInfoBean v4OrderInfo;

    public OrderListInfo.V4OrderInfoBean getV4OrderInfo() {
        return v4OrderInfo;
    }

    public void setV4OrderInfo(OrderListInfo.V4OrderInfoBean v4OrderInfo) {
        this.v4OrderInfo = v4OrderInfo;
    }
}
