/*
 * Shows one seek-goods post as a row: content, relative creation time, status text, an optional
 * horizontal strip of attached pictures and an optional link to matching goods. The constructor
 * finds the views and sets up the picture RecyclerView once, with a horizontal layout, white
 * spacing dividers and its own SeekGoodsPictureAdapter. setData fills the row for each item. It
 * sets the visibility of the strip and the link in both branches, so a recycled row does not keep
 * showing them for an item without them.
 */
package com.talbenex.xianmao.biz.seek.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.framework.model.SeekGoodsVo;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.utils.DateUtils2;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 描述：寻求商品viewholder
 *
 */
public class SeekGoodsViewHolder extends BaseViewHolder<SeekGoodsVo> {


    // 寻求内容
    private TextView infoView;
    // 日期
    private TextView timeView;
    // 状态
    private TextView statusView;
    // 相似
    private TextView mateView;

    // 图片
    private RecyclerView imageRecycler;

    /**
     * Holders are reused across items. The picture list and its adapter are created once here, and
     * setData() resets each item's state.
     */
    public SeekGoodsViewHolder(ViewGroup parent) {
        super(parent, R.layout.seek_goods_mine_item);
        infoView = (TextView) $(R.id.seek_info);
        timeView = (TextView) $(R.id.seek_time);
        statusView = (TextView) $(R.id.seek_status);
        mateView = (TextView) $(R.id.seek_mate);
        // 图片布局控件
        imageRecycler = (RecyclerView) $(R.id.image_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Horizontal orientation lays the pictures out side by side in one scrolling row.
        imageRecycler.setLayoutManager(layoutManager);
        imageRecycler.addItemDecoration(
                new com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration
                        .Builder(getContext())
                        .color(getContext().getResources().getColor(R.color.white))
                        .sizeResId(R.dimen.used_item_spacing).build());
        imageRecycler.setAdapter(new SeekGoodsPictureAdapter(getContext()));
    }


    @Override
    public void setData(final SeekGoodsVo seekGoods) {
        infoView.setText(seekGoods.getContent());
        timeView.setText(DateUtils2.formatRelativeTime(seekGoods.getCreatetime()));
        statusView.setText(seekGoods.getStatusDesc());

        // 图片布局
        if (seekGoods.getAttachment() != null && seekGoods.getAttachment().size() > 0) {
            imageRecycler.setVisibility(View.VISIBLE);
            // The adapter made in the constructor is reused: its items are swapped and
            // notifyDataSetChanged redraws the strip.
            final SeekGoodsPictureAdapter adapter1 = (SeekGoodsPictureAdapter) imageRecycler.getAdapter();
            adapter1.setItems(seekGoods.getAttachment());
            adapter1.notifyDataSetChanged();
            if (adapter1.getItems() != null && adapter1.getItems().size() > 0) {
                // Scrolls back to the first picture, since a reused strip may still be scrolled
                // from its previous item.
                imageRecycler.scrollToPosition(0);
            }
        } else {
            imageRecycler.setVisibility(View.GONE);
        }


        // 相似
        if (!TextUtils.isEmpty(seekGoods.getGoodsSn())) {
            mateView.setVisibility(View.VISIBLE);
            // A new listener is set on every bind so it captures the current item, not the one
            // this holder showed before; the tap opens GoodsDetailActivity on that goods serial.
            mateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodsDetailActivity.openDetail(getContext(), seekGoods.getGoodsSn());
                }
            });
        } else {
            mateView.setVisibility(View.GONE);
        }
    }



}
