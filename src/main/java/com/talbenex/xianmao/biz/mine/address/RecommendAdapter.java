/*
 * Binds recommended goods into a recycler list. Each row gets a RecommendViewHolder, which
 * inflates the recommendation item layout and shows an image and a price. setData loads the image
 * from a CDN URL built from the item's thumbnail path and puts the shop price into the goods-price
 * string resource.
 */
package com.talbenex.xianmao.biz.mine.address;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.GoodsRecommendInfo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class RecommendAdapter extends RecyclerArrayAdapter<GoodsRecommendInfo> {
    public RecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendViewHolder(parent);
    }

    public class RecommendViewHolder extends BaseViewHolder<GoodsRecommendInfo> {
        /**
         * Java runs these field initializers after the super(...) call in the constructor returns,
         * so they run after the layout resource has been passed up.
         */
        private MagicImageView imageView = $(R.id.image);
        private TextView priceView = $(R.id.text);
        public RecommendViewHolder(ViewGroup itemView) {
            super(itemView, R.layout.adviser_recommend_item);
        }

        @Override
        public void setData(GoodsRecommendInfo item) {
            imageView.loadImage(CommonUtils.getCdnImageUrl(getContext(), item.getThumb_url()));
            // The price is converted with String.valueOf before formatting, so it shows in Java's
            // default number text and is not rounded to a fixed number of decimals.
            priceView.setText(getContext().getString(R.string.goods_price, String.valueOf(item.getShop_price())));
        }
    }
}
