/*
 * Carries an int amount and two strings together, each kept exactly as its setter received it,
 * with no validation or conversion.
 */
package com.talbenex.framework.model;

public class PublishInfo {

    /**
     * Defaults to 0, so an unset amount cannot be told apart from a real zero.
     */
    private int poundage_cent;
    private String poundage_explain;
    private String goods_name_sample;

    public String getGoods_name_sample() {
        return goods_name_sample;
    }

    public int getPoundage_cent() {
        return poundage_cent;
    }

    public String getPoundage_explain() {
        return poundage_explain;
    }

    public void setGoods_name_sample(String goods_name_sample) {
        this.goods_name_sample = goods_name_sample;
    }

    public void setPoundage_cent(int poundage_cent) {
        this.poundage_cent = poundage_cent;
    }

    public void setPoundage_explain(String poundage_explain) {
        this.poundage_explain = poundage_explain;
    }
}
