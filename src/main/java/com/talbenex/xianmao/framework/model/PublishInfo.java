/*
 * Configuration for the publish page: a sample goods name, a fee in cents and the fee's
 * explanation, all exposed through plain accessors.
 */
package com.talbenex.xianmao.framework.model;

/**
 * 发布页配置信息
 */
public class PublishInfo {

    // 商品名称示例
    private String goods_name_sample;
    // 手续费（分）
    private int poundage_cent;
    // 手续费说明
    private String poundage_explain;

    public String getGoods_name_sample() {
        return goods_name_sample;
    }

    public void setGoods_name_sample(String goods_name_sample) {
        this.goods_name_sample = goods_name_sample;
    }

    /**
     * The value is in cents, so divide by 100 for display: 150 shows as 1.50. It is 0 until set.
     */
    public int getPoundage_cent() {
        return poundage_cent;
    }

    public void setPoundage_cent(int poundage_cent) {
        this.poundage_cent = poundage_cent;
    }

    public String getPoundage_explain() {
        return poundage_explain;
    }

    public void setPoundage_explain(String poundage_explain) {
        this.poundage_explain = poundage_explain;
    }
}
