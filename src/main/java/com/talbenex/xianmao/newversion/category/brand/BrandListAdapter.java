/*
 * Binds flat brand entries for the indexed list, showing the brand name and English name joined by
 * a slash next to a center-cropped logo, and leaves the row untouched for a null entry.
 */
package com.talbenex.xianmao.newversion.category.brand;

import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.newversion.brand.GetBrandBean;
import com.talbenex.xianmao.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 品牌列表适配器
 */
public class BrandListAdapter extends BaseQuickAdapter<GetBrandBean, BaseViewHolder> {

    public BrandListAdapter(List<GetBrandBean> data) {
        super(R.layout.item_filter_brand, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GetBrandBean filterBrandBean) {
        if (filterBrandBean != null) {
            try {
                TextView tvName = (TextView) baseViewHolder.itemView.findViewById(R.id.tv_brand_name);
                // A missing English name prints literally, so a brand named X with a null English
                // name shows "X/null".
                tvName.setText(filterBrandBean.getBrand_name() + "/" + filterBrandBean.getBrand_en_name());
                ImageUtils.loadCenterCropImage((ImageView) baseViewHolder.itemView.findViewById(R.id.iv_brand_logo),
                        filterBrandBean.getLogo_url());
            } catch (Exception ex) {
                // Any exception while binding is only printed, which leaves that row with whatever
                // its recycled views last showed.
                ex.printStackTrace();
            }
        }
    }
}
