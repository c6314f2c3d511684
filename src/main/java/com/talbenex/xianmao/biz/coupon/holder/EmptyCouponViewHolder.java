/*
 * Wraps coupon_empty_layout as a list row; it binds no data, so the layout alone decides what it
 * shows.
 */
package com.talbenex.xianmao.biz.coupon.holder;

import android.view.ViewGroup;

import com.talbenex.widget.recycler.BaseViewHolder;
import com.talbenex.xianmao.R;

public class EmptyCouponViewHolder extends BaseViewHolder<Void> {

    public EmptyCouponViewHolder(ViewGroup parent) {
        super(parent, R.layout.coupon_empty_layout);
    }
}
