package com.talbenex.xianmao.framework.model.newversion.returngoods;

import java.io.Serializable;

/**
 * The goods line a return or refund is applied for, handed to the apply screen in an intent.
 */
public class ApplyReturnParams implements Serializable {
    private int id;
    private String type;
    private String goodsPic;
    private String brandEnName;
    private String goodsName;
    private String gradeTag;
    private double shopPrice;
    private double actualPrice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public void setShopPrice(double shopPrice) {
        this.shopPrice = shopPrice;
    }

    public double getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(double actualPrice) {
        this.actualPrice = actualPrice;
    }
}
