/*
 * Flat, non-Parcelable form of a consignment. It has the same brand, category, description, price
 * and returnId fields as CommissionGoodsParams, but no quality field, and imagesJson takes the
 * place of the picture list.
 */
package com.talbenex.xianmao.framework.model.newversion.sale;

/**
 * A consignment as the server takes it: the pictures as one JSON string.
 */
public class StupidCommissionGoodsParams {
    private int brandId;
    private String brandName;
    private int categoryId;
    private String categoryName;
    private String desc;
    private double expectPrice;
    private int returnId;
    /**
     * Nothing in this class builds this string. Whoever copies a CommissionGoodsParams over must
     * serialize its img list into it; otherwise it stays null.
     */
    private String imagesJson;

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public double getExpectPrice() {
        return expectPrice;
    }

    public void setExpectPrice(double expectPrice) {
        this.expectPrice = expectPrice;
    }

    public int getReturnId() {
        return returnId;
    }

    public void setReturnId(int returnId) {
        this.returnId = returnId;
    }

    public String getImagesJson() {
        return imagesJson;
    }

    public void setImagesJson(String imagesJson) {
        this.imagesJson = imagesJson;
    }
}
