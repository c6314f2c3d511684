/*
 * Fixed header row for the recommended-goods section; it only inflates its layout and carries no
 * data.
 */
package com.talbenex.xianmao.biz.mine.shopCart.holder;

import android.view.ViewGroup;

import com.talbenex.widget.recycler.BaseViewHolder;
import com.talbenex.xianmao.R;

/**
 *
 * 描述:  推荐商品标题
 */
public class RecommendTitleHolder extends BaseViewHolder<Void> {


    public RecommendTitleHolder(ViewGroup parent) {
        super(parent, R.layout.shop_cart_recommend_title_layout);
    }
}
