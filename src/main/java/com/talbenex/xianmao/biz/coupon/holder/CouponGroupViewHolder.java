/*
 * Shows a section heading in the coupon list: the row is inflated from coupon_group_item_layout
 * and setData writes the given string into its title view.
 */
package com.talbenex.xianmao.biz.coupon.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.widget.recycler.BaseViewHolder;
import com.talbenex.xianmao.R;

public class CouponGroupViewHolder extends BaseViewHolder<String> {

    public CouponGroupViewHolder(ViewGroup parent) {
        super(parent, R.layout.coupon_group_item_layout);
    }

    @Override
    public void setData(String groupString) {
        super.setData(groupString);

        TextView title = (TextView) findView(R.id.title);
        title.setText(groupString);
    }
}
