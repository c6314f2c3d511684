/*
 * Pairs a goods_sn string with an int isreserve flag. The int is stored unchecked, so any value
 * passes through, not just 0 or 1.
 */
package com.talbenex.xianmao.framework.model.newversion.goods;

public class ReserveParams {
    private String goods_sn;
    private int isreserve;

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public int getIsreserve() {
        return isreserve;
    }

    public void setIsreserve(int isreserve) {
        this.isreserve = isreserve;
    }
}
