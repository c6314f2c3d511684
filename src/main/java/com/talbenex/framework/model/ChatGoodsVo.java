/*
 * Serializable summary of a goods item attached to a chat: id, name, grade, shop price, thumbnail
 * and service type. convertToGoodsBasicInfo turns it into a GoodsBasicInfo for code that works
 * with that type.
 */
package com.talbenex.framework.model;

import java.io.Serializable;

public class ChatGoodsVo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable after compatible field changes to
     * this class.
     */
    private static final long serialVersionUID = 1L;

    private String goods_id;

    private String goods_name;

    private int grade;

    private double shop_price;

    private String thumb_url;

    private int service_type;


    /**
     * Builds a new GoodsBasicInfo and copies the six fields one by one through the getters. Any
     * other GoodsBasicInfo fields keep what its no-arg constructor gives them, and the Strings are
     * shared by reference.
     */
    public GoodsBasicInfo convertToGoodsBasicInfo(){
        GoodsBasicInfo goodsBasicInfo = new GoodsBasicInfo();
        goodsBasicInfo.setGoods_id( getGoods_id());
        goodsBasicInfo.setGoods_name( getGoods_name());
        goodsBasicInfo.setGrade( getGrade());
        goodsBasicInfo.setShop_price( getShop_price());
        goodsBasicInfo.setThumb_url( getThumb_url());
        goodsBasicInfo.setService_type( getService_type());
        return goodsBasicInfo;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public int getGrade() {
        return grade;
    }

    public int getService_type() {
        return service_type;
    }

    public double getShop_price() {
        return shop_price;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }

    public void setShop_price(double shop_price) {
        this.shop_price = shop_price;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }
}
