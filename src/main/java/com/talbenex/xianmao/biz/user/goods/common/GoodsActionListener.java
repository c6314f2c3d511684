/*
 * Callback through which a row reports a chosen GoodsAction and its position.
 */
package com.talbenex.xianmao.biz.user.goods.common;

/**
 * 商品动作的回调监听器。
 *
 */
public interface GoodsActionListener {

    void onAction(GoodsAction action, int pos);
}
