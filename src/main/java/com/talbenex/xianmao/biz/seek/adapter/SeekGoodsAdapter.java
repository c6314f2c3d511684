/*
 * Adapter for the seek-goods list. It overrides only holder creation, so every view type gets a
 * SeekGoodsViewHolder.
 */
package com.talbenex.xianmao.biz.seek.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.talbenex.xianmao.biz.adapter.RecyclerAdapterBase;
import com.talbenex.framework.model.SeekGoodsVo;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 描述：寻求商品适配
 *
 */
public class SeekGoodsAdapter extends RecyclerAdapterBase<SeekGoodsVo> {


    public SeekGoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new SeekGoodsViewHolder(parent);
    }
}
