/*
 * Reduced goods record made of an id, a price, three int flags and a message, filled from a
 * GoodsBasicInfo by the static create factory. It has no behaviour beyond its accessors and that
 * one-way copy.
 */
package com.talbenex.xianmao.framework.model;

public class SimpleGoodsInfo {

    private String goods_id;
    private double price;
    private int receive_service_gift;
    private int is_use_meow;
    private int is_need_appraisal;
    private String message;


    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getReceive_service_gift() {
        return receive_service_gift;
    }

    public void setReceive_service_gift(int receive_service_gift) {
        this.receive_service_gift = receive_service_gift;
    }

    public int getIs_use_meow() {
        return is_use_meow;
    }

    public void setIs_use_meow(int is_use_meow) {
        this.is_use_meow = is_use_meow;
    }

    public int getIs_need_appraisal()
    {
        return is_need_appraisal;
    }

    public void setIs_need_appraisal(int is_need_appraisal) {
        this.is_need_appraisal = is_need_appraisal;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Copies six values from the given GoodsBasicInfo into a new instance; shop_price becomes
     * price and the others keep their names. A null argument throws NullPointerException at the
     * first getter call. Later changes to the source do not reach the copy, though the id and
     * message strings are shared references.
     */
    public static final SimpleGoodsInfo create(GoodsBasicInfo goodsBasicInfo) {

        SimpleGoodsInfo  simpleGoodsInfo=new SimpleGoodsInfo();
        simpleGoodsInfo.setGoods_id(goodsBasicInfo.getGoods_id());
        simpleGoodsInfo.setPrice(goodsBasicInfo.getShop_price());
        simpleGoodsInfo.setReceive_service_gift(goodsBasicInfo.getReceive_service_gift());
        simpleGoodsInfo.setIs_use_meow(goodsBasicInfo.getIs_use_meow());
        simpleGoodsInfo.setMessage(goodsBasicInfo.getMessage());
        simpleGoodsInfo.setIs_need_appraisal(goodsBasicInfo.getIs_need_appraisal());
        return simpleGoodsInfo;
    }
}
