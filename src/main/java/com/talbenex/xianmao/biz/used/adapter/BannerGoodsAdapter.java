/*
 * Maps each banner goods item to one of two card layouts. getViewType picks a type from the item's
 * list type, and onCreateViewHolder builds the matching holder for that type.
 */
package com.talbenex.xianmao.biz.used.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.talbenex.xianmao.biz.adapter.RecyclerAdapterBase;
import com.talbenex.xianmao.biz.user.fragment.holder.GoodsCardHolder;
import com.talbenex.xianmao.biz.user.fragment.holder.ShopDetailHolder;
import com.talbenex.xianmao.framework.model.BannerGoodsInfoVo;

import java.security.InvalidParameterException;
import java.util.List;

/**
 * Banner 商品列表 Adapter
 */
public class BannerGoodsAdapter extends RecyclerAdapterBase<BannerGoodsInfoVo> {

    // 商品类型分为两种
    private static final int TYPE_FIRST  = 0;
    private static final int TYPE_SECOND = 1;

    public BannerGoodsAdapter(Context context) {
        super(context);
    }

    public BannerGoodsAdapter(Context context, BannerGoodsInfoVo[] data) {
        super(context, data);
    }

    public BannerGoodsAdapter(Context context, List<BannerGoodsInfoVo> data) {
        super(context, data);
    }

    @Override
    public int getViewType(int position) {
        // A list type of 1 selects TYPE_SECOND. A list type of 0, or any other value such as 5,
        // falls back to TYPE_FIRST, so getViewType only ever returns one of the two handled types.
        int viewType = getItem(position).getListType() == 0 ?
                TYPE_FIRST
                : getItem(position).getListType() == 1 ?
                TYPE_SECOND
                : TYPE_FIRST;

        return viewType;
    }

    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        com.jude.easyrecyclerview.adapter.BaseViewHolder<BannerGoodsInfoVo> viewHolder;
        // TYPE_FIRST builds a ShopDetailHolder and TYPE_SECOND builds a GoodsCardHolder. Any other
        // viewType reaching this method throws InvalidParameterException.
        switch (viewType) {
            case TYPE_FIRST:
                viewHolder = new ShopDetailHolder(parent);
                break;
            case TYPE_SECOND:
                viewHolder = new GoodsCardHolder(parent);
                break;
            default:
                throw new InvalidParameterException();
        }
        return viewHolder;
    }


}
