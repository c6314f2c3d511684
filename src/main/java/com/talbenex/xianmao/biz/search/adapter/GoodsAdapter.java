package com.talbenex.xianmao.biz.search.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.talbenex.xianmao.biz.adapter.RecyclerAdapterBase;
import com.talbenex.xianmao.biz.user.fragment.holder.GoodsItemHolder;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.security.InvalidParameterException;

public class GoodsAdapter extends RecyclerAdapterBase<GoodsInfoVo> {

    /**
     * These are the view types returned by getViewType(int) and switched on in OnCreateViewHolder.
     */
    public static final int TYPE_GOODS = 0;
    public static final int TYPE_REDIRECT = 1;

    public GoodsAdapter(Context c) {
        super(c);
    }

    // goods type 10 is shown as a full-width image item
    @Override
    public int getViewType(int position) {
        return getItem(position).getGoods_type() == 10 ? TYPE_REDIRECT : TYPE_GOODS;
    }

    /**
     * A view type with no case here throws InvalidParameterException, so any new type returned by
     * getViewType(int) needs a matching case.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder<GoodsInfoVo> holder = null;
        switch (viewType) {
            case TYPE_GOODS:
                holder = new GoodsItemHolder(parent);
                break;
            case TYPE_REDIRECT:
                holder = new GoodsImageHolder(parent);
                break;
            default:
                throw new InvalidParameterException();
        }
        return holder;
    }
}
