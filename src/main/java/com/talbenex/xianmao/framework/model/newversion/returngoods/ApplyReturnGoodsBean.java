/*
 * Wraps the OrderReturnBean answered after a return is opened. Its id and orderGoodsId are ints,
 * while ApplyReturnGoodsParams carries orderGoodsId as a String, so moving the value between them
 * needs a conversion such as String.valueOf or Integer.parseInt.
 */
package com.talbenex.xianmao.framework.model.newversion.returngoods;

/**
 * The return record just opened.
 */
public class ApplyReturnGoodsBean {
    private OrderReturnBean orderReturn;

    public OrderReturnBean getOrderReturn() {
        return orderReturn;
    }

    public void setOrderReturn(OrderReturnBean orderReturn) {
        this.orderReturn = orderReturn;
    }

    public static class OrderReturnBean {
        private int id;
        private int orderGoodsId;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getOrderGoodsId() {
            return orderGoodsId;
        }

        public void setOrderGoodsId(int orderGoodsId) {
            this.orderGoodsId = orderGoodsId;
        }
    }
}
