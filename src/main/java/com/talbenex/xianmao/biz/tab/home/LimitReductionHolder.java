/*
 * Binds one GoodsRecommendInfo into a limited-time offer card: a square thumbnail, name, summary,
 * price, and a button that opens the goods detail page. The card's width is fixed once, in the
 * constructor, from the screen width.
 */
package com.talbenex.xianmao.biz.tab.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.GoodsRecommendInfo;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.NumberUtils;
import com.belnevio.freeza.image.MagicImageView;

public class LimitReductionHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<GoodsRecommendInfo> {

    private MagicImageView image;
    private TextView titleText;
    private TextView descText;
    private TextView priceText;
    private View rushBuyView;
    private View contentView;

    public LimitReductionHolder(ViewGroup parent) {
        super(parent, R.layout.limit_reduction_recycler_item_layout);
        image = (MagicImageView) $(R.id.image);
        titleText = (TextView) $(R.id.title);
        descText = (TextView) $(R.id.desc);
        priceText = (TextView) $(R.id.price);
        rushBuyView = $(R.id.rush_buy);
        contentView = $(R.id.layout_content);
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        int screenWidth = CommonUtils.getScreenSize(getContext()).x;
        float margin = getContext().getResources().getDimension(R.dimen.home_limit_item_margin);
        // The content spans the screen minus a margin on each side. On a 1080-pixel screen with a
        // 24-pixel margin it is 1032 pixels wide.
        lp.width = (int) (screenWidth - 2 * margin);
        contentView.setLayoutParams(lp);
    }

    @Override
    public void setData(final GoodsRecommendInfo info) {
        super.setData(info);
        if (info != null) {
            // The thumbnail URL requests an image sized to 88 dp on both sides, converted to
            // pixels for this device.
            int size = CommonUtils.dpToPx(getContext(), 88);
            image.loadImage(CommonUtils.buildResizedImageUrl(info.getThumb_url(), size, size));
            titleText.setText(info.getGoods_name());
            descText.setText(info.getSummary());
            String shopPrice;
            // When activity info is present, its activity price is shown in place of the shop
            // price.
            if (info.getActivity_base_info() != null) {
                shopPrice = NumberUtils.formatDecimal(info.getActivity_base_info().getActivity_price());
            } else {
                shopPrice = NumberUtils.formatDecimal(info.getShop_price());
            }
            priceText.setText(getContext().getString(R.string.limit_price, shopPrice));

            // A new listener is made on each bind and captures this info, so the button opens the
            // goods currently bound.
            rushBuyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 详情页面
                    GoodsDetailActivity.openDetail(getContext(), info.getGoods_id());
                }
            });
        }
    }
}
