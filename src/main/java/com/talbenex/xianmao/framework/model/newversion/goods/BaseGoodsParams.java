/*
 * Carries a single goodsSn string, stored and returned unchanged, and null until set.
 */
package com.talbenex.xianmao.framework.model.newversion.goods;

public class BaseGoodsParams {
    private String goodsSn;

    public String getGoodsSn() {
        return goodsSn;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }
}
