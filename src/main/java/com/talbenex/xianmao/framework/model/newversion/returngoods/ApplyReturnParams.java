/*
 * Carries one order line's display data and return type into the return flow. It implements
 * Serializable so instances can be written out and read back whole; every field is a primitive or
 * a String, which serialize too.
 */
package com.talbenex.xianmao.framework.model.newversion.returngoods;

import java.io.Serializable;

/**
 * The order goods a return is asked for (id = order goods id; type "1" goods return, else refund).
 */
public class ApplyReturnParams implements Serializable {
    private int id;
    private String goodsPic;
    private String brandEnName;
    private String goodsName;
    private String gradeTag;
    /**
     * shopPrice and actualPrice are independent doubles; nothing here keeps actualPrice at or
     * below shopPrice.
     */
    private double shopPrice;
    private double actualPrice;
    /**
     * Text, not a number or enum, so callers compare it with equals; it is null when unset.
     */
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    public String getBrandEnName() {
        return brandEnName;
    }

    public void setBrandEnName(String brandEnName) {
        this.brandEnName = brandEnName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGradeTag() {
        return gradeTag;
    }

    public void setGradeTag(String gradeTag) {
        this.gradeTag = gradeTag;
    }

    public double getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(double shopPrice) {
        this.shopPrice = shopPrice;
    }

    public double getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(double actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
