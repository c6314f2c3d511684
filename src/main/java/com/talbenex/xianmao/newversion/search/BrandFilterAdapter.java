/*
 * Binds each GetBrandBean to an item_filter_brand row. It shows the Chinese and English brand
 * names joined by a slash and loads the logo URL into a center-cropped image. Null items are
 * skipped, and an exception while binding is printed and otherwise ignored.
 */
package com.talbenex.xianmao.newversion.search;

import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.newversion.brand.GetBrandBean;
import com.talbenex.xianmao.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BrandFilterAdapter extends BaseQuickAdapter<GetBrandBean, BaseViewHolder> {

    public BrandFilterAdapter(List<GetBrandBean> data) {
        super(R.layout.item_filter_brand, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetBrandBean item) {
        if (item != null) {
            try {
                TextView brandNameView = (TextView) helper.itemView.findViewById(R.id.tv_brand_name);

                // Names A and B show as "A/B". A null part shows as the text "null", because
                // string concatenation converts it.
                brandNameView.setText(item.getBrand_name() + "/" + item.getBrand_en_name());

                ImageView mImageView = (ImageView) helper.itemView.findViewById(R.id.iv_brand_logo);

                ImageUtils.loadCenterCropImage(mImageView, item.getLogo_url());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
