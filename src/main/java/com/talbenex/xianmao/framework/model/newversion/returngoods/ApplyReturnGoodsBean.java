package com.talbenex.xianmao.framework.model.newversion.returngoods;

public class ApplyReturnGoodsBean {
    private OrderReturnBean orderReturn;

    public OrderReturnBean getOrderReturn() {
        return orderReturn;
    }

    /**
     * The return record the server made.
     */
    public static class OrderReturnBean {
        private int id;
        private int orderGoodsId;

        public int getId() {
            return id;
        }

        public int getOrderGoodsId() {
            return orderGoodsId;
        }
    }
}
