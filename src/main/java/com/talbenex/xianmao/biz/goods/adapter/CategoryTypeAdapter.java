/*
 * Lays out category groups in a recycler list, each row showing the group name above a
 * non-scrolling grid of that group's entries. Every view holder owns one CategoryItemAdapter
 * created with it. setData swaps that adapter's items and refreshes it, so nested grids are reused
 * together with their rows instead of being rebuilt.
 */
package com.talbenex.xianmao.biz.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.RecyclerAdapterBase;
import com.talbenex.xianmao.framework.model.newversion.category.CategoryTypeBean;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.NoScrollGridView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class CategoryTypeAdapter extends RecyclerAdapterBase<CategoryTypeBean> {


    public CategoryTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new CategoryViewHolder(viewGroup);
    }

    public class CategoryViewHolder extends BaseViewHolder<CategoryTypeBean> {

        private TextView nameView;
        private NoScrollGridView itemsGrid;
        private View rootView;
        private CategoryItemAdapter itemAdapter;

        public CategoryViewHolder(ViewGroup viewGroup) {
            super(viewGroup, R.layout.search_type_item);
            nameView = (TextView) $(R.id.category_name);
            itemsGrid = (NoScrollGridView) $(R.id.category_items);
            rootView = $(R.id.item_root);
            // The nested adapter is made once per holder and stays attached to the grid; later
            // binds only replace its items.
            itemAdapter = new CategoryItemAdapter(getContext());
            itemsGrid.setAdapter(itemAdapter);
        }

        @Override
        public void setData(CategoryTypeBean data) {
            nameView.setText(data.getName());
            itemAdapter.setItems(data.getCategoryGroupRlCategoryList());
            itemAdapter.notifyDataSetChanged();

            // Only the row at layout position 0 gets a 20 dp top padding. Every other row resets
            // padding to zero, which is needed because a recycled holder may still carry the first
            // row's padding.
            if (getLayoutPosition() == 0) {
                rootView.setPadding(0, CommonUtils.dpToPx(getContext(), 20.0f), 0, 0);
            } else {
                rootView.setPadding(0, 0, 0, 0);
            }
        }
    }
}
