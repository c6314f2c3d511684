/*
 * Pairs a goods id with a new price in a plain mutable holder; the fields stay null and 0.0 until
 * their setters run.
 */
package com.talbenex.xianmao.framework.model;

public class SimpleModifyTrade {

    private String goods_id;
    private double new_price;


    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public double getNew_price() {
        return new_price;
    }

    public void setNew_price(double new_price) {
        this.new_price = new_price;
    }
}
