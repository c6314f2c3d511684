/*
 * Binds a list of PictureVo items to picture rows. Each row is created as a PictureViewHolder and
 * bound with its item plus the index of the last item, which the holder uses to give only the
 * final row bottom padding.
 */
package com.talbenex.xianmao.biz.goods.widget.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.talbenex.xianmao.biz.adapter.RecyclerAdapterBase;
import com.talbenex.xianmao.biz.goods.widget.picture.item.PictureViewHolder;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.widget.recycler.BaseViewHolder;

/**
 * 商品图片显示的Adapter
 */
public class PictureAdapter extends RecyclerAdapterBase<PictureVo> {

    public PictureAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureViewHolder(parent);
    }

    /**
     * The cast relies on every holder coming from onCreateViewHolder above. getCount() - 1 is the
     * last position, for example 4 when there are five pictures.
     */
    @Override
    public void onBindViewHolder(com.jude.easyrecyclerview.adapter.BaseViewHolder holder, int position) {
        ((PictureViewHolder) holder).bind(getItem(position), getCount() - 1);
    }
}
