/*
 * Wraps one GoodsDetailVo under the property goods_detail. It holds the reference the setter
 * receives and returns it unchanged, or null.
 */
package com.talbenex.xianmao.framework.model.newversion.goods;

import com.talbenex.xianmao.framework.model.GoodsDetailVo;

public class GoodsDetailInfo {

    private GoodsDetailVo goods_detail;

    public GoodsDetailVo getGoods_detail() {
        return goods_detail;
    }

    public void setGoods_detail(GoodsDetailVo goods_detail) {
        this.goods_detail = goods_detail;
    }
}
