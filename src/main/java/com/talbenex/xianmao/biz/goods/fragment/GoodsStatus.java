/*
 * Names the three states a goods item can be in, without any fields or behaviour.
 */
package com.talbenex.xianmao.biz.goods.fragment;

/**
 * desc：商品状态
 */

public enum GoodsStatus {
    STATUS_CHECK, STATUS_SALE, STATUS_SOLD;
}
