/*
 * Write-only request holding two ints, id and orderGoodsId; either one left unset stays 0, since
 * an int field cannot be null.
 */
package com.talbenex.xianmao.framework.model.newversion.returngoods;

public class ReturnGoodsDetailParams {
    private int id;
    private int orderGoodsId;

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderGoodsId(int orderGoodsId) {
        this.orderGoodsId = orderGoodsId;
    }
}
