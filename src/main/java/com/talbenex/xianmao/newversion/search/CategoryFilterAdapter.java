package com.talbenex.xianmao.newversion.search;

import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.newversion.category.CategoryListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.d_2;

import java.util.List;

/**
 * Category filter row showing only the category name.
 */
public class CategoryFilterAdapter extends BaseQuickAdapter<CategoryListBean.GetCategoryBean, d_2> {

    public CategoryFilterAdapter(List<CategoryListBean.GetCategoryBean> data) {
        super(R.layout.item_filter_category, data);
    }

    @Override
    protected void a(d_2 helper, CategoryListBean.GetCategoryBean item) {
        // A null item binds nothing, and an exception is only printed.
        if (item != null) {
            try {
                TextView tvCategoryName = (TextView) helper.a.findViewById(R.id.tv_category_name);
                tvCategoryName.setText(item.getCategoryName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
