/*
 * Adapter for a goods item's picture strip, binding each picture together with the id of the goods
 * it belongs to.
 */
package com.talbenex.xianmao.biz.user.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.talbenex.widget.recycler.BaseRecyclerAdapter;
import com.talbenex.xianmao.biz.user.fragment.holder.GoodsPictureHolder;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.framework.model.PictureVo;

public class ShopDetailImageAdapter extends BaseRecyclerAdapter<PictureVo> {

    private GoodsInfoVo goodsInfo;

    public ShopDetailImageAdapter(Context context) {
        super(context);
    }

    /**
     * Must be called before any bind, because onBindViewHolder reads the goods id from this field.
     */
    public void setGoodsInfo(GoodsInfoVo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsPictureHolder(parent);
    }

    /**
     * The holder gets the whole items list plus the position, not just the one picture.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GoodsPictureHolder) holder).bindPicture(items, position, goodsInfo.getGoods_id());
    }

}
