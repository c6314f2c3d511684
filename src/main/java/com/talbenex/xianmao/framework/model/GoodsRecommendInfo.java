/*
 * A GoodsInfoVo subtype with no fields of its own, built from a Parcel through the inherited
 * reading constructor.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;

/**
 * Description:首页推荐模块商品数据
 */
public class GoodsRecommendInfo extends GoodsInfoVo {

    protected GoodsRecommendInfo(Parcel in) {
        super(in);
    }
}
