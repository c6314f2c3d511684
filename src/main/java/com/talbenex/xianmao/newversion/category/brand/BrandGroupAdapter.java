/*
 * Binds brand groups into rows, each showing the group name above a non-scrolling grid of that
 * group's brands. OnCreateViewHolder makes a GroupViewHolder for every view type, and each holder
 * owns one BrandItemAdapter that setData refills on every bind. The row at layout position 0 gets
 * a 20dp top padding, and all others get none.
 */
package com.talbenex.xianmao.newversion.category.brand;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.RecyclerAdapterBase;
import com.talbenex.xianmao.framework.model.newversion.brand.BrandGroupBean;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.NoScrollGridView;

/**
 * 品牌分组列表适配器
 */
public class BrandGroupAdapter extends RecyclerAdapterBase<BrandGroupBean.GroupListBean> {

    public BrandGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(parent);
    }

    public class GroupViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<BrandGroupBean.GroupListBean> {

        private TextView categoryNameView;
        private NoScrollGridView itemsGrid;
        private BrandItemAdapter brandItemAdapter;
        private View rootLayout;

        public GroupViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_brand_type);
            categoryNameView = (TextView) $(R.id.category_name);
            itemsGrid = (NoScrollGridView) $(R.id.category_items);
            rootLayout = $(R.id.item_root);
            // Created once per holder and kept across rebinds; setData swaps its items rather than
            // making a new adapter.
            brandItemAdapter = new BrandItemAdapter(getContext());
            itemsGrid.setAdapter(brandItemAdapter);
        }

        @Override
        public void setData(BrandGroupBean.GroupListBean data) {
            categoryNameView.setText(data.getGroupName());
            brandItemAdapter.setItems(data.getBrandGroupRLBrandVoList());
            brandItemAdapter.notifyDataSetChanged();
            // Both branches set padding because holders are recycled: a holder that once sat at
            // position 0 would otherwise keep its 20dp top gap at another position.
            if (getLayoutPosition() == 0) {
                rootLayout.setPadding(0, CommonUtils.dpToPx(getContext(), 20.0F), 0, 0);
            } else {
                rootLayout.setPadding(0, 0, 0, 0);
            }
        }
    }

}
