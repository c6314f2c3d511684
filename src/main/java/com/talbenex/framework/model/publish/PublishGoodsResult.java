/*
 * Returns a created goods id as a string with an integer total count, both plain fields with
 * getters and setters and no checks.
 */
package com.talbenex.framework.model.publish;

/**
 * 功能描述: 发布商品结果信息
 */
public class PublishGoodsResult {
    private String goods_id;
    private int total_num;

    public String getGoods_id() {
        return goods_id;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }
}
