/*
 * Appraisal fee data for one goods item: its id, the fee as whole cents in an int, and a
 * choosability flag.
 */
package com.talbenex.framework.model;

public class AppraisalFeeVo {

    private String goods_id;          // 商品ID
    /**
     * An int count of cents, so 1999 means 19.99 in the main currency unit.
     */
    private int fee_cent;             // 鉴定费用(分)
    private int is_can_choose;        // 0: 不可选择 1: 可选择



	public int getFee_cent() {
		return fee_cent;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public int getIs_can_choose() {
		return is_can_choose;
	}

	public void setFee_cent(int fee_cent) {
		this.fee_cent = fee_cent;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public void setIs_can_choose(int is_can_choose) {
		this.is_can_choose = is_can_choose;
	}

    
}
