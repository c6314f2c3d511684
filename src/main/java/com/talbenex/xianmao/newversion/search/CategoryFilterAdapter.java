/*
 * Binds each category entry to an item_filter_category row by setting its name text. A null item
 * is skipped, and an exception while binding is printed.
 */
package com.talbenex.xianmao.newversion.search;

import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.newversion.category.CategoryListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CategoryFilterAdapter extends BaseQuickAdapter<CategoryListBean.GetCategoryBean, BaseViewHolder> {

    public CategoryFilterAdapter(List<CategoryListBean.GetCategoryBean> data) {
        super(R.layout.item_filter_category, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryListBean.GetCategoryBean item) {
        // A skipped null item leaves the recycled row showing the name from its previous binding.
        if (item != null) {
            try {
                TextView tvCategoryName = (TextView) helper.itemView.findViewById(R.id.tv_category_name);
                tvCategoryName.setText(item.getCategoryName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
