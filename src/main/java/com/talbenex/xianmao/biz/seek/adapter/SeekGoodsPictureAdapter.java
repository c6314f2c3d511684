/*
 * Adapter for the horizontal picture strip of a seek-goods row. Every view type gets a
 * PictureViewHolder. Binding passes the whole items list with the position, so a tap can open the
 * full set.
 */
package com.talbenex.xianmao.biz.seek.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.talbenex.widget.recycler.BaseRecyclerAdapter;
import com.talbenex.xianmao.framework.model.PictureVo;

public class SeekGoodsPictureAdapter extends BaseRecyclerAdapter<PictureVo> {

    public SeekGoodsPictureAdapter(final Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PictureViewHolder) holder).bind(items, position);
    }
}
