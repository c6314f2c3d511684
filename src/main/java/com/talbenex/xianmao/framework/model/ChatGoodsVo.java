/*
 * ChatGoodsVo is a Serializable snapshot of one goods item, and convertToGoodsBasicInfo copies it
 * into a new GoodsBasicInfo. Values arrive only through setters, and none is checked.
 */
package com.talbenex.xianmao.framework.model;

import java.io.Serializable;

/**
 * 聊天联系商品
 */
public class ChatGoodsVo implements Serializable {
    /**
     * Fixed at 1, so stored or transferred copies stay readable after compatible field changes;
     * changing it makes older serialized data fail to load.
     */
    private static final long serialVersionUID = 1L;
    private String goods_id;
    private String goods_name;
    private double shop_price;
    private String thumb_url;
    private String brand;
    private int service_type;
    private int grade;
    private String gradeTag;

    public String getGradeTag() {
        return gradeTag;
    }

    public void setGradeTag(String gradeTag) {
        this.gradeTag = gradeTag;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public double getShop_price() {
        return shop_price;
    }

    public void setShop_price(double shop_price) {
        this.shop_price = shop_price;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public int getService_type() {
        return service_type;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    /**
     * 转换成商品
     * @return
     */
    public GoodsBasicInfo convertToGoodsBasicInfo() {
        // Each call returns a fresh object; fields not copied here keep GoodsBasicInfo's own
        // defaults.
        GoodsBasicInfo goods = new GoodsBasicInfo();
        goods.setGoods_id(this.getGoods_id());
        goods.setGoods_name(this.getGoods_name());
        goods.setGrade(this.getGrade());
        goods.setShop_price(this.getShop_price());
        goods.setThumb_url(this.getThumb_url());
        goods.setService_type(this.getService_type());
        // The brand string goes into the target's brand English name field, not into a separate
        // brand field.
        goods.setBrandEnName(this.getBrand());
        // A new ApproveTag is built on every call, even when gradeTag is null, so the setter
        // always receives a non-null tag whose name may be null.
        ApproveTag gradeTag = new ApproveTag();
        gradeTag.setName(this.getGradeTag());
        goods.setGrade_tag(gradeTag);

        return goods;
    }
}
