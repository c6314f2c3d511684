/*
 * Adapter for a goods feed that mixes goods cards with redirect banners, choosing the holder from
 * each item's list type.
 */
package com.talbenex.xianmao.biz.user.fragment.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.talbenex.xianmao.biz.adapter.RecyclerAdapterBase;
import com.talbenex.xianmao.biz.search.adapter.RedirectBannerHolder;
import com.talbenex.xianmao.biz.user.fragment.holder.GoodsItemHolder;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class GoodsFeedAdapter extends RecyclerAdapterBase<GoodsInfoVo> {

    private int verticalSpacing;
    private int horizontalSpacing;

    private static final int TYPE_GOODS = 1;
    private static final int TYPE_REDIRECT_BANNER = 2;

    /**
     * List type 1 maps to a banner and any other value to a goods card. The fragment's grid uses
     * the same test to give banners the full width.
     */
    @Override
    public int getViewType(int position) {
        GoodsInfoVo goodsInfoVo = getItem(position);
        return goodsInfoVo.getListType() == 1 ? TYPE_REDIRECT_BANNER : TYPE_GOODS;
    }

    public GoodsFeedAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_REDIRECT_BANNER) {
            return new RedirectBannerHolder(parent);
        } else {
            // Spacing is read when a holder is created, so setSpacing only affects holders created
            // after it is called.
            return new GoodsItemHolder(parent).setSpacing(horizontalSpacing, verticalSpacing);
        }
    }

    public void setSpacing(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

}
