/*
 * Shows a goods entry as one wide image sized from the screen width. The size is computed once in
 * the constructor and reused for every bind.
 */
package com.talbenex.xianmao.biz.search.adapter;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class GoodsImageHolder extends BaseViewHolder<GoodsInfoVo> {
    /**
     * Field initializers run after the super constructor has inflated seek_goods_item, so $ finds
     * the view here.
     */
    private MagicImageView image = (MagicImageView) $(R.id.image);
    private int itemWidth;
    private int itemHeight;


    private void measureItem() {
        Context context = getContext();
        Point point = CommonUtils.getScreenSize(context);
        // Screen width minus three paddings, with height half of that. For example, a 1080 px
        // screen with 16 px padding gives 1032 by 516.
        itemWidth = (int) (point.x - context.getResources().getDimension(R.dimen.brand_category_grid_padding) * 3);
        itemHeight = itemWidth / 2;
    }

    public GoodsImageHolder(ViewGroup parent) {
        super(parent, R.layout.seek_goods_item);
        measureItem();
        ViewGroup.LayoutParams lp = image.getLayoutParams();
        lp.width = itemWidth;
        lp.height = itemHeight;
        image.setLayoutParams(lp);
    }

    @Override
    public void setData(GoodsInfoVo goodsInfo) {
        // Loads the resized thumbnail only when the main picture URL is empty; otherwise the image
        // view is left as it is.
        if (TextUtils.isEmpty(goodsInfo.getMain_pic_url())) {
            image.loadImage(CommonUtils.buildResizedImageUrl(goodsInfo.getThumb_url(), itemWidth, itemHeight));
        }
    }
}
