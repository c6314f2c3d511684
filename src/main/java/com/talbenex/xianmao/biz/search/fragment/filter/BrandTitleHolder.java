/*
 * View holder for a brand list header row that puts the given text into its brand_title view.
 */
package com.talbenex.xianmao.biz.search.fragment.filter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.widget.recycler.BaseViewHolder;
import com.talbenex.xianmao.R;

/**
 * < 品牌的Header \>
 *
 */
public class BrandTitleHolder extends BaseViewHolder<CharSequence> {

    public BrandTitleHolder(ViewGroup vg) {
        super(vg, R.layout.search_filter_brand_title_layout);
    }

    @Override
    public void setData(CharSequence data) {
        super.setData(data);
        TextView titleView = (TextView) findView(R.id.brand_title);
        titleView.setText(data);
    }
}
