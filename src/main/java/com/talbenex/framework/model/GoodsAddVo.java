/*
 * Pairs one GoodsBasicInfo item with an int total_num count through plain getters and setters. Not
 * Parcelable.
 */
package com.talbenex.framework.model;

/**
 * 添加商品model
 */
public class GoodsAddVo {

    private GoodsBasicInfo added_item;
    private int total_num;

    public GoodsBasicInfo getAdded_item() {
        return added_item;
    }

    public void setAdded_item(GoodsBasicInfo added_item) {
        this.added_item = added_item;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }
}
