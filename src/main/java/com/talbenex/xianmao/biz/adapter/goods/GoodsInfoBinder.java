/*
 * Fills an inflated goods item view from a GoodsBasicInfo: brand, name, a yuan-prefixed price and
 * a CDN thumbnail with a default placeholder, each child found by id through
 * ViewHolderUtil.findViewCached.
 */
package com.talbenex.xianmao.biz.adapter.goods;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

import java.text.DecimalFormat;

/**
 *  商品item 的自用binder
 */

public class GoodsInfoBinder {

    public static void bindItem (Context context, GoodsBasicInfo goodsBasicInfo, View view){

        TextView viewBrand = ViewHolderUtil.findViewCached(view, R.id.tv_goods_brand);
        viewBrand.setText(goodsBasicInfo.getBrandEnName());

        TextView viewName = ViewHolderUtil.findViewCached(view, R.id.tv_goods_name);
        viewName.setText(goodsBasicInfo.getGoods_name());

        TextView viewPrice = ViewHolderUtil.findViewCached(view, R.id.tv_goods_price);
        // The "#0.00" pattern always gives two decimals and no grouping, so a price of 5 shows
        // "¥5.00" and 1234.5 shows "¥1234.50".
        viewPrice.setText("¥" + new DecimalFormat("#0.00").format(goodsBasicInfo.getShop_price()));

        MagicImageView viewIcon = ViewHolderUtil.findViewCached(view, R.id.iv_icon);
        viewIcon.loadImageWithPlaceholder(CommonUtils.getCdnImageUrl(context,goodsBasicInfo.getThumb_url()), R.drawable.image_default);

    }
}
