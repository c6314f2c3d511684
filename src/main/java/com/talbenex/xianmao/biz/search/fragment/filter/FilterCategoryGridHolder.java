/*
 * View holder for one category cell in a filter grid. bindCategory stores the category, writes its
 * title into text1, and colors it from the caller's isSelected flag: the selection color with
 * white text when selected, and the divider color with info text otherwise.
 */
package com.talbenex.xianmao.biz.search.fragment.filter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.widget.recycler.BaseViewHolder;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.FilterCategory;

public class FilterCategoryGridHolder extends BaseViewHolder<FilterCategory> {
    public FilterCategoryGridHolder(ViewGroup vg) {
        super(vg, R.layout.search_filter_grid_item);
    }

    public void bindCategory(FilterCategory category, boolean isSelected) {
        super.setData(category);
        TextView name = (TextView) findView(android.R.id.text1);
        name.setText(category.getTitle());
        if (isSelected) {
            name.setBackgroundColor(getContext().getResources().getColor(
                    R.color.color_selection));
            name.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            name.setBackgroundColor(getContext().getResources().getColor(
                    R.color.color_divider_wide));
            name.setTextColor(getContext().getResources().getColor(R.color.color_info));
        }

    }

}
