/*
 * Holds the footer row of the coupon list, inflated from coupon_footer_layout, with no data to
 * bind.
 */
package com.talbenex.xianmao.biz.coupon.holder;

import android.view.ViewGroup;

import com.talbenex.widget.recycler.BaseViewHolder;
import com.talbenex.xianmao.R;

public class CouponFooterViewHolder extends BaseViewHolder<Void> {

    public CouponFooterViewHolder(ViewGroup parent) {
        super(parent, R.layout.coupon_footer_layout);
    }
}
