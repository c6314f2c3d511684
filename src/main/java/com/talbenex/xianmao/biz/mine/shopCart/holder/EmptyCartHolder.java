/*
 * Placeholder row shown when the cart is empty. Its constructor reuses a generic empty layout and
 * sets the text, a cart icon above the text and a background color. It binds no data.
 */
package com.talbenex.xianmao.biz.mine.shopCart.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.widget.recycler.BaseViewHolder;
import com.talbenex.xianmao.R;

/**
 *
 * 描述:  购物车为空时的占位视图
 */
public class EmptyCartHolder extends BaseViewHolder<Void> {


    public EmptyCartHolder(ViewGroup parent) {
        super(parent,R.layout.view_empty);
        View layout = findView(R.id.empty_container);
        TextView emptyText = (TextView) findView(android.R.id.empty);
        emptyText.setText("什么都没有");
        emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty_shop_cart, 0, 0);
        layout.setBackgroundColor(getContext().getResources().getColor(R.color.ad_background));
    }


}
