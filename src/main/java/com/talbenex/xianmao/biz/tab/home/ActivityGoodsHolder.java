/*
 * Shows a grid of activity goods on the home feed and opens a goods detail page when a cell is
 * tapped. The holder owns one list and hands it to ActivityGoodsAdapter in the constructor.
 * setData refills that same list and notifies the adapter, so the grid and the click handler read
 * the same items. refresh only re-notifies the adapter and leaves the data unchanged.
 */
package com.talbenex.xianmao.biz.tab.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.tab.adapter.ActivityGoodsAdapter;
import com.talbenex.framework.model.ActivityGoodsVo;
import com.talbenex.framework.model.RecommendVo;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.belnevio.freeza.widget.NoGridView;

import java.util.ArrayList;
import java.util.List;

public class ActivityGoodsHolder extends HomeItemHolder implements AdapterView.OnItemClickListener {
    private NoGridView gridView;
    private ActivityGoodsAdapter adapter;

    private List<ActivityGoodsVo> goods;

    public ActivityGoodsHolder(ViewGroup parent) {
        super(parent, R.layout.home_activity_goods_new);
        goods = new ArrayList<>();
        super.initViews();
        gridView = (NoGridView) $(R.id.home_activity_gridview);
        adapter = new ActivityGoodsAdapter(getContext(), goods);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void setData(RecommendVo data) {
        // The list is cleared in place rather than replaced, so the adapter's reference stays
        // valid. A null list from the data leaves the grid empty.
        goods.clear();
        List<ActivityGoodsVo> items = data.getList();
        if (items != null) {
            goods.addAll(items);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the shared list directly, so it matches the adapter's rows as they
        // were last notified.
        ActivityGoodsVo activityGoodsVo = goods.get(position);
        GoodsDetailActivity.openDetail(getContext(), activityGoodsVo.getGoods().getGoods_id());
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
