/*
 * Callback that receives a cart item's state after that item has changed.
 */
package com.talbenex.xianmao.biz.mine.shopCart.callback;

import com.talbenex.xianmao.biz.mine.shopCart.model.CartItemInfo;

/**
 *
 * 描述:  选择商品监听器
 */
public interface CartSelectionListener {
    void onItemUpdated(CartItemInfo itemInfo);
}
