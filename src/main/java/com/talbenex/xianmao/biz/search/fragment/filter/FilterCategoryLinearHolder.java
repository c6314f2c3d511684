/*
 * View holder for one brand row in a vertical filter list; bindBrand stores the category, shows
 * its title and toggles a selection icon from the caller's isSelected flag.
 */
package com.talbenex.xianmao.biz.search.fragment.filter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.widget.recycler.BaseViewHolder;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.FilterCategory;

/**
 * <p />(品牌列表项)
 *
 */
public class FilterCategoryLinearHolder extends
        BaseViewHolder<FilterCategory> {

    public FilterCategoryLinearHolder(ViewGroup vg) {
        super(vg, R.layout.search_filter_linear_item_layout);
    }

    public void bindBrand(FilterCategory category, boolean isSelected) {
        super.setData(category);
        // 品牌名称
        TextView brandName = (TextView) findView(R.id.brand_name);
        brandName.setText(category.getTitle());
        ImageView brandSelect = (ImageView) findView(R.id.brand_select);
        if (isSelected) {
            //显示brand_select
            brandSelect.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so unselected rows do not keep the icon's space.
            brandSelect.setVisibility(View.GONE);
        }
    }
}
