/*
 * Shows a feed entry's goods list as a two-column staggered grid nested inside the home feed row,
 * with a title section bound through TitleSectionHelper. Tapping a grid item opens that goods'
 * detail page.
 */
package com.talbenex.xianmao.biz.tab.home;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.user.fragment.adapter.GoodsFeedAdapter;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.framework.model.RecommendVo;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;

import java.util.List;

public class LikeListHolder extends BaseFeedHolder {
    private TitleSectionHelper headerHolder;

    private RecyclerView goodsRecyclerView;
    private GoodsFeedAdapter likeAdapter;
    public LikeListHolder(ViewGroup parent) {
        super(parent, R.layout.home_like_item);


        goodsRecyclerView = (RecyclerView)itemView.findViewById(R.id.goods_item_recycler_view);
        headerHolder = new TitleSectionHelper(itemView);
        int padding = (int)getContext().getResources().getDimension(R.dimen.home_list_padding);
        // Two spans with orientation 1, which is StaggeredGridLayoutManager.VERTICAL. Both scroll
        // directions are turned off, so the grid never scrolls by itself and moves with the outer
        // feed.
        StaggeredGridLayoutManager layoutManager = (new StaggeredGridLayoutManager(2, 1) {
            public boolean canScrollHorizontally() {
                return false;
            }
            public boolean canScrollVertically() {
                return false;
            }
        });


        goodsRecyclerView.setLayoutManager(layoutManager);
        // The same padding dimension spaces items through both the decoration and the adapter. The
        // decoration leaves out the padding at the start edge.
        com.jude.easyrecyclerview.decoration.SpaceDecoration decoration = new com.jude.easyrecyclerview.decoration.SpaceDecoration(padding);
        decoration.setPaddingStart(false);
        goodsRecyclerView.addItemDecoration(decoration);
        likeAdapter = new GoodsFeedAdapter(getContext());
        likeAdapter.setSpacing(padding, padding);
        goodsRecyclerView.setAdapter(likeAdapter);


        likeAdapter.setOnItemClickListener(new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is checked against the adapter's count before use, and null items
                // are skipped.
                if (position >= 0 && position < likeAdapter.getCount()) {
                    if (likeAdapter.getItem(position) != null)
                        GoodsDetailActivity
                                .openDetail(getContext(), likeAdapter.getItem(position).getGoods_id());
                }
            }
        });
    }

    @Override
    public void setData(RecommendVo data) {
        // A null entry changes nothing. Otherwise the list is replaced whole and the header is
        // bound again from the same entry.
        if (data != null) {
            List<GoodsInfoVo> goodsList = data.getList();
            likeAdapter.clear();
            likeAdapter.addAll(goodsList);
            likeAdapter.notifyDataSetChanged();
            headerHolder.bind(getContext(),data);
        }
    }

}
