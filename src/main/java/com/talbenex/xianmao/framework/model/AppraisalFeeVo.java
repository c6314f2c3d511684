/*
 * Holds a fee quote for one goods id: an int flag for whether the fee option may be chosen, and
 * the fee in cents, so the sample fee_cent 2000 stands for 20.00.
 */
package com.talbenex.xianmao.framework.model;

public class AppraisalFeeVo {

    // "goods_id"=>"12999800"
    // "is_can_choose"=>"1"
    // "fee_cent"=>"2000"
    private String goods_id;
    private int is_can_choose;
    private int fee_cent;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public int getIs_can_choose() {
        return is_can_choose;
    }

    public void setIs_can_choose(int is_can_choose) {
        this.is_can_choose = is_can_choose;
    }

    public int getFee_cent() {
        return fee_cent;
    }

    public void setFee_cent(int fee_cent) {
        this.fee_cent = fee_cent;
    }
}
