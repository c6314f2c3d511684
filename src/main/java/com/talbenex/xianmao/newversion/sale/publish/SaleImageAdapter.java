/*
 * Binds each PictureVo in the list to an item_sale_image row by loading its pic_url,
 * center-cropped, into the row's iv_image view.
 */
package com.talbenex.xianmao.newversion.sale.publish;

import android.widget.ImageView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.xianmao.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 *  晒图
 */

public class SaleImageAdapter extends BaseQuickAdapter<PictureVo, BaseViewHolder> {

    public SaleImageAdapter(List<PictureVo> t) {
        super(R.layout.item_sale_image, t);
    }

    @Override
    protected void convert(BaseViewHolder helper, PictureVo item) {
        // A null item is skipped. An exception from the view lookup or image load is printed
        // instead of thrown, so binding carries on with later rows.
        if(item !=null) {
            try {
                ImageView imageView = (ImageView) helper.itemView.findViewById(R.id.iv_image);
                ImageUtils.loadCenterCropImage(imageView, item.getPic_url());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
